/*
 * Static bitmap helpers; each returns a new bitmap and leaves its input unchanged.
 */
package com.branerix.photoeditor.magiceffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers of the effect editor.
 */
public class Methods {

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, so the scaled image is smoothed rather than sampled from the nearest
        // pixel.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap laid over a plain background of the given colour, which shows where the bitmap
     * is transparent.
     */
    public static Bitmap getBitmapBgChng(Bitmap bitmap, int color) {
        // The colour is filled first and the bitmap is drawn over it at the origin at its own
        // size, so the result always matches the input's dimensions.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
