/*
 * Keeps a single Bitmap in a static field shared process-wide.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.graphics.Bitmap;

public class BitmapHolder2 {
    public static Bitmap bitmap;
}
