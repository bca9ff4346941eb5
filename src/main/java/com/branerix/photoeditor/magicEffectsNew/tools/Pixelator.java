/*
 * Pixelates a bitmap in one pass over a copied int array. The array is split into square blocks,
 * each block's channel averages are computed, and the average is written back over the whole
 * block. The result is a new ARGB_8888 bitmap and the input is left unchanged. The block side
 * comes from the shared static blockSize, or the caller's default when that is not positive.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into square blocks of one colour each.
 */
public class Pixelator {

    /**
     * Side of a block in pixels, read by pixelate.
     */
    public static int blockSize;

    /**
     * Returns a new mutable bitmap of the same size where each blockSize square holds the average
     * colour of its pixels. defaultSize is used while blockSize is not set (0 or less).
     */
    public static Bitmap pixelate(Bitmap bitmap, int defaultSize) {
        // A positive blockSize always wins over defaultSize.
        int size = blockSize > 0 ? blockSize : defaultSize;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += size) {
            // Blocks at the right and bottom edges are clipped. For example, width 10 with size 4
            // gives columns 0-3, 4-7 and 8-9, and the last block averages only its 2-pixel-wide
            // strip.
            int bottom = Math.min(top + size, height);
            for (int left = 0; left < width; left += size) {
                int right = Math.min(left + size, width);
                // Sums are kept as long so large blocks cannot overflow before the division.
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would make
                        // alpha values from 128 up negative.
                        a += (c >>> 24);
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                // The divisor is the clipped block's real pixel count, so edge blocks average
                // correctly.
                int n = (bottom - top) * (right - left);
                // Each average is truncated toward zero, so for example red values 10 and 11
                // average to 10.
                int colour = (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n));
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = colour;
                    }
                }
            }
        }
        // The result is always ARGB_8888, whatever config the input had.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
