/*
 * Shows a bitmap as two halves side by side. The left half is a central strip of the source and
 * the right half is its flipped copy, so the pair forms a symmetric picture. The constructor
 * builds the two image views in the container, crops the middle half of the bitmap and attaches a
 * drag listener to the container. Horizontal drags move the strip and redraw both cells. Every
 * field but the context is static, so a new instance takes over the state that the container's
 * listener reads.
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

public class HorizontalMirrorView extends View {

    /**
     * Left edge, in source pixels, of the mirrored strip. It is clamped to the range 0 to
     * halfWidth, so a strip half the source width wide never runs past the right edge.
     */
    static int offset;
    /**
     * X of the last move event. The value 0 stands for no previous point, and a finger lift resets
     * it to 0, so a new drag does not jump by the distance from the old finger position.
     */
    static int lastTouchPosition;
    static ImageView primaryView;
    static ImageView mirrorView;
    static int halfWidth;
    Context context;
    static RelativeLayout container;
    static Bitmap halfBitmap;
    static Bitmap sourceBitmap;

    public HorizontalMirrorView(Bitmap bitmap, Context context, RelativeLayout container) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        buildMirrorViews(container);

        halfWidth = bitmap.getWidth() / 2;
        // Stored for the static listener, which attaches to this container.
        HorizontalMirrorView.container = container;

        // The strip starts centred. A 600-pixel-wide bitmap gives halfWidth 300 and offset 150, so
        // columns 150 to 449 are shown.
        offset = bitmap.getWidth() / 4;

        halfBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, 0, bitmap.getWidth() * 1 / 2, bitmap.getHeight(), null, false);
        primaryView.setImageBitmap(halfBitmap);

        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the strip left to right at the same size, so both cells get
        // bitmaps of equal dimensions.
        matrix.preScale(-1, 1);

        mirrorView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

        primaryView.invalidate();
        mirrorView.invalidate();

        attachTouchListener();
    }

    /**
     * Creates a horizontal row that fills the container, with two equal-weight image views:
     * primaryView on the left, then mirrorView on the right. Each view stretches its bitmap to the
     * cell with FIT_XY.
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
     * Sets the container's only touch listener, so building another mirror view in the same
     * container takes over drags. Returning true keeps the move and up events coming to this
     * listener.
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
                            // The offset rises when the finger moves left. For example, with
                            // offset 150, a move from x 400 to x 360 gives 190; the clamps then
                            // hold it within 0 and halfWidth.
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
                            // Recrops the strip at the new offset and flips a copy for the right
                            // cell, as the constructor does.
                            halfBitmap = Bitmap.createBitmap(sourceBitmap, offset, 0, sourceBitmap.getWidth() * 1 / 2, sourceBitmap.getHeight(), null, false);
                            primaryView.setImageBitmap(halfBitmap);

                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            mirrorView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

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
