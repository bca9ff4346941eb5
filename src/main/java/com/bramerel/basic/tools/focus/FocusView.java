/*
 * Blurs a copy of the picture, cuts a soft-edged disc from an unblurred copy with a radial alpha
 * mask and draws that disc over the blur. A tap moves the disc's centre, which is kept as shares
 * of width and height.
 */
package com.bramerel.basic.tools.focus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Focus: keeps a round area sharp (tap to place it) and blurs the rest, with a soft edge.
 */
public class FocusView extends ToolView {
    private final SeekBar size;
    private final SeekBar blur;
    private PointF center = new PointF(0.5f, 0.5f);

    public FocusView(Context context) {
        super(context);
        size = addSeekBar("Size", 100, 35, false);
        blur = addSeekBar("Blur", 50, 20, false);
        onImageTap(point -> {
            center = point;
            refresh();
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = ImageOps.blur(src, Math.round(blur.getProgress() * w / 2000f));
        Bitmap sharp = ImageOps.mutableCopy(src);
        // A share of the shorter side: Size 35 gives 0.26, which is 156 px on a 900x600 preview.
        float radius = Math.max(1f, (0.05f + size.getProgress() / 100f * 0.6f) * Math.min(w, h));
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opaque out to 60% of the radius, then fading to transparent at the edge; CLAMP keeps
        // everything beyond the edge transparent.
        mask.setShader(new RadialGradient(center.x * w, center.y * h, radius,
                new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT}, new float[]{0f, 0.6f, 1f},
                Shader.TileMode.CLAMP));
        // DST_IN keeps the sharp pixels only as far as the mask is opaque.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(sharp).drawRect(0, 0, w, h, mask);
        // blur always returns a new mutable bitmap, so this canvas can draw onto it.
        new Canvas(out).drawBitmap(sharp, 0, 0, null);
        return out;
    }
}
