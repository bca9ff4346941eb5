/*
 * Collects the file paths of the images in the MediaStore external image collection. It also
 * offers a helper that turns a string into the decimal text of its lower-cased hash code.
 */
package com.branerix.photoeditor.collage.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class MediaUtils {
  /**
   * Camera folder path, built once from the external storage root when the class loads.
   */
  public static final String cameraPath = Environment
      .getExternalStorageDirectory().toString() + "/DCIM/Camera";

  static {
    hashKey(cameraPath);
  }

  /**
   * The key is case-insensitive: "A.jpg" and "a.jpg" give the same result. The result can start
   * with a minus sign, since hashCode is a signed int.
   */
  public static String hashKey(String key) {
    return String.valueOf(key.toLowerCase().hashCode());
  }

  
  public static ArrayList<String> queryImagePaths(Context context) {
    ArrayList<String> paths = new ArrayList<String>();

    ArrayList<String> bucket_name = new ArrayList<String>();
    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    final String[] columns = {MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.BUCKET_ID};
    // No selection or sort order is given, so the query asks for every image row in the provider's
    // default order.
    Cursor cursor = context.getContentResolver().query(images, columns,
        null, null, null);

    try {
      if (cursor != null) {
        cursor.moveToFirst();
      }
      do {
        String name = cursor.getString(cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
        String bucketName = cursor
            .getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

        String path = cursor.getString(cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

        bucket_name.add(name);

        paths.add(path);

      } while (cursor.moveToNext());
      cursor.close();
    } catch (Exception e) {
      // Any failure, including a null cursor or one with no rows, is logged, and the paths
      // gathered so far are returned.
      e.printStackTrace();
    }
    return paths;
  }


  
}
