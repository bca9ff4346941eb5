/*
 * Measures per-channel levels once, from the preview, in onBitmapLoaded. render builds a stretch
 * matrix from those levels, blends it with the identity by Strength and adds a saturation boost.
 * The preview and the full bitmap use the same levels.
 */
package com.bramerel.basic.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Enhance: auto levels. Each channel is stretched so that its darkest and brightest 0.5% reach 0
 * and 255, with a little extra saturation; Strength mixes this with the original.
 */
public class EnhanceView extends ToolView {
    private final SeekBar strength;
    private final float[] low = new float[3];
    private final float[] high = {255, 255, 255};

    public EnhanceView(Context context) {
        super(context);
        strength = addSeekBar("Strength", 100, 70, true);
    }

    @Override
    protected void onBitmapLoaded() {
        int[] px = ImageOps.pixels(preview);
        int[][] histogram = new int[3][256];
        for (int c : px) {
            histogram[0][(c >> 16) & 0xff]++;
            histogram[1][(c >> 8) & 0xff]++;
            histogram[2][c & 0xff]++;
        }
        // The count allowed to fall outside the stretch at each end, 0.5%: 2700 of a 900x600
        // preview.
        int cut = px.length / 200;
        for (int ch = 0; ch < 3; ch++) {
            int sum = 0, lo = 0, hi = 255;
            while (lo < 255 && (sum += histogram[ch][lo]) <= cut) lo++;
            sum = 0;
            while (hi > 0 && (sum += histogram[ch][hi]) <= cut) hi--;
            // When the ends meet, as in a flat single colour where both scans stop at the same
            // level, the full range is kept, which also avoids a division by zero in render.
            if (hi <= lo) {
                lo = 0;
                hi = 255;
            }
            low[ch] = lo;
            high[ch] = hi;
        }
    }

    @Override
    protected Bitmap render(Bitmap src) {
        float mix = strength.getProgress() / 100f;
        float[] values = new float[20];
        for (int ch = 0; ch < 3; ch++) {
            float scale = 255f / (high[ch] - low[ch]);
            // Entries 0, 6 and 12 scale and entries 4, 9 and 14 shift. Example: low 20, high 235
            // and full Strength give a scale of about 1.186 and an offset of about -23.7, so 20
            // maps to 0 and 235 to 255.
            values[ch * 6] = 1 + (scale - 1) * mix;
            values[ch * 5 + 4] = -low[ch] * scale * mix;
        }
        values[18] = 1;
        ColorMatrix matrix = new ColorMatrix(values);
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1 + 0.25f * mix);
        matrix.postConcat(saturation);
        return ImageOps.applyColorMatrix(src, matrix);
    }
}
