/*
 * Offers preset colour matrices and draws the picture through the chosen one after blending it
 * with the identity by Strength: 0 leaves the picture as it is and 100 applies the preset in full.
 */
package com.bramerel.basic.tools.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Effects: colour presets, each a colour matrix, mixed with the original by Strength.
 */
public class EffectsView extends ToolView {
    private static final String[] NAMES = {"Original", "Mono", "Sepia", "Vintage", "Cool", "Warm", "Invert", "Vivid", "Fade"};
    /**
     * Parallel to NAMES: each entry is a row-major 4x5 matrix whose rows are R, G, B and A and
     * whose fifth column is an offset in 0..255 units; null marks Original.
     */
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {0.9f, 0.3f, 0.1f, 0, 10, 0.2f, 0.8f, 0.1f, 0, 5, 0.1f, 0.2f, 0.6f, 0, 20, 0, 0, 0, 1, 0},
            {0.9f, 0, 0, 0, 0, 0, 1f, 0, 0, 5, 0, 0, 1.15f, 0, 20, 0, 0, 0, 1, 0},
            {1.15f, 0, 0, 0, 15, 0, 1.05f, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.4f, -0.2f, -0.2f, 0, 0, -0.2f, 1.4f, -0.2f, 0, 0, -0.2f, -0.2f, 1.4f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0.1f, 0.1f, 0, 30, 0.1f, 0.8f, 0.1f, 0, 30, 0.1f, 0.1f, 0.8f, 0, 30, 0, 0, 0, 1, 0},
    };

    private final SeekBar strength;
    private int effect = 0;

    public EffectsView(Context context) {
        super(context);
        addButtons(NAMES, null, index -> {
            effect = index;
            refresh();
        });
        strength = addSeekBar("Strength", 100, 100, true);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        // Original ignores Strength and returns a plain copy.
        if (MATRICES[effect] == null) {
            return ImageOps.mutableCopy(src);
        }
        float mix = strength.getProgress() / 100f;
        float[] identity = new ColorMatrix().getArray();
        float[] values = new float[20];
        for (int i = 0; i < 20; i++) {
            // Each entry moves linearly from the identity to the preset. Example: Invert at
            // Strength 50 gives a red factor of 1 + (-1 - 1)*0.5 = 0 and an offset of 127.5, so
            // every channel turns mid grey.
            values[i] = identity[i] + (MATRICES[effect][i] - identity[i]) * mix;
        }
        return ImageOps.applyColorMatrix(src, new ColorMatrix(values));
    }
}
