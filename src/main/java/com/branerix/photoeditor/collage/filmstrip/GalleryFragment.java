/*
 * Shows the device's images in a grid and lets the user pick up to five, each pick shown as a
 * thumbnail with a remove button in a horizontal strip. onCreateView queries MediaStore, fills the
 * adapter and installs the click listener. A grid pick appends the path to
 * Collage_MainActivity.selectedImagePaths and calls loadSelectedImage, which shows a blocking
 * dialog and has Glide decode the file into bitmapTarget. The target builds the strip cell and
 * closes the dialog; on failure it undoes the last pick instead. The static fields selectedCount,
 * currentPath, rootView and progressDialog, plus pendingPath, carry state between these steps, and
 * the next button resets the count and hands control back to the activity.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryFragment extends Fragment implements View.OnClickListener {

    /**
     * Number of picks: incremented on each grid pick, decremented on remove or failed load, reset
     * to zero by the next button, and kept at or below 5 by multiplePickListener.
     */
    public static int selectedCount = 0;
    /**
     * Path Glide is currently decoding; set in loadSelectedImage, copied into the cross button's
     * tag by bitmapTarget, and cleared after a successful load.
     */
    String pendingPath = null;
    /**
     * Decides in onCreateView which item listener is installed and whether the adapter shows its
     * header cells.
     */
    String action = "example.ACTION_MULTIPLE_PICK";
    /**
     * Most recently picked path; loadSelectedImage reads it, so it must be set first.
     */
    public static String currentPath;
    static View rootView;
    static ProgressDialog progressDialog;
    GalleryAdapter adapter;
    LayoutInflater layoutInflater;
    ImageView noMediaView;
    GridView gridView;
    ImageView nextButton;
    private ImageLoader imageLoader;

    /**
     * Shows the no-media image only when the adapter holds no items, so it must run after
     * setItems.
     */
    private void updateNoMediaVisibility() {
        noMediaView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the decoded bitmap for pendingPath and appends one thumbnail cell with a remove
     * button to the strip.
     */
    SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
            // The density is cast to int before multiplying, so density 2.75 gives 2 * 150 = 300
            // pixels.
            int width = (int) getActivity().getResources().getDisplayMetrics().density * 150;
            Log.e("abcd","entered");
            // init layout params
            RelativeLayout.LayoutParams inflateViewLayoutParams
                    = new RelativeLayout.LayoutParams(width - 20, LayoutParams.MATCH_PARENT);
            inflateViewLayoutParams.setMargins(5, 5, 0, 5);
            inflateViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // init view
            View inflateView = layoutInflater.inflate(R.layout.inflate_view, null);
            RelativeLayout rl_inflateView = (RelativeLayout) inflateView.findViewById(R.id.rl_inflateView);
            rl_inflateView.setLayoutParams(inflateViewLayoutParams);
            rl_inflateView.setBackgroundColor(Color.parseColor("#414141"));

            // background image view
            ImageView image_inflateView = (ImageView) inflateView.findViewById(R.id.image_inflateView);
            // The image view reuses the cell's layout params, so it takes the same width, height,
            // margins and vertical centering.
            image_inflateView.setLayoutParams(inflateViewLayoutParams);
            image_inflateView.setScaleType(ScaleType.CENTER_CROP);

            // cross button...
            ImageView cross_inflateView = (ImageView) inflateView.findViewById(R.id.cross_inflateView);
            RelativeLayout.LayoutParams crossLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            crossLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            crossLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            crossLayoutParams.setMargins(0, 0, 0, 0);
            cross_inflateView.setLayoutParams(crossLayoutParams);
            cross_inflateView.setEnabled(true);
            cross_inflateView.setClickable(true);
            cross_inflateView.setOnClickListener(removeClickListener);
            // The tag holds the path so removeClickListener can drop it from selectedImagePaths.
            cross_inflateView.setTag(pendingPath);
            // Set before the cell is added, so the id equals the number of cells already in the
            // strip: 0 for the first, 1 for the second.
            cross_inflateView.setId(((LinearLayout)rootView.findViewById(R.id.toadd)).getChildCount());

            // Scales the longer side to 816 and keeps the aspect ratio, e.g. 4000x3000 gives
            // 816x612, 3000x4000 gives 612x816, and a square takes the else branch and gives
            // 816x816.
            int width1 = resource.getWidth();
            int height1 = resource.getHeight();
            int newWidth = 816;
            int newHeight = 816;

            if (width1 > height1) {
                newHeight =  newWidth * height1/width1;
            } else {
                newWidth = newHeight * width1/height1;
            }

            // The cell is then detached from the inflated wrapper that is its parent, because a
            // view with a parent cannot be added to the strip, and the label is refreshed with the
            // new child count.
            image_inflateView.setImageBitmap(Bitmap.createScaledBitmap(resource, newWidth, newHeight, false));

            ((RelativeLayout) rl_inflateView.getParent()).removeAllViews();
            ((LinearLayout) rootView.findViewById(R.id.toadd)).addView(rl_inflateView);
            ((LinearLayout) rootView.findViewById(R.id.toadd)).invalidate();
            ((TextView) rootView.findViewById(R.id.btn_noOfPics)).setText(((LinearLayout) rootView.findViewById(R.id.toadd)).getChildCount() + "/5 Photos Selected");
            // The dialog shown in loadSelectedImage closes only here or in onLoadFailed, since it
            // is not cancelable.
            pendingPath = null;
            progressDialog.dismiss();
        }

        // Adds no cell; instead drops the path that the pick appended and undoes the count, then
        // closes the dialog.
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
            removeLastSelection();
            progressDialog.dismiss();
        }
    };

    /**
     * Reads the DATA column of every external image, ordered by _ID, into a list; any exception is
     * printed and leaves whatever was read so far.
     */
    private ArrayList<GalleryItem> loadImages() {
        ArrayList<GalleryItem> temp = new ArrayList<GalleryItem>();
        try {
            Cursor cursor;

            final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            cursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media._ID);
            // No rows gives an empty list, which makes the no-media image visible.
            if(cursor != null && cursor.getCount() > 0){
                while(cursor.moveToNext()) {
                    GalleryItem item = new GalleryItem();
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.path = cursor.getString(dataColumnIndex);
                    temp.add(item);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query sorts ascending by _ID, so reversing puts the highest _ID first.
        Collections.reverse(temp);
        return temp;
    }

    /**
     * Configures the Universal Image Loader singleton with disk caching, exact scaling, 2-byte
     * RGB_565 pixels and a weak memory cache; any exception is swallowed, leaving imageLoader
     * unset if it happens before getInstance.
     */
    private void initImageLoader() {
        try {
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
            CACHE_DIR += "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();
            StorageUtils.getOwnCacheDirectory(getActivity().getBaseContext(), CACHE_DIR);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheOnDisc(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions options=builder.build();
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity().getBaseContext());
            config.defaultDisplayImageOptions(options);
            config.memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration imageLoaderConfiguration=config.build();
            imageLoader=ImageLoader.getInstance();
            imageLoader.init(imageLoaderConfiguration);
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                   Bundle savedInstanceState) {

        // Recreated for each view and not cancelable, so the user waits until the Glide callback
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Adding View ....");
        progressDialog.setCancelable(false);

        rootView = inflater.inflate(R.layout.gallery, container, false);

        // Must run before the adapter and scroll listener are built, since both take imageLoader.
        initImageLoader();
        this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Handler handler = new Handler();

        nextButton = (ImageView) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        gridView = (GridView) rootView.findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getActivity(), imageLoader);
        // Pauses image loading while the grid is scrolled and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridView.setOnScrollListener(listener);
        // With headers shown, the first two grid cells are not images, which is why
        // multiplePickListener subtracts 2 from the position.
        if (action.equalsIgnoreCase("example.ACTION_MULTIPLE_PICK")) {
            gridView.setOnItemClickListener(multiplePickListener);
            adapter.setShowHeader(true);
        } else if (action.equalsIgnoreCase("example.ACTION_PICK")) {
            gridView.setOnItemClickListener(singlePickListener);
            adapter.setShowHeader(false);
        }
        noMediaView = (ImageView) rootView.findViewById(R.id.imgNoMedia);
        // Items are set before updateNoMediaVisibility so it sees the loaded list.
        adapter.setItems(loadImages());
        updateNoMediaVisibility();
        gridView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Positions 0 and 1 are header cells that hand this fragment to the activity and call its
     * handlers; higher positions map to the image at position - 2.
     */
    AdapterView.OnItemClickListener multiplePickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {

            // The count is raised before the check and lowered again when it passes 5, so a sixth
            // pick goes 5 to 6 and back to 5 and adds nothing.
            if (position > 1) {
                selectedCount++;
                if (selectedCount <= 5) {

                    ArrayList<String> selectedItems = new ArrayList<String>();
                    currentPath = adapter.getItemList(position-2).get(0).path;
                    // The path is appended before loading because onLoadFailed removes the last
                    // entry to undo this pick.
                    Collage_MainActivity.selectedImagePaths.add(currentPath);
                    loadSelectedImage();
                } else {
                    selectedCount--;
                }
            } else if ( position == 0) {
                // The activity gets this fragment first, so its header handler can reach it.
                Collage_MainActivity.galleryFragment = GalleryFragment.this;
                Collage_MainActivity.handleFirstHeaderClick();
            } else if (position == 1) {
                Collage_MainActivity.galleryFragment = GalleryFragment.this;
                Collage_MainActivity.handleSecondHeaderClick();
            }
        }
    };

    AdapterView.OnItemClickListener singlePickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            adapter.getItem(position);
        }
    };
    /**
     * Removes the cell holding the clicked cross and the path stored in its tag, and lowers the
     * count.
     */
    View.OnClickListener removeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectedCount--;
            ((TextView) rootView.findViewById(R.id.btn_noOfPics)).setText(((LinearLayout) rootView.findViewById(R.id.toadd)).getChildCount() - 1 + "/5 Photos Selected");
            // The label is set before the cell is removed, which is why it subtracts 1 from the
            // current child count.
            RelativeLayout rl = (RelativeLayout) v.getParent();
            ((LinearLayout) rl.getParent()).removeView((RelativeLayout) v.getParent());
            ((LinearLayout) rootView.findViewById(R.id.toadd)).removeView(v);
            ((LinearLayout) rootView.findViewById(R.id.toadd)).invalidate();

            Collage_MainActivity.selectedImagePaths.remove(v.getTag().toString());
        }
    };

    /**
     * Undoes the most recent pick; expects at least one path in the list, since it removes at
     * index size() - 1.
     */
    public void removeLastSelection() {
        Collage_MainActivity.selectedImagePaths.remove(Collage_MainActivity.selectedImagePaths.size()-1);
        selectedCount--;
    }

    /**
     * The label shows the strip's count before the new cell is added; bitmapTarget updates it once
     * the cell exists.
     */
    public void loadSelectedImage() {
        progressDialog.show();
        ((TextView) rootView.findViewById(R.id.btn_noOfPics)).setText(((LinearLayout) rootView.findViewById(R.id.toadd)).getChildCount() + "/5 Photos Selected");
        pendingPath = currentPath;
        Glide.with(getActivity()).asBitmap()
                .load(currentPath)
                .placeholder(R.drawable.place_holder)
                .into(bitmapTarget);
    }

    /**
     * The next button resets the count, schedules this fragment's removal and passes its arguments
     * to the activity's onGalleryNext.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next :
                selectedCount = 0;
                getParentFragmentManager().beginTransaction()
                        .remove(this).commit();
                ((Collage_MainActivity) getActivity()).onGalleryNext(getArguments());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
