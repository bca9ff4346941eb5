/*
 * Shows a bitmap as two halves stacked one above the other. The top half is a central horizontal
 * band of the source and the bottom half is the band turned upside down, so the pair is symmetric
 * about the middle. The constructor builds the two image views in the container, crops the middle
 * half of the height and attaches a drag listener. Vertical drags slide the band up or down the
 * source and redraw both halves. Every field but the context is static and is overwritten by each
 * new instance.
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

public class VerticalMirrorSwapView extends View {

    /**
     * Top edge, in source rows, of the mirrored band. It stays between 0 and halfHeight so the
     * band, which is half the source height, remains inside the bitmap.
     */
    static int offset;
    /**
     * Y of the previous move event. The value 0 means no previous point, and a finger lift resets
     * it to 0, so the first move of a drag only records where the finger is.
     */
    static int lastTouchPosition;
    static ImageView primaryView;
    static ImageView mirrorView;
    static int halfHeight;
    Context context;
    static RelativeLayout container;
    static Bitmap halfBitmap;
    static Bitmap sourceBitmap;

    public VerticalMirrorSwapView(Bitmap bitmap, Context context, RelativeLayout container) {
        super(context);
        sourceBitmap = bitmap;
        this.context = context;
        buildMirrorViews(container);

        halfHeight = bitmap.getHeight() / 2;
        VerticalMirrorSwapView.container = container;

        // The band starts centred. A bitmap 1000 pixels tall gives halfHeight 500 and offset 250,
        // so rows 250 to 749 are shown.
        offset = bitmap.getHeight() / 4;

        halfBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 4, bitmap.getWidth() * 1, bitmap.getHeight() / 2, null, false);
        primaryView.setImageBitmap(halfBitmap);

        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // Flipping left to right and then turning by 180 degrees equals a flip from top to bottom,
        // so the lower cell shows the band upside down but not reversed sideways.
        matrix.postRotate(180);

        mirrorView.setImageBitmap(Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth(), halfBitmap.getHeight(), matrix, false));

        primaryView.invalidate();
        mirrorView.invalidate();

        attachTouchListener();
    }

    /**
     * Builds a vertical column that fills the container, with two equal-weight cells: primaryView
     * on top and mirrorView below. FIT_XY stretches each band to fill its cell.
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
     * Installs the container's touch listener, replacing any earlier one, so only the newest
     * mirror view responds. Returning true keeps the move and up events flowing to this listener.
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
                            // The offset rises when the finger moves up. With offset 250, a move
                            // from y 400 to y 380 gives 270, so the band slides down the source.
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
                            // Recrops the band at the new offset with the full source width and
                            // half its height, then flips a copy for the lower cell.
                            halfBitmap = Bitmap.createBitmap(sourceBitmap, 0, offset, sourceBitmap.getWidth() * 1, sourceBitmap.getHeight() / 2, null, false);
                            primaryView.setImageBitmap(halfBitmap);

                            Matrix matrix = new Matrix();
                            matrix.preScale(-1, 1);
                            matrix.postRotate(180);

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
