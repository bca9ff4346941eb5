/*
 * Static fields hold views, a drawable and two bitmaps so any code can reach them without passing
 * references. clear() nulls only the collage view, drawable and image view; previews and bitmaps
 * stay set.
 */
package com.branerix.photoeditor.collage.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.branerix.photoeditor.collage.CollageTouchView;

public class CollageViewHolder {

    public static ImageView imageView;
    public static ImageView previewView;
    public static Drawable drawable;
    public static CollageTouchView collageView;
    public static Bitmap cachedBitmap;
    public static Bitmap previewBitmap;
    public CollageViewHolder() {

    }

    public static void clear() {
        collageView = null;
        drawable = null;

        imageView = null;
    }
}
