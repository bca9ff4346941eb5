package com.branerix.photoeditor.frame_module.frame.adapter;

import android.graphics.Bitmap;

/**
 * Static fields, so the values persist until reassigned or the process ends.
 */
public class CropState {
    public static Bitmap overlayBitmap;
    public static boolean selected;
    public static boolean creativeMode;
}
