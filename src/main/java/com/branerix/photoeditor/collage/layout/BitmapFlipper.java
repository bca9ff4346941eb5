/*
 * Produces a mirrored copy of a bitmap: type 1 flips it upside down, type 2 mirrors it left to
 * right, and any other type returns null.
 */
package com.branerix.photoeditor.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapFlipper {


    public static Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        switch (type) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;
            default:
                return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
