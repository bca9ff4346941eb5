/*
 * Shows keyword search results from a remote XML search endpoint in a staggered grid and loads
 * further pages as the user scrolls to the end. search() stores the keyword, bumps a generation
 * counter and resets paging to page 1. loadAlbums then fetches one page on a worker thread and
 * posts the result back through a Handler, where responses from an older search are dropped. The
 * list _feed is shared by the adapter, the scroll listener and the item-click handler, which
 * passes the list and the tapped position to the ImageData holder before opening
 * ViewImageActivity. Tile heights are random per position and cached in a static map, so they stay
 * stable.
 */
package com.branerix.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.Recent_Image_Parser;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.ViewImageActivity;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class SearchPhotoFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private static final String ARG_POSITION = "position";

    /**
     * Holds the object made by the latest newInstance call; getInstance returns it, or null before
     * any call.
     */
    private static SearchPhotoFragment instance;
    private static final String TAG = "StaggeredGridActivityFragment";
    StaggeredGridView albumGrid;
    /**
     * Cached height-to-width ratio per grid position; being static, a position keeps the same tile
     * height across redraws, searches and fragment instances.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    ImageAdapter imageAdapter;
    private Runnable updateRunnable;
    /**
     * Set when a page comes back empty; onScroll then stops asking for more pages until a page-1
     * load clears it.
     */
    private boolean endOfAlbums = false;
    /**
     * End index that last triggered a load, so repeated scroll events at the same end fire only
     * one request; reset to 0 on page 1.
     */
    private int lastItem = 0;
    /**
     * Bumped by each search; a response tagged with an older value is dropped.
     */
    private int searchGeneration = 0;
    ArrayList<ImageDetailItem> _feed = new ArrayList<ImageDetailItem>();
    private Handler myHandler = new Handler();
    String[] imageArray = {"place_1", "place_2", "place_3", "place_4", "place_5", "place_6"};
    protected String keyword;
    /**
     * Next page to fetch; static and public, so it is shared by all instances and reset to 1 by
     * onCreateView and search.
     */
    public static int currentPage = 1;

    private String userId;
    ProgressDialog progressDialog;
    ProgressBar mMainProgress;
    private ProgressBar progressLoadMore;

    /**
     * Fetches page currentPage for keyword on a worker thread and merges it into _feed on the
     * handler's thread. Page 1 starts a fresh result set and shows the full-screen spinner; later
     * pages show the small load-more spinner instead.
     */
    private void loadAlbums() {
        if (currentPage == 1) {
            _feed.clear();
            endOfAlbums = false;
            lastItem = 0;
            mMainProgress.setVisibility(View.VISIBLE);
        } else {
            progressLoadMore.setVisibility(View.VISIBLE);
        }
        if (Util.isNetworkAvailable(getActivity())) {
            // Copied into finals so the worker uses this request's values even if search() changes
            // the fields before the response arrives.
            final int page = currentPage;
            final String query = keyword;
            final int generation = searchGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<ImageDetailItem> serverAlbums = Recent_Image_Parser.getPhotos("http://api.photoapp.example/PhotoEditorPro/API/xml_search.aspx?tags=photo&keyword=", query, page);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A newer search has started since this request; its results are
                            // dropped and currentPage is left alone so the new search's paging is
                            // undisturbed.
                            if (generation != searchGeneration) {
                                return;
                            }
                            if (serverAlbums.size() > 0) {
                                _feed.addAll(serverAlbums);
                            } else {
                                // An empty page marks the end, which blocks further loads from
                                // onScroll.
                                endOfAlbums = true;
                            }
                            // Advances even after an empty page; paging restarts only through page
                            // 1.
                            currentPage++;
                            // Runs the runnable assigned below; when loadAlbums runs on the
                            // handler's thread, this posted code cannot run until that method has
                            // returned, so the assignment is already in place.
                            updateRunnable.run();
                        }
                    });
                }
            }).start();
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Refreshes the grid and nudges it toward the item after the first visible
                    // one; with an empty feed only the spinners are hidden.
                    if (_feed.size() > 0) {
                        imageAdapter.notifyDataSetChanged();
                        int currentPosition = albumGrid.getFirstVisiblePosition();
                        albumGrid.smoothScrollToPosition(currentPosition + 1, 0);
                    }
                    mMainProgress.setVisibility(View.GONE);
                    progressLoadMore.setVisibility(View.GONE);
                }
            };
        } else {
            // Offline, nothing is fetched and currentPage stays put; for a later page onScroll has
            // already recorded this end index in lastItem, so the same scroll end will not retry.
            Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT).show();
            mMainProgress.setVisibility(View.GONE);
            progressLoadMore.setVisibility(View.GONE);
        }
    }

    public static SearchPhotoFragment getInstance() {
        return instance;
    }

    public static SearchPhotoFragment newInstance() {
        instance = new SearchPhotoFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object across configuration changes so its fields survive, though
        // onCreateView still empties the feed and resets to page 1 whenever the view is rebuilt.
        setRetainInstance(true);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No request starts here; with an empty feed onScroll never loads, so results appear only
        // after search() is called.
        View view = inflater.inflate(R.layout.flickr_test_layout, container, false);
        mMainProgress = (ProgressBar) view.findViewById(R.id.progressMain);
        albumGrid = (StaggeredGridView) view.findViewById(R.id.grid_view);
        progressLoadMore = (ProgressBar) view.findViewById(R.id.progress);
        progressLoadMore.setVisibility(View.GONE);
        _feed.clear();
        currentPage = 1;
        imageAdapter = new ImageAdapter();
        albumGrid.setAdapter(imageAdapter);
        albumGrid.setOnScrollListener(this);
        albumGrid.setOnItemClickListener(this);
        albumGrid.setFastScrollEnabled(true);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Hands the whole feed and the tapped index to the shared ImageData holder; the viewer's
        // intent carries no extras.
        ImageData data = ImageData.getInstance();
        data.setArrayList(_feed);
        data.setPostion(position);
        Intent intent = new Intent(getActivity(), ViewImageActivity.class);
        startActivity(intent);
    }

    /**
     * Reads _feed directly, so every change to that list must be followed by notifyDataSetChanged,
     * as loadAlbums and search do. Must be built while the fragment is attached, since the
     * constructor calls getActivity().
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private RelativeLayout.LayoutParams mImageViewLayoutParams;
        private final Random mRandom;

        public ImageAdapter() {
            super();
            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            mRandom = new Random();
            mImageViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }

        /**
         * 0.0 is the default for a missing position and a generated ratio is never below 1.0, so
         * zero means not yet generated. Example: nextDouble 0.4 gives 0.4/2 + 1.0 = 1.2, stored
         * for that position.
         */
        private double getPositionRatio(final int position) {
            double ratio = sPositionHeightRatios.get(position, 0.0);

            // if not yet done generate and stash the columns height
            if (ratio == 0) {
                ratio = getRandomHeightRatio();
                sPositionHeightRatios.append(position, ratio);
                Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
            }

            return ratio;
        }

        private double getRandomHeightRatio() {
            return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 times the width
        }

        @Override
        public int getCount() {
            return _feed.size();
        }

        @Override
        public ImageDetailItem getItem(int position) {
            return _feed.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they refer to different items once the feed is cleared
            // for a new search.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder vh;

            // Recycles row views; the holder kept in the view's tag spares a findViewById on
            // reuse.
            if (view == null) {
                vh = new ViewHolder();
                view = mInflater.inflate(R.layout.flickr_item_sample, parent, false);
                vh.cover = (DynamicHeightImageView) view.findViewById(R.id.txt_line1);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            double positionHeight = getPositionRatio(position);

            Log.d(TAG, "getView position:" + position + " h:" + positionHeight);

            // Height follows the cached ratio, so a recycled view takes the height of its new
            // position.
            vh.cover.setHeightRatio(positionHeight);

            ImageDetailItem photo = getItem(position);
            // Picks one of the names in imageArray at random and resolves it to a drawable id by
            // name at runtime; getIdentifier yields 0 when no such drawable exists.
            int rndInt = Util.randInt(0, 5);
            int resID = getActivity().getResources().getIdentifier(imageArray[rndInt], "drawable", getActivity().getPackageName());
            // fit() scales the thumbnail to the view's measured bounds; the placeholder shows
            // until it loads.
            Picasso.with(getActivity()).load(photo.ThumbImage).placeholder(resID).fit().into(vh.cover);
            return view;
        }
    }

    class ViewHolder {
        DynamicHeightImageView cover;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d(TAG, "onScroll firstVisibleItem:" + firstVisibleItem +
                " visibleItemCount:" + visibleItemCount +
                " totalItemCount:" + totalItemCount);
        // Index one past the last visible item. Example: first 10 with 6 visible gives 16; with 16
        // items in _feed and more pages left, the next page loads.
        int _lastItem = firstVisibleItem + visibleItemCount;
        if (_lastItem > 0 && totalItemCount > 0 && _lastItem == _feed.size() && !endOfAlbums) {
            if (lastItem != _lastItem) { //to avoid multiple calls for last item
                lastItem = _lastItem;
                loadAlbums();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged:" + scrollState);
    }


    /**
     * Starts a new result set: the generation bump discards any response still in flight, and the
     * feed is cleared and the grid refreshed before page 1 loads. Needs onCreateView to have run,
     * since it uses the adapter and the spinners.
     */
    public void search(String keywords) {
        keyword = keywords;
        searchGeneration++;
        currentPage = 1;
        _feed.clear();
        imageAdapter.notifyDataSetChanged();
        loadAlbums();
    }

}
