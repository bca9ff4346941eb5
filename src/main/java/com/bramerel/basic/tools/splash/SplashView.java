/*
 * Greys out every pixel whose hue is far from a picked hue. A tap samples the preview at the
 * tapped point and stores that pixel's hue. render() then walks every source pixel and keeps it
 * only if it is coloured enough and its hue lies within Range degrees of the stored one. Before
 * any tap, the whole picture turns grey.
 */
package com.bramerel.basic.tools.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Colour splash: the picture turns grey except the colours near the hue picked by a tap
 * (Range sets how near).
 */
public class SplashView extends ToolView {
    private final SeekBar range;
    /**
     * -1 marks that no colour has been tapped yet; picked hues lie in 0..360.
     */
    private float hue = -1;

    public SplashView(Context context) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText("Tap a colour to keep it");
        hint.setTextColor(Color.WHITE);
        hint.setPadding(dp(12), dp(4), 0, dp(4));
        controls.addView(hint);
        range = addSeekBar("Range", 90, 25, false);
        onImageTap(point -> {
            if (preview != null) {
                // The tap point is a fraction of the image, and multiplying by the preview's size
                // gives the pixel. Math.min keeps a tap on the far edge (fraction 1) on the last
                // pixel.
                int px = Math.min(preview.getWidth() - 1, (int) (point.x * preview.getWidth()));
                int py = Math.min(preview.getHeight() - 1, (int) (point.y * preview.getHeight()));
                float[] hsv = new float[3];
                Color.colorToHSV(preview.getPixel(px, py), hsv);
                hue = hsv[0];
                refresh();
            }
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        int[] px = ImageOps.pixels(src);
        float tolerance = range.getProgress();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
            boolean keep = false;
            // grey-ish pixels have no real hue and always turn grey
            if (hue >= 0 && max - min > 25) {
                float d = Math.abs(hueOf(r, g, b, max, min) - hue);
                // Hue is circular, so the shorter way round counts. A picked 10 and a pixel at 350
                // give d = 340, then min(340, 20) = 20, which is kept under the default range of
                // 25.
                keep = Math.min(d, 360 - d) <= tolerance;
            }
            if (!keep) {
                // The luma weights sum to 1000, so grey stays within 0..255; the pixel's alpha is
                // carried over unchanged.
                int grey = (r * 299 + g * 587 + b * 114) / 1000;
                px[i] = (c & 0xff000000) | (grey << 16) | (grey << 8) | grey;
            }
        }
        return ImageOps.fromPixels(px, src.getWidth(), src.getHeight());
    }

    /**
     * Returns hue in degrees 0..360, computed from whichever channel is largest. Callers ensure
     * max − min > 25, so delta is never zero. For r = 200, g = 50, b = 100: (50 − 100) / 150 × 60
     * = −20, which wraps to 340.
     */
    private static float hueOf(int r, int g, int b, int max, int min) {
        float delta = max - min;
        float h;
        if (max == r) {
            h = (g - b) / delta;
        } else if (max == g) {
            h = 2 + (b - r) / delta;
        } else {
            h = 4 + (r - g) / delta;
        }
        h *= 60;
        return h < 0 ? h + 360 : h;
    }
}
