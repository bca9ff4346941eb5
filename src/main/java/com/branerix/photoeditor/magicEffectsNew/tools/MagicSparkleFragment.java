/*
 * Runs a sparkle-brush editing screen over the shared bitmap. onCreateView stacks three layers,
 * each sized to the bitmap's pixels, inside a canvas layout centred in the zoom container: an
 * ImageView holding the picture, a SparklerView for strokes and a CropImageView. Tool buttons go
 * through onClick, which hides every layer and control with hideControls and then reveals the set
 * each mode needs. Picking a swatch runs ApplyEffectTask, which sets the shared red, green and
 * blue fields and rebuilds the sparkle paints off the main thread, while the two seek bars change
 * brush width and picture brightness. Apply snapshots the canvas layout and passes it to
 * SaveActivity through BitmapHolder, and the effect list swaps this fragment for another tool in
 * the same container.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.image.filter.ColorFilterUtil;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.github.ybq.android.spinkit.SpinKitView;

import com.edmodo.cropper.CropImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint({"NewApi"})
public class MagicSparkleFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DiscreteSeekBar.OnProgressChangeListener {
    // Views are kept in static fields, so every instance shares them and each onCreateView
    // rewrites them; the nested tasks read them from there.
    public static CropImageView cropView;
    public static ConstraintLayout cropRatioLayout;
    public static ConstraintLayout effectListLayout;
    public static ImageView filteredImage;
    public static ZoomView zoomView;
    public static RelativeLayout zoomContainer;
    public static ImageView doneButton;
    public static ImageView resetButton;
    public static ImageView eraserButton;
    public static ImageView drawButton;
    public static ImageView effectButton;
    public static ImageView colorButton;
    public static ImageView cropButton;
    public static ImageView backButton;
    public static ImageView applyButton;
    public static ImageView brightnessButton;
    public static SparklerView drawView;
    // Stroke width in pixels; it stays 30 until the size bar reports a change, after which
    // onProgressChanged keeps it between 10 and 100.
    public static float brushSize = 30.0f;
    public static DiscreteSeekBar sizeSeekBar;
    public static ColorSwatchAdapter colorAdapter;
    public static HorizontalListView colorList;
    public static HorizontalListView effectList;
    public static DiscreteSeekBar brightnessSeekBar;
    Bitmap capturedBitmap;
    RelativeLayout canvasLayout;
    SpinKitView loadingView;
    TextView squareText;
    TextView sixteenByNineText;
    TextView threeByFourText;
    TextView twoByThreeText;
    TextView originalText;
    Bitmap originalBitmap;
    View rootView;
    // Size bar settings: a step of 1 between 10 and 100 gives the bar a range of 0 to 90.
    int seekStep = 1;
    int maxSeekSize = 100;
    int minSeekSize = 10;
    // Brightness bar settings: a step of 1 between -40 and 180 gives the bar a range of 0 to 220.
    int brightnessStep = 1;
    int maxBrightness = 180;
    int minBrightness = -40;
    // Current sparkle color, white until ApplyEffectTask replaces it with a swatch;
    // onStopTrackingTouch reuses it when rebuilding paints.
    int colorRed = 255;
    int colorGreen = 255;
    int colorBlue = 255;

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    // Hides every layer and mode control so each onClick branch can reveal only its own set;
    // applyButton and the tool buttons are left alone, so branches set applyButton themselves.
    public void hideControls() {
        doneButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        filteredImage.setVisibility(View.GONE);
        drawView.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        effectListLayout.setVisibility(View.GONE);
        colorList.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        sizeSeekBar.setVisibility(View.GONE);
        cropRatioLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Branches that end in break (brightness and done) fall through to the lines after the
        // switch, which bring back the reset button, the picture, the drawing layer and the crop
        // button; every other branch returns.
        switch (v.getId()) {
            case R.id.apply_btn:
                // Stays blocked until SaveImageTask.onPostExecute makes it clickable again, so a
                // second tap cannot start another save.
                applyButton.setClickable(false);
                // Dropping the old cache first makes the capture reflect the current strokes,
                // filter and crop rather than an earlier snapshot, such as the one the crop button
                // takes.
                canvasLayout.destroyDrawingCache();
                canvasLayout.setDrawingCacheEnabled(true);
                this.canvasLayout.setDrawingCacheQuality(1048576);
                // The cache is copied before caching is switched off on the next line, because
                // disabling the cache destroys its bitmap; the capture includes the brightness
                // filter and the strokes as drawn on screen.
                this.capturedBitmap = this.canvasLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                this.canvasLayout.setDrawingCacheEnabled(false);
                new SaveImageTask(this.capturedBitmap,true).execute();
                return;
            case R.id.back_btn:
                getActivity().onBackPressed();
                return;
            case R.id.brightness_btn:
                hideControls();
                applyButton.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                break;
            case R.id.color_btn:
                hideControls();
                resetButton.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                filteredImage.setVisibility(View.VISIBLE);
                cropButton.setClickable(true);
                drawView.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.VISIBLE);
                return;
            case R.id.crop_btn:
                hideControls();
                zoomView.zoom = 1.0f;
                zoomView.invalidate();
                applyButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                drawView.setVisibility(View.VISIBLE);
                filteredImage.setVisibility(View.VISIBLE);
                // The crop view is fed a snapshot of the layers as they look now, so the crop
                // works on the picture with strokes and brightness already rendered in.
                this.canvasLayout.setDrawingCacheEnabled(true);
                Bitmap croppedImage = Bitmap.createBitmap(this.canvasLayout.getDrawingCache());
                this.canvasLayout.setDrawingCacheEnabled(false);
                cropView.setImageBitmap(croppedImage);
                cropView.setVisibility(View.VISIBLE);
                cropRatioLayout.setVisibility(View.VISIBLE);
                // The crop button stays disabled until another tool is picked or Done is pressed,
                // and those branches make it clickable again.
                cropButton.setClickable(false);
                return;
            case R.id.done_btn:
                hideControls();
                // All layers are resized to the cropped bitmap's pixel size and centered.
                RelativeLayout.LayoutParams cropViewLayoutParams = new RelativeLayout.LayoutParams(cropView.getCroppedImage().getWidth(), cropView.getCroppedImage().getHeight());
                cropViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                applyButton.setVisibility(View.VISIBLE);
                drawView.setLayoutParams(cropViewLayoutParams);
                cropView.setLayoutParams(cropViewLayoutParams);
                filteredImage.setLayoutParams(cropViewLayoutParams);
                filteredImage.setImageBitmap(cropView.getCroppedImage());
                // The cropped picture already has the strokes and the brightness filter rendered
                // into it, so the filter and the stroke buffer are cleared to keep them from being
                // applied twice.
                filteredImage.clearColorFilter();
                drawView.clearBuffer();
                drawView.invalidate();
                break;
            case R.id.draw_btn:
                // A green thumb and scrubber mark drawing mode, and the eraser branch turns them
                // red.
                sizeSeekBar.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
                sizeSeekBar.setScrubberColor(Color.parseColor("#ff669900"));
                sizeSeekBar.invalidate();
                hideControls();
                applyButton.setVisibility(View.VISIBLE);
                filteredImage.setVisibility(View.VISIBLE);
                cropButton.setClickable(true);
                drawView.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.VISIBLE);
                // Drawing and erasing share the size bar and the drawing layer; only this flag and
                // the bar's color tell the two modes apart here.
                drawView.erasing = false;
                return;
            case R.id.effect_btn:
                hideControls();
                applyButton.setVisibility(View.VISIBLE);
                filteredImage.setVisibility(View.VISIBLE);
                cropButton.setClickable(true);
                drawView.setVisibility(View.VISIBLE);
                effectListLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.eraser_btn:
                sizeSeekBar.setThumbColor(Color.parseColor("#ffcc0000"), Color.parseColor("#ffcc0000"));
                sizeSeekBar.setScrubberColor(Color.parseColor("#ffcc0000"));
                sizeSeekBar.invalidate();
                hideControls();
                applyButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                filteredImage.setVisibility(View.VISIBLE);
                cropButton.setClickable(true);
                drawView.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.VISIBLE);
                drawView.erasing = true;
                return;
            case R.id.reset_btn:
                // Clears the strokes but leaves the picture, the brightness filter and the crop as
                // they are.
                drawView.clearBuffer();
                drawView.invalidate();
                return;
            case R.id.sixteenbynine:
                // Passes 9 as the X ratio and 16 as the Y ratio, giving a tall frame; the 4:3 and
                // 3:2 branches below give wide ones.
                cropView.setAspectRatio(9, 16);
                cropView.setFixedAspectRatio(true);
                return;
            case R.id.squarre:
                cropView.setAspectRatio(1, 1);
                cropView.setFixedAspectRatio(true);
                return;
            case R.id.threebyfour:
                cropView.setAspectRatio(4, 3);
                cropView.setFixedAspectRatio(true);
                return;
            case R.id.twobythree:
                cropView.setAspectRatio(3, 2);
                cropView.setFixedAspectRatio(true);
                return;
            case R.id.OriginalText:
                cropView.setFixedAspectRatio(false);
                return;
            default:
                return;
        }
        // Reached only from the brightness and done branches.
        resetButton.setVisibility(View.VISIBLE);
        filteredImage.setVisibility(View.VISIBLE);
        drawView.setVisibility(View.VISIBLE);
        cropButton.setClickable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.rootView = inflater.inflate(R.layout.magic_frag_sparklenew, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.e("m in sprkl...", "btmp" + SharedBitmap.getBitmap().getHeight());
        Log.e("m in sprkl...", "btmp" + SharedBitmap.getBitmap().getWidth());
        // The shared bitmap's pixel size sets the size of every layer below; getBitmap must not
        // return null here, since the log lines above already dereference it.
        originalBitmap = SharedBitmap.getBitmap();
        zoomContainer = (RelativeLayout) this.rootView.findViewById(R.id.zoom_container);
        zoomView = (ZoomView) this.rootView.findViewById(R.id.zoomView);
        effectListLayout = (ConstraintLayout) this.rootView.findViewById(R.id.EffectlistLayout);
        ConstraintLayout listLayout = (ConstraintLayout) this.rootView.findViewById(R.id.listLayout);
        cropRatioLayout=(ConstraintLayout)rootView.findViewById(R.id.cropRatioLAyout);
        brightnessButton = (ImageView) this.rootView.findViewById(R.id.brightness_btn);
        resetButton = (ImageView) this.rootView.findViewById(R.id.reset_btn);
        eraserButton = (ImageView) this.rootView.findViewById(R.id.eraser_btn);
        drawButton = (ImageView) this.rootView.findViewById(R.id.draw_btn);
        effectButton = (ImageView) this.rootView.findViewById(R.id.effect_btn);
        colorButton = (ImageView) this.rootView.findViewById(R.id.color_btn);
        cropButton = (ImageView) this.rootView.findViewById(R.id.crop_btn);
        backButton = (ImageView) this.rootView.findViewById(R.id.back_btn);
        applyButton = (ImageView) this.rootView.findViewById(R.id.apply_btn);
        doneButton = (ImageView) this.rootView.findViewById(R.id.done_btn);
        colorAdapter = new ColorSwatchAdapter(this.rootView.getContext());
        // These three layers are created in code rather than inflated, and are stacked in
        // canvasLayout below.
        drawView = new SparklerView(this.rootView.getContext(), null);
        cropView = new CropImageView(this.rootView.getContext());
        filteredImage = new ImageView(this.rootView.getContext());
        this.canvasLayout = new RelativeLayout(this.rootView.getContext());
        RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.canvasLayout.setLayoutParams(canvasParams);
        zoomContainer.addView(this.canvasLayout);
        // One params object is shared by all three layers and the canvas, so each gets exactly the
        // bitmap's width and height, centred in its parent; for a 1080 by 1440 bitmap every layer
        // is 1080 by 1440 pixels.
        RelativeLayout.LayoutParams cropViewLayoutParams = new RelativeLayout.LayoutParams(this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
        cropViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawView.setLayoutParams(cropViewLayoutParams);
        cropView.setLayoutParams(cropViewLayoutParams);
        filteredImage.setLayoutParams(cropViewLayoutParams);
        this.canvasLayout.setLayoutParams(cropViewLayoutParams);
        filteredImage.setImageBitmap(this.originalBitmap);
        // The order of addView sets the drawing order: the picture at the bottom, the strokes
        // above it and the crop view on top.
        this.canvasLayout.addView(filteredImage);
        this.canvasLayout.addView(drawView);
        this.canvasLayout.addView(cropView);
        loadingView = (SpinKitView) this.rootView.findViewById(R.id.spin_kit);
        loadingView.setVisibility(View.INVISIBLE);
        twoByThreeText = (TextView) this.rootView.findViewById(R.id.twobythree);
        originalText = (TextView) this.rootView.findViewById(R.id.OriginalText);
        squareText = (TextView) this.rootView.findViewById(R.id.squarre);
        threeByFourText = (TextView) this.rootView.findViewById(R.id.threebyfour);
        sixteenByNineText = (TextView) this.rootView.findViewById(R.id.sixteenbynine);
        // All ratio labels share onClick, which tells them apart by view id.
        twoByThreeText.setOnClickListener(this);
        originalText.setOnClickListener(this);
        squareText.setOnClickListener(this);
        threeByFourText.setOnClickListener(this);
        sixteenByNineText.setOnClickListener(this);
        effectList = (HorizontalListView) this.rootView.findViewById(R.id.listviewEffect);
        effectList.setAdapter(new EffectListAdapter(this.rootView.getContext()));
        effectList.setOnItemClickListener(this);
        colorList = (HorizontalListView) this.rootView.findViewById(R.id.colorSelector);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(this);
        brightnessButton.setOnClickListener(this);
        // The canvas is created without an id, so its clicks reach onClick's default branch and do
        // nothing.
        this.canvasLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        brightnessSeekBar = (DiscreteSeekBar) this.rootView.findViewById(R.id.brightnessSeek);
        // Max = (180 - (-40)) / 1 = 220; the middle position, 110, corresponds to a brightness of
        // 70.
        brightnessSeekBar.setMax((this.maxBrightness - this.minBrightness) / this.brightnessStep);
        brightnessSeekBar.setProgress(brightnessSeekBar.getMax() / 2);
        brightnessSeekBar.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
        brightnessSeekBar.setScrubberColor(Color.parseColor("#ff0099cc"));
        brightnessSeekBar.invalidate();
        brightnessSeekBar.setOnProgressChangeListener(this);
        brightnessSeekBar.setVisibility(View.INVISIBLE);
        sizeSeekBar = (DiscreteSeekBar) this.rootView.findViewById(R.id.seekSize);
        // Max = (100 - 10) / 1 = 90; under onProgressChanged's mapping, the starting progress of
        // 10 corresponds to a width of 20.
        sizeSeekBar.setMax((this.maxSeekSize - this.minSeekSize) / this.seekStep);
        sizeSeekBar.setProgress(this.minSeekSize);
        sizeSeekBar.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
        sizeSeekBar.setScrubberColor(Color.parseColor("#ff669900"));
        sizeSeekBar.invalidate();
        sizeSeekBar.setOnProgressChangeListener(this);
        sizeSeekBar.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread, so the task is started from it 300 ms later,
        // as AsyncTask requires; swatch 10 becomes the starting sparkle color.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ApplyEffectTask(10).execute();
            }
        }, 300);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists call this listener, and the adapter's class tells the effect list apart from
        // the color list.
        Class effectListClass = parent.getAdapter().getClass();
        EffectListAdapter effectListAdapter = new EffectListAdapter(this.rootView.getContext());
        if (effectListClass == EffectListAdapter.class) {
            // The switch covers positions 0 to 6; position 7 hits default and returns before
            // commit, so nothing changes.
            if (position < 8) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (position) {
                    case 0:
                        // Each tool replaces whatever is in fragFrames under the same tag;
                        // position 5 loads a fresh instance of this fragment.
                        transaction.replace(R.id.fragFrames, new RgbEffectFragment(), "NewFragmentTag");
                        break;
                    case 1:
                        transaction.replace(R.id.fragFrames, new PixelateFragment(), "NewFragmentTag");
                        break;
                    case 2:
                        transaction.replace(R.id.fragFrames, new PerspectiveFragment(), "NewFragmentTag");
                        break;
                    case 3:
                        transaction.replace(R.id.fragFrames, new GlitchFragment(), "NewFragmentTag");
                        break;
                    case 4:
                        transaction.replace(R.id.fragFrames, new MirrorFragment(), "NewFragmentTag");
                        break;
                    case 5:
                        transaction.replace(R.id.fragFrames, new MagicSparkleFragment(), "NewFragmentTag");
                        break;
                    case 6:
                        transaction.replace(R.id.fragFrames, new FireworkFragment(), "NewFragmentTag");
                        break;
                    default:
                        return;
                }
                transaction.commit();
            }
            return;
        }
        // For the color list, ApplyEffectTask uses the position as an index into
        // ColorSwatchAdapter.colors.
        new ApplyEffectTask(position).execute();
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Runs when either bar is released: the paints are rebuilt with the current color and the
        // sparkle bitmaps are regenerated, but unlike ApplyEffectTask the sparkles are not
        // re-tinted.
        drawView.initPaints();
        drawView.setPaintColor(this.colorRed, this.colorGreen, this.colorBlue);
        SparklerView.buildSparkleBitmaps();
        drawView.invalidate();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekSize) {
            // Progress 0 to 90 gives 10 to 100 pixels; for example, 25 gives 35. Only
            // eraserPaint's width is set here while the bar moves.
            brushSize = (float) ((progress * this.seekStep) + this.minSeekSize);
            drawView.eraserPaint.setStrokeWidth(brushSize);
        }
        if (seekBar.getId() == R.id.brightnessSeek) {
            // Progress 0 to 220 maps back to a brightness of -40 to 180.
            filteredImage.setColorFilter(ColorFilterUtil.brightnessFilter((progress * this.brightnessStep) + this.minBrightness));
        }
    }

    // Carries the captured bitmap to SaveActivity. The spinner is shown as soon as the task is
    // built, the background step does no work, and onPostExecute on the main thread publishes the
    // bitmap and opens the next screen.
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String fileName = null;

        public SaveImageTask(Bitmap bitmap, boolean bool) {
            loadingView.setVisibility(View.VISIBLE);
            // A second mutable ARGB_8888 copy is kept, so the bitmap handed on is separate from
            // capturedBitmap.
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            applyButton.setClickable(true);
            loadingView.setVisibility(View.INVISIBLE);
            // The bitmap travels through the static BitmapHolder.previewBitmap field, not through
            // the intent; fileName is never assigned, so FILE_NAME is put as null.
            BitmapHolder.previewBitmap = this.bitmap;
            Intent intent = new Intent(MagicSparkleFragment.this.getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", this.fileName);
            MagicSparkleFragment.this.startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Recolors the sparkle brush: the background step reads a swatch and rebuilds the paints and
    // bitmaps, while a blocking dialog is shown from onPreExecute to onPostExecute.
    public class ApplyEffectTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int effectIndex;

        public ApplyEffectTask(int index) {
            this.effectIndex = index;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 100 keeps the current color instead of picking one from the swatches
            if (effectIndex != 100) {
                // toRgb returns the red, green and blue parts at indices 0, 1 and 2; effectIndex
                // must lie within colors, or the array access throws inside doInBackground.
                colorRed = ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[effectIndex])[0];
                colorGreen = ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[effectIndex])[1];
                colorBlue = ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[effectIndex])[2];
            }
            // These calls run on the worker thread; the view is only invalidated afterwards, in
            // onPostExecute on the main thread.
            drawView.initPaints();
            drawView.setPaintColor(MagicSparkleFragment.this.colorRed, MagicSparkleFragment.this.colorGreen, MagicSparkleFragment.this.colorBlue);
            drawView.tintSparkles(MagicSparkleFragment.this.colorRed, MagicSparkleFragment.this.colorGreen, MagicSparkleFragment.this.colorBlue);
            SparklerView.buildSparkleBitmaps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            drawView.invalidate();
            // progressDialog is set in onPreExecute, which AsyncTask runs before this method, so
            // it is not null here.
            this.progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(rootView.getContext());
            // The dialog cannot be cancelled, so the screen stays blocked until the colors are
            // rebuilt.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Please Wait:");
            this.progressDialog.show();
        }
    }
}
