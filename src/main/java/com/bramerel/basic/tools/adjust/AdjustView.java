/*
 * Joins a saturation matrix and a contrast-and-brightness matrix into one colour matrix and draws
 * the picture through it, rendering live as any of the three bars moves.
 */
package com.bramerel.basic.tools.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Adjust: brightness, contrast and saturation through one colour matrix.
 */
public class AdjustView extends ToolView {
    private final SeekBar brightness;
    private final SeekBar contrast;
    private final SeekBar saturation;

    public AdjustView(Context context) {
        super(context);
        // The starting values give brightness 0, contrast 1 and saturation 1, so the first preview
        // matches the picture.
        brightness = addSeekBar("Brightness", 200, 100, true);
        contrast = addSeekBar("Contrast", 100, 50, true);
        saturation = addSeekBar("Saturation", 200, 100, true);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation runs from 0 to 2; postConcat applies it before contrast and brightness.
        matrix.setSaturation(saturation.getProgress() / 100f);
        // brightness -100..100, contrast 0.5..1.5
        matrix.postConcat(ImageOps.contrastBrightness(0.5f + contrast.getProgress() / 100f,
                brightness.getProgress() - 100));
        return ImageOps.applyColorMatrix(src, matrix);
    }
}
