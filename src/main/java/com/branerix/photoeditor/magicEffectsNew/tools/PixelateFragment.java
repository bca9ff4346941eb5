/*
 * Builds a pixelate screen that stacks three layers in one container: previewImage shows the
 * shared bitmap pixelated, a DrawMaskView above it takes brush strokes, and a CropImageView on top
 * handles cropping. onClick switches which layers and control bars are visible. The pixel bar
 * re-runs Pixelator through its static blockSize when released, the draw bar sets the brush
 * widths, and done replaces originalBitmap with the crop. Apply renders the whole container into
 * one bitmap, and SaveImageTask hands it to SaveActivity through BitmapHolder. A tap on the effect
 * list replaces this fragment with another effect fragment.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.github.ybq.android.spinkit.SpinKitView;

import com.edmodo.cropper.CropImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class PixelateFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These view fields are static, so each onCreateView overwrites them; they point at the views
     * of the most recently created instance.
     */
    public static ImageView previewImage;
    public static DiscreteSeekBar pixelSeekBar;
    public static DiscreteSeekBar drawSeekBar;
    public static DrawMaskView drawView;
    TextView ratio16By9Text;
    TextView ratio3By4Text;
    TextView ratio2By3Text;
    TextView originalText;
    TextView ratioSquareText;
    public static HorizontalListView effectList;
    public static ConstraintLayout effectListLayout;
    public static ImageView doneButton;
    public static ImageView backButton;
    public static ImageView applyButton;

    public static ImageView effectButton;
    public static ImageView pixelButton;
    public static ImageView drawButton;
    public static ImageView eraserButton;

    public static ImageView cropButton;
    public static ConstraintLayout cropRatioLayout;
    public static CropImageView cropView;
    RelativeLayout canvasContainer;
    public RelativeLayout zoomContainer;
    SpinKitView progressView;
    View rootView;
    private Bitmap originalBitmap;
    private Bitmap resultBitmap;

    /**
     * Draw bar progress p maps to drawMin + p * drawStep. A max of (50 - 12) / 1 = 38 gives widths
     * from 12 to 50.
     */
    int drawStep = 1;
    int drawMax = 50;
    int drawMin = 12;
    /**
     * Pixel bar progress p maps to pixelMin + p * pixelStep. A max of (40 - 3) / 1 = 37 gives
     * block sizes from 3 to 40.
     */
    int pixelStep = 1;
    int pixelMax = 40;
    int pixelMin = 3;
    /**
     * Block size for the first preview and for the re-pixelation in done; onStopTrackingTouch
     * overwrites it with the pixel bar's mapped value.
     */
    int pixelSize =8;

    /**
     * doInBackground does no work, so the task just shows the spinner, copies the bitmap and opens
     * SaveActivity from onPostExecute on the main thread.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        String fileName = null;

        Bitmap image = null;

        public SaveImageTask(Bitmap bitmap, boolean showProgress) {
            progressView.setVisibility(View.VISIBLE);
            // Works on its own copy, so later changes to the bitmap passed in do not reach the
            // saved image.
            image = bitmap.copy(Config.ARGB_8888, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Re-enables the apply button that onClick disabled, so only one save runs at a time.
            applyButton.setClickable(true);
            progressView.setVisibility(View.INVISIBLE);
            // The image reaches the next screen through the static BitmapHolder.previewBitmap, not
            // through the intent.
            BitmapHolder.previewBitmap = image;

            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME",fileName);
            startActivity(intent);
        }
    }

    // Seek bar touch started; nothing to do here.
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        rootView = inflater.inflate(R.layout.magic_frag_pixellatenew, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        originalBitmap = SharedBitmap.getBitmap();
        progressView = (SpinKitView) rootView.findViewById(R.id.spin_kit);
        progressView.setVisibility(View.INVISIBLE);
        drawSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.seekDrawSize);
        // Max 38; progress 5 maps to 17, but the brush keeps initPaints' 25 until the bar is first
        // released.
        drawSeekBar.setMax((drawMax - drawMin) / drawStep);
        drawSeekBar.setProgress(5);
        drawSeekBar.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
        drawSeekBar.setScrubberColor(Color.parseColor("#ff669900"));
        drawSeekBar.invalidate();
        pixelSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.seekPixelSize);
        // Max 37; progress 10 maps to 13, while the first preview uses pixelSize 8 until the bar
        // is released.
        pixelSeekBar.setMax((pixelMax - pixelMin) / pixelStep);
        pixelSeekBar.setProgress(10);
        pixelSeekBar.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
        pixelSeekBar.setScrubberColor(Color.parseColor("#ff0099cc"));
        pixelSeekBar.invalidate();
        pixelSeekBar.setOnProgressChangeListener(this);
        drawSeekBar.setOnProgressChangeListener(this);
        pixelSeekBar.setVisibility(View.VISIBLE);
        drawSeekBar.setVisibility(View.INVISIBLE);
        effectListLayout = (ConstraintLayout) rootView.findViewById(R.id.EffectlistLayout);
        cropRatioLayout = (ConstraintLayout) rootView.findViewById(R.id.cropRatioLAyout);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        zoomContainer = (RelativeLayout)rootView.findViewById(R.id.zoom_container);
        ZoomView zoomView = (ZoomView)rootView.findViewById(R.id.zoomView);


        applyButton = (ImageView) rootView.findViewById(R.id.apply_btn);
        effectButton = (ImageView) rootView.findViewById(R.id.effect_btn);
        pixelButton = (ImageView) rootView.findViewById(R.id.pixel_btn);
        eraserButton = (ImageView) rootView.findViewById(R.id.eraser_btn);
        cropButton = (ImageView) rootView.findViewById(R.id.crop_btn);
        drawButton = (ImageView) rootView.findViewById(R.id.draw_btn);
        doneButton = (ImageView) rootView.findViewById(R.id.done_btn);
        // The unpixelated bitmap becomes the eraser's shader source.
        drawView = new DrawMaskView(rootView.getContext(), originalBitmap);
        previewImage = new ImageView(rootView.getContext());
        canvasContainer = new RelativeLayout(rootView.getContext());
        cropView = new CropImageView(rootView.getContext());
        LayoutParams canvasContainerParam=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        canvasContainerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Centres the container between the header and the list bar.
        canvasContainerParam.addRule(RelativeLayout.ABOVE, R.id.listLayout);

        canvasContainerParam.addRule(RelativeLayout.BELOW, R.id.header);
         canvasContainer.setLayoutParams(canvasContainerParam);
        zoomContainer.addView(canvasContainer);

        // One LayoutParams sized to the bitmap's pixel dimensions is shared by all three layers,
        // so they overlap exactly.
        LayoutParams layoutParams = new LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        previewImage.setLayoutParams(layoutParams);
        drawView.setLayoutParams(layoutParams);
        cropView.setLayoutParams(layoutParams);
        // Pixelator reads its block size from this static field, so it must be set before pixelate
        // is called.
        Pixelator.blockSize = pixelSize;
        previewImage.setImageBitmap(Pixelator.pixelate(originalBitmap, 6));
        canvasContainer.addView(previewImage);

        // Order of adding sets the stacking: the mask lies over the pixelated preview, and the
        // crop view added next lies on top of both.
        canvasContainer.addView(drawView);


        canvasContainer.addView(cropView);
        ratio2By3Text = (TextView) rootView.findViewById(R.id.twobythree);
        originalText = (TextView) rootView.findViewById(R.id.OriginalText);
        ratioSquareText = (TextView) rootView.findViewById(R.id.squarre);
        ratio3By4Text = (TextView) rootView.findViewById(R.id.threebyfour);
        ratio16By9Text = (TextView) rootView.findViewById(R.id.sixteenbynine);
        ratio2By3Text.setOnClickListener(this);
        originalText.setOnClickListener(this);
        ratioSquareText.setOnClickListener(this);
        ratio3By4Text.setOnClickListener(this);
        ratio16By9Text.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        effectList = (HorizontalListView) rootView.findViewById(R.id.listviewEffect);
        effectList.setAdapter(new EffectListAdapter(rootView.getContext()));
        effectList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        pixelButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Class cls = adapterView.getAdapter().getClass();
        Fragment frag = null;
        new EffectListAdapter(rootView.getContext());
        // Only clicks from the effect list are handled. Positions 0 to 6 open a fragment, and 7
        // reaches default and returns without committing.
        if (cls == EffectListAdapter.class && position < 8) {
            FragmentTransaction fragTranscation = getFragmentManager().beginTransaction();
            switch (position) {
                case 0:
                    frag = new RgbEffectFragment();
                    break;
                case 1:
                    // Position 1 opens a fresh instance of this screen, which rebuilds every layer
                    // from SharedBitmap.
                    frag = new PixelateFragment();
                    break;
                case 2:
                    frag = new PerspectiveFragment();
                    break;

                case 3:
                    frag = new GlitchFragment();
                    break;

                case 4:
                    frag = new MirrorFragment();
                    break;

                case 5:
                    frag = new MagicSparkleFragment();
                    break;
                case 6:
                    frag = new FireworkFragment();
                    break;
                default:
                    return;
            }
            // Replaces whatever is in fragFrames, so this fragment's views are torn down.
            fragTranscation.replace(R.id.fragFrames, frag, "NewFragmentTag");
            fragTranscation.commit();
        }
    }

    @Override
    public void onClick(View v) {
        int controller_id = v.getId();
        if (controller_id == R.id.apply_btn) {
            applyButton.setClickable(false);
            // Dropping the old cache first makes the capture reflect the current preview and mask.
            canvasContainer.destroyDrawingCache();
            canvasContainer.setDrawingCacheEnabled(true);
            canvasContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Copied before the cache is disabled, so the saved image does not depend on the
            // cache's bitmap.
            this.resultBitmap = canvasContainer.getDrawingCache().copy(Config.ARGB_8888, true);
            canvasContainer.setDrawingCacheEnabled(false);
            new SaveImageTask(this.resultBitmap, true).execute(new Void[0]);
            return;
        } else if (controller_id == R.id.back_btn) {
            getActivity().onBackPressed();
            return;
        } else if (controller_id != R.id.effect_btn) {
            if (controller_id != R.id.pixel_btn) {
                if (controller_id == R.id.eraser_btn) {
                    // A red bar marks eraser mode, and a green bar marks draw mode.
                    drawSeekBar.setThumbColor(Color.parseColor("#ffcc0000"), Color.parseColor("#ffcc0000"));
                    drawSeekBar.setScrubberColor(Color.parseColor("#ffcc0000"));
                    drawSeekBar.invalidate();
                    effectListLayout.setVisibility(View.INVISIBLE);
                    drawSeekBar.setVisibility(View.VISIBLE);
                    pixelSeekBar.setVisibility(View.INVISIBLE);
                    cropView.setVisibility(View.INVISIBLE);
                    // Strokes now copy original pixels into the mask, so they show the unpixelated
                    // image over the preview. The current brush widths are kept.
                    drawView.useBitmapEraser();

                    cropRatioLayout.setVisibility(View.INVISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.VISIBLE);
                    cropButton.setClickable(true);
                    applyButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    return;
                } else if (controller_id == R.id.crop_btn) {
                    applyButton.setVisibility(View.INVISIBLE);
                    effectListLayout.setVisibility(View.INVISIBLE);
                    drawSeekBar.setVisibility(View.INVISIBLE);
                    pixelSeekBar.setVisibility(View.INVISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.INVISIBLE);
                    // The unpixelated bitmap is shown and captured through the drawing cache, so
                    // the crop view receives the image as rendered at the view's size.
                    previewImage.setImageBitmap(this.originalBitmap);
                    previewImage.setDrawingCacheEnabled(true);
                    Bitmap bamp = Bitmap.createBitmap(previewImage.getDrawingCache());
                    previewImage.setDrawingCacheEnabled(false);
                    cropView.setImageBitmap(bamp);
                    cropView.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.INVISIBLE);
                    cropRatioLayout.setVisibility(View.VISIBLE);
                    // Blocks a second crop entry until done or another mode re-enables it.
                    cropButton.setClickable(false);
                    return;
                } else if (controller_id == R.id.draw_btn) {
                    drawSeekBar.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
                    drawSeekBar.setScrubberColor(Color.parseColor("#ff669900"));
                    drawSeekBar.invalidate();
                    effectListLayout.setVisibility(View.INVISIBLE);
                    drawSeekBar.setVisibility(View.VISIBLE);
                    pixelSeekBar.setVisibility(View.INVISIBLE);
                    cropView.setVisibility(View.INVISIBLE);
                    cropRatioLayout.setVisibility(View.INVISIBLE);
                    // Switches strokes back to CLEAR, so they remove original pixels already
                    // painted into the mask. It also resets the widths to 25 and 23.
                    drawView.initPaints();
                    previewImage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.VISIBLE);
                    cropButton.setClickable(true);
                    applyButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    return;
                } else if (controller_id == R.id.done_btn) {
                    // All three layers get one new LayoutParams sized to the crop, so they stay
                    // aligned.
                    RelativeLayout.LayoutParams paramCrop = new RelativeLayout.LayoutParams(cropView.getCroppedImage().getWidth(), cropView.getCroppedImage().getHeight());
                    paramCrop.addRule(RelativeLayout.CENTER_IN_PARENT);
                    Pixelator.blockSize = pixelSize;
                    previewImage.setLayoutParams(paramCrop);
                    drawView.setLayoutParams(paramCrop);
                    cropView.setLayoutParams(paramCrop);
                    // Later pixel-bar changes and crops start from the cropped image.
                    originalBitmap = cropView.getCroppedImage();
                    doneButton.setVisibility(View.INVISIBLE);
                    previewImage.setImageBitmap(Pixelator.pixelate(originalBitmap, 6));
                    // The brush gets its own copy of the cropped image; firstDraw makes the next
                    // onDraw draw the mask without stroking the old path.
                    drawView.sourceBitmap = originalBitmap.copy(Config.ARGB_8888, true);
                    drawView.firstDraw = true;
                    drawView.invalidate();
                    doneButton.setVisibility(View.INVISIBLE);
                    cropRatioLayout.setVisibility(View.INVISIBLE);
                    cropView.setVisibility(View.INVISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.VISIBLE);
                    cropButton.setClickable(true);
                    applyButton.setVisibility(View.VISIBLE);
                    pixelSeekBar.setVisibility(View.VISIBLE);
                    return;
                } else if (controller_id == R.id.twobythree) {
                    cropView.setAspectRatio(3, 2);
                    cropView.setFixedAspectRatio(true);
                    return;
                } else if (controller_id == R.id.threebyfour) {
                    cropView.setAspectRatio(4, 3);
                    cropView.setFixedAspectRatio(true);
                    return;
                } else if (controller_id == R.id.squarre) {
                    cropView.setAspectRatio(1, 1);
                    cropView.setFixedAspectRatio(true);
                    return;
                } else if (controller_id == R.id.sixteenbynine) {
                    cropView.setAspectRatio(9, 16);
                    cropView.setFixedAspectRatio(true);
                    return;
                } else {
                    return;
                }
            }
            // Pixel mode: only the pixel bar is shown, and the shared reset below runs next.
            effectListLayout.setVisibility(View.INVISIBLE);
            drawSeekBar.setVisibility(View.INVISIBLE);
            pixelSeekBar.setVisibility(View.VISIBLE);
        } else {
            // Effect mode: both bars are hidden and the effect list is shown.
            drawSeekBar.setVisibility(View.INVISIBLE);
            pixelSeekBar.setVisibility(View.INVISIBLE);
            effectListLayout.setVisibility(View.VISIBLE);
        }
        // Shared by both modes: leaves the crop UI and returns to the preview and mask layers with
        // apply showing.
        cropView.setVisibility(View.INVISIBLE);

        cropRatioLayout.setVisibility(View.INVISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        drawView.setVisibility(View.VISIBLE);
        cropButton.setClickable(true);
        doneButton.setVisibility(View.INVISIBLE);
        applyButton.setVisibility(View.VISIBLE);
    }

    // Seek bar released: apply the new brush size or pixel size.
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // pixelSize follows the pixel bar, mapped through min and step like the preview below.
        // The done button later uses it as the block size.
        if (seekBar == pixelSeekBar) pixelSize = pixelMin + (seekBar.getProgress() * pixelStep);
        if (seekBar == drawSeekBar) {
            // Example: progress 5 gives 12 + 5 * 1 = 17, so the stroke is 17 px and the outline 15
            // px.
            int size2 = drawMin + (seekBar.getProgress() * drawStep);
            drawView.erasePaint.setStrokeWidth((float) size2);
            drawView.outlinePaint.setStrokeWidth((float) (size2 - 2));
        } else if (seekBar == pixelSeekBar) {
            // Example: progress 10 gives 3 + 10 * 1 = 13, and originalBitmap (the cropped one
            // after done) is re-pixelated with blocks of 13.
            int size = pixelMin + (seekBar.getProgress() * pixelStep);
            if (size > 0) {
                Pixelator.blockSize = size;
                previewImage.setImageBitmap(Pixelator.pixelate(originalBitmap, 6));
            } else {
                previewImage.setImageBitmap(originalBitmap.copy(Config.ARGB_8888, true));
            }
        }
    }

    // Progress changes while dragging are ignored.
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
    }
}
