/*
 * One BitmapFilter step that replaces every pixel with its grey luminance. It reads all pixels
 * into one int array, converts them and writes them back in a single pass.
 */
package com.custom.frame.collage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Filter behind the shadow slider: turns each pixel into its luminance, so that the overlay and
 * multiply steps of ImageFilters.applyFilterBlend deepen the image by tone and leave the hues to
 * the original.
 */
public class BitmapProcessor implements BitmapFilter {

    public BitmapProcessor() {
    }

    /**
     * Works in place on a mutable bitmap (applyFilterBlend hands it a copy); alpha is kept.
     */
    @Override
    public Bitmap apply(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000 x 1000 bitmap needs a 4 MB array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Rec. 601 luma weights.
            int luma = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            pixels[i] = Color.argb(Color.alpha(color), luma, luma, luma);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
