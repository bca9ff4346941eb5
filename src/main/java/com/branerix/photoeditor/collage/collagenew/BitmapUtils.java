/*
 * Picks the BitmapFactory sample size for decoding an image near a requested size, capping decoded
 * pixels at twice the requested area.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.graphics.BitmapFactory;

public class BitmapUtils {
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight,
            width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / reqHeight),
                    halfWidth = Math.round((float) width / reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        final float MAX_REQUIRED_PIXELS = reqWidth * reqHeight * 2,
                totalPixels = width * height;
        // E.g. 3000x4000 for 1000x1000: ratios 3 and 4 give 3; 12,000,000/9 ≈ 1,333,333 ≤
        // 2,000,000, so 3 is returned.
        while ((totalPixels / (inSampleSize * inSampleSize)) > MAX_REQUIRED_PIXELS)
            ++inSampleSize;
        return inSampleSize;
    }
}
