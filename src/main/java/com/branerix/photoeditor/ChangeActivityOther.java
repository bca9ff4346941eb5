/*
 * Runs the BasicActivity editor and, when it returns RESULT_OK, writes BitmapHolder.outputBitmap
 * as a PNG into a Temp folder on external storage. SaveTempImageTask shows the spinner from its
 * constructor and writes the file off the main thread. Back on the main thread it sets this
 * activity's result, stores the path in SharedData and finishes. No intent data is returned; the
 * path is kept only in SharedData.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.branerix.photoeditor.utils.SharedData;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeActivityOther extends Activity {

    SpinKitView spinner;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1) {
            new SaveTempImageTask(BitmapHolder.outputBitmap).execute(new Void[0]);
        } else {
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Back press reports RESULT_CANCELED, which callers can tell apart from the RESULT_OK set
        // after the temp file step.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.change_activity);
        spinner =  findViewById(R.id.spin_kit);
        spinner.setVisibility(View.INVISIBLE);
        // Only request code 1 is handled in onActivityResult; any other code or result finishes
        // the activity.
        startActivityForResult(new Intent(this, BasicActivity.class), 1);
    }

    class SaveTempImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String fileName;

        public SaveTempImageTask(Bitmap bitmap) {
            this.fileName = null;
            this.bitmap = bitmap;
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            StringBuilder sb = new StringBuilder();
            // Builds <external storage>/<app_name>/Temp; mkdirs below also creates any missing
            // parent folders.
            sb.append(Environment.getExternalStorageDirectory().toString());
            sb.append("/");
            sb.append(ChangeActivityOther.this.getResources().getString(R.string.app_name));
            sb.append("/Temp");
            File file = new File(sb.toString());
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws and fileName ends up null.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                // Names have one-second resolution, so two saves in the same second get the same
                // path and the later write replaces the earlier file.
                this.fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                this.fileName = file.getAbsolutePath() + "/" + this.fileName + ".png";
            } catch (Exception unused) {
            }
            FileOutputStream fileOutputStream = null;
            try {
                // If fileName is still null here because formatting failed, this constructor
                // throws and the catch sets fileName to null again.
                fileOutputStream = new FileOutputStream(this.fileName);
                if (!this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    this.fileName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.fileName = null;
            } finally {
                // Close errors are ignored so they cannot turn a written file into a reported
                // failure.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            spinner.setVisibility(View.INVISIBLE);
            // RESULT_OK is set only when the file was written; otherwise RESULT_CANCELED is reported
            // and the stored path is null.
            ChangeActivityOther.this.setResult(this.fileName == null ? RESULT_CANCELED : RESULT_OK);
            SharedData.setSavedPath(this.fileName);
            ChangeActivityOther.this.finish();
        }
    }
}
