// Part of the stand-in for the native library com.example.colorrgb_ndk: the tone curve that
// RGBColorChangeR, RGBColorChangeG and RGBColorChangeB apply, each to its own channel.
package com.example.colorrgb_ndk;

import android.graphics.Bitmap;

final class ChannelCurve {

    private ChannelCurve() {
    }

    /**
     * Writes into the mutable dst the channel of src at bit offset shift (16 red, 8 green, 0 blue)
     * passed through a tone curve; the other channels of dst are kept. level runs 0..255: 127
     * leaves the channel as it is, higher values brighten it and lower values darken it.
     */
    static void apply(Bitmap src, Bitmap dst, int level, int shift) {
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
                int v = table[(in[x] >> shift) & 0xff];
                out[x] = (out[x] & ~(0xff << shift)) | (v << shift);
            }
            dst.setPixels(out, 0, w, 0, y, w, 1);
        }
    }
}
