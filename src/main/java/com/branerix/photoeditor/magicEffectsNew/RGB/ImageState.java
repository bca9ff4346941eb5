/*
 * Holds the two static bitmaps the RGB screen shares: the untouched source and the edited working
 * copy.
 */
package com.branerix.photoeditor.magicEffectsNew.RGB;

import android.graphics.Bitmap;

public class ImageState {
    public static Bitmap workingBitmap;
    public static Bitmap sourceBitmap;
}
