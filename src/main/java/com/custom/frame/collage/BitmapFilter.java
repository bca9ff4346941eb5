package com.custom.frame.collage;

import android.graphics.Bitmap;

/**
 * A filter step used by ImageFilters.applyFilterBlend.
 */
public interface BitmapFilter {
    /**
     * Returns the filtered bitmap. It may change the given bitmap in place and return it.
     */
    Bitmap apply(Bitmap bitmap);
}
