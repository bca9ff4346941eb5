/*
 * Activity that shows the images of one category in a staggered grid, fetching them a page at a
 * time. Each page is fetched by Sticker_Parser on a new background thread; the results are
 * appended to _feed and the grid refreshed through runnables posted to a main-thread Handler.
 * Scrolling to the end of the feed requests the next page until an empty page arrives. Tapping an
 * image returns its large URL as result code 1 and finishes. Row heights are random ratios cached
 * per position, so a row keeps its height when rebound.
 */
package com.branerix.photoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeno.tool.paint.view.AttachExample;
import com.jaldeno.tool.paint.view.Util;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class Get_Images_New extends FragmentActivity {
    private static final String TAG = "StaggeredGridActivityFragment";

    /**
     * Static, so ratios outlive this activity and are reused by later instances; key is the
     * adapter position and a missing entry reads as 0.0.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    
    ProgressDialog progressDialog ;
    /**
     * Category id used to fetch pages, and the name shown as the heading; both come from the
     * launching intent.
     */
    String ID , NAME;
    StaggeredGridView albumGrid;
    ProgressBar mMainProgress;
    private ProgressBar progressLoadMore;
    private TextView tvNoAlbums;

    /**
     * Next page to request; static and public, so it is shared by all instances and is reset to 1
     * in onCreate. It advances only on the main thread after a fetch completes.
     */
    public static int currentPage = 1;
    /**
     * Set when a fetched page is empty; it stops scroll-triggered loads and is cleared when page 1
     * is loaded again.
     */
    private boolean endOfAlbums = false;
    /**
     * End-of-visible-range count that last triggered a load, so repeated onScroll calls at the
     * same position request only one page.
     */
    private int lastItem = 0;
    ImageAdapter imageAdapter;

    /**
     * Backing list of the adapter; it is modified only on the main thread.
     */
    ArrayList<Sticker_Photo> _feed = new ArrayList<Sticker_Photo>();
    /**
     * Created on the main thread with the activity, so runnables posted to it run on the main
     * thread.
     */
    private Handler myHandler = new Handler();
    
    @SuppressLint("NewApi") 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flickr_layout);
        
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        NAME = intent.getStringExtra("IDNAME");
        
        
        mMainProgress = (ProgressBar) findViewById(R.id.progressMain);
        albumGrid = (StaggeredGridView) findViewById(R.id.grid_view);
        tvNoAlbums = (TextView) findViewById(R.id.tvNoAlbums);
        progressLoadMore = ( ProgressBar ) findViewById(R.id.progress);
        progressLoadMore.setVisibility(View.GONE);
        
        
        TextView mHomeText = (TextView) findViewById(R.id.home_heading);
		mHomeText.setText(NAME);
		        
		        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/roboto_condensed.ttf");
		        mHomeText.setTypeface(type);
        
        // Resetting to page 1 makes loadAlbums take its first-page branch, clearing state and
        // showing the main progress bar.
        _feed.clear();
        currentPage = 1;

        // Called before the adapter is set; the posted results run only after onCreate returns, by
        // which time imageAdapter exists.
        loadAlbums(ID);
        
        
        imageAdapter = new ImageAdapter();

      albumGrid.setAdapter(imageAdapter);
        albumGrid.setFastScrollEnabled(true);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
              
                // The position indexes _feed directly; the URL goes back under IMAGE_DATA with
                // GET_ACTIVITY naming the source, and the AttachExample component is not started
                // here, only carried in the result intent.
                String link = Util.getStickerPhotoUrlBig(_feed.get(pos)).toString();
                Intent i = new Intent(Get_Images_New.this, AttachExample.class);
                i.putExtra("IMAGE_DATA", link);
				i.putExtra("GET_ACTIVITY", "Get_Images");
            	setResult(1, i);
				finish();
                
            }
        });

        albumGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
               
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Count of items up to the last visible one: first visible 10 with 6 visible gives
                // 16, which equals _feed.size() once the user sees the last loaded item.
                int _lastItem = firstVisibleItem + visibleItemCount;
                if(_lastItem > 0 && totalItemCount > 0 && _lastItem == _feed.size()) {
                    if (!endOfAlbums) {
                        // Scroll callbacks repeat at the same position, so a page is requested
                        // only when the end index changes.
                        if (lastItem != _lastItem) {
                            lastItem = _lastItem;
                            loadAlbums(ID);
                        }
                    }
                }
            }
        });

    }

    

    /**
     * Rebuilt on every loadAlbums call; the background thread posts it after the feed update.
     */
    private Runnable updateRunnable;
    private void loadAlbums(final String tag) {

        // A first page resets the feed, end flag and scroll marker and shows the central progress
        // bar; later pages show the smaller load-more bar instead.
        if (currentPage == 1) {
            _feed.clear();
            endOfAlbums = false;
            lastItem = 0;
            mMainProgress.setVisibility(View.VISIBLE);
        } else {
            progressLoadMore.setVisibility(View.VISIBLE);
        }

        if(Util.isNetworkAvailable(this)){


            Thread background = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs off the main thread, reading currentPage as it stands when the thread
                    // runs.
                    final ArrayList<Sticker_Photo> serverAlbums = Sticker_Parser.getPhotos(tag, currentPage);

                    // An empty page marks the end so scrolling requests no more. The page number
                    // still advances. The feed is changed on the main thread, before updateRunnable.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(serverAlbums.size() > 0) {
                                _feed.addAll(serverAlbums);
                            } else {
                                endOfAlbums = true;
                            }
                            currentPage++;
                        }
                    });

                    myHandler.post(updateRunnable);

                }
            });

            // Start Thread
            background.start();

            // Create Runnable
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Update UI
                    if(_feed.size() > 0) {

                        // The adapter reads _feed directly, so notifying is enough to show the
                        // appended items; the grid then scrolls toward one past the first visible
                        // item.
                        imageAdapter.notifyDataSetChanged();

                        int currentPosition = albumGrid.getFirstVisiblePosition();
                        albumGrid.smoothScrollToPosition(currentPosition + 1, 0);


                    } else {
                        // Reached only when the whole feed is empty, for example when page 1
                        // returned nothing.
                        tvNoAlbums.setVisibility(View.VISIBLE);
                    }

                    // Both bars are hidden, whichever of the two this load showed.
                    mMainProgress.setVisibility(View.GONE);
                    progressLoadMore.setVisibility(View.GONE);

                }

            };

        }else{


            // Offline, nothing is fetched, so the feed and currentPage stay unchanged.
            Toast.makeText(this, "Check Connectivity", Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressLoadMore.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Adapter over _feed that sizes each cell by a cached random height ratio and loads the
     * thumbnail with Picasso.
     */
    public class ImageAdapter extends BaseAdapter {

            private int mItemHeight = 0;
            private int mNumColumns = 0;
            private LayoutInflater mInflater;
            private RelativeLayout.LayoutParams mImageViewLayoutParams;
            private final Random mRandom;

            public ImageAdapter() {
                mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRandom = new Random();
            }

            @Override
            public int getCount() {

                return _feed.size();
        }

            @Override
            public Sticker_Photo getItem(int position) {
                return _feed.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            	 
                ViewHolder vh;
                // A recycled view keeps its ViewHolder in the tag, so the image view is looked up
                // only when a row is first inflated.
                if (convertView == null) {
                    vh = new ViewHolder();

                    convertView = mInflater.inflate(R.layout.flickr_item_sample, parent, false);
                    vh.cover =  (DynamicHeightImageView) convertView.findViewById(R.id.txt_line1);

                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                // Cached per position, so a row keeps the same height each time it is rebound
                // while scrolling.
                double positionHeight = getPositionRatio(position);

                Log.d(TAG, "getView position:" + position + " h:" + positionHeight);

                vh.cover.setHeightRatio(positionHeight);

                Sticker_Photo photo = getItem(position);

                // The placeholder shows until the thumbnail arrives, and fit() resizes the image
                // to the view's measured bounds.
                Picasso
                        .with(Get_Images_New.this)
                        .load(Util.getStickerPhotoThumbnail(photo))
                        .placeholder(R.drawable.bgsquare)
                        .fit()
                        .into(vh.cover);

                return convertView;
            }

            private double getPositionRatio(final int position) {
                // Random ratios are at least 1.0, so 0.0 reliably means no ratio has been
                // generated for this position yet.
                double ratio = sPositionHeightRatios.get(position, 0.0);
                // if not yet done generate and stash the columns height
                if (ratio == 0) {
                    ratio = getRandomHeightRatio();
                    sPositionHeightRatios.append(position, ratio);
                    Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
                }
                return ratio;
            }

            /**
             * nextDouble is in [0,1), halved to [0,0.5), plus 1.0; a draw of 0.4 gives a ratio of
             * 1.2.
             */
            private double getRandomHeightRatio() {
            	 // height will be 1.0 - 1.5 the width
            	 return (mRandom.nextDouble()/2) + 1.0; 
            }

        }

        /**
         * Holds the cell's image view so getView need not search the layout on every bind.
         */
        class ViewHolder {
            DynamicHeightImageView cover;
        }
        

    @Override
    public void onPause() {
        super.onPause();    
    }

    @Override
    public void onResume() {
        super.onResume(); 
    }
    @Override
    public void onStart() {
       super.onStart();                                    
       // Analytics tracking starts here and stops in onStop, matching the activity's visible
       // lifetime.
       EasyTracker.getInstance(getApplicationContext()).activityStart(this);

     }
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }
}
