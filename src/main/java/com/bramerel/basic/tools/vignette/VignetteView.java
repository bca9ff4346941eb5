/*
 * Darkens the picture towards its edges by drawing a radial gradient over a copy. The gradient is
 * transparent in the middle and turns black towards the corners.
 */
package com.bramerel.basic.tools.vignette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Vignette: darkens the picture towards its corners; Strength sets how dark, Size how far the
 * clear middle reaches.
 */
public class VignetteView extends ToolView {
    private final SeekBar strength;
    private final SeekBar size;

    public VignetteView(Context context) {
        super(context);
        strength = addSeekBar("Strength", 255, 170, true);
        size = addSeekBar("Size", 100, 50, true);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        int w = out.getWidth(), h = out.getHeight();
        // Half the diagonal, so the gradient reaches full strength exactly at the corners.
        float radius = (float) Math.hypot(w, h) / 2f;
        // Size 0..100 sets the clear share of the radius from 0.2 to 0.8. The default 50 gives
        // 0.5, so the picture stays untouched out to 0.495 of the radius and darkens from there to
        // the corners, where alpha reaches Strength (default 170 of 255).
        float clear = 0.2f + size.getProgress() / 100f * 0.6f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(strength.getProgress(), 0, 0, 0)},
                new float[]{0f, clear * 0.99f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
