// Stand-in for the native library com.example.colorrgb_ndk (class RGBColorChangeB): a plain-Java
// replacement that applies a blue-channel tone curve to the bitmap.
package com.example.colorrgb_ndk;

import android.graphics.Bitmap;

public class RGBColorChangeB {

    /**
     * Writes into the mutable dst the blue channel of src passed through a tone curve; the other
     * channels of dst are kept. level runs 0..255: 127 leaves the channel as it is, higher values
     * brighten it and lower values darken it.
     */
    public static void a(Bitmap src, Bitmap dst, int level) {
        ChannelCurve.apply(src, dst, level, 0);
    }
}
