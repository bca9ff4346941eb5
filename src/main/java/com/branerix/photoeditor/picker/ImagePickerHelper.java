/*
 * A single static helper that keeps no state. requestCode is accepted but never read, so the
 * caller decides which request the result belongs to.
 */
package com.branerix.photoeditor.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reads the picture an image picker or the camera handed back in onActivityResult.
 */
public class ImagePickerHelper {

    /**
     * The picked picture, or null when the result holds none or it cannot be read. A gallery
     * pick brings a content uri; a camera shot without an output file brings a "data" bitmap.
     */
    public static Bitmap getBitmapFromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        // A uri in the result takes priority over the extras: when one is present the extras are
        // never checked, even if decoding fails.
        Uri uri = data.getData();
        if (uri != null) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                try {
                    // decodeStream gives null for data it cannot decode, and that null is returned
                    // as is; the finally block closes the stream on every path.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (Exception e) {
                // Any failure while opening or reading the uri ends with null.
                e.printStackTrace();
                return null;
            }
        }
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        return null;
    }
}
