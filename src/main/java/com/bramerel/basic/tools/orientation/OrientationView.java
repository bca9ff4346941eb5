/*
 * Rotates and mirrors the picture. Each button press only updates the stored rotation or a flip
 * toggle and calls refresh(). render() then builds one matrix from that state and applies it to
 * the source, so turns and flips accumulate without resampling earlier results.
 */
package com.bramerel.basic.tools.orientation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bramerel.basic.tools.ToolView;

/**
 * Orientation: quarter turns and mirror flips.
 */
public class OrientationView extends ToolView {
    private int rotation = 0;
    private boolean flipH = false;
    private boolean flipV = false;

    public OrientationView(Context context) {
        super(context);
        addButtons(new String[]{"Rotate left", "Rotate right", "Flip horizontal", "Flip vertical"}, null, index -> {
            switch (index) {
                case 0:
                    // Adding 270 is a quarter turn back, and the modulo keeps rotation at 0, 90,
                    // 180 or 270.
                    rotation = (rotation + 270) % 360;
                    break;
                case 1:
                    rotation = (rotation + 90) % 360;
                    break;
                case 2:
                    flipH = !flipH;
                    break;
                default:
                    flipV = !flipV;
                    break;
            }
            refresh();
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Matrix matrix = new Matrix();
        // With post-concatenation, the flip acts on the source first and the rotation after it.
        // createBitmap sizes the result to the transformed bounds, so a quarter turn swaps width
        // and height.
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
