/*
 * Runs the glitch-shape editor over the bitmap in BitmapHolder.cachedBitmap2. onCreateView
 * inflates the layout and fills a horizontal shape picker whose taps send a sticker id to the
 * GlitchImageView. It also wires an alpha slider and the reset, undo, back and apply buttons. An
 * effect strip, shown and hidden by the effect button, replaces this fragment in the fragFrames
 * container with another effect fragment. Apply takes a snapshot of the canvas through its drawing
 * cache and passes the copy to SaveTask, which publishes it in the frame module's static
 * BitmapHolder.previewBitmap and starts SaveActivity.
 */
package com.branerix.photoeditor.glitch_effect;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.draw.sticker.adapter.StickerAdapter;
import com.branerix.photoeditor.draw.sticker.listener.StickerClickListener;
import com.branerix.photoeditor.draw.sticker.model.Sticker;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder;
import com.branerix.photoeditor.magicEffectsNew.tools.EffectListAdapter;
import com.branerix.photoeditor.magicEffectsNew.tools.FireworkFragment;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.magicEffectsNew.tools.MagicSparkleFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.MirrorFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PerspectiveFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PixelateFragment;
import com.branerix.photoeditor.magiceffects.glitchtriangle.views.GlitchImageView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

public class GlitchFragment extends Fragment {
    /**
     * Found in onCreateView before any listener is attached; SaveTask also reads applyButton,
     * turning it clickable again after a save.
     */
    ImageView applyButton, backButton, resetButton, undoButton, effectButton;
    SpinKitView loadingSpinner;

    /**
     * Receives the chosen shape id and alpha, and its drawing cache is the source of the bitmap
     * that apply saves.
     */
    GlitchImageView glitchCanvas;
    SeekBar alphaSeekBar;

    ConstraintLayout alphaLayout;
    RecyclerView stickerList;
    /**
     * Starts at 150, which is both the slider's first progress and the canvas's first alpha, so
     * the two agree before the first drag.
     */
    private int alphaValue = 150;
    private List<Sticker> shapes;
    private StickerAdapter shapeAdapter;
    private View rootView;
    /**
     * 0 means the effect strip was last hidden by this fragment and 1 means it was shown; the
     * effect button flips it.
     */
    private int effectListState = 0;
    private HorizontalListView effectList;
    private ConstraintLayout effectListLayout;

    /**
     * Appends fourteen shapes to shapes in display order, so shapes must already exist (it is
     * created in onCreateView just before this call) and a second call would duplicate every
     * entry. The sticker id, not the list position, is what the canvas gets: position 1 (Diamond)
     * sends 13, and position 2 (Triangle Down) sends 1.
     */
    private void populateShapes() {

        Sticker stopenShape = new Sticker();
        stopenShape.setStickerId(0);
        stopenShape.setResourceId(R.drawable.trianglet);
        stopenShape.setLabel("Triangle");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(13);
        stopenShape.setResourceId(R.drawable.diamond);
        stopenShape.setLabel("Diamond");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(1);
        stopenShape.setResourceId(R.drawable.triangle_invertt);
        stopenShape.setLabel("Triangle Down");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(2);
        stopenShape.setResourceId(R.drawable.squaret);
        stopenShape.setLabel("Square");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(3);
        stopenShape.setResourceId(R.drawable.circlet);
        stopenShape.setLabel("Circle");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(4);
        stopenShape.setResourceId(R.drawable.start);
        stopenShape.setLabel("Star");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(5);
        stopenShape.setResourceId(R.drawable.rhombust);
        stopenShape.setLabel("Rhombus");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(6);
        stopenShape.setResourceId(R.drawable.hexagont);
        stopenShape.setLabel("Hexagon");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(7);
        stopenShape.setResourceId(R.drawable.heartt);
        stopenShape.setLabel("Heart");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(8);
        stopenShape.setResourceId(R.drawable.line);
        stopenShape.setLabel("Line");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(9);
        stopenShape.setResourceId(R.drawable.rectanglet);
        stopenShape.setLabel("Rectangle");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(10);
        stopenShape.setResourceId(R.drawable.cross);
        stopenShape.setLabel("Cross");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(11);
        stopenShape.setResourceId(R.drawable.plus);
        stopenShape.setLabel("Plus");
        shapes.add(stopenShape);

        stopenShape = new Sticker();
        stopenShape.setStickerId(12);
        stopenShape.setResourceId(R.drawable.oval);
        stopenShape.setLabel("Plus");
        shapes.add(stopenShape);
    }

    /**
     * Builds the adapter over the same shapes list that the click handler indexes, so the
     * adapter's positions and list indices always match.
     */
    private void setupShapeList() {

        shapeAdapter = new StickerAdapter(shapes, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(linearLayoutManager);
        stickerList.invalidateItemDecorations();
        stickerList.setAdapter(shapeAdapter);

        shapeAdapter.setClickListener(new StickerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Maps the tapped position to its sticker id; for example, a tap on position 0
                // sends 0 (Triangle), and a tap on position 1 sends 13 (Diamond).
                glitchCanvas.setShapeId(shapes.get(position).getStickerId());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        rootView = inflater.inflate(R.layout.glitch_activity, container, false);

        loadingSpinner = rootView.findViewById(R.id.spin_kit);
        // Stays hidden until a SaveTask is created, and is hidden again in onPostExecute.
        loadingSpinner.setVisibility(View.INVISIBLE);

        glitchCanvas = rootView.findViewById(R.id.signature_canvas);
        alphaSeekBar = (SeekBar) rootView.findViewById(R.id.sb_alpha);
        alphaLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_alpha);

        stickerList = rootView.findViewById(R.id.rv_stickers);
        // Kept hidden while it is set up, then made visible once the effect list and its listener
        // are in place.
        stickerList.setVisibility(RecyclerView.GONE);

        // The apply handler destroys and rebuilds this cache anyway, so the snapshot always
        // reflects the canvas at the moment apply is tapped.
        this.glitchCanvas.setDrawingCacheEnabled(true);
        this.alphaSeekBar.setProgress(this.alphaValue);
        this.glitchCanvas.setAlphaValue(this.alphaValue);


        this.applyButton = (ImageView) rootView.findViewById(R.id.apply_btn);
        this.backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        this.resetButton = (ImageView) rootView.findViewById(R.id.reset_btn);
        this.undoButton = (ImageView) rootView.findViewById(R.id.undo_btn);
        this.effectButton = (ImageView) rootView.findViewById(R.id.effect_btn);

        // Must be created before populateShapes and setupShapeList run below.
        shapes = new ArrayList<>();

        // Progress is stored on every change but sent to the canvas only when the drag ends, so
        // the canvas updates once per drag rather than on every step.
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alphaValue = progress;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                glitchCanvas.setAlphaValue(alphaValue);
            }
        });

        populateShapes();
        setupShapeList();
        // The canvas starts from the shared cachedBitmap2, so that bitmap must be set before this
        // fragment is shown.
        glitchCanvas.setImageBitmap(BitmapHolder.cachedBitmap2);
        glitchCanvas.setVisibility(View.VISIBLE);
        alphaLayout.setVisibility(View.VISIBLE);

        //Effect List
        this.effectListLayout = (ConstraintLayout) rootView.findViewById(R.id.EffectlistLayout);
        this.effectList = (HorizontalListView) rootView.findViewById(R.id.listviewEffect);
        this.effectList.setAdapter(new EffectListAdapter(rootView.getContext()));
        // Only positions 0 to 6 open a fragment. Position 7 reaches the default branch and returns
        // without committing, and positions of 8 or more fail the guard. Position 3 builds a new
        // GlitchFragment, which reloads its canvas from cachedBitmap2.
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class cls = parent.getAdapter().getClass();
                Context context = view.getContext();
                EffectListAdapter effectListAdapter = new EffectListAdapter(context);
                if (cls == EffectListAdapter.class && position < 8) {
                    Fragment fragment = null;
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    switch (position) {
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
                    // Replaces whatever fragment is in fragFrames, including this one, under the
                    // tag NewFragmentTag; commit is applied asynchronously by the fragment
                    // manager.
                    beginTransaction.replace(R.id.fragFrames, fragment, "NewFragmentTag");
                    beginTransaction.commit();
                }
            }
        });
        //End Effect List

        stickerList.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                glitchCanvas.resetCanvas();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When undo() returns false, the fragment leaves through onBackPressed, the same
                // way the back button does.
                if (!glitchCanvas.undo()) {
                    getActivity().onBackPressed();
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply stays disabled until SaveTask.onPostExecute turns it back on, which blocks
                // a second save while one is in flight.
                applyButton.setClickable(false);
                // Destroying and re-enabling the cache forces a fresh render. The copy must be
                // taken before the cache is disabled on the next lines, because disabling the
                // drawing cache discards the view's cached bitmap.
                glitchCanvas.destroyDrawingCache();
                glitchCanvas.setDrawingCacheEnabled(true);
                glitchCanvas.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                Bitmap canvasBitmap = glitchCanvas.getDrawingCache().copy(Bitmap.Config.ARGB_8888,
                        true);
                glitchCanvas.setDrawingCacheEnabled(false);
                // SaveTask copies this bitmap again in its constructor.
                new SaveTask(canvasBitmap, true).execute();
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles strip visibility using the remembered state instead of reading the
                // layout's current visibility.
                if (effectListState == 0) {
                    effectListLayout.setVisibility(View.VISIBLE);
                    effectListState = 1;
                } else {
                    effectListLayout.setVisibility(View.INVISIBLE);
                    effectListState = 0;
                }
            }
        });

        return rootView;
    }

    /**
     * Every step runs on the UI thread. The constructor shows the spinner and copies the bitmap,
     * and onPostExecute publishes the copy and opens SaveActivity.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        /**
         * Nothing in the shown code assigns it, so the FILE_NAME extra sent to SaveActivity is
         * null.
         */
        String fileName = null;

        /**
         * Runs on the caller's thread, which here is the apply click handler. It makes a second
         * mutable ARGB_8888 copy, so the bitmap that gets published is not the one the caller
         * passed in.
         */
        public SaveTask(Bitmap bitmap, boolean addFrame) {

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
            // Turns apply back on and hides the spinner before leaving for SaveActivity.
            applyButton.setClickable(true);
            loadingSpinner.setVisibility(View.INVISIBLE);
            // The bitmap travels through a static holder instead of the intent, so SaveActivity
            // has to read it from frame_module.frame.BitmapHolder.previewBitmap.
            com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = this.bitmap;
            // Uses getActivity(), so the fragment must still be attached when the task finishes.
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);
        }
    }
}
