/*
 * Blends one of five gradients over a copy of the picture, or none. The name buttons store the
 * chosen index, and the Opacity bar is read at render time. Each choice pairs a gradient with a
 * blend mode, and one rectangle drawn through that paint covers the whole picture.
 */
package com.bramerel.basic.tools.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Overlays: a colour gradient blended over the picture (screen, multiply or overlay) at a chosen
 * opacity.
 */
public class OverlaysView extends ToolView {
    /**
     * Index 0 means no overlay. Indexes 1 to 5 match the cases in render(), whose default branch
     * serves the last one.
     */
    private static final String[] NAMES = {"None", "Sunset", "Ocean", "Light leak", "Dusk", "Rose"};

    private final SeekBar opacity;
    private int overlay = 0;

    public OverlaysView(Context context) {
        super(context);
        addButtons(NAMES, null, index -> {
            overlay = index;
            refresh();
        });
        opacity = addSeekBar("Opacity", 255, 160, true);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        // "None" returns an unchanged copy and ignores the Opacity bar.
        if (overlay == 0) {
            return out;
        }
        int w = out.getWidth(), h = out.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuff.Mode mode;
        switch (overlay) {
            case 1:
                paint.setShader(new LinearGradient(0, 0, 0, h, 0xFFFF8F00, 0xFF8E24AA, Shader.TileMode.CLAMP));
                mode = PorterDuff.Mode.SCREEN;
                break;
            case 2:
                paint.setShader(new LinearGradient(0, 0, w, h, 0xFF00BCD4, 0xFF1A237E, Shader.TileMode.CLAMP));
                mode = PorterDuff.Mode.OVERLAY;
                break;
            case 3:
                // Centred on the top-left corner and reaching 0.8 of the longer side. Past the
                // radius the clamp repeats black, and screening with black leaves pixels as they
                // are, so only the area around that corner is lit.
                paint.setShader(new RadialGradient(0, 0, Math.max(w, h) * 0.8f, 0xFFFFB74D, 0xFF000000, Shader.TileMode.CLAMP));
                mode = PorterDuff.Mode.SCREEN;
                break;
            case 4:
                paint.setShader(new LinearGradient(0, 0, 0, h, 0xFFB39DDB, 0xFF5C6BC0, Shader.TileMode.CLAMP));
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            default:
                paint.setShader(new LinearGradient(0, h, w, 0, 0xFFF8BBD0, 0xFFFFF59D, Shader.TileMode.CLAMP));
                mode = PorterDuff.Mode.OVERLAY;
                break;
        }
        paint.setXfermode(new PorterDuffXfermode(mode));
        // The paint's alpha scales the shader's colours, so Opacity 0..255 fades the blend from
        // nothing to full; the default is 160.
        paint.setAlpha(opacity.getProgress());
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
