package com.branerix.photoeditor.utils;

import android.graphics.Bitmap;

public class ImageHolder {
     Bitmap bitmap;
     public ImageHolder() {
     }
     /**
      * index is not stored, and setAngle has no effect.
      */
     public ImageHolder(Bitmap bitmap, int index) {
          this.bitmap = bitmap;
     }
     public void setAngle(int angle) {}
     public Bitmap getBitmap() {
          return this.bitmap;
     }
}
