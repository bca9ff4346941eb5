/*
 * Creates one shared holder on first use and passes a single bitmap through it to the background
 * tool. setBitmapForCropping must be called before DrawViewBackgroundChanger.afterGetBitmap reads
 * the bitmap.
 */
package com.branerix.photoeditor.magiceffects.BackgroundChanger;

import android.graphics.Bitmap;

/**
 * Hands the image to the background tool.
 */
public class UserObjects {

    private static UserObjects instance;
    private Bitmap bitmapForCropping;

    public static UserObjects getInstance() {
        if (instance == null) {
            instance = new UserObjects();
        }
        return instance;
    }

    public void setBitmapForCropping(Bitmap bitmap) {
        this.bitmapForCropping = bitmap;
    }

    public Bitmap getBitmapForCropping() {
        return bitmapForCropping;
    }
}
