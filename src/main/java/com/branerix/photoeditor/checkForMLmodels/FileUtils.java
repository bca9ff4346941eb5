/*
 * Turns a picked uri into a File that can be opened by path. File uris map straight to their path.
 * Any other uri is streamed into a file in the app's cache directory, named after the provider's
 * display name when one is usable.
 */
package com.branerix.photoeditor.checkForMLmodels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A file uri gives its own file. Any other uri (a MediaStore content uri on Q and later) is
     * copied into the cache directory under its display name, and that copy is returned.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (name != null) {
                    // Keeping only the last path segment stops a display name containing slashes
                    // from placing the copy outside the cache directory. Empty, "." and ".." names
                    // are discarded.
                    name = new File(name).getName();
                    if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                        name = null;
                    }
                }
            }
            cursor.close();
        }
        if (name == null) {
            // The fallback name is "upload_" followed by the current time in milliseconds. A later
            // uri with the same display name overwrites the earlier copy.
            name = "upload_" + System.currentTimeMillis();
        }
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes both streams even when the copy fails partway.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // An I/O failure becomes unchecked, so callers get a RuntimeException instead of a
            // partial file.
            throw new RuntimeException(e);
        }
        return file;
    }
}
