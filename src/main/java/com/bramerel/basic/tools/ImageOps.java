/*
 * Bitmap helpers for the tool views: scaling down to a preview size, copying, colour-matrix
 * filtering, a three-pass box blur and an unsharp-mask sharpen built on that blur. Pixel work
 * reads a bitmap into a row-major array of packed ARGB ints with pixels and writes such an array
 * back with fromPixels. Every filter returns a new bitmap; only fitInside may return its input.
 */
package com.bramerel.basic.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Pixel work shared by the editor's tools, in plain Java on ARGB_8888 bitmaps.
 */
public class ImageOps {

    /** src scaled down so that its longer side is at most maxSide; src itself when already small. */
    public static Bitmap fitInside(Bitmap src, int maxSide) {
        // Example: 4000x3000 with maxSide 900 gives scale 0.225 and 900x675; the Math.max keeps a
        // thin side at 1 px, so 5000x2 becomes 900x1 rather than 900x0.
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= maxSide) {
            return src;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /** A mutable ARGB_8888 copy. */
    public static Bitmap mutableCopy(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** src drawn through the colour matrix. */
    public static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** Scales R, G and B by contrast around the middle grey, then adds brightness. */
    public static ColorMatrix contrastBrightness(float contrast, float brightness) {
        // From c*(v-128)+128+b = c*v + (128*(1-c)+b). Example: contrast 1.5 and brightness 0 give
        // t = -64, so 128 stays 128 and 200 becomes 236; alpha passes through.
        float t = brightness + 128f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0});
    }

    public static int[] pixels(Bitmap src) {
        // Row-major: the pixel at (x, y) lands at index y*width + x.
        int[] px = new int[src.getWidth() * src.getHeight()];
        src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return px;
    }

    public static Bitmap fromPixels(int[] px, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, width, 0, 0, width, height);
        return out;
    }

    /** Three box-blur passes (close to a Gaussian) of the given radius in pixels. */
    public static Bitmap blur(Bitmap src, int radius) {
        // Radius 0 or less still yields a new bitmap, so callers can always draw on the result.
        if (radius < 1) {
            return mutableCopy(src);
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        // Each pass blurs rows from px into tmp, then columns from tmp back into px, so the
        // finished image always ends in px.
        int[] tmp = new int[px.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, radius, true);
            boxBlur(tmp, px, w, h, radius, false);
        }
        return fromPixels(px, w, h);
    }

    /** One running-sum box blur along rows (horizontal) or columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // A line is a row, with neighbours 1 apart, or a column, with neighbours w apart; start
        // indexes its first pixel.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the window around position 0, clamping indices past the ends so that edge
            // pixels repeat; with r = 2, indices -2..2 read 0,0,0,1,2.
            for (int i = -r; i <= r; i++) {
                int c = in[start + clamp(i, 0, length - 1) * step];
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the average for position i, then slides the window by adding pixel i+r+1
                // and dropping pixel i-r, both clamped, so the cost per pixel does not grow with
                // the radius. Division truncates, and >>> keeps alpha within 0..255.
                out[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int add = in[start + clamp(i + r + 1, 0, length - 1) * step];
                int sub = in[start + clamp(i - r, 0, length - 1) * step];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /** Unsharp mask: src + amount * (src - blurred src), alpha kept. */
    public static Bitmap sharpen(Bitmap src, int radius, float amount) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        // The blur radius is at least 1, so the soft copy differs from src even when radius is 0.
        int[] soft = pixels(blur(src, Math.max(1, radius)));
        for (int i = 0; i < px.length; i++) {
            int c = px[i], s = soft[i];
            int r = sharpenChannel((c >> 16) & 0xff, (s >> 16) & 0xff, amount);
            int g = sharpenChannel((c >> 8) & 0xff, (s >> 8) & 0xff, amount);
            int b = sharpenChannel(c & 0xff, s & 0xff, amount);
            px[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return fromPixels(px, w, h);
    }

    private static int sharpenChannel(int value, int soft, float amount) {
        // Example: value 150, soft 100 and amount 1 give 200; value 200 with the same soft gives
        // 300, which is clamped to 255.
        return clamp(Math.round(value + amount * (value - soft)), 0, 255);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
