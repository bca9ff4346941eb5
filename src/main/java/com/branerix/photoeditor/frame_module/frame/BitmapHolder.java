/*
 * Process-wide static bitmap slots, kept until reassigned or the process ends.
 */
package com.branerix.photoeditor.frame_module.frame;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap previewBitmap;
    public static Bitmap thumbBitmap;
}
