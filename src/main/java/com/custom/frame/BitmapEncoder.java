/*
 * Compresses a bitmap to JPEG in memory and Base64-encodes the bytes in one static call; nothing
 * is written to disk and no state is kept.
 */
package com.custom.frame;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the Base64 text that the image services take as a form field.
 */
public class BitmapEncoder {

    /**
     * Compresses the bitmap as a JPEG at full quality and returns it Base64-encoded. The text is
     * broken into lines (Base64.DEFAULT), which callers strip before sending.
     */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG has no alpha, so transparency does not survive the encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }
}
