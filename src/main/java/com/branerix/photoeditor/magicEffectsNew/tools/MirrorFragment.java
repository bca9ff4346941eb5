/*
 * Hosts the mirror tool. It shows the shared bitmap in a mirror layout, lets the user pick one of
 * four mirror modes, switches to a list of other effects, and saves the composed result.
 * onCreateView wires the buttons to onClick and the effect list to onItemClick, then starts with
 * the left-right mirror. Picking a mode clears the container and builds a new mirror view into it.
 * Apply captures what the container draws and hands it to a background task, which writes a PNG
 * and then opens SaveActivity with the file's path.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.edmodo.cropper.CropImageView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class MirrorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    View rootView;

    /**
     * These views are static, and each onCreateView reassigns them from the newly inflated layout.
     * The save task reaches the apply button through them.
     */
    public static HorizontalListView effectList;
    public static ImageView magicButton;
    public static ImageView mirrorButton;
    public static ImageView backButton;
    public static ImageView applyButton;
    public static ConstraintLayout mirrorSelectionLayout;
    public static ConstraintLayout effectListLayout;
    public static CropImageView cropView;
    public static RelativeLayout mirrorContainer;
    /**
     * sourceBitmap is the image that every mirror mode is built from. resultBitmap holds the
     * latest capture of the mirror container.
     */
    Bitmap sourceBitmap, resultBitmap;
    SpinKitView progressView;
    ImageView mirror1View;
    ImageView mirror2View;
    ImageView mirror3View;
    ImageView mirror4View;

    /**
     * Asks the media scanner to index the written file so it shows up in the device's media
     * collections. No MIME type or completion callback is given.
     */
    private void scanMediaFile(String filePath) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, null);
    }


    // save bitmap into png file in background
    class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * Private copy of the image to write. After a successful save it is also handed to
         * SaveActivity through BitmapHolder.
         */
        Bitmap bitmap = null;
        /**
         * Target path. It is null whenever naming or writing fails, which tells onPostExecute to
         * skip scanning and navigation.
         */
        String filePath = null;

        //show progress while saving
        public SaveBitmapTask(Bitmap resultbitmap, boolean croped) {
            // The constructor runs on the calling thread, so the spinner appears before the task
            // starts.
            progressView.setVisibility(View.VISIBLE);
            // copy returns a new mutable ARGB_8888 bitmap, so the file is written from pixels this
            // task owns.
            bitmap = resultbitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The folder is named after the app's name string and sits under external storage;
            // mkdirs also creates any missing parent folders.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/"
                    + getResources().getString(R.string.app_name) + "/Temp");
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                // Names the file after the current time, to the second. Two saves within the same
                // second get the same name, and the later write replaces the earlier file.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date curdate = new Date();
                String saveFileName = sdf.format(curdate);
                filePath = file.getAbsolutePath() + "/" + saveFileName + ".png";

            } catch (Exception ev) {
                //Do nothing
            }


            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                // PNG is lossless, so the quality value of 100 has no effect. A false return from
                // compress counts as a failure.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    filePath = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                filePath = null;
            } finally {
                // If opening the stream failed, out is still null and close throws; this catch
                // absorbs that.
                try {
                    out.close();
                } catch (Throwable ignore) {
                    //Do nothing
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            applyButton.setClickable(true);
            progressView.setVisibility(View.INVISIBLE);
            if (filePath == null) {
                return;
            }
            scanMediaFile(filePath);

            // SaveActivity receives the bitmap through this static holder and the path through the
            // FILE_NAME extra.
            BitmapHolder.previewBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", filePath);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.apply_btn:

                // Blocks repeat taps until the save task's onPostExecute turns the button back on.
                applyButton.setClickable(false);

                // Dropping any old cache first makes the capture reflect the current mirror
                // layout.
                mirrorContainer.destroyDrawingCache();
                mirrorContainer.setDrawingCacheEnabled(true);
                mirrorContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Takes a copy, because disabling the drawing cache on the next line releases the
                // cached bitmap.
                resultBitmap = mirrorContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                mirrorContainer.setDrawingCacheEnabled(false);

                new SaveBitmapTask(resultBitmap, true).execute();


                break;
            // The magic and mirror buttons switch between the effect list and the mirror mode
            // picker, showing one and hiding the other.
            case R.id.magic:
                mirrorSelectionLayout.setVisibility(View.INVISIBLE);
                effectListLayout.setVisibility(View.VISIBLE);
                break;

            // Each mode clears the container first, so only one mirror layout is ever shown. The
            // new view object is never added to a layout: its constructor adds the two halves and
            // the drag listener to the container itself.
            case R.id.Mirror1:
                mirrorContainer.removeAllViews();
                HorizontalMirrorView horizontalMirrorView = new HorizontalMirrorView(sourceBitmap, rootView.getContext(), mirrorContainer);
                mirrorContainer.invalidate();
                break;
            case R.id.Mirror2:
                mirrorContainer.removeAllViews();
                HorizontalMirrorSwapView hsView = new HorizontalMirrorSwapView(sourceBitmap, rootView.getContext(), mirrorContainer);
                mirrorContainer.invalidate();
                break;
            case R.id.Mirror3:
                mirrorContainer.removeAllViews();
                VerticalMirrorView verticalMirrorView = new VerticalMirrorView(sourceBitmap, rootView.getContext(), mirrorContainer);
                mirrorContainer.invalidate();
                break;
            case R.id.Mirror4:
                mirrorContainer.removeAllViews();

                VerticalMirrorSwapView vsView = new VerticalMirrorSwapView(sourceBitmap, rootView.getContext(), mirrorContainer);
                mirrorContainer.invalidate();

                break;

            case R.id.mirror:
                mirrorSelectionLayout.setVisibility(View.VISIBLE);
                effectListLayout.setVisibility(View.INVISIBLE);
                break;


            // Each ratio button fixes cropView to the given pair of aspect values and turns on the
            // fixed ratio.
            case R.id.squarre:
                cropView.setAspectRatio(1, 1);
                cropView.setFixedAspectRatio(true);
                break;
            case R.id.threebyfour:
                cropView.setAspectRatio(4, 3);
                cropView.setFixedAspectRatio(true);
                break;
            case R.id.sixteenbynine:
                cropView.setAspectRatio(9, 16);
                cropView.setFixedAspectRatio(true);
                break;
            case R.id.twobythree:
                cropView.setAspectRatio(3, 2);
                cropView.setFixedAspectRatio(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        rootView = inflater.inflate(R.layout.magic_frag_mirrornew, container, false);
        // Locks the activity to portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The image to mirror comes from the shared holder. If it is null, the first mirror view
        // throws when it reads the width.
        sourceBitmap = SharedBitmap.getBitmap();

        progressView = (SpinKitView) rootView.findViewById(R.id.spin_kit);
        progressView.setVisibility(View.INVISIBLE);

        effectListLayout = (ConstraintLayout) rootView.findViewById(R.id.EffectlistLayout);
        magicButton = (ImageView) rootView.findViewById(R.id.magic);
        mirrorButton = (ImageView) rootView.findViewById(R.id.mirror);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        applyButton = (ImageView) rootView.findViewById(R.id.apply_btn);

        mirrorSelectionLayout = (ConstraintLayout) rootView.findViewById(R.id.MirrorSelectionLayout);
        mirrorSelectionLayout.setVisibility(View.VISIBLE);

        mirrorContainer = (RelativeLayout) rootView.findViewById(R.id.imageViewMirror);

        cropView = new CropImageView(rootView.getContext());
        effectList = (HorizontalListView) rootView.findViewById(R.id.listviewEffect);
        // Clicks on list items go to onItemClick, which picks the effect by position.
        effectList.setAdapter(new EffectListAdapter(rootView.getContext()));
        effectList.setOnItemClickListener(this);


        magicButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);

        mirror1View = (ImageView) rootView.findViewById(R.id.Mirror1);
        mirror1View.setOnClickListener(this);
        mirror2View = (ImageView) rootView.findViewById(R.id.Mirror2);
        mirror2View.setOnClickListener(this);
        mirror3View = (ImageView) rootView.findViewById(R.id.Mirror3);
        mirror3View.setOnClickListener(this);
        mirror4View = (ImageView) rootView.findViewById(R.id.Mirror4);
        mirror4View.setOnClickListener(this);


        // Starts with the left-right mirror, the same as picking Mirror1.
        HorizontalMirrorView horizontalMirrorView = new HorizontalMirrorView(sourceBitmap, rootView.getContext(), mirrorContainer);
        mirrorContainer.invalidate();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only clicks from a list backed by EffectListAdapter are handled.
        Class adapterClass = parent.getAdapter().getClass();
        new EffectListAdapter(view.getContext());
        if (adapterClass == (EffectListAdapter.class)) {

            // Positions 0 to 6 open an effect; any other position does nothing.
            if (position < (8)) {
                switch (position) {
                    case 0:
                        // Each case replaces whatever fragment is in fragFrames, including this
                        // one, with a new effect fragment under the same tag. None of the
                        // transactions is added to the back stack.
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        RgbEffectFragment rgbEffectFragment = new RgbEffectFragment();
                        fragmentTransaction.replace(R.id.fragFrames, rgbEffectFragment, "NewFragmentTag");
                        fragmentTransaction.commit();
                        break;

                    case 1:
                        FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
                        PixelateFragment pixelateFragment = new PixelateFragment();
                        fragmentTransaction2.replace(R.id.fragFrames, pixelateFragment, "NewFragmentTag");
                        fragmentTransaction2.commit();
                        break;

                    case 2:
                        FragmentTransaction fragmentTransaction3 = getFragmentManager().beginTransaction();
                        PerspectiveFragment perspectiveFragment = new PerspectiveFragment();
                        fragmentTransaction3.replace(R.id.fragFrames, perspectiveFragment, "NewFragmentTag");
                        fragmentTransaction3.commit();
                        break;
                    case 3:
                        FragmentTransaction fragmentTransaction4 = getFragmentManager().beginTransaction();
                        GlitchFragment glitchFragment = new GlitchFragment();
                        fragmentTransaction4.replace(R.id.fragFrames, glitchFragment, "NewFragmentTag");
                        fragmentTransaction4.commit();
                        break;
                    case 4:
                        FragmentTransaction fragmentTransaction5 = getFragmentManager().beginTransaction();
                        // Position 4 swaps in a fresh mirror fragment, which rebuilds the tool
                        // from the shared bitmap in its own onCreateView.
                        MirrorFragment mirrorFragment = new MirrorFragment();
                        fragmentTransaction5.replace(R.id.fragFrames, mirrorFragment, "NewFragmentTag");
                        fragmentTransaction5.commit();
                        break;
                    case 5:
                        FragmentTransaction fragmentTransaction6 = getFragmentManager().beginTransaction();
                        //Magic Sparkle
                        MagicSparkleFragment sparkleFragment = new MagicSparkleFragment();
                        fragmentTransaction6.replace(R.id.fragFrames, sparkleFragment, "NewFragmentTag");
                        fragmentTransaction6.commit();
                        break;

                    case 6:
                        FragmentTransaction fragmentTransaction7 = getFragmentManager().beginTransaction();
                        FireworkFragment fireworkFragment = new FireworkFragment();
                        fragmentTransaction7.replace(R.id.fragFrames, fireworkFragment, "NewFragmentTag");
                        fragmentTransaction7.commit();
                        break;

                }
            }
        }
    }
}
