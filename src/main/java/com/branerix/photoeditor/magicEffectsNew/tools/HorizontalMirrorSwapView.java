/*
 * Shows a bitmap as two halves side by side. The left half is a flipped copy of a central strip
 * and the right half is the strip itself, so together they form a symmetric picture. The
 * constructor builds the two image views inside the given container, crops the middle half of the
 * bitmap and attaches a drag listener to the container. Horizontal drags slide the strip across
 * the source and redraw both halves. Every field but the context is static, so each new instance
 * replaces the state the listener works on.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HorizontalMirrorSwapView extends View {

    /**
     * Left edge, in source pixels, of the strip being mirrored. It is kept between 0 and halfWidth
     * so that the strip, which is half the source width, stays inside the bitmap.
     */
    static int offset;
    /**
     * X of the previous move event. The value 0 means no previous point; it is set when the finger
     * lifts, so the first move of a drag only records its position. A finger at exactly x 0 reads
     * the same way.
     */
    static int lastTouchPosition;
    static ImageView primaryView;
    static ImageView mirrorView;
    static int halfWidth;
    Context context;
    static RelativeLayout container;
    static Bitmap halfBitmap;
    static Bitmap sourceBitmap;

    public HorizontalMirrorSwapView(Bitmap bitmap, Context context, RelativeLayout container) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        HorizontalMirrorSwapView.container = container;
        buildMirrorViews(container);

        // The strip starts centred. For an 800-pixel-wide bitmap, halfWidth is 400 and offset is
        // 200, so the crop covers columns 200 to 599.
        halfWidth = bitmap.getWidth() / 2;

        offset = bitmap.getWidth() / 4;

        halfBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, 0, bitmap.getWidth() * 1 / 2, bitmap.getHeight(), null, false);
        mirrorView.setImageBitmap(halfBitmap);

        Matrix matrix = new Matrix();
        // A scale of -1 on x flips the strip left to right and leaves its height alone, so the
        // flipped copy keeps the strip's size.
        matrix.preScale(-1, 1);

        primaryView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

        primaryView.invalidate();
        mirrorView.invalidate();

        attachTouchListener();
    }

    /**
     * Adds a horizontal row that fills the container, with two equal-weight cells: primaryView
     * first, on the left, and mirrorView second, on the right. FIT_XY stretches each half to fill
     * its cell, whatever the bitmap's aspect ratio.
     */
    private void buildMirrorViews(RelativeLayout container) {

        final LinearLayout topLayout = new LinearLayout(context);

        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topLayout.setWeightSum(2);
        topLayout.setLayoutParams(linearLayoutParams);

        mirrorView = new ImageView(context);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mirrorView.setScaleType(ImageView.ScaleType.FIT_XY);

        primaryView = new ImageView(context);
        primaryView.setScaleType(ImageView.ScaleType.FIT_XY);

        mirrorView.setLayoutParams(imageParams);
        primaryView.setLayoutParams(imageParams);
        topLayout.addView(primaryView);
        topLayout.addView(mirrorView);
        container.addView(topLayout);
    }

    /**
     * Replaces any touch listener already on the container, so only the most recent mirror view
     * reacts to drags. Returning true consumes every event, which keeps the move and up events
     * coming after the down.
     */
    public static void attachTouchListener() {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        lastTouchPosition = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (lastTouchPosition != 0) {
                            // Moving the finger left raises the offset. With offset 200, a move
                            // from x 300 to x 250 gives 250, so the strip slides right across the
                            // source and the picture follows the finger.
                            offset = offset + (int) (lastTouchPosition - motionEvent.getX());
                            if (offset < 0) {
                                offset = 0;
                            }
                            if (offset > halfWidth) {
                                offset = halfWidth;
                            }
                        }
                        lastTouchPosition = (int) motionEvent.getX();

                        try {
                            // Recrops at the new offset, with the same half width as the
                            // constructor's crop, then flips it again for the left cell.
                            halfBitmap = Bitmap.createBitmap(sourceBitmap, offset, 0, sourceBitmap.getWidth() * 1 / 2, sourceBitmap.getHeight(), null, false);

                            mirrorView.setImageBitmap(halfBitmap);

                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            primaryView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

                            primaryView.invalidate();
                            mirrorView.invalidate();
                            System.gc();
                        } catch (Exception e) {
                        }

                        break;
                }
                return true;
            }
        });
    }
}
