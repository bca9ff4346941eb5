/*
 * Shows the edited image, lets the user place it in an aspect-ratio frame over a blurred copy, and
 * saves or shares the result. onCreate copies the frame module's previewBitmap, or the editor's
 * outputBitmap when that is null, into a private mutable bitmap. Picking a ratio in CropAdapter
 * calls onCropSelected, which sets useOriginal and runs LayoutSizeTask to fit the frame into the
 * measured parent. useOriginal then decides, for both saving and sharing, whether the plain copy
 * or a capture of the framed clRatio view is used. SaveImageTask scales that bitmap by 1.5 and
 * writes it to the Pictures folder.
 */
package com.branerix.photoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branerix.photoeditor.collage.SharedCollageState;
import com.branerix.photoeditor.databinding.ActivitySaveBinding;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.frame_module.frame.adapter.BlurHelper;
import com.branerix.photoeditor.frame_module.frame.adapter.CropAdapter;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.bramerel.basic.SmothenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveActivity extends AppCompatActivity implements CropAdapter.OnCropSelectListener, SeekBar.OnSeekBarChangeListener {
    private ActivitySaveBinding binding;
    private Bitmap originalBitmap;
    private boolean saveRequested;
    private boolean shareRequested;
    /**
     * Width:height pairs for the frame choices: CropAdapter position p uses row p - 1, and
     * position 0 uses row 0 as a square. Each entry is multiplied by 10 before fitting, which
     * keeps only the ratio, because computeFitSize scales the result to the container.
     */
    int[][] ratios = {
            {1, 1}, {16, 9}, {2, 1}, {1, 1}, {9, 16},
            {2, 1}, {3, 1}, {1, 1}, {1, 1}, {2, 3},
            {1, 1}, {16, 9}, {7, 10}, {5, 8}, {1, 2},
            {5, 4}, {3, 4}, {4, 3}
    };
    /**
     * True when the plain image is used and false when the framed clRatio view is captured; set by
     * onCropSelected and read by save and share.
     */
    private boolean useOriginal = true;

    /**
     * Starts the review sheet only when the info request succeeded; any exception is swallowed so
     * a review failure cannot disturb the save that triggered it.
     */
    private void launchReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> task) {
        try {
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(flowTask -> {
                });
            }
        } catch (Exception unused) {
        }
    }




    /**
     * Writes bitmap as a PNG named after the current time into Pictures/folderName. From Android
     * 10 it inserts a MediaStore record with that relative path and writes through its content
     * URI; on older releases it writes a plain file and scans it. Returns the content or file URI,
     * and throws IOException when the record or the compression fails.
     */
    private Uri saveBitmap(Context context, Bitmap bitmap, String folderName) throws IOException {
        String displayName = null;
        OutputStream outputStream = null;
        try {
            displayName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
        } catch (Exception unused) {
        }

        Uri uri = null;
        File file;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    outputStream = contentResolver.openOutputStream(uri);
                    file = null;
                } else {
                    throw new IOException("Failed to create new MediaStore record.");
                }
            } else {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + folderName);
                // mkdir creates only the last folder, so the public Pictures directory must
                // already exist. Its result is not checked, so a failure surfaces from
                // FileOutputStream.
                if (!directory.exists()) {
                    directory.mkdir();
                }
                file = new File(directory, displayName);
                outputStream = new FileOutputStream(file);
            }

            // The quality argument 100 has no effect for PNG, which is lossless.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            if (compressed) {
                outputStream.flush();
            } else {
                throw new IOException("Failed to save bitmap.");
            }
        } finally {
            // The stream is closed on success and failure alike, before the scanner is asked to
            // read the file.
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // Files written outside MediaStore have to be scanned to show up in the gallery.
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * width and height are the fitted size from computeFitSize. The border view gets the same size
     * so it lines up with the frame.
     */
    public void resizeCanvas(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.clRatio.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        binding.clRatio.setLayoutParams(layoutParams);
        binding.userBorderView.setSourceImage(originalBitmap, width, height);
    }


    /**
     * Renders view through its drawing cache and returns a mutable ARGB_8888 copy. The copy is
     * taken before caching is switched off, so the result does not depend on the view's cache.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap copy = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        view.setDrawingCacheEnabled(false);
        return copy;
    }



    // Scales the target aspect size so that it fits into the measured container.
    public int[] computeFitSize(float containerWidth, float containerHeight, float targetWidth, float targetHeight) {
        // size[0] is the width and size[1] the height. One side matches the container, up to
        // truncation, and the other fits inside it.
        int[] size = new int[2];
        // The scale is min(containerWidth / targetWidth, containerHeight / targetHeight). Example:
        // a 1080 x 1600 container and a 160 x 90 target give min(6.75, 17.78) = 6.75. The result
        // is 1080 x 607, since the int cast truncates 607.5.
        float scale = ((( targetWidth - containerWidth) / targetWidth) > ((( targetHeight - containerHeight) / targetHeight)) ?
                ((targetWidth - containerWidth) / targetWidth) : ((targetHeight - containerHeight) / targetHeight))
                * -1.0F + 1.0F;
        size[0] =  (int) (scale * targetWidth);
        size[1] =  (int) (targetHeight * scale);
        return size;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public class ClickHandler {
        private Context context;
        public ClickHandler(Context context) {
            this.context = context;
        }

        /**
         * Switches to the filter controls: shows the filter panel and its title bar, and hides the
         * save, close, ratio list and border seek bar. SaveImageTask's onPostExecute reverses
         * this.
         */
        public void showMainControls(View view) {
            binding.clFilterOption.setVisibility(View.VISIBLE);
            binding.ivCancel.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.backButton.setVisibility(View.VISIBLE);
            binding.btnSave.setVisibility(View.INVISIBLE);
            binding.btnClose.setVisibility(View.INVISIBLE);
            binding.fitRecycler.setVisibility(View.INVISIBLE);
            binding.filterSeekBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Returns to MainActivityFragment. With FLAG_ACTIVITY_CLEAR_TOP, if that activity is
         * already in the task, the activities above it, this one included, are finished.
         */
        public void openHome(View view) {
            // Clears the shared bitmaps so the next SaveActivity does not pick up this image from
            // BitmapHolder.
            BitmapHolder.previewBitmap = null;
            BitmapHolder.thumbBitmap = null;
            Intent intent = new Intent(SaveActivity.this, MainActivityFragment.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SaveActivity.this.startActivity(intent);
        }

        /**
         * Runs the save on SaveImageTask; the image to save is chosen from useOriginal in its
         * onPreExecute.
         */
        @SuppressLint("SuspiciousIndentation")
        public void startSave(View view) {
            saveRequested = true;
            shareRequested = false;
            new SaveImageTask(context).execute(new Void[0]);
        }

        /**
         * Drops both shared bitmaps before going back, so a later SaveActivity finds neither and
         * uses the launcher icon unless new ones are set.
         */
        public void clickBack(View view) {
            com.bramerel.basic.BitmapHolder.outputBitmap = null;
            BitmapHolder.previewBitmap = null;
            SaveActivity.this.onBackPressed();
        }

        /**
         * Shares the bitmap at its current size, unlike saving, which enlarges it by 1.5.
         */
        public void startShare(View view) {
            saveRequested = false;
            shareRequested = true;

            if (useOriginal) {
                SaveActivity.this.shareBitmap(originalBitmap);
            } else {
                SaveActivity.this.shareBitmap(captureView(binding.clRatio));
            }
        }
    }



    /**
     * Fits the frame to the measured parent once two events have both happened: this task
     * finishing and the parent's next pre-draw. Both run on the main thread, so whichever comes
     * second calls applySize. The progress dialog shown in onPreExecute stays up until then.
     */
    class LayoutSizeTask extends AsyncTask<Void, Void, Void> {
        private int measuredHeight;
        private int measuredWidth;
        private boolean measured;
        private boolean finished;
        RelativeLayout container;
        int height;
        private ProgressDialog progressDialog;
        int width;

        /**
         * width and height are only a target ratio, such as 160 x 90 for 16:9.
         */
        public LayoutSizeTask(RelativeLayout container, int width, int height, Context context) {

            this.container = container;
            this.width = width;
            this.height = height;
            this.progressDialog = new ProgressDialog(context);
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.finished = true;
            // Until the container has been measured this waits; onPreDraw applies the size then.
            if (this.measured) {
                applySize();
            }
        }

        private void applySize() {
            // Example: for position 0 the target is 10 x 10. In a 1080 x 1600 parent the scale is
            // min(108, 160) = 108, giving a 1080 x 1080 frame.
            int[] size = SaveActivity.this.computeFitSize(this.measuredWidth, this.measuredHeight, this.width, this.height);
            SaveActivity.this.resizeCanvas(size[0], size[1]);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage(SaveActivity.this.getString(R.string.save));
            this.progressDialog.show();

            ViewTreeObserver viewTreeObserver = this.container.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Removes itself so the size is read once per task; returning true lets the
                    // current frame draw.
                    LayoutSizeTask.this.container.getViewTreeObserver().removeOnPreDrawListener(this);
                    measuredWidth = container.getMeasuredWidth();
                    measuredHeight = container.getMeasuredHeight();
                    measured = true;
                    if (finished) {
                        applySize();
                    }
                    return true;
                }
            });

        }
    }





    /**
     * onPreExecute picks and scales the bitmap on the main thread, doInBackground writes it
     * through saveBitmap, and onPostExecute reports the result and restores the save controls.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmapToSave = null;
        boolean saveFailed = false;
        private final ProgressDialog progressDialog;

        public SaveImageTask(Context context) {
            this.progressDialog = new ProgressDialog(SaveActivity.this);
            this.progressDialog.setMessage("Saving..");
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                saveBitmap(SaveActivity.this, bitmapToSave, getResources().getString(R.string.app_name));
            } catch (Exception e) {
                // Any failure, including a null bitmapToSave left by onPreExecute, ends here and
                // sets saveFailed for the toast.
                saveFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (saveFailed) {
                Toast.makeText(SaveActivity.this.getApplicationContext(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SaveActivity.this.getApplicationContext(), SaveActivity.this.getResources().getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            // The collage ready flag is cleared before prompting, so each time it is set gives at
            // most one review request.
            if (SharedCollageState.ready) {
                SharedCollageState.ready = false;
                SaveActivity.this.showReviewPrompt();
            }

            // If the filter panel from showMainControls is open, this switches back to the save
            // layout.
            if (binding.clFilterOption.getVisibility() == View.VISIBLE) {
                binding.clFilterOption.setVisibility(View.INVISIBLE);
                binding.ivCancel.setVisibility(View.INVISIBLE);
                binding.tvTitle.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.btnSave.setVisibility(View.VISIBLE);
                binding.btnClose.setVisibility(View.VISIBLE);
                binding.fitRecycler.setVisibility(View.VISIBLE);
                binding.filterSeekBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            try {
                // Runs on the main thread because capturing clRatio reads the view. Both choices
                // are scaled by 1.5: for example 1080 x 607 becomes 1620 x 910 after truncation.
                if (useOriginal) {
                    bitmapToSave = originalBitmap;
                    bitmapToSave = Bitmap.createScaledBitmap(bitmapToSave, (int) (bitmapToSave.getWidth() * 1.5f), (int) (bitmapToSave.getHeight() * 1.5f), true);
                } else {
                    bitmapToSave = captureView(binding.clRatio);
                    bitmapToSave = Bitmap.createScaledBitmap(bitmapToSave, (int) (bitmapToSave.getWidth() * 1.5f), (int) (bitmapToSave.getHeight() * 1.5f), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCropSelected(int position) {
        // Position 0 sets useOriginal and fits a 10 x 10 square target, since ratios[0][0] is used
        // for both sides. It also hides the blurred layer, ivUser and the blur seek bar.
        if (position == 0) {
            useOriginal = true;
            new LayoutSizeTask(binding.parentLayout, ratios[0][0] * 10, ratios[0][0] * 10, this).execute(new Void[0]);
            binding.ivUserBlur.setVisibility(View.INVISIBLE);
            binding.ivUser.setVisibility(View.INVISIBLE);
            binding.blurSeekBar.setVisibility(View.INVISIBLE);
        } else {
            useOriginal = false;
            binding.ivUserBlur.setVisibility(View.VISIBLE);
            binding.ivUser.setVisibility(View.VISIBLE);
            binding.blurSeekBar.setVisibility(View.VISIBLE);
            // Other positions show the blurred background and read ratios[position - 1]. A position
            // above 18 is out of range.
            new LayoutSizeTask(binding.parentLayout, ratios[position - 1][0] * 10, ratios[position - 1][1] * 10, this).execute(new Void[0]);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps to blur layer alpha by dividing by 100, so progress 50 gives 0.5.
        binding.ivUserBlur.setAlpha(progress / 100.0f);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // DataBinderMapperImpl inflates activity_save and returns its binding. setListener below
        // lets the layout call ClickHandler methods.
        binding = (ActivitySaveBinding) DataBinderMapperImpl.setContentView(this, R.layout.activity_save);
        binding.setListener(new ClickHandler(this));
        // Resets the smoothing flag, as ChangeActivity also does before starting the editor.
        SmothenActivity.smoothingApplied = false;

        Bitmap bitmapToUse = BitmapHolder.previewBitmap;
        if (bitmapToUse == null) {
            bitmapToUse = com.bramerel.basic.BitmapHolder.outputBitmap;
        }
        // With no shared bitmap, a toast reports the error and the launcher icon is used instead,
        // so the rest of onCreate still has an image.
        if (bitmapToUse == null) {
            Toast.makeText(this, "Something went wrong!!", Toast.LENGTH_SHORT).show();
            originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            // A private mutable ARGB_8888 copy, separate from the bitmap held in the shared field.
            originalBitmap = bitmapToUse.copy(Bitmap.Config.ARGB_8888, true);
        }

        binding.ivUser.setImageBitmap(originalBitmap);

        BlurHelper blurHelper = new BlurHelper();
        // The blur runs on another copy so originalBitmap itself stays sharp.
        Bitmap copy = blurHelper.blurBitmap(this, originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        binding.ivUserBlur.setImageBitmap(copy);
        binding.ivPreview.setImageBitmap(BitmapHolder.thumbBitmap);

        binding.fitRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.fitRecycler.setAdapter(new CropAdapter(this));
        binding.filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        binding.filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes the raw progress to the border view, unlike the blur bar, which divides
                // by 100.
                binding.userBorderView.setAlpha(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.blurSeekBar.setOnSeekBarChangeListener(this);


        // Starts in the same state as choosing position 0 in onCropSelected.
        useOriginal = true;
        new LayoutSizeTask(binding.parentLayout, ratios[0][0] * 10, ratios[0][0] * 10, this).execute(new Void[0]);
        binding.ivUserBlur.setVisibility(View.INVISIBLE);
        binding.ivUser.setVisibility(View.INVISIBLE);
        binding.blurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests review info asynchronously; launchReviewFlow runs once the request completes,
     * whether or not it succeeded.
     */
    public void showReviewPrompt() {
        final ReviewManager reviewManager = ReviewManagerFactory.create(SaveActivity.this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReviewFlow(reviewManager, task));
    }


    /**
     * Writes the bitmap into a new MediaStore image entry and shares that content URI in
     * EXTRA_STREAM together with a promotional text, so each call adds another entry. The write
     * goes through an immutable ARGB_8888 copy; any write error is printed and the chooser opens
     * anyway.
     */
    public void shareBitmap(Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, "I love " + getString(R.string.app_name) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, "title");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri insert = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream openOutputStream = getContentResolver().openOutputStream(insert);
            bitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
            openOutputStream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        intent.putExtra(Intent.EXTRA_STREAM, insert);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
