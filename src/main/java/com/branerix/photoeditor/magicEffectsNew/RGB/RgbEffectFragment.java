/*
 * A fragment for editing a photo's red, green and blue channels with curve views. onCreateView
 * puts two mutable copies of the shared bitmap into ImageState, hands the channel buttons, the
 * reset button and the compare button to ChannelSwitchListener, and sends effect-list taps to
 * onItemClick, which swaps in other effect fragments. A channel button shows one curve and stores
 * the other curves' points in WaveConfig statics. Reset and applyState call RGBColorChangeR, G or
 * B with the source, the working bitmap and 127. Apply captures the displayed image, and
 * SaveImageTask passes it through BitmapHolder to SaveActivity. Because this state is static, it
 * outlives any single fragment instance.
 */
package com.branerix.photoeditor.magicEffectsNew.RGB;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.magicEffectsNew.tools.EffectListAdapter;
import com.branerix.photoeditor.magicEffectsNew.tools.FireworkFragment;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.magicEffectsNew.tools.MagicSparkleFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.MirrorFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PerspectiveFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PixelateFragment;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.example.colorrgb_ndk.RGBColorChangeB;
import com.example.colorrgb_ndk.RGBColorChangeG;
import com.example.colorrgb_ndk.RGBColorChangeR;
import com.github.ybq.android.spinkit.SpinKitView;

@SuppressLint("NewApi")
public class RgbEffectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These views are static, so each onCreateView overwrites them with the newest instance's
     * views.
     */
    public static ConstraintLayout effectListLayout;
    public static ImageView imageView;
    public static HorizontalListView effectListView;
    /**
     * Set by any channel button click. It is cleared after apply runs applyState, by a reset when
     * the mode is outside 1 to 3, or by a click from an unlisted view id.
     */
    public static boolean effectChanged;
    View rootView;

    SpinKitView loadingSpinner;
    ImageView applyButton;
    ImageView resetButton;
    RadioButton redButton;
    RadioButton greenButton;
    RadioButton blueButton;

    /**
     * editedBitmap is the copy shown just before capture, and previewBitmap is the captured image
     * handed to the save task.
     */
    Bitmap editedBitmap;
    Bitmap previewBitmap;
    ImageView rgbAorBButton;
    ImageView backButton;
    /**
     * Only one curve view is visible at a time, and the points of each are copied into WaveConfig
     * presets when the channel changes.
     */
    SinWave redCurve;
    SinWave greenCurve;
    SinWave blueCurve;
    ImageView effectButton;

    public RgbEffectFragment() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:
                // Apply stays unclickable until SaveImageTask.onPostExecute turns it back on, so a
                // second tap cannot start another save meanwhile.
                applyButton.setClickable(false);
                effectListLayout.setVisibility(View.GONE);
                editedBitmap = ImageState.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                imageView.setImageBitmap(editedBitmap);
                // The old cache is destroyed so that getDrawingCache rebuilds it from the bitmap
                // just set. The result is copied because disabling the cache on the next line
                // releases the view's own cache bitmap.
                imageView.destroyDrawingCache();
                imageView.setDrawingCacheEnabled(true);
                imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                previewBitmap = imageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                imageView.setDrawingCacheEnabled(false);
                // The save task copies the capture in its constructor, before applyState below
                // changes workingBitmap, so the saved image keeps the edits.
                new SaveImageTask(previewBitmap, true).execute();
                // After an edit, applyState resets the touched curves, reruns their channel calls
                // and returns the screen to red mode.
                if (effectChanged) {
                    new ChannelSwitchListener().applyState();
                    effectChanged = false;
                }
                break;
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            // Shows the effect list again, since apply hides it.
            case R.id.effect_btn:
                effectListLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        Point sizeMain = new Point();
        disp.getSize(sizeMain);

        rootView = inflater.inflate(R.layout.magic_frag_rgbnew, container, false);
        // The screen is locked to portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        loadingSpinner = rootView.findViewById(R.id.spin_kit);
        loadingSpinner.setVisibility(View.INVISIBLE);

        applyButton = rootView.findViewById(R.id.apply_btn);
        backButton = rootView.findViewById(R.id.back_btn);
        imageView = rootView.findViewById(R.id.imageViewRGB);

        // The view shows the shared bitmap object itself. Both statics are then replaced with
        // mutable ARGB_8888 copies, so the channel calls write into workingBitmap and never into
        // the shared bitmap.
        ImageState.sourceBitmap = SharedBitmap.getBitmap();
        imageView.setImageBitmap(ImageState.sourceBitmap);
        ImageState.workingBitmap = ImageState.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageState.sourceBitmap = ImageState.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageState.workingBitmap = ImageState.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

        redCurve = rootView.findViewById(R.id.drawcurve_red);
        greenCurve = rootView.findViewById(R.id.drawcurve_green);
        blueCurve = rootView.findViewById(R.id.drawcurve_blue);
        // The screen starts in red mode (mode 1), which is what reset and applyState expect when
        // no other channel has been chosen.
        WaveConfig.mode = 1;
        redButton = rootView.findViewById(R.id.red_button);
        // ChannelSwitchListener declares no fields and works only on outer fields, so giving each
        // button its own instance behaves the same as sharing one.
        redButton.setOnClickListener(new ChannelSwitchListener());
        greenButton = rootView.findViewById(R.id.green_button);
        greenButton.setOnClickListener(new ChannelSwitchListener());
        blueButton = rootView.findViewById(R.id.blue_button);
        blueButton.setOnClickListener(new ChannelSwitchListener());

        resetButton = rootView.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(new ChannelSwitchListener());
        rgbAorBButton = rootView.findViewById(R.id.rgbAorB);
        // This is a touch listener, not a click listener: holding the button shows the source, and
        // releasing it shows the working bitmap.
        rgbAorBButton.setOnTouchListener(new ChannelSwitchListener());
        effectButton = rootView.findViewById(R.id.effect_btn);

        effectListLayout = rootView.findViewById(R.id.EffectlistLayout);
        effectListView = rootView.findViewById(R.id.listviewEffect);
        effectListView.setAdapter(new EffectListAdapter(rootView.getContext()));
        // Item taps go to onItemClick, which replaces this screen with the chosen effect.
        effectListView.setOnItemClickListener(RgbEffectFragment.this);

        // Setting on click listener
        backButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);

        applyButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class adapterClass = parent.getAdapter().getClass();
        Fragment newFragment = null;

        new EffectListAdapter(rootView.getContext());

        if (adapterClass == EffectListAdapter.class) {

            // Positions 0 to 6 each create a fragment. Position 7 falls to default and leaves
            // newFragment null, so nothing is committed, and positions 8 and above skip the
            // transaction. For example, position 3 puts a GlitchFragment into fragFrames, and
            // position 0 creates a fresh RgbEffectFragment that reloads from SharedBitmap.
            if (position < 8) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                switch (position) {
                    case 0:
                        newFragment = new RgbEffectFragment();
                        break;
                    case 1:
                        newFragment = new PixelateFragment();
                        break;
                    case 2:
                        newFragment = new PerspectiveFragment();
                        break;
                    case 3:
                        newFragment = new GlitchFragment();
                        break;
                    case 4:
                        newFragment = new MirrorFragment();
                        break;
                    case 5:
                        newFragment = new MagicSparkleFragment();
                        break;
                    case 6:
                        newFragment = new FireworkFragment();
                        break;
                    default:
                        break;
                }
                if (newFragment != null) {
                    // The same tag is used for every effect fragment put in its place.
                    transaction.replace(R.id.fragFrames, newFragment, "NewFragmentTag");
                    transaction.commit();
                }
            }
        }
    }

    /**
     * The constructor runs on the caller's thread, where it shows the spinner and copies the
     * bitmap. doInBackground does nothing, so onPostExecute follows right away: it turns apply
     * back on, hides the spinner, publishes the copy and opens SaveActivity.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String fileName = null;

        public SaveImageTask(Bitmap bitmap, boolean isShare) {
            loadingSpinner.setVisibility(View.VISIBLE);
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            applyButton.setClickable(true);
            loadingSpinner.setVisibility(View.INVISIBLE);
            // The bitmap is published before startActivity, and fileName is still null here, so
            // the FILE_NAME extra is null.
            BitmapHolder.previewBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);

        }
    }

    /**
     * Called by MagicEffectActivity when the screen is left with a colour-tone change pending;
     * it puts the curves back the way apply does.
     */
    public class ExitHandler {
        public void onExit() {
            // A new listener is enough here because applyState reads only outer fields, and its
            // null check covers calls made before onCreateView has run.
            new ChannelSwitchListener().applyState();
        }
    }

    /**
     * A single class handles the three channel buttons, the reset button and the press-and-hold
     * compare button.
     */
    public class ChannelSwitchListener implements View.OnClickListener, View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for DOWN lets the view go on receiving the gesture up to UP. Any
            // other action returns false and leaves the image as it is, so a cancelled gesture
            // keeps the source shown.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    imageView.setImageBitmap(ImageState.workingBitmap);
                    rgbAorBButton.setImageResource(R.drawable.aorb);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    imageView.setImageBitmap(ImageState.sourceBitmap);
                    rgbAorBButton.setImageResource(R.drawable.aorbhover);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.red_button:
                    effectChanged = true;
                    redCurve.setVisibility(View.VISIBLE);
                    greenCurve.setVisibility(View.GONE);
                    blueCurve.setVisibility(View.GONE);
                    imageView.setImageBitmap(ImageState.workingBitmap);
                    // The other two curves' point arrays are stored in WaveConfig (A for red, B
                    // for green, C for blue). These are references, so later edits to a curve also
                    // appear in its preset.
                    WaveConfig.presetPointsB = greenCurve.points;
                    WaveConfig.presetPointsC = blueCurve.points;
                    WaveConfig.progress = 100;
                    WaveConfig.mode = 1;
                    // The view is redrawn so the visible curve picks up the new WaveConfig values.
                    redCurve.invalidate();
                    break;
                case R.id.green_button:
                    effectChanged = true;
                    redCurve.setVisibility(View.GONE);
                    greenCurve.setVisibility(View.VISIBLE);
                    blueCurve.setVisibility(View.GONE);
                    imageView.setImageBitmap(ImageState.workingBitmap);
                    WaveConfig.presetPointsA = redCurve.points;
                    WaveConfig.presetPointsC = blueCurve.points;
                    WaveConfig.progress = 100;
                    WaveConfig.mode = 2;
                    // isActive is set only here, and it tells applyState to also reset green.
                    // Neither this flag nor isLocked is cleared anywhere in this class.
                    WaveConfig.isActive = true;
                    greenCurve.invalidate();
                    break;
                case R.id.blue_button:
                    effectChanged = true;
                    redCurve.setVisibility(View.GONE);
                    greenCurve.setVisibility(View.GONE);
                    blueCurve.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(ImageState.workingBitmap);
                    WaveConfig.presetPointsA = redCurve.points;
                    WaveConfig.presetPointsB = greenCurve.points;
                    WaveConfig.progress = 100;
                    WaveConfig.mode = 3;
                    // isLocked is set only here, and it tells applyState to also reset blue.
                    WaveConfig.isLocked = true;
                    blueCurve.invalidate();
                    break;
                // Only the curve for the current mode is reset, and then that mode's channel (red
                // for a mode outside 1 to 3) is set back to the source.
                case R.id.reset_btn:
                    switch (WaveConfig.mode) {
                        case 1:
                            redCurve.resetPoints();
                            break;
                        case 2:
                            greenCurve.resetPoints();
                            break;
                        case 3:
                            blueCurve.resetPoints();
                            break;
                        default:
                            effectChanged = false;
                            break;
                    }
                    // The channel call is chosen by mode: mode 2 uses green, mode 3 uses blue, and
                    // mode 1 or any other value uses red.
                    if (WaveConfig.mode == 2) {
                        RGBColorChangeG.a(ImageState.sourceBitmap, ImageState.workingBitmap, 127);
                    } else if (WaveConfig.mode == 3) {
                        RGBColorChangeB.a(ImageState.sourceBitmap, ImageState.workingBitmap, 127);
                    } else
                    RGBColorChangeR.a(ImageState.sourceBitmap, ImageState.workingBitmap,
                            127);
                    break;
                default:
                    // A click from any view not listed above clears the pending-change flag.
                    effectChanged = false;
                    break;
            }

        }

        public void applyState() {
            // This block is skipped when the curve views were never set, for example when
            // ExitHandler runs before onCreateView.
            if (redCurve != null && greenCurve != null && blueCurve != null) {
                // Red is always reset, while green and blue are reset only if their channel was
                // opened. For example, after using red and blue only, isActive is false and
                // isLocked is true, so red and blue are reset and green is left alone.
                redCurve.resetPoints();
                RGBColorChangeR.a(ImageState.sourceBitmap, ImageState.workingBitmap,
                        127);
                if (WaveConfig.isActive) {
                    greenCurve.resetPoints();
                    RGBColorChangeG.a(ImageState.sourceBitmap,
                            ImageState.workingBitmap, 127);
                }
                if (WaveConfig.isLocked) {
                    blueCurve.resetPoints();
                    RGBColorChangeB.a(ImageState.sourceBitmap,
                            ImageState.workingBitmap, 127);
                }
                // The UI returns to red mode to match mode 1: the red radio is checked, only the
                // red curve is visible, and all three presets are refreshed from the curves.
                redButton.setChecked(true);
                redCurve.setVisibility(View.VISIBLE);
                greenCurve.setVisibility(View.GONE);
                blueCurve.setVisibility(View.GONE);
                WaveConfig.presetPointsA = redCurve.points;
                WaveConfig.presetPointsB = greenCurve.points;
                WaveConfig.presetPointsC = blueCurve.points;
                WaveConfig.progress = 100;
                WaveConfig.mode = 1;
                redCurve.invalidate();
            }
        }
    }
}
