// Part of the stand-in for net.alhazmy13.ImageFilters (not served): pixel helpers shared by
// ImageFilter and d_2.
package net.alhazmy13.imagefilter;

class Pixels {

    /** Two box-blur passes of the given radius over ARGB pixels; returns a new array. */
    static int[] blur(int[] src, int w, int h, int r) {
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

    static int channel(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }
}
