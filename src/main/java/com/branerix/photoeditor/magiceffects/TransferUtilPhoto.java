/*
 * Static fields through which the editor's activity, its tools and the loading task share bitmaps
 * and one mode flag. Each starts null or false until something sets it, and readers such as
 * ChangeRGBEffect.onTouchCanvas check for null before use.
 */
package com.branerix.photoeditor.magiceffects;

import android.graphics.Bitmap;

/**
 * Bitmaps shared by the effect editor and its tools.
 */
public class TransferUtilPhoto {
    /**
     * The image being edited; every applied tool replaces it.
     */
    public static Bitmap mainImageBmp;
    /**
     * The image as imported, for the before/after button.
     */
    public static Bitmap originalMainImageBmp;
    /**
     * The colour tool's working copy and the copy it started from.
     */
    public static Bitmap currentBmpRGB;
    public static Bitmap originalBmpRGB;
    /**
     * True while the background tool is in erase mode, which shows the brush circle.
     */
    public static boolean showCIRCLE;
}
