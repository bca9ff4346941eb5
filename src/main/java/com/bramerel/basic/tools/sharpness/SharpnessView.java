/*
 * Sharpens a copy of the picture by an amount from the bar, with a blur radius that grows with the
 * picture's width.
 */
package com.bramerel.basic.tools.sharpness;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Sharpness: unsharp mask whose radius follows the picture's size.
 */
public class SharpnessView extends ToolView {
    private final SeekBar amount;

    public SharpnessView(Context context) {
        super(context);
        amount = addSeekBar("Sharpness", 100, 40, false);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        if (amount.getProgress() == 0) {
            return ImageOps.mutableCopy(src);
        }
        // One pixel of radius per 600 px of width, never under 1. For example, 4000 px gives
        // round(6.67) = 7, and 300 px gives 1.
        int radius = Math.max(1, Math.round(src.getWidth() / 600f));
        // Progress 0..100 maps to a strength of 0..2, so the default 40 gives 0.8.
        return ImageOps.sharpen(src, radius, amount.getProgress() / 50f);
    }
}
