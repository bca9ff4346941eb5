/*
 * Wraps a single bitmap, and forwards static reads of the shared photo and saved path to
 * SharedData.
 */
package com.branerix.photoeditor.utils;

import android.graphics.Bitmap;

public class ImageHolder {
     Bitmap bitmap;
     public ImageHolder() {
     }
     /**
      * The index is accepted but not stored.
      */
     public ImageHolder(Bitmap bitmap, int index) {
          this.bitmap = bitmap;
     }
     /**
      * Does nothing; the angle is ignored.
      */
     public void setAngle(int angle) {}
     public Bitmap getBitmap() {
          return this.bitmap;
     }
     /**
      * SharedData's photo and saved path under this name (SplashEffectActivity reads them here).
      */
     public static Bitmap getPhotoBitmap() {
          return SharedData.getPhotoBitmap();
     }
     public static String getSavedPath() {
          return SharedData.getSavedPath();
     }
}
