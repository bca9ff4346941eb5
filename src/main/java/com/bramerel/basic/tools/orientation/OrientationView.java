/*
 * Keeps a quarter-turn angle and two mirror flags that the four buttons change before each redraw;
 * render draws the source through one matrix built from them. The scale is posted before the
 * rotation, so the flips act on the source's own axes and the turn comes after them.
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
    /**
     * Degrees clockwise, always 0, 90, 180 or 270, since both turns reduce modulo 360.
     */
    private int rotation = 0;
    private boolean flipH = false;
    private boolean flipV = false;

    public OrientationView(Context context) {
        super(context);
        addButtons(new String[]{"Rotate left", "Rotate right", "Flip horizontal", "Flip vertical"}, null, index -> {
            switch (index) {
                case 0:
                    // Adding 270 is a quarter turn back that never goes negative: 0 becomes 270,
                    // and 90 becomes 0.
                    rotation = (rotation + 270) % 360;
                    break;
                case 1:
                    rotation = (rotation + 90) % 360;
                    break;
                // A flip mirrors the picture as shown; after a quarter turn that is the source's other axis.
                case 2:
                    if (rotation % 180 == 0) {
                        flipH = !flipH;
                    } else {
                        flipV = !flipV;
                    }
                    break;
                default:
                    if (rotation % 180 == 0) {
                        flipV = !flipV;
                    } else {
                        flipH = !flipH;
                    }
                    break;
            }
            refresh();
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        matrix.postRotate(rotation);
        // Turns of 90 or 270 swap width and height, so a 200 x 100 source comes out 100 x 200.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
