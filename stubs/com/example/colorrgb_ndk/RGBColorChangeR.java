// Stand-in for the native library com.example.colorrgb_ndk (class RGBColorChangeR): a plain-Java
// replacement that applies a red-channel tone curve to the bitmap.
package com.example.colorrgb_ndk;

import android.graphics.Bitmap;

public class RGBColorChangeR {

    /**
     * Writes into the mutable dst the red channel of src passed through a tone curve; the other
     * channels of dst are kept. level runs 0..255: 127 leaves the channel as it is, higher values
     * brighten it and lower values darken it.
     */
    public static void a(Bitmap src, Bitmap dst, int level) {
        double gamma = Math.pow(2.0, (127 - level) / 64.0);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = (int) Math.round(255.0 * Math.pow(i / 255.0, gamma));
        }
        int w = Math.min(src.getWidth(), dst.getWidth());
        int h = Math.min(src.getHeight(), dst.getHeight());
        int[] in = new int[w];
        int[] out = new int[w];
        for (int y = 0; y < h; y++) {
            src.getPixels(in, 0, w, 0, y, w, 1);
            dst.getPixels(out, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int v = table[(in[x] >> 16) & 0xff];
                out[x] = (out[x] & ~(0xff << 16)) | (v << 16);
            }
            dst.setPixels(out, 0, w, 0, y, w, 1);
        }
    }
}
