// Stand-in for com.amnix.skinsmoothness.AmniXSkinSmooth (a native skin-smoothing library, not
// served), in plain Java: an edge-preserving blur laid over skin-coloured pixels, stronger as the
// strength grows. Call order as SmothenActivity uses it: d() instance, h(bitmap, ...) load,
// e() init, g(strength) smooth, c() result, i() free the run; f() releases the instance.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static AmniXSkinSmooth instance;

    private int width, height;
    private int[] source;
    private int[] result;

    public static synchronized AmniXSkinSmooth d() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    /** Loads the picture to smooth; the bitmap itself is not changed. */
    public void h(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Starts a run on the loaded picture: the result begins as the picture itself. */
    public void e() {
        result = source == null ? null : source.clone();
    }

    /**
     * Smooths at the given strength (0 leaves the picture; the app uses up to 650): blur radius
     * and blend both grow with it. Edges (a big local difference) and non-skin colours are kept.
     */
    public void g(float strength) {
        if (source == null || result == null || strength <= 0) {
            return;
        }
        float level = Math.min(strength, 650f) / 650f;
        int radius = Math.max(1, Math.round(Math.min(width, height) * (0.004f + 0.012f * level)));
        int[] soft = blur(source, width, height, radius);
        float mix = Math.min(1f, 0.25f + level);
        for (int i = 0; i < source.length; i++) {
            int c = source[i], s = soft[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int sr = (s >> 16) & 0xff, sg = (s >> 8) & 0xff, sb = s & 0xff;
            int diff = Math.max(Math.abs(r - sr), Math.max(Math.abs(g - sg), Math.abs(b - sb)));
            float edgeKeep = Math.max(0f, 1f - diff / 48f);
            float w = mix * edgeKeep * (isSkin(r, g, b) ? 1f : 0.15f);
            r = Math.round(r + (sr - r) * w);
            g = Math.round(g + (sg - g) * w);
            b = Math.round(b + (sb - b) * w);
            result[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    /** The smoothed picture of the current run. */
    public Bitmap c() {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(result != null ? result : source, 0, width, 0, 0, width, height);
        return out;
    }

    /** Ends the run and frees its buffers. */
    public void i() {
        result = null;
        source = null;
    }

    /** Releases the instance. */
    public void f() {
        i();
        instance = null;
    }

    /** Skin tones by the usual YCbCr ranges. */
    private static boolean isSkin(int r, int g, int b) {
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    private static int[] blur(int[] src, int w, int h, int r) {
        int[] a = src.clone();
        int[] tmp = new int[a.length];
        for (int pass = 0; pass < 2; pass++) {
            box(a, tmp, w, h, r, true);
            box(tmp, a, w, h, r, false);
        }
        return a;
    }

    private static void box(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[start + clamp(i, length) * step];
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int add = in[start + clamp(i + r + 1, length) * step];
                int sub = in[start + clamp(i - r, length) * step];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
