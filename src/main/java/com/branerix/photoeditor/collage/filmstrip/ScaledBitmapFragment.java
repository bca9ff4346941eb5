/*
 * Turns an image given as a content URI or file path into a bitmap no larger than 612x816 with its
 * aspect ratio kept, rotated by its EXIF orientation. getPathFromUri resolves the file path
 * through the content resolver. decodeSampledBitmap reads the image bounds, picks a target size,
 * lets BitmapSampler set the sample size, decodes, draws the result through a scaling matrix into
 * a new bitmap, and then applies the rotation. The fragment only supplies the activity for queries
 * and sampling.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.utils.BitmapSampler;

import java.io.IOException;

public class ScaledBitmapFragment extends Fragment {

    /**
     * Returns the DATA column when the query has one, the URI string when it lacks that column,
     * and the URI's path when the query gives no cursor; the cursor is closed on both returning
     * branches.
     */
    private String getPathFromUri(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        String[] filePathColumn = { MediaStore.MediaColumns.DATA };

        Cursor cursor = getActivity().getContentResolver().query(
                uri, null, null, null, null);

        if (cursor != null){
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                if (columnIndex == -1){
                    return uri.toString();
                } else {
                    return cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        else
            return uri.getPath();
    }

    public Bitmap decodeSampledBitmap(String path) {
        String filePath =  getPathFromUri(path);
        // A null from the lookup falls back to the string as given.
        if (filePath == null)
            filePath = path;

        int desiredWidth = 612, desiredHeight = 816;
        float ratio;
        Bitmap myBitmap = null, scaledBitmap = null;

        //LOADING BOUNDS
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no pixels but fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        myBitmap = BitmapFactory.decodeFile(filePath, options);

        //COMPUTING SCALED-BITMAP DIMENSION
        boolean scaledBitmapRequired = false;
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Compared against 0.75, which is 612 / 816, the target's width-to-height ratio.
        ratio = (float) actualWidth / actualHeight;

        //SCALING DOWN ONLY IF THE IMAGE IS TOO BIG
        if (actualHeight > desiredHeight || actualWidth > desiredWidth)
            scaledBitmapRequired = true;

        // Fits inside 612x816: 1000x2000 (ratio 0.5) becomes 408x816, 4000x3000 (ratio 1.33)
        // becomes 612x459, and a 0.75 ratio becomes exactly 612x816; smaller images keep their
        // size.
        if (scaledBitmapRequired) {
            if (ratio < 0.75f) {
                actualWidth = (int)(desiredHeight/(float)actualHeight*actualWidth);
                actualHeight = desiredHeight;
            } else if (ratio > 0.75f) {
                actualHeight = (int)(desiredWidth/(float)actualWidth*actualHeight);
                actualWidth = desiredWidth;
            } else {
                actualHeight = desiredHeight;
                actualWidth = desiredWidth;
            }
        }


        //SETTING UP SAMPLING
        BitmapSampler bitmapSampler = new BitmapSampler(getActivity());

        //CALCULATING SAMPLING FACTOR
        options.inSampleSize = bitmapSampler.calculateInSampleSize(options, actualWidth, actualHeight);

        //READING BITMAP AGAIN FOR SCALING WITH CALUCLATED SAMPLE SIZE
        options.inJustDecodeBounds = false;
        // The second decode uses the sample size computed from the stored bounds and a 16 KB
        // scratch buffer.
        options.inDither=false;
        options.inPurgeable=true;
        options.inInputShareable=true;
        options.inTempStorage=new byte[16*1024];

        // An OutOfMemoryError here is only printed.
        try {
            myBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }

        //CREATING AND RETURNING SCALED BITMAP
        try {
            //CREATING BLANK BITMAP AS TARGET FOR SCALING IMAGE ACCORDING TO CALCULATED SIZES
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }

        //CREATING MATRIX FOR RELATION BETWEEN SCALING IAN REAL IMAGE
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // The bitmap is drawn centred on the target's middle and scaled about that point, e.g. a
        // 1000-wide image at centre 306 starts at -194 and scaled by 0.612 starts at 0.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);

        // DRAW THE ORIGINAL BITMAP ONTO THE SCALED BITMAP USING ITS TRANSFORMATION MATRIX AND PAINT FILTERING
        canvas.drawBitmap(myBitmap, middleX - myBitmap.getWidth()/2, middleY - myBitmap.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //RESAMPLING IMAGE BY PROPER ORIENTATION
        try {
            // A missing orientation tag reads as undefined, and only the 90, 180 and 270 cases
            // rotate; other values, or an IOException, leave the bitmap unrotated.
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: "+orientation);
            Matrix matrix = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: "+orientation);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: "+orientation);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: "+orientation);
            }

            // A 90 or 270 degree turn swaps the sides, e.g. 612x459 becomes 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return scaledBitmap;
    }


}
