/*
 * Two static helpers that share no state. getPath asks the activity's content resolver for the
 * image's DATA column and falls back to the URI's own path. saveBitmap writes a bitmap to a file
 * path as PNG.
 */
package com.branerix.photoeditor.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the file path behind a content URI, and writes a bitmap to a file.
 */
public class ImageSaver {
    /**
     * Returns the file path of a MediaStore content URI, or the URI's own path when the provider has no DATA column.
     */
    public static String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, including the early return with the
        // column value.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column (index -1) and a null value both fall through to the fallback
                // below.
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        }
        // Also reached when the query gives a null cursor or no rows.
        return uri.getPath();
    }

    /**
     * Writes the bitmap to path as a PNG; false when it could not be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The compress result is returned as is, so false can also mean the encoder failed
            // without an exception.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failure to open or close the file prints the trace and reports false instead of
            // throwing.
            e.printStackTrace();
            return false;
        }
    }
}
