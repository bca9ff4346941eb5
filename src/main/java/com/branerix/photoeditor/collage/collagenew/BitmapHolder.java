/*
 * Holds one bitmap in a process-wide static field.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap bitmap;
}
