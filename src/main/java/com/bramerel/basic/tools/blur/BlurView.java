/*
 * Blurs the whole picture with ImageOps.blur, at a radius read from a bar that renders only when
 * it is let go.
 */
package com.bramerel.basic.tools.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Blur: blurs the whole picture; the radius is a share of the picture's width, so the preview
 * and the full bitmap look alike.
 */
public class BlurView extends ToolView {
    private final SeekBar amount;

    public BlurView(Context context) {
        super(context);
        amount = addSeekBar("Blur", 50, 10, false);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        // up to 2.5% of the width
        int radius = Math.round(amount.getProgress() * src.getWidth() / 2000f);
        // Example: progress 10 gives a radius of 4.5, rounded to 5, on a 900-wide preview and 20
        // on a 4000-wide bitmap; progress 0 gives an unblurred copy.
        return ImageOps.blur(src, radius);
    }
}
