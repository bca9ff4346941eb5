/*
 * Shows the edited picture from SharedImages, lets the user pick a frame aspect ratio and overlay
 * strength, and saves the result as a PNG or shares it. A frame pick starts a ResizeTask, which
 * fits canvasLayout inside previewContainer at the chosen ratio once layout has measured the
 * container. The useOriginal flag is shared between the frame picker, save and share: when true
 * the unframed working bitmap is used, otherwise a drawing-cache capture of canvasLayout.
 * pendingSave and pendingShare record which action asked for storage permission, so
 * onRequestPermissionsResult can resume it.
 */
package com.branerix.photoeditor.frame_module.frame;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.databinding.SaveBinding;
import com.branerix.photoeditor.frame_module.frame.adapter.FrameAdapter;
import com.branerix.photoeditor.frame_module.frame.adapter.FrameRenderer;
import com.branerix.photoeditor.utils.PermissionHelper;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own frame-list listener and the listener for overlaySeekBar; the layout's
 * buttons call into ClickHandler through data binding.
 */
public class SaveActivity extends AppCompatActivity implements FrameAdapter.OnFrameSelectedListener, SeekBar.OnSeekBarChangeListener {

    private SaveBinding binding;
    /**
     * Width and height pairs for the frame list; list position p uses row p-1, because position 0
     * means no frame. Each pair is multiplied by 10 before use, so only the ratio matters.
     */
    int[][] aspectRatios = {
            {1,1},{16,9},{2,1},{1,1},{9,16},{2,1},{3,1},{1,1},{1,1},{2,3},{1,1},
            {16,9},{7,10},{5,8},{1,2},{5,4},{3,4},{4,3}
    };
    /**
     * Working copy of the edited image, so changes to it never touch SharedImages.editedBitmap.
     */
    private Bitmap bitmap;
    /**
     * True while no frame is chosen; save and share then use bitmap directly instead of capturing
     * the canvas.
     */
    private boolean useOriginal = true;
    private boolean firstSave = true;
    /**
     * Set just before a permission check so the permission callback knows whether to save or
     * share.
     */
    private boolean pendingSave = false;
    private boolean pendingShare = false;

    /**
     * The review flow is launched only if the review request succeeded; any exception is swallowed
     * so a review failure never reaches the user.
     */
    private void launchReview(ReviewManager reviewManager, Task task) {
        try {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task1 -> {
                });
            }
        } catch (Exception ignored) {}
    }

    /**
     * Applies the fitted size to canvasLayout and gives frameView the working bitmap at the same
     * size, keeping the image and the frame in step.
     */
    public void resizeCanvas(int w, int h) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.canvasLayout.getLayoutParams();
        params.width = w;
        params.height = h;
        binding.canvasLayout.setLayoutParams(params);
        binding.frameView.setImage(bitmap, w, h);
    }

    /**
     * The drawing cache is copied into a mutable ARGB_8888 bitmap because the cache is released
     * when it is disabled on the next line.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bmp = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Returns newW by newH scaled to fit inside oldW by oldH. Since scaleW is 1 - oldW/newW, the
     * scale below equals min(oldW/newW, oldH/newH). Example: a 1080x1500 container with target
     * 160x90 gives ratios 6.75 and 16.67, so scale 6.75 and a 1080x607 result.
     */
    public int[] computeFitSize(float oldW, float oldH, float newW, float newH) {
        int[] result = new int[2];
        float scaleW = (newW - oldW) / newW;
        float scaleH = (newH - oldH) / newH;
        // Taking the larger shrink term picks the smaller ratio, so neither side exceeds the
        // container.
        float scale = 1.0f + ((scaleW > scaleH) ? scaleW : scaleH) * -1.0f;
        result[0] = (int) (newW * scale);
        result[1] = (int) (newH * scale);
        return result;
    }

    /**
     * The review request is asynchronous; launchReview runs when it completes.
     */
    public void requestReview() {
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> launchReview(reviewManager, task));
    }

    /**
     * Writes the image into a new MediaStore entry and shares its content URI together with a
     * store link as text through the system chooser.
     */
    public void shareBitmap(Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, "I love " + getString(R.string.app_name) + " App. Try it " + "\n https://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "title");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A new media row is created on each share, so repeated shares leave separate entries.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream outputStream = getContentResolver().openOutputStream(uri);
            // A read-only copy is compressed, leaving the caller's bitmap untouched.
            bitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            // On a write failure the chooser is still opened with the same URI.
            System.err.println(e.toString());
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the edited image, builds the views and starts in the no-frame state that
     * onFrameSelected(0) also sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = (SaveBinding) DataBindingUtil.setContentView(this, R.layout.activity_save);
        binding.setHandler(new ClickHandler(this));
        // Without an edited bitmap the screen still opens, showing the launcher icon after an
        // error toast.
        if (SharedImages.editedBitmap != null) {
            bitmap = SharedImages.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Toast.makeText(this,"Something went wrong!!",Toast.LENGTH_SHORT).show();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        binding.originalImage.setImageBitmap(bitmap);
        FrameRenderer frameRenderer = new FrameRenderer();
        // The renderer gets its own mutable copy, so its output cannot alter bitmap.
        binding.overlayImage.setImageBitmap(frameRenderer.render(this, bitmap.copy(Bitmap.Config.ARGB_8888, true)));
        binding.secondaryImage.setImageBitmap(SharedImages.secondaryBitmap);
        // Orientation 0 is horizontal, so both lists scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
        binding.frameList.setLayoutManager(linearLayoutManager);
        FrameAdapter frameAdapter = new FrameAdapter(this);
        binding.frameList.setAdapter(frameAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, 0, false);
        binding.optionsList.setLayoutManager(linearLayoutManager2);
        binding.frameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The raw progress is passed to frameView unscaled, unlike the overlay bar below,
                // which divides by 100.
                binding.frameView.setAlpha(i);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        binding.overlaySeekBar.setOnSeekBarChangeListener(this);
        // Starts with a square canvas (10x10 ratio) and hides the overlay, original image and
        // overlay slider.
        useOriginal = true;
        new ResizeTask(binding.previewContainer, aspectRatios[0][0] * 10, aspectRatios[0][0] * 10, this).execute();
        binding.overlayImage.setVisibility(View.INVISIBLE);
        binding.originalImage.setVisibility(View.INVISIBLE);
        binding.overlaySeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Position 0 restores the square, unframed state; any other position shows the overlay
     * controls and resizes to aspectRatios[position - 1].
     */
    @Override
    public void onFrameSelected(int position) {
        if (position == 0) {
            useOriginal = true;
            new ResizeTask(binding.previewContainer, aspectRatios[0][0] * 10, aspectRatios[0][0] * 10, this).execute();
            binding.overlayImage.setVisibility(View.INVISIBLE);
            binding.originalImage.setVisibility(View.INVISIBLE);
            binding.overlaySeekBar.setVisibility(View.INVISIBLE);
            return;
        }
        useOriginal = false;
        binding.overlayImage.setVisibility(View.VISIBLE);
        binding.originalImage.setVisibility(View.VISIBLE);
        binding.overlaySeekBar.setVisibility(View.VISIBLE);
        // Example: position 2 reads row 1, {16,9}, so the target is 160x90 and the canvas becomes
        // a 16:9 box fitted to the container.
        new ResizeTask(binding.previewContainer, aspectRatios[position - 1][0] * 10, aspectRatios[position - 1][1] * 10, this).execute();
    }

    /**
     * Maps overlay progress to view alpha; progress 50 gives 0.5.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        binding.overlayImage.setAlpha(i / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Target of the layout's click bindings; each method takes the clicked view as data binding
     * requires.
     */
    public class ClickHandler {
        private Context context;

        public ClickHandler(Context context) {
            this.context = context;
        }

        /**
         * Opens the save menu and hides the editing controls; SaveImageTask.onPostExecute reverses
         * this after a save.
         */
        public void showControls(View view) {
            binding.saveMenu.setVisibility(View.VISIBLE);
            binding.saveMenuShade.setVisibility(View.VISIBLE);
            binding.saveMenuTitle.setVisibility(View.VISIBLE);
            binding.saveMenuButtons.setVisibility(View.VISIBLE);
            binding.editMenu.setVisibility(View.INVISIBLE);
            binding.editToolbar.setVisibility(View.INVISIBLE);
            binding.editMenu.setVisibility(View.INVISIBLE);
            binding.frameList.setVisibility(View.INVISIBLE);
            binding.frameSeekBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Clears the shared bitmaps before going home so later screens do not see this edit;
         * CLEAR_TOP removes activities above the main one.
         */
        public void goHome(View view) {
            SharedImages.editedBitmap = null;
            SharedImages.secondaryBitmap = null;
            Intent intent = new Intent(SaveActivity.this, MainActivityFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        /**
         * The save runs only if permissions are already granted; otherwise the permission callback
         * starts it.
         */
        public void saveImage(View view) {
            pendingSave = true;
            pendingShare = false;
            if (PermissionHelper.checkPermissions(SaveActivity.this, SaveActivity.this, true)) {
                new SaveImageTask(context).execute();
            }
        }

        public void clickBack(View view) {
            SaveActivity.this.onBackPressed();
        }

        /**
         * Sharing goes straight to shareBitmap without a permission check.
         */
        public void shareImage(View view) {
            pendingSave = false;
            pendingShare = true;
            Bitmap bmp = useOriginal ? bitmap : captureView(binding.canvasLayout);
            shareBitmap(bmp);
        }
    }

    /**
     * Only request code 123 is handled. A result of 0 is PERMISSION_GRANTED, and the first three
     * results must all be granted before the pending action resumes.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 123) {
            if (iArr.length > 0 && iArr[0] == 0 && iArr[1] == 0 && iArr[2] == 0) {
                if (pendingSave) {
                    new SaveImageTask(this).execute();
                } else if (pendingShare) {
                    // The resumed share always captures canvasLayout, whatever useOriginal holds.
                    Bitmap bmp = captureView(binding.canvasLayout);
                    shareBitmap(bmp);
                }
            } else {
                // Passing false asks the helper to handle the refusal instead of a normal request.
                PermissionHelper.checkPermissions(getApplicationContext(), SaveActivity.this, false);
            }
        }
    }

    /**
     * Saves the current image as a timestamped PNG in an app-named folder on external storage,
     * with a progress dialog and a toast for the outcome.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        Context context;
        ProgressDialog progressDialog;
        String savedPath = null;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        /**
         * Runs off the main thread; it only writes the bitmap chosen in onPreExecute.
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        protected Void doInBackground(Void... voidArr) {
            // The folder is named after the app and is created on first use.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + SaveActivity.this.getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date date = new Date();
                // The name follows the pattern yyyy_MM_dd_HH_mm_ss, so two saves within the same
                // second share a path.
                savedPath = file.getAbsolutePath() + "/" + sdf.format(date) + ".png";
            } catch(Exception ignored) {}
            FileOutputStream fileOutputStream = null;
            try {
                // Any failure here, including a null bitmap from a failed capture, clears
                // savedPath so onPostExecute reports an error.
                fileOutputStream = new FileOutputStream(savedPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e2) {
                e2.printStackTrace();
                savedPath = null;
            } finally {
                try {
                    // Close errors, and the null stream left when opening failed, are swallowed.
                    fileOutputStream.close();
                } catch (Throwable th) {
                }
            }
            return null;
        }

        /**
         * Runs on the main thread: reports the result, adds the file to the media index, and hides
         * the save menu if it is showing.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (savedPath != null) {
                Toast.makeText(SaveActivity.this.getApplicationContext(), SaveActivity.this.getResources().getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                scanFile(savedPath);
            } else {
                Toast.makeText(SaveActivity.this.getApplicationContext(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            if (SaveActivity.this.binding.saveMenu.getVisibility() == View.VISIBLE) {
                SaveActivity.this.binding.saveMenu.setVisibility(View.INVISIBLE);
                SaveActivity.this.binding.saveMenuShade.setVisibility(View.INVISIBLE);
                SaveActivity.this.binding.saveMenuTitle.setVisibility(View.INVISIBLE);
                SaveActivity.this.binding.saveMenuButtons.setVisibility(View.INVISIBLE);
                SaveActivity.this.binding.editMenu.setVisibility(View.VISIBLE);
                SaveActivity.this.binding.editToolbar.setVisibility(View.VISIBLE);
                SaveActivity.this.binding.editMenu.setVisibility(View.VISIBLE);
                SaveActivity.this.binding.frameList.setVisibility(View.VISIBLE);
                SaveActivity.this.binding.frameSeekBar.setVisibility(View.VISIBLE);
            }
            // The review is requested at most once per setting of the shared flag, because the
            // flag is cleared right after.
            if (SharedImages.shouldRequestReview) {
                SaveActivity.this.requestReview();
                SharedImages.shouldRequestReview = false;
            } else if (SaveActivity.this.firstSave) {
                SaveActivity.this.firstSave = false;
            }
        }

        /**
         * Registers the new file with the media scanner so gallery apps can find it; no completion
         * callback is used.
         */
        void scanFile(String path) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }

        /**
         * The image is chosen here on the main thread because capturing canvasLayout reads view
         * state; doInBackground only writes it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SaveActivity.this);
            progressDialog.show();
            try {
                bitmap = useOriginal ? SaveActivity.this.bitmap : SaveActivity.this.captureView(binding.canvasLayout);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Resizes the canvas only after two events have both happened: the container has been measured
     * in a pre-draw pass, and this task's onPostExecute has run. Whichever comes second calls
     * applySize.
     */
    class ResizeTask extends AsyncTask<Void, Void, Void> {
        private int measuredHeight;
        private int measuredWidth;
        private boolean measured;
        private boolean finished;
        private ProgressDialog progressDialog;
        RelativeLayout container;
        int targetHeight;
        int targetWidth;

        public ResizeTask(RelativeLayout container, int width, int height, Context context) {
            this.container = container;
            this.targetWidth = width;
            this.targetHeight = height;
            this.progressDialog = new ProgressDialog(context);
        }

        /**
         * No background work; the task exists to defer the resize to onPostExecute on the main
         * thread.
         */
        @Override
        protected Void doInBackground(Void... voidArr) {
            return null;
        }

        /**
         * If measurement has not happened yet, the pre-draw listener applies the size later.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.finished = true;
            if (this.measured) {
                applySize();
            }
        }

        /**
         * Fits the target ratio inside the measured container, resizes the canvas and closes the
         * dialog opened in onPreExecute.
         */
        private void applySize() {
            int[] size = SaveActivity.this.computeFitSize(this.measuredWidth, this.measuredHeight, this.targetWidth, this.targetHeight);
            SaveActivity.this.resizeCanvas(size[0], size[1]);
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        /**
         * Shows the progress dialog and registers a one-shot pre-draw listener to record the
         * container size.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage(SaveActivity.this.getString(R.string.save));
            this.progressDialog.show();
            // The container size is read in the first pre-draw pass, after layout. The resize waits
            // until these fields are filled and onPostExecute has run. The listener removes itself so later
            // frames do not overwrite them.
            this.container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ResizeTask.this.container.getViewTreeObserver().removeOnPreDrawListener(this);
                    ResizeTask.this.measuredWidth = ResizeTask.this.container.getMeasuredWidth();
                    ResizeTask.this.measuredHeight = ResizeTask.this.container.getMeasuredHeight();
                    ResizeTask.this.measured = true;
                    if (ResizeTask.this.finished) {
                        ResizeTask.this.applySize();
                    }
                    return true;
                }
            });
        }
    }
}
