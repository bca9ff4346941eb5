/*
 * Holds the fixed list of background colour hex strings and hands it to the shared swatch adapter
 * with 40 as its size argument. A swatch's position therefore picks the entry at the same index in
 * arrayColors.
 */
package com.branerix.photoeditor.magiceffects.BackgroundChanger;

import android.content.Context;

import com.branerix.photoeditor.magicEffectsNew.tools.ColorSwatchAdapter;

/**
 * Background colours of the background tool; a position indexes arrayColors.
 */
public class CustomAdapterColors extends ColorSwatchAdapter {

    public static String[] arrayColors = new String[]{
            "#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};

    public CustomAdapterColors(Context context) {
        super(context, arrayColors, 40);
    }
}
