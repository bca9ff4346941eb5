/*
 * Runs the BasicActivity editor and forwards its output to the save screen. onCreate starts the
 * editor with request code 1, and when it returns RESULT_OK, PreparePhotoTask takes
 * BitmapHolder.outputBitmap and shows the spinner while it runs. It then publishes that bitmap as
 * the frame module's previewBitmap, opens SaveActivity and finishes this activity.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.BitmapHolder;
import com.bramerel.basic.SmothenActivity;

public class ChangeActivity extends Activity {


    SpinKitView spinner;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK for request 1 carries on to the save screen. Any other result, including
        // leaving the editor without one, closes this activity.
        if (resultCode == RESULT_OK && requestCode == 1) {
            new PreparePhotoTask(BitmapHolder.outputBitmap).execute(new Void[0]);
            return;
        }
        finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.change_activity);
        spinner =  findViewById(R.id.spin_kit);
        spinner.setVisibility(View.INVISIBLE);
        // Cleared before each editor session so a smoothing flag left by an earlier run does not
        // carry into this one.
        SmothenActivity.smoothingApplied = false;
        // Request code 1 is the only code onActivityResult accepts.
        startActivityForResult(new Intent(this, BasicActivity.class), 1);
    }

    class PreparePhotoTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String fileName;

        public PreparePhotoTask(Bitmap bitmap) {
            this.fileName = null;
            this.bitmap = bitmap;
            // The constructor runs on the main thread inside onActivityResult, so the spinner can
            // be shown here.
            spinner.setVisibility(View.VISIBLE);
        }

        /**
         * There is no background work, so onPostExecute follows on the main thread right after.
         */
        @Override
        protected Void doInBackground(Void... voidArr) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            spinner.setVisibility(View.INVISIBLE);
            // SaveActivity reads previewBitmap first and falls back to BitmapHolder.outputBitmap
            // only when this is null.
            com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = bitmap;
            Intent intent = new Intent(ChangeActivity.this, SaveActivity.class);
            // fileName is never assigned after the constructor, so FILE_NAME is always sent as
            // null.
            intent.putExtra("FILE_NAME", this.fileName);
            ChangeActivity.this.startActivity(intent);
            ChangeActivity.this.finish();
        }
    }
}
