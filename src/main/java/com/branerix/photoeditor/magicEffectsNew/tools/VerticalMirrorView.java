/*
 * Shows a bitmap as two halves stacked vertically. The top half is a central horizontal band of
 * the source turned upside down, and the bottom half is the band as it is, so the pair is
 * symmetric about the middle. The constructor builds the two image views in the container, crops
 * the middle half of the height and attaches a drag listener. Vertical drags shift the band
 * through the source and redraw both cells. Every field but the context is static, so each new
 * instance replaces the state the listener uses.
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

public class VerticalMirrorView extends View {

    /**
     * Top edge, in source rows, of the mirrored band. It is clamped to the range 0 to halfHeight
     * so the band, half the source height tall, never runs past the bottom.
     */
    static int offset;
    /**
     * Y of the last move event. The value 0 marks no previous point and is restored on finger
     * lift, so a new drag starts without jumping.
     */
    static int lastTouchPosition;
    static ImageView primaryView;
    static ImageView mirrorView;
    static int halfHeight;
    Context context;
    static RelativeLayout container;
    static Bitmap halfBitmap;
    static Bitmap sourceBitmap;

    public VerticalMirrorView(Bitmap bitmap, Context context, RelativeLayout container) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        buildMirrorViews(container);

        halfHeight = bitmap.getHeight() / 2;
        VerticalMirrorView.container = container;

        // The band starts centred. An 800-pixel-tall bitmap gives halfHeight 400 and offset 200,
        // covering rows 200 to 599.
        offset = bitmap.getHeight() / 4;

        halfBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 4, bitmap.getWidth() * 1, bitmap.getHeight() / 2, null, false);
        mirrorView.setImageBitmap(halfBitmap);

        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // A left-right flip followed by a 180-degree turn gives a top-to-bottom flip, so the upper
        // cell shows the band mirrored about the middle line.
        matrix.postRotate(180);

        primaryView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

        primaryView.invalidate();
        mirrorView.invalidate();

        attachTouchListener();
    }

    /**
     * Creates a vertical column that fills the container, with two equal-weight image views:
     * primaryView above and mirrorView below. Each view stretches its bitmap with FIT_XY.
     */
    private void buildMirrorViews(RelativeLayout container) {

        final LinearLayout topLayout = new LinearLayout(context);

        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        topLayout.setOrientation(LinearLayout.VERTICAL);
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
     * Becomes the container's touch listener and replaces any earlier one, so building another
     * mirror view takes over the drags. Consuming every event keeps the later move and up events
     * coming.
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
                            // The offset grows as the finger moves up. With offset 200, a move
                            // from y 500 to y 450 gives 250, which the clamps keep within 0 and
                            // halfHeight.
                            offset = offset + (int) (lastTouchPosition - motionEvent.getY());
                            if (offset < 0) {
                                offset = 0;
                            }
                            if (offset > halfHeight) {
                                offset = halfHeight;
                            }
                        }
                        lastTouchPosition = (int) motionEvent.getY();

                        try {
                            // Recrops the band at the new offset, then flips a copy for the upper
                            // cell, as the constructor does.
                            halfBitmap = Bitmap.createBitmap(sourceBitmap, 0, offset, sourceBitmap.getWidth() * 1, sourceBitmap.getHeight() / 2, null, false);
                            mirrorView.setImageBitmap(halfBitmap);

                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            matrix.postRotate(180);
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
