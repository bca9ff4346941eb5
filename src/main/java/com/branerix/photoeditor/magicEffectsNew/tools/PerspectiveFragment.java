/*
 * Lets the user tilt a photo in perspective with two sliders, then hands the result on to a save
 * screen. onCreateView wires the buttons, the effect list and two DiscreteSeekBars to this
 * fragment. It then calls resetImages, which loads the shared bitmap into a preview image and a
 * gridded copy into a canvas image. onProgressChanged turns each slider move into a signed offset
 * and a direction, which drive a CameraRotateAnimation on the preview pivoting at one edge.
 * Switching axis snapshots the rendered layout into the preview so the next tilt builds on the
 * last, and apply snapshots it again and passes it through a static holder to SaveActivity.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.github.ybq.android.spinkit.SpinKitView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint({"NewApi"})
public class PerspectiveFragment extends Fragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener, AdapterView.OnItemClickListener {
    // Views are held in static fields, so they refer to the view hierarchy most recently built by
    // onCreateView in any instance of this fragment.
    public static DiscreteSeekBar horizontalSeekBar;
    public static HorizontalListView effectListView;
    public static ConstraintLayout effectListLayout;
    public static DiscreteSeekBar verticalSeekBar;
    public static ImageView backButton;
    public static ImageView horizontalButton;
    public static ImageView resetButton;
    public static ImageView effectButton;
    public static ImageView applyButton;
    public static ImageView verticalButton;
    // Signed tilt amounts derived from the sliders: 0 at the slider center and negative below it.
    // With the maxima set in resetImages, horizontalOffset spans -200 to 200 and verticalOffset
    // -140 to 140.
    static int horizontalOffset = 0;
    static int verticalOffset = 0;
    // Set to "Y" by the horizontal slider and to "X" by the vertical one in onProgressChanged.
    static String orientation;
    // 0 when the active slider is centered, 1 when it is above center, 2 when below; it selects
    // the pivot edge in animateHorizontal and animateVertical.
    int sliderDirection = 0;
    // Whole-layout snapshot taken on apply and handed to SaveBitmapTask.
    Bitmap appliedBitmap;
    ImageView canvasImage;
    ImageView previewImage;
    RelativeLayout imageLayout;
    // Cropped snapshot of the current tilt, drawn into previewImage when the user switches axis.
    Bitmap editedBitmap;
    View rootView;
    SpinKitView loadingView;

    // Rotates previewImage about a pivot at the vertical midpoint of its right edge when
    // sliderDirection is 1, otherwise of its left edge. Both angle arguments receive the same
    // value from onProgressChanged. Fill-after keeps the final transform on screen instead of
    // snapping back.
    private void animateHorizontal(float offset, float centerOffset) {
        float xOffset;
        if  (this.sliderDirection == 1){
            xOffset = (float) this.previewImage.getWidth();
        } else {
            xOffset = 0.0f;
        }
        float yOffset = (float)(this.previewImage.getHeight() / 2);
        CameraRotateAnimation rotateAnimation = new CameraRotateAnimation(offset, centerOffset, xOffset, yOffset);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        this.previewImage.startAnimation(rotateAnimation);
    }

    // Like animateHorizontal but pivots at the horizontal midpoint. The condition reduces to
    // sliderDirection == 2, which puts the pivot on the bottom edge; directions 0 and 1 use the
    // top edge.
    private void animateVertical(float offset, float centerOffset) {
        float yOffset;
        if (this.sliderDirection != 1 && this.sliderDirection == 2 ){
            yOffset = (float)previewImage.getHeight();
        } else {
            yOffset = 0.0f;
        }
        CameraRotateAnimation rotateAnimation = new CameraRotateAnimation(offset, centerOffset, (float)(previewImage.getWidth() / 2), yOffset);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        previewImage.startAnimation(rotateAnimation);
    }

    // Required by the listener interface; all slider handling happens in onProgressChanged.
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar barValue) {
    }

    // Restores the unedited state: re-reads the shared bitmap into BitmapHolder.cachedBitmap1,
    // shows it in previewImage and, with GridOverlay's grid, in canvasImage, and puts both sliders
    // at their centers. Called at the end of onCreateView, so every view field must already be
    // bound.
    public void resetImages() {
        BitmapHolder.cachedBitmap1 = SharedBitmap.getBitmap();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvasImage.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasImage.setLayoutParams(params);
        canvasImage.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImage.setImageBitmap(BitmapHolder.cachedBitmap1);
        canvasImage.setImageBitmap(GridOverlay.drawGridOverlay(BitmapHolder.cachedBitmap1));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasImage.setLayoutParams(params);
        canvasImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Horizontal runs 0 to 200 with center 100, vertical 0 to 140 with center 70, matching the
        // thresholds in onProgressChanged, where a centered slider means zero offset.
        horizontalSeekBar.setMax(200);
        horizontalSeekBar.setProgress(100);
        verticalSeekBar.setProgress(70);
        verticalSeekBar.setMax(140);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_btn:
                resetImages();
                return;
            case R.id.effect_btn:
                horizontalSeekBar.setVisibility(View.GONE);
                verticalSeekBar.setVisibility(View.GONE);
                effectListLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.back_btn:
                getActivity().onBackPressed();
                return;
            // Switching to the horizontal slider first bakes what imageLayout currently renders
            // into previewImage, so the tilt made on the other axis is kept.
            case R.id.horiz:
                effectListLayout.setVisibility(View.INVISIBLE);
                horizontalSeekBar.setVisibility(View.VISIBLE);
                verticalSeekBar.setVisibility(View.INVISIBLE);
                imageLayout.setDrawingCacheEnabled(true);
                imageLayout.setDrawingCacheQuality(1048576);
                // Disabling the cache on the next line destroys the view-owned cache bitmap, so it
                // is copied into an independent mutable ARGB_8888 bitmap first.
                editedBitmap = imageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                imageLayout.setDrawingCacheEnabled(false);
                // crop the snapshot to the centered canvas area
                editedBitmap = Bitmap.createBitmap(editedBitmap, (editedBitmap.getWidth() - canvasImage.getWidth()) / 2,
                        (editedBitmap.getHeight() - canvasImage.getHeight()) / 2, canvasImage.getWidth(),canvasImage.getHeight()  );
                previewImage.setImageBitmap(editedBitmap);
                previewImage.invalidate();
                // Both sliders go back to center, meaning zero tilt measured from the newly baked
                // preview.
                verticalSeekBar.setProgress(70);
                horizontalSeekBar.setProgress(100);
                return;
            // Mirror of the horizontal branch with the vertical slider shown instead.
            case R.id.verti:
                effectListLayout.setVisibility(View.INVISIBLE);
                horizontalSeekBar.setVisibility(View.INVISIBLE);
                verticalSeekBar.setVisibility(View.VISIBLE);
                imageLayout.setDrawingCacheEnabled(true);
                imageLayout.setDrawingCacheQuality(1048576);
                editedBitmap = imageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                imageLayout.setDrawingCacheEnabled(false);
                // Centered crop to canvasImage's size: a 1080x1500 layout with a 1080x1200 canvas
                // gives origin (0, 150) and a 1080x1200 result. It requires canvasImage to be no
                // larger than imageLayout.
                editedBitmap = Bitmap.createBitmap(editedBitmap, (editedBitmap.getWidth() - canvasImage.getWidth()) / 2,
                        (editedBitmap.getHeight() - canvasImage.getHeight()) / 2,canvasImage.getWidth(), canvasImage.getHeight() );
                previewImage.setImageBitmap(editedBitmap);
                previewImage.invalidate();
                horizontalSeekBar.setProgress(100);
                verticalSeekBar.setProgress(70);
                return;
            case R.id.apply_btn:
                // Stays disabled until SaveBitmapTask.onPostExecute re-enables it, so repeated
                // taps cannot start overlapping saves.
                applyButton.setClickable(false);
                // Destroying the old cache first makes the snapshot reflect the current tilt.
                // Unlike the axis switches, this snapshot is the whole layout, not cropped to
                // canvasImage.
                imageLayout.destroyDrawingCache();
                imageLayout.setDrawingCacheEnabled(true);
                imageLayout.setDrawingCacheQuality(1048576);
                appliedBitmap = imageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                imageLayout.setDrawingCacheEnabled(false);
                new SaveBitmapTask(appliedBitmap, true).execute();
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        rootView = inflater.inflate(R.layout.magic_frag_perspectivenew, container, false);
        // The screen is locked to portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        effectListLayout = (ConstraintLayout) rootView.findViewById(R.id.EffectlistLayout);
        loadingView = (SpinKitView) rootView.findViewById(R.id.spin_kit);
        loadingView.setVisibility(View.INVISIBLE);
        resetButton = (ImageView) rootView.findViewById(R.id.reset_btn);
        effectButton = (ImageView) rootView.findViewById(R.id.effect_btn);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        applyButton = (ImageView) rootView.findViewById(R.id.apply_btn);
        horizontalButton = (ImageView) rootView.findViewById(R.id.horiz);
        verticalButton = (ImageView) rootView.findViewById(R.id.verti);
        resetButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        verticalButton.setOnClickListener(this);
        horizontalButton.setOnClickListener(this);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.imageLayout);
        previewImage = rootView.findViewById(R.id.image1);
        canvasImage = rootView.findViewById(R.id.imageCanvas);
        effectListView = rootView.findViewById(R.id.listviewEffect);
        // Tapping an entry in this list swaps in another effect fragment through onItemClick.
        EffectListAdapter adapter = new EffectListAdapter(rootView.getContext());
        effectListView.setAdapter(adapter);
        effectListView.setOnItemClickListener(this);
        horizontalSeekBar = rootView.findViewById(R.id.seekBarH);
        horizontalSeekBar.setOnProgressChangeListener(this);
        horizontalSeekBar.setThumbColor(Color.parseColor("#ff669900"), Color.parseColor("#ff669900"));
        horizontalSeekBar.setScrubberColor(Color.parseColor("#ff669900"));
        horizontalSeekBar.invalidate();
        verticalSeekBar = rootView.findViewById(R.id.seekBarV);
        verticalSeekBar.setOnProgressChangeListener(this);
        verticalSeekBar.setThumbColor(Color.parseColor("#ff0099cc"), Color.parseColor("#ff0099cc"));
        verticalSeekBar.setScrubberColor(Color.parseColor("#ff0099cc"));
        verticalSeekBar.invalidate();
        // The horizontal slider is the one shown first.
        horizontalSeekBar.setVisibility(View.VISIBLE);
        verticalSeekBar.setVisibility(View.INVISIBLE);
        // Must run last because it uses the image views and both seek bars bound above.
        resetImages();
        return rootView;
    }


    // Replaces this fragment in R.id.fragFrames with the effect at the tapped position: 0 RGB, 1
    // pixelate, 2 a fresh perspective fragment, 3 glitch, 4 mirror, 5 magic sparkle, 6 firework.
    // Index 7 reaches default and returns before commit, leaving the screen unchanged. The class
    // check limits this to taps from an EffectListAdapter.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        new EffectListAdapter(view.getContext());
        if (parent.getAdapter().getClass() == EffectListAdapter.class && index < 8) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = null;
            switch (index) {
                case 0:
                    fragment = new RgbEffectFragment();
                    break;

                case 1:
                    fragment = new PixelateFragment();
                    break;
                case 2:
                    fragment = new PerspectiveFragment();
                    break;
                case 3:
                    fragment = new GlitchFragment();
                    break;
                case 4:
                    fragment = new MirrorFragment();
                    break;
                case 5:
                    fragment = new MagicSparkleFragment();
                    break;
                case 6:
                    fragment = new FireworkFragment();
                    break;
                default:
                    return;
            }
            // replace removes the current fragment from the container, and commit schedules the
            // change rather than applying it immediately.
            transaction.replace(R.id.fragFrames, fragment, "NewFragmentTag");
            transaction.commit();
            return;
        }
    }

    // Also required by the listener; nothing happens when a drag ends.
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    // Turns the moved slider's position into a signed offset around its center plus a direction,
    // then animates previewImage. Horizontal example: progress 150 gives (150-100)*2 = 100,
    // direction 1, angle 10. Progress 40 gives (100-40)*2 = 120, negated to -120, direction 2,
    // angle -12.
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBarH:
                orientation = "Y";
                horizontalOffset = horizontalSeekBar.getProgress();
                if (horizontalOffset > 100) {
                    horizontalOffset = (horizontalOffset - 100) * 2;
                    this.sliderDirection = 1;
                } else if (horizontalOffset < 100) {
                    horizontalOffset = (100 - horizontalOffset) * 2;
                    // Subtracting twice the value negates it, e.g. 120 - 240 = -120.
                    horizontalOffset -= horizontalOffset * 2;
                    this.sliderDirection = 2;
                } else if (horizontalOffset == 100) {
                    horizontalOffset = 0;
                    this.sliderDirection = 0;
                }
                // Integer division truncates before the float cast, so the angle moves in whole
                // steps. Progress 103 gives offset 6 but angle 0, and the extremes 0 and 200 give
                // -20 and 20.
                animateHorizontal((float) (horizontalOffset / 10), (float)(horizontalOffset / 10));
                return;
            case R.id.seekBarV:
                orientation = "X";
                verticalOffset = verticalSeekBar.getProgress();
                // Same mapping around center 70: progress 100 gives (100-70)*2 = 60 and angle 6,
                // and progress 0 gives -140 and angle -14.
                if (verticalOffset > 70) {
                    verticalOffset = (verticalOffset - 70) * 2;
                    this.sliderDirection = 1;
                } else if (verticalOffset < 70) {
                    verticalOffset = (70 - verticalOffset) * 2;
                    verticalOffset -= verticalOffset * 2;
                    this.sliderDirection = 2;
                } else if (verticalOffset == 70) {
                    verticalOffset = 0;
                    this.sliderDirection = 0;
                }
                animateVertical((float) (verticalOffset / 10),(float)(verticalOffset / 10) );
                return;
            default:
                return;
        }
    }

    // Shows the spinner when created, runs an empty background step, then on the main thread
    // re-enables apply, hides the spinner and opens SaveActivity.
    class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String fileName = null;

        public SaveBitmapTask(Bitmap bitmap, boolean withFileName) {
            // The constructor runs on the thread that creates the task, here the main-thread click
            // handler, so changing view visibility is allowed.
            loadingView.setVisibility(View.VISIBLE);
            // A second copy gives the task its own mutable bitmap, separate from appliedBitmap.
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing is done in the background; AsyncTask still delivers onPostExecute on the
            // main thread once this returns.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            applyButton.setClickable(true);
            loadingView.setVisibility(View.INVISIBLE);
            // The bitmap is passed through the static frame_module.frame.BitmapHolder field, not
            // the intent. fileName is never assigned here, so FILE_NAME is null.
            com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", this.fileName);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
