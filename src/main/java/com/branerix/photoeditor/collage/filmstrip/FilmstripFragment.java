/*
 * Shows the picked photos as a collage in one of two strips: a vertical one where tiles are
 * stacked, and a horizontal one where tiles sit side by side, each with draggable dividers between
 * neighbouring tiles. onCreateView reads layout tables from the host activity and starts
 * BitmapLoadTask, which decodes and shrinks the photos off the UI thread and then calls
 * populateStrips to build both strips. switchToHorizontal and switchToVertical rebuild both strips
 * from the cached bitmaps, reapply the chosen background and corner radius, and toggle which
 * container is visible. saveCollage runs SnapshotSaveTask, which captures the visible container
 * without its dividers, writes it to a file and opens SaveActivity with the captured bitmap.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.collage.CollageTouchView;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.view.CollageViewHolder;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.branerix.photoeditor.utils.ImageSaver;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FilmstripFragment extends Fragment {
    public RelativeLayout verticalStripView;
    public RelativeLayout horizontalStripView;
    /**
     * Tiles of each strip, in the order of the layout table; a divider at index i resizes tiles i
     * and i+1 of the same list. Both lists are replaced on every populateStrips call.
     */
    public ArrayList<CollageTouchView> horizontalTiles;
    public ArrayList<CollageTouchView> verticalTiles;
    /**
     * Corner radius copied onto every tile of the strip being shown by the switch methods; the
     * first build after loading does not apply it.
     */
    public int tileLayer;
    /**
     * After onCreateView, exactly one of these flags is true, matching the visible container;
     * SnapshotSaveTask uses them to pick which container to capture.
     */
    public boolean verticalMode = false;
    public boolean horizontalMode = false;
    Collage_MainActivity mainActivity;
    SpinKitView loadingSpinner;
    /**
     * Outer containers around the strip views; they carry the collage background and are what
     * SnapshotSaveTask captures.
     */
    public RelativeLayout verticalContainer;
    public RelativeLayout horizontalContainer;
    RelativeLayout.LayoutParams stripParams;
    RelativeLayout.LayoutParams tempParams;
    CollageTouchView tempTile;
    ImageView tempDivider;
    DisplayMetrics screenMetrics;
    /**
     * Pixels per unit of the 700-unit design space used by the layout tables. For example, a
     * screen 1400 px wide gives horizontalScale 2, so a tile width of 350 becomes 700 px.
     */
    float verticalScale;
    float horizontalScale;
    /**
     * One map per tile with string keys id, width, height and position, used for the tiles of both
     * strips; horizontalInfo holds one map per divider with keys id, widthORheight and margin.
     */
    ArrayList<HashMap<String, String>> verticalInfo;
    ArrayList<HashMap<String, String>> horizontalInfo;
    /**
     * Offset between the finger's raw coordinate and the divider's margin, taken at ACTION_DOWN;
     * one field is shared by all dividers of the same direction.
     */
    int verticalDragOrigin;
    int horizontalDragOrigin;
    /**
     * Dividers of each strip, kept so SnapshotSaveTask can hide them while capturing.
     */
    ArrayList<ImageView> verticalDividers;
    ArrayList<ImageView> horizontalDividers;
    private int screenWidth;
    private int screenHeight;
    /**
     * Decoded photos kept by BitmapLoadTask so the switch methods can rebuild the strips; this is
     * null until that task finishes, so the switch methods need the load to be done.
     */
    ArrayList<Bitmap> bitmaps;
    private File saveDirectory;
    Boolean saveSucceeded;
    String savedImagePath;
    /**
     * The switch methods treat zero as no color chosen and leave the white set in populateStrips
     * in place.
     */
    int backgroundColor;
    BitmapDrawable backgroundDrawable;
    /**
     * Set by applyBackgroundDrawable and cleared by applyBackgroundColor; tells the switch methods
     * which of the two saved backgrounds to reapply after a rebuild.
     */
    boolean hasDrawableBackground = false;

    /**
     * Builds a name from the current time in milliseconds inside the photo directory. The file
     * itself is not created here. Null is returned when the directory is missing, so the caller
     * can report the failure.
     */
    private File createImageFile() {
        if (saveDirectory != null && saveDirectory.exists()) {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageName = "aviary_" + timeStamp + ".jpg";
            File image = new File(saveDirectory, imageName);
            return image;
        } else return null;
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it; no callback is
     * passed, so the result is not observed.
     */
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_filmstrip_fragment, container, false);
        saveDirectory= HomeFragment.getPhotoDirectory();
        loadingSpinner = view.findViewById(R.id.spin_kit);
        verticalStripView = view.findViewById(R.id.stripViewVertical);
        horizontalStripView = view.findViewById(R.id.stripViewHorizontal);
        verticalContainer = view.findViewById(R.id.verticalLayout);
        horizontalContainer = view.findViewById(R.id.horizontalLayout);

        // The vertical strip is shown first, and the mode flags mirror the visibility.
        verticalContainer.setVisibility(View.VISIBLE);
        verticalMode = true;
        horizontalContainer.setVisibility(View.GONE);
        horizontalMode = false;

        screenMetrics = getActivity().getResources().getDisplayMetrics();
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;

        // Each axis gets its own scale from the 700x700 design space; a 1080x1920 screen gives
        // about 1.543 across and 2.743 down.
        horizontalScale = screenWidth / 700f;
        verticalScale = screenHeight / 700f;

        // The lines below read tables from mainActivity, so the host must be a
        // Collage_MainActivity.
        if (getActivity() instanceof Collage_MainActivity) {
            mainActivity = (Collage_MainActivity) getActivity();
        }

        // Tables are indexed by photo count: n photos use tile table n-1 and divider table n-2.
        // With one photo there is no divider table and horizontalInfo stays null; the divider
        // loops in populateStrips then run zero times.
        verticalInfo = mainActivity.tileLayouts.get(Collage_MainActivity.imageUris.size()-1);
        if(Collage_MainActivity.imageUris.size()>1)
            horizontalInfo = mainActivity.stripDividerLayouts.get(Collage_MainActivity.imageUris.size()-2);

        verticalDividers = new ArrayList<>();
        horizontalDividers = new ArrayList<>();


        // Decoding runs off the UI thread, and the strips are built when it finishes.
        new BitmapLoadTask().execute();
        return view;
    }

    /**
     * Rebuilds both strips from scratch with a fresh tile per bitmap, so earlier tile swaps and
     * divider moves are lost. verticalInfo needs a row for every bitmap, and horizontalInfo needs
     * bitmaps.size()-1 rows. Each container is reset to white; the switch methods reapply the
     * user's background afterwards.
     */
    @SuppressLint("NewApi")
    public void populateStrips(ArrayList<Bitmap> bitmaps) {

            // Old tiles and dividers are dropped first; without clearing, the divider list would
            // keep views that are no longer on screen.
            verticalStripView.removeAllViews();
            verticalDividers.clear();

            //layout stripview
            stripParams = new RelativeLayout.LayoutParams((int)(horizontalScale*Integer.parseInt(verticalInfo.get(0).get("width"))), (int)(verticalScale*700));
            // The vertical strip takes the first tile's width and the full 700-unit height, which
            // scales to the whole screen height.
            verticalContainer.setLayoutParams(stripParams);
            verticalContainer.setBackgroundColor(Color.WHITE);
            verticalStripView.setLayoutParams(stripParams);

            verticalTiles = new ArrayList<>();

            //riempio strip con tile (cioè con porzioni di immagine)
            for (int i = 0; i < bitmaps.size(); i++) {
                tempTile = new CollageTouchView(getActivity());

                // This id is what later tiles name in their BELOW rule, so the table's ids must
                // match its position values.
                tempTile.setId(Integer.parseInt(verticalInfo.get(i).get("id")));
                tempParams = new RelativeLayout.LayoutParams((int) (horizontalScale * Integer.parseInt(verticalInfo.get(i).get("width"))), (int) (verticalScale * Integer.parseInt(verticalInfo.get(i).get("height"))));

                //dichiaro posizione tessera diversa rispetto alle altre
                //senza queste due righe le tessere partono tutte dall'alto un pezzo sopra l'altro senza riempire un solo punto
                //nell'immagine di prova lascerebbe uno spazio nero alla fine perchè la parte sotto nè dx nè sx della seconda tessera non
                //è riempita da nulla ==> per questo dico che deve stare sotto (rule(3, ...) la precedente
                //dichiara posizione tessera rispetto alla precedente - il numero corrisponde alla posizione della tessera di riferimento (quella sopra) (se è la prima non ne troverà una sopra quindi mette in cima alla strip)
                tempParams.addRule(RelativeLayout.BELOW,Integer.parseInt(verticalInfo.get(i).get("position")));

                tempTile.setLayoutParams(tempParams);

                //setta immagine nella tessera (con il setImageBitmap l'imageview si 'adatta' da sola alla dimensione fisica del bitmap anche se è più piccola di quella dichiarata con tempParams
                tempTile.setImageBitmap(bitmaps.get(i));

                //aggiunta tessera allo stripview
                verticalStripView.addView(tempTile);

                verticalTiles.add(i, tempTile);


                // Local copy so the listeners capture this tile and not the tempTile field, which
                // the next iteration overwrites.
                CollageTouchView tile=tempTile;

                // A long press records this tile and its drawable in the static CollageViewHolder
                // fields, then starts a platform drag with the tile as its shadow; the drop target
                // reads those fields.
                tile.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("abcd", "Perform LongClickListener");
                        CollageViewHolder.collageView=tile;
                        CollageViewHolder.drawable= tile.getDrawable();

                        v.startDrag(null, new View.DragShadowBuilder(tile), v, 0);
                        return false;
                    }
                });

                // Returning true for every drag event, ACTION_DRAG_STARTED included, keeps this
                // tile eligible to receive the drop. On a drop, the dragged tile takes this tile's
                // drawable and this tile takes the stored one, so the two images swap; dropping a
                // tile on itself gives it back its own drawable.
                tile.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {

                        switch (event.getAction()) {
                            case DragEvent.ACTION_DROP:
                                Log.e("abcd", "Perform DROPListener");

                                event.getX();
                                event.getY();

                                CollageViewHolder.collageView.setImageDrawable(tile.getDrawable());
                                tile.setImageDrawable(CollageViewHolder.drawable);

                                // Both tiles switch to CENTER_CROP so the swapped image fills its
                                // new box whatever its aspect ratio.
                                CollageViewHolder.collageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                CollageViewHolder.collageView.invalidate();

                                tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                tile.invalidate();

                                break;
                        }

                        return true;
                    }
                });
            }

            //creo tanti divisori quante sono le immagini - 1 e li salvi nel for dopo trovando al posto giusto
            for (int i = 0; i < bitmaps.size() - 1; i++) {
                // Dividers are added after all tiles so they draw on top of them. Each is a
                // full-width bar whose height and top margin come from horizontalInfo, scaled by
                // verticalScale.
                tempDivider = new ImageView(getActivity());
                tempDivider.setId(Integer.parseInt(horizontalInfo.get(i).get("id")));
                tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(verticalScale * Integer.parseInt(horizontalInfo.get(i).get("widthORheight"))));
                tempParams.topMargin = (int) (verticalScale * Integer.parseInt(horizontalInfo.get(i).get("margin")));
                tempDivider.setLayoutParams(tempParams);
                tempDivider.setImageResource(R.drawable.veri);

                // Final copy so each touch listener knows which pair of tiles it moves.
                final int dividerIndex = i;
                tempDivider.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Raw screen coordinates are used because the divider itself moves during
                        // the drag, which would shift coordinates measured relative to the view.
                        final int Y = (int) motionEvent.getRawY();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                // Storing the finger's offset from the margin keeps the divider
                                // from jumping under the finger on the first move.
                                verticalDragOrigin = Y - lParams.topMargin;
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                                break;

                            case MotionEvent.ACTION_MOVE:

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                float top = layoutParams.topMargin;

                                // A move is applied only inside the limits from
                                // getVerticalDividerMin/Max; outside them the margin stays as it
                                // was. Example: margin 300 and finger down at 500 give origin 200.
                                // A move to 520 sets the margin to 320 and dy to 20, so the upper
                                // tile grows by 20 px and the lower one shrinks by 20, keeping
                                // their total height.
                                if ((Y - verticalDragOrigin >= getVerticalDividerMin(dividerIndex)) && (Y - verticalDragOrigin <= getVerticalDividerMax(dividerIndex))) {
                                    layoutParams.topMargin = Y - verticalDragOrigin;
                                    float dy = Y - verticalDragOrigin - top;

                                    RelativeLayout.LayoutParams layoutParamsOTHER = (RelativeLayout.LayoutParams) verticalTiles.get(dividerIndex).getLayoutParams();
                                    layoutParamsOTHER.height = (int) (layoutParamsOTHER.height + dy);
                                    verticalTiles.get(dividerIndex).setLayoutParams(layoutParamsOTHER);

                                    RelativeLayout.LayoutParams layoutParamsOTHER2 = (RelativeLayout.LayoutParams) verticalTiles.get(dividerIndex + 1).getLayoutParams();
                                    layoutParamsOTHER2.height = (int) (layoutParamsOTHER2.height - dy);
                                    verticalTiles.get(dividerIndex + 1).setLayoutParams(layoutParamsOTHER2);
                                }

                                // Reassigning the params, even when unchanged, requests a new
                                // layout for the divider.
                                view.setLayoutParams(layoutParams);
                                break;
                        }

                        return true;
                    }
                });

                verticalStripView.addView(tempDivider);
                verticalDividers.add(i, tempDivider);
            }


            // The horizontal strip is built the same way, with widths in place of heights. Its
            // tiles reuse the sizes from verticalInfo, and the strip takes the full 700-unit width
            // and the first tile's height.
            horizontalStripView.removeAllViews();
            horizontalDividers.clear();

            //layout stripview
            stripParams = new RelativeLayout.LayoutParams((int)(horizontalScale*700), (int)(verticalScale*Integer.parseInt(verticalInfo.get(0).get("height"))));
            horizontalContainer.setLayoutParams(stripParams);
            horizontalContainer.setBackgroundColor(Color.WHITE);
            horizontalStripView.setLayoutParams(stripParams);

            horizontalTiles = new ArrayList<>();

            for (int i = 0; i < bitmaps.size(); i++) {
                tempTile = new CollageTouchView(getActivity());
                tempTile.setId(Integer.parseInt(verticalInfo.get(i).get("id")));
                tempParams = new RelativeLayout.LayoutParams((int) (horizontalScale * Integer.parseInt(verticalInfo.get(i).get("width"))), (int) (verticalScale * Integer.parseInt(verticalInfo.get(i).get("height"))));

                // each tile is placed to the right of the tile named by "position"
                tempParams.addRule(RelativeLayout.RIGHT_OF, (Integer.parseInt(verticalInfo.get(i).get("position"))));

                tempTile.setLayoutParams(tempParams);

                //setta immagine nella tessera (con il setImageBitmap l'imageview si 'adatta' da sola alla dimensione fisica del bitmap anche se è più piccola di quella dichiarata con tempParams
                tempTile.setImageBitmap(bitmaps.get(i));

                //aggiunta tessera allo stripview
                horizontalStripView.addView(tempTile);

                horizontalTiles.add(i, tempTile);


                CollageTouchView tile=tempTile;
                tile.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("abcd", "Perform LongClickListener");
                        CollageViewHolder.collageView=tile;
                        CollageViewHolder.drawable= tile.getDrawable();

                        v.startDrag(null, new View.DragShadowBuilder(tile), v, 0);
                        return false;
                    }
                });

                tile.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {

                        switch (event.getAction()) {
                            case DragEvent.ACTION_DROP:
                                Log.e("abcd", "Perform DROPListener");

                                event.getX();
                                event.getY();

                                CollageViewHolder.collageView.setImageDrawable(tile.getDrawable());
                                tile.setImageDrawable(CollageViewHolder.drawable);

                                CollageViewHolder.collageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                CollageViewHolder.collageView.invalidate();

                                tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                tile.invalidate();

                                break;
                        }

                        return true;
                    }
                });
            }



            //creo tanti divisori quante sono le immagini - 1 e li salvi nel for dopo trovando al posto giusto
            for (int i = 0; i < bitmaps.size() - 1; i++) {
                tempDivider = new ImageView(getActivity());
                tempDivider.setId(Integer.parseInt(horizontalInfo.get(i).get("id")));

                // Each divider is a full-height bar whose width and left margin come from
                // horizontalInfo, scaled by horizontalScale.
                tempParams = new RelativeLayout.LayoutParams((int)(horizontalScale *Integer.parseInt(horizontalInfo.get(i).get("widthORheight"))), ViewGroup.LayoutParams.MATCH_PARENT);
                tempParams.leftMargin = (int)(horizontalScale *Integer.parseInt(horizontalInfo.get(i).get("margin")));
                tempDivider.setLayoutParams(tempParams);
                tempDivider.setImageResource(R.drawable.horizon);

                final int dividerIndex = i;
                tempDivider.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        final int X = (int) motionEvent.getRawX();
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                horizontalDragOrigin = X - lParams.leftMargin;
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                                break;

                            case MotionEvent.ACTION_MOVE:

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                float left = layoutParams.leftMargin;

                                // Same clamping as the vertical dividers, on x: dx widens the left
                                // tile and narrows the right one by the same amount.
                                if ((X - horizontalDragOrigin >= getHorizontalDividerMin(dividerIndex)) && (X - horizontalDragOrigin <= getHorizontalDividerMax(dividerIndex))) {
                                    layoutParams.leftMargin = X - horizontalDragOrigin;
                                    float dx = X - horizontalDragOrigin - left;

                                    RelativeLayout.LayoutParams layoutParamsOTHER = (RelativeLayout.LayoutParams) horizontalTiles.get(dividerIndex).getLayoutParams();
                                    layoutParamsOTHER.width = (int) (layoutParamsOTHER.width + dx);
                                    horizontalTiles.get(dividerIndex).setLayoutParams(layoutParamsOTHER);

                                    RelativeLayout.LayoutParams layoutParamsOTHER2 = (RelativeLayout.LayoutParams) horizontalTiles.get(dividerIndex + 1).getLayoutParams();
                                    layoutParamsOTHER2.width = (int) (layoutParamsOTHER2.width - dx);
                                    horizontalTiles.get(dividerIndex + 1).setLayoutParams(layoutParamsOTHER2);
                                }

                                view.setLayoutParams(layoutParams);
                                break;
                        }

                        return true;
                    }
                });

                horizontalStripView.addView(tempDivider);
                horizontalDividers.add(i, tempDivider);
            }

    }

    /**
     * Rebuilds both strips first, because populateStrips resets the backgrounds to white. It then
     * reapplies the saved drawable, or, when no drawable is active, the saved color if it is
     * nonzero. Before Jelly Bean, setBackground does not exist, so setBackgroundDrawable is used
     * there.
     */
    @SuppressLint("NewApi")
    public void switchToHorizontal() {

        populateStrips(bitmaps);

        if (!hasDrawableBackground || backgroundDrawable == null) {
            if (backgroundColor != 0)
                horizontalContainer.setBackgroundColor(backgroundColor);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                horizontalContainer.setBackgroundDrawable(backgroundDrawable);
            } else {
                horizontalContainer.setBackground(backgroundDrawable);
            }
        }

        // Only the tiles of the strip about to be shown get the corner radius; the hidden strip
        // keeps the default from the fresh build.
        for (int i = 0; i < horizontalTiles.size(); i++) {
            horizontalTiles.get(i).cornerRadius = tileLayer;
            horizontalTiles.get(i).invalidate();
        }

        verticalContainer.setVisibility(View.GONE);
        verticalMode = false;
        horizontalContainer.setVisibility(View.VISIBLE);
        horizontalMode = true;
    }

    /**
     * Mirror of switchToHorizontal for the vertical container and tiles, ending with the vertical
     * strip shown.
     */
    @SuppressLint("NewApi")
    public void switchToVertical() {

        populateStrips(bitmaps);

        if (!hasDrawableBackground || backgroundDrawable == null) {
            if (backgroundColor != 0)
                verticalContainer.setBackgroundColor(backgroundColor);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verticalContainer.setBackgroundDrawable(backgroundDrawable);
            } else {
                verticalContainer.setBackground(backgroundDrawable);
            }
        }

        for (int i = 0; i < verticalTiles.size(); i++) {
            verticalTiles.get(i).cornerRadius = tileLayer;
            verticalTiles.get(i).invalidate();
        }

        verticalContainer.setVisibility(View.VISIBLE);
        verticalMode = true;
        horizontalContainer.setVisibility(View.GONE);
        horizontalMode = false;
    }

    /**
     * Farthest left margin for divider i: the left edge of tile i plus the current widths of tiles
     * i and i+1, less 60 px. For a left edge of 0 and widths of 300 and 300, this is 540.
     */
    public int getHorizontalDividerMax(int i) {
        RelativeLayout.LayoutParams lParamsFirst = (RelativeLayout.LayoutParams) horizontalTiles.get(i).getLayoutParams();
        RelativeLayout.LayoutParams lParamsNext = (RelativeLayout.LayoutParams) horizontalTiles.get(i + 1).getLayoutParams();
        return horizontalTiles.get(i).getLeft() + lParamsFirst.width + lParamsNext.width - 60;
    }

    /**
     * Farthest top margin for divider i: the top of tile i plus the current heights of tiles i and
     * i+1, less 60 px. For a top of 0 and heights of 300 and 300, this is 540.
     */
    public int getVerticalDividerMax(int i) {
        RelativeLayout.LayoutParams lParamsFirst = (RelativeLayout.LayoutParams) verticalTiles.get(i).getLayoutParams();
        RelativeLayout.LayoutParams lParamsNext = (RelativeLayout.LayoutParams) verticalTiles.get(i + 1).getLayoutParams();
        return verticalTiles.get(i).getTop() + lParamsFirst.height + lParamsNext.height - 60;
    }

    /**
     * Nearest allowed left margin for divider i, 30 px past the laid-out left edge of tile i.
     */
    public int getHorizontalDividerMin(int i) {
        return horizontalTiles.get(i).getLeft() + 30;
    }

    /**
     * Nearest allowed top margin for divider i, 30 px below the laid-out top of tile i.
     */
    public int getVerticalDividerMin(int i) {
        return verticalTiles.get(i).getTop() + 30;
    }

    /**
     * The capture happens in the task's onPreExecute on the UI thread; the file write happens in
     * the background.
     */
    public void saveCollage() {
        new SnapshotSaveTask().execute();
    }

    /**
     * Saves the drawable for later rebuilds and shows it on both containers at once, so it
     * survives a switch; the flag makes the switch methods prefer it over the saved color.
     */
    @SuppressLint("NewApi")
    public void applyBackgroundDrawable(BitmapDrawable bd) {
        backgroundDrawable = bd;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            verticalContainer.setBackgroundDrawable(bd);
            horizontalContainer.setBackgroundDrawable(bd);
        } else {
            verticalContainer.setBackground(bd);
            horizontalContainer.setBackground(bd);
        }
        hasDrawableBackground = true;
    }

    /**
     * Saves the color, shows it on both containers and clears the drawable flag, so later switches
     * reapply this color. A color of 0 is shown now but is not reapplied by the switch methods.
     */
    public void applyBackgroundColor(int color) {
        backgroundColor = color;
        verticalContainer.setBackgroundColor(color);
        horizontalContainer.setBackgroundColor(color);
        hasDrawableBackground = false;
    }

    /**
     * Decodes every URI in Collage_MainActivity.imageUris into a bitmap that fits 612x816 px, one
     * entry per URI in the same order, and keeps the list in bitmaps. The strips are built in
     * onPostExecute on the UI thread, with the spinner shown meanwhile.
     */
    @SuppressWarnings("deprecation")
    class BitmapLoadTask extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        /**
         * Resolves a content URI to a file path through the media store's _data column; when the
         * resolver returns no cursor, the URI's own path is used.
         */
        private String getImagePath(String image) {
            Uri uri = Uri.parse(image);
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("_data"));
        }

        public ArrayList<Bitmap> decodeBitmaps(ArrayList<String> images) {
            ArrayList<Bitmap> resizedImages = new ArrayList<>();
            for (int m = 0; m < images.size(); m++) {
                // When no path can be resolved, the raw string is tried as a file path.
                String path = getImagePath(images.get(m));
                if (path == null) {
                    path = images.get(m);
                }
                Log.e("FILE_PATH", path);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // This first decode only reads the dimensions into bmOptions and returns no
                // pixels.
                bmOptions.inJustDecodeBounds = true;
                Bitmap bm = BitmapFactory.decodeFile(path, bmOptions);
                int photoH = bmOptions.outHeight;
                int photoW = bmOptions.outWidth;
                float ratio = (float) photoW / photoH;

                // fit the image into 612x816 keeping its aspect ratio
                if (photoH > 816.0f || photoW > 612.0f) {
                    // 0.75 is 612/816, the box's own aspect ratio. Examples: 2000x4000 (ratio 0.5)
                    // becomes 408x816; 4000x3000 (ratio 1.33) becomes 612x459; 3000x4000 (exactly
                    // 0.75) becomes 612x816. Photos already within the box keep their size.
                    if (ratio < 0.75f) {
                        photoW = (int) (816.0f / photoH * photoW);
                        photoH = 816;
                    } else {
                        if (ratio > 0.75f) {
                            photoH = (int) (612.0f / photoW * photoH);
                        } else {
                            photoH = 816;
                        }
                        photoW = 612;
                    }
                }

                new BitmapSampler(getActivity());
                // The sample size is computed from the bounds read above and the fitted target
                // size, so the real decode loads a reduced image.
                bmOptions.inSampleSize = BitmapSampler.calculateInSampleSize(bmOptions, photoW, photoH);
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inDither = false;
                bmOptions.inPurgeable = true;
                bmOptions.inInputShareable = true;
                bmOptions.inTempStorage = new byte[16 * 1024];

                try {
                    // After this decode, bmOptions.outWidth and outHeight hold the sampled size,
                    // which the ratios below depend on.
                    bm = BitmapFactory.decodeFile(path, bmOptions);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                Bitmap scaledBitmap = null;
                try {
                    // The target canvas has exactly the fitted size, so each tile bitmap fits the
                    // 612x816 box.
                    scaledBitmap = Bitmap.createBitmap(photoW, photoH, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                // Scaling about the target's centre and drawing the decoded image centred on that
                // point stretches it to fill the target exactly. Example: a 1000x750 decode into
                // 612x459 gives ratioX 0.612; its left edge at 306 - 500 = -194 maps to 306 +
                // (-194 - 306) x 0.612 = 0.
                float ratioX = photoW / (float) bmOptions.outWidth;
                float ratioY = photoH / (float) bmOptions.outHeight;
                float middleX = photoW / 2.0f;
                float middleY = photoH / 2.0f;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(scaleMatrix);
                canvas.drawBitmap(bm, middleX - bm.getWidth() / 2, middleY - bm.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                // rotate according to the EXIF orientation
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Log.d("EXIF", "Exif: " + orientation);
                    // Other orientations leave the matrix as the identity, so the image keeps its
                    // orientation. A 90 or 270 degree turn swaps width and height, so 612x459
                    // becomes 459x612.
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270);
                        Log.d("EXIF", "Exif: " + orientation);
                    }
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                resizedImages.add(scaledBitmap);
            }
            return resizedImages;
        }

        /**
         * Runs on a worker thread; storing the list in the field lets the switch methods rebuild
         * the strips later.
         */
        @Override
        protected ArrayList<Bitmap> doInBackground(String... strings) {
            bitmaps = decodeBitmaps(Collage_MainActivity.imageUris);
            return bitmaps;
        }

        /**
         * Runs on the UI thread, where the tile and divider views may be created.
         */
        @Override
        protected void onPostExecute(ArrayList<Bitmap> bmps) {
            super.onPostExecute(bmps);
            loadingSpinner.setVisibility(View.INVISIBLE);
            populateStrips(bmps);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);        }
    }

    /**
     * Takes the picture of the shown strip in onPreExecute, because views are drawn on the UI
     * thread, then writes it to a new file in doInBackground and opens SaveActivity.
     */
    class SnapshotSaveTask extends AsyncTask<Void, Void, Void> {
        Bitmap snapshot = null;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A missing photo directory yields null, and the user is told the file could not
                // be created.
                File pictureFile = createImageFile();
                if (pictureFile != null) {
                    // Setting the path before writing lets the finally block scan it even when
                    // saveBitmap throws.
                    savedImagePath = pictureFile.getAbsolutePath();
                    saveSucceeded = ImageSaver.saveBitmap(savedImagePath, snapshot);
                } else {
                    Toast.makeText(getActivity(), "Failed to create the file", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (savedImagePath != null)
                    scanMediaFile(savedImagePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingSpinner.setVisibility(View.INVISIBLE);
            // The bitmap reaches SaveActivity through the static BitmapHolder field, not through
            // the intent.
            BitmapHolder.previewBitmap = snapshot;
            Intent intent= new Intent(getActivity(),SaveActivity.class);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loadingSpinner.setVisibility(View.VISIBLE);
                // Dividers are hidden only while the drawing cache is built, so they stay out of
                // the saved image, and are shown again right after.
                if (verticalMode) {
                    for (int i = 0; i < verticalDividers.size(); i++) {
                        verticalDividers.get(i).setVisibility(View.INVISIBLE);
                    }
                    verticalContainer.setDrawingCacheEnabled(true);
                    verticalContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // The cache bitmap belongs to the view and is released when the cache is
                    // disabled on the next line, so a mutable copy is kept. If neither mode flag
                    // is set, snapshot stays null.
                    snapshot = verticalContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    verticalContainer.setDrawingCacheEnabled(false);

                    for (int i = 0; i < verticalDividers.size(); i++) {
                        verticalDividers.get(i).setVisibility(View.VISIBLE);
                    }
                } else if (horizontalMode) {
                    for (int i = 0; i < horizontalDividers.size(); i++) {
                        horizontalDividers.get(i).setVisibility(View.INVISIBLE);
                    }
                    horizontalContainer.setDrawingCacheEnabled(true);
                    horizontalContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    snapshot = horizontalContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    horizontalContainer.setDrawingCacheEnabled(false);

                    for (int i = 0; i < horizontalDividers.size(); i++) {
                        horizontalDividers.get(i).setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
