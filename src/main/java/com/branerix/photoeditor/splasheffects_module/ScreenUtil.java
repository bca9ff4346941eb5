/*
 * Converts density-independent sizes to pixels and reads the screen width, both from the context's
 * display metrics.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;

/**
 * Screen measures for the splash views.
 */
public class ScreenUtil {

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels, which is the side of the square splash editing box.
     */
    public static int getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
