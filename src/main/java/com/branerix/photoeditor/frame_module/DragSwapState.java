package com.branerix.photoeditor.frame_module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Static hand-off from a long-pressed cell to the drop target. It is written on long press, read
 * on drop, and cleared when the drag ends.
 */
public class DragSwapState {
    public static ImageViewTouch dragImageView;
    public static Drawable dragDrawable;
    public static ImageView dragCopyView;
    public static Bitmap dragBitmap;
}
