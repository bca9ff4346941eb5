/*
 * Process-wide static slot that passes one Bitmap between screens, read and replaced through
 * getBitmap and setBitmap.
 */
package com.branerix.photoeditor.shared_bitmap;

import android.graphics.Bitmap;

public class SharedBitmap {

    /**
     * Public, so code can also assign it directly without going through setBitmap.
     */
    public static Bitmap bitmap = null;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap1) {
        bitmap = bitmap1;
    }


    public static void releaseBitmap(Bitmap bitmap) {
    }

    public static void recycleBitmap(Bitmap bitmap) {
    }
}
