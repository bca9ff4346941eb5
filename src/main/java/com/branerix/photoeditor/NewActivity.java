/*
 * Decodes the file at the IMAGE_DATA path and puts a copy in BitmapHolder.inputBitmap for
 * ChangeActivity. It then starts that editor and closes itself. When the file can't be decoded, it
 * only closes.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bramerel.basic.BitmapHolder;

/**
 * Opens the image at the path in extra IMAGE_DATA in the editor, as the home screen does with a shared image.
 */
public class NewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_DATA"));
        if (bitmap != null) {
            // The copy is mutable and ARGB_8888, so the editor can draw into it whatever format
            // the file decoded to.
            BitmapHolder.inputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            startActivity(new Intent(this, ChangeActivity.class));
        }
        finish();
    }
}
