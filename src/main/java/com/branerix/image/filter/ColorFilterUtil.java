/*
 * Builds a ColorFilter that shifts the brightness of whatever it is applied to.
 */
package com.branerix.image.filter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for image views.
 */
public class ColorFilterUtil {

    /**
     * Adds value to the red, green and blue of every pixel (negative darkens); alpha is kept.
     */
    public static ColorFilter brightnessFilter(int value) {
        // The fifth column is an offset in 0..255 units, and results are clamped. With value 40, a
        // red of 230 becomes 255.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
