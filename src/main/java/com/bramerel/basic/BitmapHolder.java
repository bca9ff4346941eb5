/*
 * All slots are plain public static fields with no synchronisation, so every caller in the process
 * shares one value per slot, and any write replaces it for all.
 */
package com.bramerel.basic;

import android.graphics.Bitmap;

/**
 * Static slots through which screens hand bitmaps to the editor (BasicActivity reads inputBitmap
 * and writes outputBitmap) and to each other. Each stays referenced until reassigned.
 */
public class BitmapHolder {
    public static Bitmap inputBitmap;
    public static Bitmap outputBitmap;
    public static Bitmap bitmap;
    public static Bitmap previewBitmap;
    public static Bitmap savedBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap collageBitmap;
}
