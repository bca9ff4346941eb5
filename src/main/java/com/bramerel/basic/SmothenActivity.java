/*
 * Runs the skin smoothing screen. It takes the image from BitmapHolder.bitmap and fits it to the
 * preview container. In an AsyncTask it posts the image to a remote upscale endpoint, then runs
 * the skin smoother on the result at a strength chosen by a radio group or a seek bar.
 * showSmoothedResult is the shared end step for upscale success, the upscale fallbacks, the
 * strength bar and the delayed radio handler; it refreshes the views, BitmapHolder.bitmap,
 * currentBitmap and the checked radio button, then starts a SkinSmoothTask. Only the upscale
 * task's results set upscaledBitmap, which radio re-smoothing needs. The apply button captures the
 * drawn layout, trims its transparent margin and passes it on through BitmapHolder.
 */
package com.bramerel.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.ChangeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.custom.frame.BitmapEncoder;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmothenActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SkinSmoothTask.SkinSmoothListener {
    /**
     * Static slot for the working image. onCreate fills it from BitmapHolder.bitmap, and the first
     * layout pass replaces it with the fitted copy. showSmoothedResult replaces it with a copy of
     * each smoothing input, and the apply button stores the trimmed capture in it.
     */
    public static Bitmap currentBitmap = null;
    /**
     * Becomes true when the apply button hands the result on.
     */
    public static boolean smoothingApplied = false;
    Bitmap originalBitmap;
    /**
     * requestedScale is the radio level that showSmoothedResult re-checks; UpscaleTask's
     * constructor sets it to 4, and applyScaleLevel sets it to the chosen level. selectedScale is
     * the level the radio listener last recognised, with 8X mapped to 5 and HIGH to 6.
     */
    public int requestedScale = 4, selectedScale;
    /**
     * While true, an upscaled image that arrives is stored in upscaledBitmap but not shown.
     */
    public boolean upscaleCancelled = false;
    int viewWidth, viewHeight;
    TextView titleText;
    CropImageView cropView;
    ImageView previewView;
    RelativeLayout captureLayout;
    ConstraintLayout previewContainer;
    SeekBar strengthSeekBar;
    RotateAnimation rotateAnimation;
    private ImageView backButton;
    /**
     * scaledBitmap is the fitted, unsmoothed preview and the size every upscaled image is resized
     * to. baseBitmap is the image encoded for the upscale, upscaledBitmap is the source that
     * applyScaleLevel smooths, and smoothedBitmap is the last shown result.
     */
    private Bitmap scaledBitmap, smoothedBitmap, baseBitmap, upscaledBitmap;
    SpinKitView loadingView;
    private ConstraintLayout introPanel;
    private RadioGroup scaleGroup;
    private ConstraintLayout resultPanel;
    private ImageView originalView, compareView;
    private SeekBar processSeekBar;
    private int scaledHeight, scaledWidth;
    /**
     * Lower end of the strength seek bar for the chosen radio band; it is applied only where
     * setMin exists.
     */
    private float minStrength;
    Button resetButton, restoreButton;

    private int introState = 0;
    /**
     * One instance is kept for the activity's whole life and used by every showSmoothedResult
     * call.
     */
    private final AmniXSkinSmooth skinSmoother = AmniXSkinSmooth.d();
    /**
     * Top of the current strength band. Each radio choice resets it.
     */
    private float maxStrength = 296;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void bindViews() {
        introPanel = findViewById(ViewIds.INTRO_PANEL);
        RelativeLayout resultLayout = findViewById(ViewIds.RESULT_LAYOUT);

        resultPanel = findViewById(ViewIds.RESULT_PANEL);
        originalView = findViewById(ViewIds.ORIGINAL_VIEW);
        compareView = findViewById(ViewIds.COMPARE_VIEW);
        titleText = findViewById(ViewIds.TITLE_TEXT);
        backButton = findViewById(ViewIds.BACK_BUTTON);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Builds an endless 0.5 s spin around the view centre and registers a layout listener that
     * runs once.
     */
    private void initLayoutAndAnimation() {
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(500);
        previewContainer = findViewById(ViewIds.PREVIEW_CONTAINER);
        processSeekBar = findViewById(ViewIds.PROCESS_SEEK_BAR);
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not re-fit the
                // image and overwrite scaledBitmap and baseBitmap.
                previewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = previewContainer.getMeasuredWidth();
                viewHeight = previewContainer.getMeasuredHeight();
                // This runs only after measurement, because the container reports size 0 before
                // then. The fitted bitmap replaces the full-size copy that onCreate put in
                // baseBitmap and becomes the size reference for scaledBitmap.
                currentBitmap = scaleBitmapToFit(currentBitmap, viewWidth, viewHeight);
                scaledBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                scaledHeight = scaledBitmap.getHeight();
                scaledWidth = scaledBitmap.getWidth();

                baseBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

                cropView.setImageBitmap(currentBitmap);
                previewView.setImageBitmap(currentBitmap);
            }
        });
    }

    private void setupBackButton() {
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Crops to the box of non-transparent pixels, scanning every pixel. Size is max minus min
     * plus one, e.g. opaque columns 10..30 give x 10 and width 21. With no opaque pixel the input
     * comes back uncropped.
     */
    public Bitmap trimTransparentBorders(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        boolean firstX = true;
        boolean firstY = true;
        // Columns are scanned left to right and rows top to bottom, so the x bounds and y bounds
        // are updated from every pixel that counts.
        for (int i = 0; i < bmp.getWidth(); i++) {
            for (int j = 0; j < bmp.getHeight(); j++) {
                // Only a packed value of exactly 0 (Color.TRANSPARENT) is skipped, so a pixel with
                // alpha 0 but some colour bits still widens the box.
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (firstX) {
                        smallX = i;
                        largeX = i;
                        firstX = false;
                    } else {
                        if (smallX > i) {
                            smallX = i;
                        }
                        if (largeX < i) {
                            largeX = i;
                        }
                    }
                    if (firstY) {
                        smallY = j;
                        largeY = j;
                        firstY = false;
                    } else {
                        if (smallY > j) {
                            smallY = j;
                        }
                        if (largeY < j) {
                            largeY = j;
                        }
                    }
                }
            }
        }
        imgHeight = largeY - smallY + 1;
        imgWidth = largeX - smallX + 1;
        // firstX and firstY turn false together at the first counted pixel, so firstX alone tells
        // whether any pixel was found.
        if (!firstX && imgWidth > 0 && imgHeight > 0) {
            Bitmap cropImg = Bitmap.createBitmap(bmp, smallX, smallY, imgWidth, imgHeight);
            bmp = cropImg;
        }

        return bmp;
    }

    /**
     * Runs a RenderScript blur at radius 25, the largest ScriptIntrinsicBlur accepts. The output
     * is copied back over the same bitmap, so the caller's bitmap is changed and nothing is
     * returned. U8_4 matches four 8-bit channels per pixel, as in ARGB_8888.
     */
    @SuppressLint("NewApi")
    public void blurBitmapInPlace(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(this.getApplicationContext());

        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setRadius(25f);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
    }

    /**
     * Uploads only when both sides of baseBitmap are at most 2000 pixels. For example, 2000x1500
     * goes ahead, but 2001x800 only shows a toast, and upscaledBitmap then stays null, so radio
     * choices only reset the bar. Building the task with 4 sets requestedScale before the request
     * starts.
     */
    public void startUpscaleRequest() {
        if (baseBitmap.getHeight() <= 2000 && baseBitmap.getWidth() <= 2000) {
            new UpscaleTask(4).execute();
        } else {
            Toast.makeText(this, "High Resolution Image!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows processSeekBar at 5000 and starts a SkinSmoothTask on b, with compareView and the bar.
     * Callers that want another start value set it after this returns, as the restore and reset
     * buttons do.
     */
    public void startSmoothing(Bitmap b) {
        processSeekBar.setVisibility(View.VISIBLE);
        processSeekBar.setProgress(5000);
        SkinSmoothTask skinSmoothTask = new SkinSmoothTask(compareView, processSeekBar, this, this, b);
        skinSmoothTask.execute();
    }

    /**
     * Works out one uniform scale for both axes. When the source is larger than the destination in
     * both directions, each side gets 0.9 times destination over source, and the smaller wins. For
     * example, 2000x1000 into 1000x800 gives 0.45 and 0.72, so the scale is 0.45 and the result is
     * 900x450.
     */
    public Bitmap scaleBitmapToFit(Bitmap srcBmp, float dstWidth, float dstHeight) {
        float dstScaledHeight, dstScaledWidth;
        if (srcBmp.getHeight() > dstHeight && srcBmp.getWidth() > dstWidth) {
            dstScaledWidth = (float) (0.9 / ((srcBmp.getWidth()) / dstWidth));
            dstScaledHeight = (float) (0.9 / ((srcBmp.getHeight()) / dstHeight));
        } else {
            // These are int divisions, so a small image is enlarged only by whole factors, for
            // example 400x600 into 1080x1500 gives 2 and 2, so 800x1200. A side larger than the
            // view gives 0 here.
            dstScaledWidth = ((int) dstWidth / srcBmp.getWidth());
            dstScaledHeight = ((int) dstHeight / srcBmp.getHeight());
        }
        float scale;
        Matrix m = new Matrix();
        // A 0 ratio marks the side that exceeds the view. The other side's ratio is at least 1 in
        // this branch, so the 0 is always the smaller one and the scale becomes 0.9.
        if (dstScaledWidth < dstScaledHeight) {
            if (dstScaledWidth == 0) {
                dstScaledWidth = (float) 0.9;
            }
            scale = dstScaledWidth;

        } else {
            if (dstScaledHeight == 0) {
                dstScaledHeight = (float) 0.9;
            }
            scale = dstScaledHeight;
        }

        m.setScale(scale, scale);
        // Bilinear filtering is on, and the matrix is applied to a new bitmap made from the whole
        // source.
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), m, true);
        return dstBmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.ACTIVITY_SMOOTHEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView scaleInfoImage = findViewById(ViewIds.HEADER_IMAGE);
        loadingView = findViewById(ViewIds.LOADING_VIEW);
        titleText = findViewById(ViewIds.TITLE_TEXT);
        resetButton = findViewById(ViewIds.RESET_BUTTON);
        restoreButton = findViewById(ViewIds.RESTORE_BUTTON);

        bindViews();
        setupBackButton();
        initLayoutAndAnimation();

        previewView = findViewById(ViewIds.PREVIEW_VIEW);
        cropView = findViewById(ViewIds.CROP_VIEW);
        cropView.setGuidelines(10);
        captureLayout = findViewById(ViewIds.CAPTURE_LAYOUT);

        findViewById(ViewIds.AD_VIEW).setVisibility(View.GONE);

        // finish() only schedules the close, and onCreate still runs to the end, which is why the
        // upscale start below checks currentBitmap again.
        currentBitmap = BitmapHolder.bitmap;
        if (currentBitmap != null) {
            baseBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            finish();
            Toast.makeText(this, "Damaged Bitmap !!", Toast.LENGTH_SHORT).show();
        }
        strengthSeekBar = findViewById(ViewIds.STRENGTH_SEEK_BAR);
        // The strength bar uses this listener, not the activity's own empty callbacks. The spinner
        // shows on touch, and smoothing reruns only on release, using the bar's value directly as
        // the strength applied to currentBitmap.
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showSmoothedResult(currentBitmap, seekBar.getProgress());
            }
        });
        scaleGroup = findViewById(ViewIds.SCALE_GROUP);
        // Nothing is checked at the start, so the first check from showSmoothedResult counts as a
        // change and reaches the listener below.
        scaleGroup.clearCheck();

        scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // Buttons are told apart by their exact text, leading spaces included: "  1X" has
                // two spaces and the others three. Text that matches none keeps the previous level
                // and band, and the bar is still reset to them below.
                if (checkedRadioButton != null && checkedId > -1) {
                    boolean isChecked = checkedRadioButton.getText().equals("  1X");
                    if (isChecked) {
                        selectedScale = 1;
                        minStrength = 20;
                        maxStrength = 20;

                    } else {
                        isChecked = checkedRadioButton.getText().equals("  2X");
                        if (isChecked) {
                            selectedScale = 2;
                            minStrength = 20;
                            maxStrength = 148;
                        } else {
                            isChecked = checkedRadioButton.getText().equals("   3X");
                            if (isChecked) {
                                selectedScale = 3;
                                minStrength = 148;
                                maxStrength = 296;

                            } else {
                                isChecked = checkedRadioButton.getText().equals("   4X");
                                if (isChecked) {
                                    selectedScale = 4;
                                    minStrength = 296;
                                    maxStrength = 344;
                                } else {
                                    isChecked = checkedRadioButton.getText().equals("   8X");
                                    if (isChecked) {
                                        // 8X maps to level 5, so applyScaleLevel later gives it
                                        // strength 255, the same as HIGH.
                                        selectedScale = 5;
                                        minStrength = 344;
                                        maxStrength = 500;
                                    } else {
                                        isChecked = checkedRadioButton.getText().equals("   HIGH");
                                        if (isChecked) {
                                            selectedScale = 6;
                                            minStrength = 500;
                                            maxStrength = 650;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // setMin exists only from API 26, so older devices keep a minimum of 0. For
                    // example, 4X then ranges 0..344 instead of 296..344.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        strengthSeekBar.setMin((int) minStrength);
                    }
                    strengthSeekBar.setMax((int) maxStrength);
                    strengthSeekBar.setProgress((int) maxStrength);
                    // Re-smoothing needs upscaledBitmap, so before the upscale answers, a radio
                    // choice only moves the bar. Otherwise applyScaleLevel runs on the main thread
                    // after 1.5 s while the spinner shows.
                    if (upscaledBitmap != null) {
                        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyScaleLevel(selectedScale);
                                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                                    loadingView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 1500);
                    }
                }
            }

        });

        // With introState at 0, the intro panel shows and the upscale starts at once, but only
        // when an image arrived.
        if (introState == 0) {
            titleText.setText("SKIN SMOOTHER");
            introPanel.setVisibility(View.VISIBLE);
            if (currentBitmap != null) {
                startUpscaleRequest();
            }
        }
        originalView = findViewById(ViewIds.ORIGINAL_VIEW);
        compareView = findViewById(ViewIds.COMPARE_VIEW);
        // This is read before any smoothing writes BitmapHolder.bitmap, so it keeps the image this
        // screen started with; restore and reset go back to it.
        originalBitmap = BitmapHolder.bitmap;

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compareView.setImageBitmap(originalBitmap);
                startSmoothing(originalBitmap);
                // startSmoothing sets the bar to 5000 first, and this call moves it to 10000
                // (reset uses 0), so these setProgress calls must stay after startSmoothing.
                processSeekBar.setProgress(10000);

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compareView.setImageBitmap(originalBitmap);
                startSmoothing(originalBitmap);
                processSeekBar.setProgress(0);
            }
        });

    }

    /**
     * onPreExecute encodes baseBitmap on the calling thread, doInBackground posts it and returns
     * the raw reply body, and onPostExecute loads the returned output_url through Glide into
     * showSmoothedResult.
     */
    private class UpscaleTask extends AsyncTask<String, Void, String> {

        private okhttp3.Response response;
        private String responseJson;
        private String encodedImage = "";

        /**
         * Writes the outer requestedScale, so creating the task already changes which radio button
         * showSmoothedResult checks.
         */
        public UpscaleTask(int position) {
            requestedScale = position;
            Log.e("position", position + "");
        }

        @Override
        protected String doInBackground(String[] objects) {
            okhttp3.OkHttpClient hcl = new okhttp3.OkHttpClient();
            // The multipart body is written by hand. It has one form field named image holding the
            // encoded text, framed by the boundary that the content-type header announces, and the
            // closing boundary ends with two extra dashes.
            okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW"),
                    "------WebKitFormBoundary7MA4YWxkTrZu0gW\r\n" +
                            "Content-Disposition: form-data; name=\"image\"\r\n\r\n" +
                            encodedImage + "\r\n" +
                            "------WebKitFormBoundary7MA4YWxkTrZu0gW--");
            okhttp3.Request.Builder bld = new okhttp3.Request.Builder();
            bld.url(BackendConfig.url("https://api.deepai.org/api/waifu2x"));
            bld.post(body);
            bld.addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
            bld.addHeader("api-key", "YOUR_API_KEY");
            bld.addHeader("cache-control", "no-cache");
            bld.addHeader("postman-token", "410505c0-21d2-e4ee-3b19-a2fbb721b2653");

            okhttp3.Request req = bld.build();

            try {
                // execute() blocks this background thread until the reply comes. On IOException
                // responseJson keeps its null start value, which sends onPostExecute to the
                // fallback branch.
                response = hcl.newCall(req).execute();
                responseJson = response.body().string();
                Log.e("JSONString", responseJson + "");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("JSONString", "IOException" + responseJson);
            }
            return responseJson;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            if (jsonResponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // A missing output_url throws JSONException, and then the view-size fallback is shown.
                    String url = jsonObject.getString("output_url");
                    Log.e("output_url", url + "");

                    // submit() loads asynchronously, so onPostExecute returns before the listener
                    // runs. Returning false from either callback lets Glide go on with its own
                    // handling.
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // The upscaled image is resized back to scaledBitmap's size,
                                    // so the smoothed output matches the preview, and
                                    // upscaledBitmap keeps a copy for later radio choices.
                                    Bitmap scaledbm = Bitmap.createScaledBitmap(resource, scaledBitmap.getWidth(), scaledBitmap.getHeight(), true);
                                    Log.e("onResourceReady", "");
                                    if (scaledbm == null) {
                                        upscaledBitmap = scaledBitmap;
                                        scaledbm = upscaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

                                    } else {
                                        upscaledBitmap = scaledbm.copy(Bitmap.Config.ARGB_8888, true);
                                    }
                                    // The first result uses strength 215, between the 190 and 225
                                    // that applyScaleLevel gives levels 3 and 4.
                                    if (!upscaleCancelled) {
                                        showSmoothedResult(scaledbm, 215);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // A failed image load only hides the spinner; upscaledBitmap
                                    // stays null, so radio choices keep only resetting the bar.
                                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                                        loadingView.setVisibility(View.INVISIBLE);
                                    }
                                    return false;
                                }
                            })
                            .submit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Both fallbacks use scaledBitmap as upscaledBitmap, so radio choices still
                    // re-smooth, and show currentBitmap smoothed at strength 5.
                    upscaledBitmap = scaledBitmap;
                    showSmoothedResult(currentBitmap, 5);
                    Toast.makeText(SmothenActivity.this, "Network parse Error!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                upscaledBitmap = scaledBitmap;
                showSmoothedResult(currentBitmap, 5);
                Toast.makeText(SmothenActivity.this, "Network parse Error!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // Runs on the thread that called execute(), before doInBackground. From onCreate it
            // reads the unfitted copy of baseBitmap, since no layout pass has run yet. Line breaks
            // are removed from the encoded text before it goes into the form field.
            encodedImage = BitmapEncoder.encode(baseBitmap).replace("\n", "");
        }
    }

    /**
     * The int argument is a smoothing strength, not a radio level, and 0 skips the smoother and
     * shows scaledBitmap as it is. The work goes through runOnUiThread, so callbacks off the main
     * thread can call this method.
     */
    public void showSmoothedResult(Bitmap bitmap, int selectedScale) {
        final int finalSelectedScale = selectedScale;
        final Bitmap finalBitmap = bitmap;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapToShow;
                if (finalSelectedScale == 0) {
                    bitmapToShow = scaledBitmap;
                } else {
                    skinSmoother.h(finalBitmap, false);
                    skinSmoother.e();

                    skinSmoother.g(finalSelectedScale);
                    bitmapToShow = skinSmoother.c();
                    skinSmoother.i();
                }
                cropView.setImageBitmap(bitmapToShow);
                previewView.setImageBitmap(bitmapToShow);
                resultPanel.setVisibility(View.VISIBLE);
                originalView.setImageBitmap(scaledBitmap);
                // BitmapHolder.bitmap gets its own copy of the result, and this is the bitmap
                // startSmoothing receives at the end.
                BitmapHolder.bitmap = bitmapToShow.copy(Bitmap.Config.ARGB_8888, true);

                Log.e("After", "SuccessFully Upscale");
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                smoothedBitmap = bitmapToShow.copy(Bitmap.Config.ARGB_8888, true);
                // currentBitmap becomes a copy of the unsmoothed input, so a later strength-bar
                // release smooths that input again instead of stacking on the last result.
                currentBitmap = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                findViewById(ViewIds.RESULT_LAYOUT).setVisibility(View.VISIBLE);
                // RadioGroup.check calls the change listener only when the checked id changes.
                // Re-checking the current button therefore does not loop back into
                // applyScaleLevel, while a new level does and comes back here after the 1.5 s
                // delay.
                if (requestedScale == 1) {
                    scaleGroup.check(ViewIds.SCALE_1);
                } else if (requestedScale == 2) {
                    scaleGroup.check(ViewIds.SCALE_2);
                } else if (requestedScale == 3) {
                    scaleGroup.check(ViewIds.SCALE_3);
                } else if (requestedScale == 4) {
                    scaleGroup.check(ViewIds.SCALE_4);
                } else if (requestedScale == 5) {
                    scaleGroup.check(ViewIds.SCALE_5);
                } else if (requestedScale == 6) {
                    scaleGroup.check(ViewIds.SCALE_6);
                }
                // All four views end on smoothedBitmap, replacing the scaledBitmap set on
                // originalView above.
                cropView.setImageBitmap(smoothedBitmap);
                previewView.setImageBitmap(smoothedBitmap);
                originalView.setImageBitmap(smoothedBitmap);
                compareView.setImageBitmap(smoothedBitmap);
                startSmoothing(BitmapHolder.bitmap);
            }
        });
    }

    /**
     * Maps a radio level to a fixed strength: 1 gives 0 (the unsmoothed scaledBitmap), 2 gives
     * 125, 3 gives 190 and 4 gives 225. Any other level, such as 5 for 8X or 6 for HIGH, gives
     * 255. The level is stored in requestedScale first, so the same button is re-checked, and a
     * fresh copy of upscaledBitmap is smoothed, so upscaledBitmap must be set.
     */
    public void applyScaleLevel(int selectedScale) {
        int position = selectedScale;
        this.requestedScale = position;
        if (position == 1) {
            position = 0;
        } else if (position == 2) {
            position = 125;
        } else if (position == 3) {
            position = 190;
        } else if (position == 4) {
            position = 225;
        } else {
            position = 255;
        }
        Bitmap currentBitmap = upscaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        showSmoothedResult(currentBitmap, position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.APPLY_BUTTON) {
            resultPanel.setVisibility(View.INVISIBLE);
            // The background is made transparent for the capture, so empty areas come out
            // transparent and trimTransparentBorders can cut them off; the dark background is
            // restored afterwards.
            captureLayout.setBackgroundColor(Color.TRANSPARENT);
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.buildDrawingCache();
            // The cache is copied before caching is switched off, so the result keeps its own
            // pixels.
            Bitmap bitmap = captureLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            captureLayout.setDrawingCacheEnabled(false);
            captureLayout.setBackgroundColor(Color.parseColor("#212121"));
            currentBitmap = trimTransparentBorders(bitmap);
            BitmapHolder.bitmap = null;
            BitmapHolder.previewBitmap = null;
            BitmapHolder.bitmap = currentBitmap;
            BitmapHolder.previewBitmap = currentBitmap;
            // BasicActivity reads its input from inputBitmap, on create and on resume.
            BitmapHolder.inputBitmap = currentBitmap;
            smoothingApplied = true;
            // smoothingApplied and BitmapHolder carry the result on; ChangeActivity opens the editor
            // with it and then the save screen.
            startActivity(new Intent(this, ChangeActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skinSmoother.f();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The strength bar has its own listener set in onCreate; these activity callbacks do nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * SkinSmoothTask's completion callback is ignored here.
     */
    @Override
    public void onSmoothFinished(Boolean cutResultBitmapLocation) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
