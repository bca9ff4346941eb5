/*
 * Returns a new, fully opaque ARGB_8888 copy of the bitmap, blurred by averaging 2*radius+1 pixels
 * with running sums, and leaves the input unchanged. Pixels beyond each border are treated as
 * copies of the edge pixel. Three per-channel int arrays as large as the image hold the row
 * averages between the passes, and a lookup table replaces division. Alpha is not read, so
 * transparency is lost.
 */
package com.branerix.photoeditor.utils;

import android.graphics.Bitmap;

public class StackBlur {
    // Box blur: a horizontal pass into per-channel sums, then a vertical pass back into the pixels.
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthMax = width - 1;
        int heightMax = height - 1;
        int pixelCount = width * height;
        // Window size; radius 2 averages 5 pixels.
        int divisor = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] nextIndex = new int[Math.max(width, height)];
        int[] prevIndex = new int[Math.max(width, height)];
        // A window's sum is at most divisor*255, so divisor*256 entries cover every sum; e.g.
        // radius 1 gives 768 entries and a sum of 300 maps to 100.
        int divideSize = divisor * 256;
        int[] divideTable = new int[divideSize];
        for (int index = 0; index < divideSize; index++) {
            divideTable[index] = index / divisor;
        }
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int offset = 0;
        int rowStart = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            for (int k = -radius; k <= radius; k++) {
                // Clamping repeats the row's first and last pixel for window positions outside it;
                // e.g. radius 2 at x = 0 counts pixel 0 three times plus pixels 1 and 2.
                int pixel = pixels[Math.min(widthMax, Math.max(k, 0)) + offset];
                redSum += (pixel & 0xff0000) >> 16;
                greenSum += (pixel & 0xff00) >> 8;
                blueSum += pixel & 0xff;
            }
            for (int x = 0; x < width; x++) {
                red[offset] = divideTable[redSum];
                green[offset] = divideTable[greenSum];
                blue[offset] = divideTable[blueSum];
                if (y == 0) {
                    // The neighbour indices depend only on x, so they are worked out on the first
                    // row and reused for every later row.
                    nextIndex[x] = Math.min(x + radius + 1, widthMax);
                    prevIndex[x] = Math.max(x - radius, 0);
                }
                int nextPixel = pixels[nextIndex[x] + rowStart];
                int prevPixel = pixels[rowStart + prevIndex[x]];
                // Moves the window one pixel right by adding the pixel entering at x+radius+1 and
                // removing the one leaving at x-radius. The masked values are subtracted before
                // the shift, and >> keeps the sign of a negative difference.
                redSum += (nextPixel & 0xff0000) - (prevPixel & 0xff0000) >> 16;
                greenSum += (nextPixel & 0xff00) - (prevPixel & 0xff00) >> 8;
                blueSum += (nextPixel & 0xff) - (prevPixel & 0xff);
                offset++;
            }
            rowStart += width;
        }
        for (int x = 0; x < width; x++) {
            int k = -radius;
            // yOffset starts radius rows above the top; Math.max sends those reads to row 0,
            // repeating the top pixel.
            int yOffset = k * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            for (; k <= radius; k++) {
                int index = Math.max(0, yOffset) + x;
                redSum += red[index];
                greenSum += green[index];
                blueSum += blue[index];
                yOffset += width;
            }
            int position = x;
            for (int y = 0; y < height; y++) {
                // The top bits set alpha to 255 for every output pixel.
                pixels[position] = 0xff000000 | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                if (x == 0) {
                    // Stored already multiplied by width so they index rows directly; worked out
                    // in column 0 and reused for the other columns.
                    nextIndex[y] = Math.min(y + radius + 1, heightMax) * width;
                    prevIndex[y] = Math.max(y - radius, 0) * width;
                }
                int next = nextIndex[y] + x;
                int prev = prevIndex[y] + x;
                redSum += red[next] - red[prev];
                greenSum += green[next] - green[prev];
                blueSum += blue[next] - blue[prev];
                position += width;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
