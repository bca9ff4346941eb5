/*
 * Pairs a saved image's file path with a half-size bitmap decoded from a file; the path and the
 * bitmap are set by separate calls.
 */
package com.branerix.photoeditor.mywork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WorkImage {

    private Bitmap bitmap;
    private String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    /**
     * Decodes the whole file and then scales it to half its width and height with filtering, so
     * 1080x1920 becomes 540x960. The path argument is not stored; setPath must be called on its
     * own.
     */
    public void loadScaledBitmap(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(path, options);
        bitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth() / 2,
                bitmap.getHeight() / 2,
                true);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
