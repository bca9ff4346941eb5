/*
 * Turns a picked photo into the editor's main bitmaps. getPath resolves a content uri to a file
 * path. ImageCompressionAsyncTask decodes that path at a reduced size off the main thread, then,
 * back on the main thread, stores two separate mutable copies in TransferUtilPhoto and shows one
 * in MagicEffectActivity.mainImage. The task is an inner class, so creating it needs a
 * GalleryAndCamera instance.
 */
package com.branerix.photoeditor.magiceffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Brings a photo from the gallery or the camera into the effect editor.
 */
public class GalleryAndCamera {

    /**
     * Longest side a photo is brought down to when it is loaded.
     */
    static final int MAX_SIDE = 1024;

    /**
     * The file path behind a content uri, or the uri's own path when the provider has none.
     */
    public static String getPath(Context context, Uri uri) {
        // Only the DATA column is requested from the provider.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor means the provider returned nothing to read, so the uri's own path is
        // used.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column (index -1) or a null value also falls back to the uri path.
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
            return uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the photo at the given path, scaled down so its longest side is at most MAX_SIDE,
     * and makes it the editor's new image (both the edited and the original copy).
     */
    public class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private final boolean showProgress;
        private final Activity activity;
        private ProgressDialog progressDialog;

        public ImageCompressionAsyncTask(boolean showProgress, Activity activity) {
            this.showProgress = showProgress;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading image...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths[0], options);
            int sample = 1;
            // The sample doubles until both sides fit: a 4000x3000 photo needs sample 4 (4000 / 4
            // = 1000), so it decodes at about 1000x750. If the file can't be read, outWidth is -1,
            // the loop stops at 1 and the second decode returns null.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // New options turn inJustDecodeBounds off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(paths[0], options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A failed decode leaves the current image in place.
            if (bitmap == null) {
                return;
            }
            // Two separate copies keep later edits to mainImageBmp from reaching the original that
            // is kept for comparison.
            TransferUtilPhoto.originalMainImageBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            TransferUtilPhoto.mainImageBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            MagicEffectActivity.mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
        }
    }
}
