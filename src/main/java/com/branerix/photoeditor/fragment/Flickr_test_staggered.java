/*
 * Shows a staggered grid of Flickr photos that loads more as it scrolls, and opens a tapped
 * photo's large image in View_Image. loadAlbums fetches one page on a worker thread and hands the
 * result back through a Handler. There it is appended to _feed, and updateRunnable refreshes the
 * grid. The scroll listener calls loadAlbums again when the last loaded item becomes visible.
 * currentPage and the height-ratio cache are static, so every instance shares them, and
 * onCreateView resets the page to 1.
 */
package com.branerix.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.jaldeno.tool.paint.view.FlickrPhoto;
import com.branerix.photoeditor.flickr.View_Image;
import com.jaldeno.tool.paint.view.Util;
import com.torletor.flickr.FlickrParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class Flickr_test_staggered extends Fragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private static final String TAG = "StaggeredGridActivityFragment";
	private static final String ARG_POSITION = "position";
	/**
	 * Height ratios keyed by grid position. Because the map is static, a position keeps the same
	 * cell height across adapters and fragment instances.
	 */
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

	StaggeredGridView albumGrid;
	ArrayList<FlickrPhoto> _feed;
	ImageAdapter imageAdapter;
	/**
	 * Next page to request. loadAlbums treats 1 as a fresh load, and the value grows by one after
	 * each completed fetch, whether or not photos came back.
	 */
	public static int currentPage = 1;
	private TextView tvNoAlbums;
	private ProgressBar progressLoadMore;

	/**
	 * Set once a page comes back empty. After that, onScroll requests no more pages.
	 */
	private boolean endOfAlbums = false;
	/**
	 * Bound to the looper of the thread that constructs the fragment. Results from the worker
	 * thread are posted through it.
	 */
	private Handler myHandler = new Handler();
	private Runnable updateRunnable;
	/**
	 * Holds the firstVisible + visibleCount value that last triggered a load. Repeated scroll
	 * callbacks at that same value therefore don't start the same fetch twice.
	 */
	private int lastItem = 0;

	ProgressDialog progressDialog;
	ProgressBar mMainProgress;

	/**
	 * Drawable names used as random placeholders. getView picks an index from 0 to 5.
	 */
	String[] imageArray = { "place_1", "place_2", "place_3", "place_4",
			"place_5", "place_6" };

	public Flickr_test_staggered() {
		// Created here so _feed exists before onCreateView and the adapter read it.
		_feed = new ArrayList<FlickrPhoto>();
	}

	private void loadAlbums(final String tag) {

		// Clear no trakcs message if set
		tvNoAlbums.setVisibility(View.INVISIBLE);

		// Show progress bar
		if (currentPage == 1) {
			// Page 1 means a fresh load: feed, end flag and scroll marker are reset. Later pages
			// show only the small footer spinner instead of the main one.
			_feed.clear();
			endOfAlbums = false;
			lastItem = 0;
			mMainProgress.setVisibility(View.VISIBLE);
		} else {
			progressLoadMore.setVisibility(View.VISIBLE);
		}

		if (Util.isNetworkAvailable(getActivity())) {
			// get albums in separate thread
			new Thread(new Runnable() {
				public void run() {
					// get current page of albums
					final ArrayList<FlickrPhoto> serverAlbums = FlickrParser
							.getPhotos(tag, currentPage);
					// The fetched list is touched only back on the handler's thread, never on the
					// worker thread.
					myHandler.post(new Runnable() {
						public void run() {
							// check if we get any albums
							if (serverAlbums.size() > 0) {
								// add current page albums to array that holds all
								// loaded albums
								_feed.addAll(serverAlbums);
							} else {
								// set flag that we got all data from server
								endOfAlbums = true;
							}
							// increase number of current page
							currentPage++;
							updateRunnable.run();
						}
					});
				}
			}).start();

			// runnable, will updata listiew from UI thread
			updateRunnable = new Runnable() {
				public void run() {
					// add new loaded albums to adapter
					if (_feed.size() > 0) {
						imageAdapter.notifyDataSetChanged();
						int currentPosition = albumGrid
								.getFirstVisiblePosition();
						// Moving to the item after the first visible one shifts the grid slightly
						// once new rows are added.
						albumGrid.smoothScrollToPosition(currentPosition + 1, 0);
					} else
						tvNoAlbums.setVisibility(View.VISIBLE);
					// Dismiss progress bar
					mMainProgress.setVisibility(View.GONE);
					progressLoadMore.setVisibility(View.GONE);

				}
			};

		} else {
			// Offline, nothing is fetched and currentPage stays the same, so the next call asks
			// for the same page.
			Toast.makeText(getActivity(), "Check Connectivity",
					Toast.LENGTH_SHORT).show();
			mMainProgress.setVisibility(View.GONE);
			tvNoAlbums.setVisibility(View.VISIBLE);
			progressLoadMore.setVisibility(View.GONE);

		}
	}

	public static Flickr_test_staggered newInstance(int position) {
		Flickr_test_staggered f = new Flickr_test_staggered();

		// Supply index input as an argument.
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance and its _feed survive configuration changes, though onCreateView still
		// clears the feed and reloads page 1.
		setRetainInstance(true);

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.flickr_test_layout, container,
				false);

		mMainProgress = ((ProgressBar) view.findViewById(R.id.progressMain));

		albumGrid = ((StaggeredGridView) view.findViewById(R.id.grid_view));

		tvNoAlbums = ((TextView) view.findViewById(R.id.tvNoAlbums));

		progressLoadMore = ((ProgressBar) view.findViewById(R.id.progress));

		progressLoadMore.setVisibility(View.GONE);

		_feed.clear();

		currentPage = 1;
		// Runs before the adapter exists. This works because only updateRunnable touches
		// imageAdapter, and it runs later on the handler's thread.
		loadAlbums("interesting");
		imageAdapter = new ImageAdapter();
		albumGrid.setAdapter(imageAdapter);
		albumGrid.setOnScrollListener(this);
		albumGrid.setOnItemClickListener(this);
		albumGrid.setFastScrollEnabled(true);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// position indexes _feed directly. The large photo URL goes to View_Image as the
		// "IMAGE_LINK" extra.
		String link = Util.getPhotoUrlBig(_feed.get(position)).toString();

		Intent i = new Intent(getActivity(), View_Image.class);
		i.putExtra("IMAGE_LINK", link);
		startActivity(i);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		Log.d(TAG, "onScroll firstVisibleItem:" + firstVisibleItem
				+ " visibleItemCount:" + visibleItemCount + " totalItemCount:"
				+ totalItemCount);
		// Example: with 20 photos loaded, a first visible item of 14 and 6 visible gives 20, which
		// equals _feed.size(). The next page then loads, unless the end was reached or 20 already
		// triggered a load.
		int _lastItem = firstVisibleItem + visibleItemCount;
		if (_lastItem > 0 && totalItemCount > 0) {
			if (_lastItem == _feed.size() && !endOfAlbums
					&& lastItem != _lastItem) {
				lastItem = _lastItem;
				loadAlbums("Interesting");

			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(TAG, "onScrollStateChanged:" + scrollState);

	}

	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private RelativeLayout.LayoutParams mImageViewLayoutParams;
		private final Random mRandom;

		public ImageAdapter() {
			mRandom = new Random();
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			// Get the layout inflater
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		private double getPositionRatio(final int position) {
			// The 0.0 default means this position has no ratio stored yet.
			double ratio = sPositionHeightRatios.get(position, 0.0);
			// if not yet done generate and stash the columns height
			// in our real world scenario this will be determined by
			// some match based on the known height and width of the image
			// and maybe a helpful way to get the column height!
			if (ratio == 0) {
				ratio = getRandomHeightRatio();
				sPositionHeightRatios.append(position, ratio);
				Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
			}
			return ratio;
		}

		private double getRandomHeightRatio() {
			return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 -
														// 1.5
														// the
														// width
		}

		private int randInt(int min, int max) {

			Random rand = new Random();
			// A bound of max - min + 1 makes both ends inclusive. randInt(0, 5) gives 0 to 5,
			// matching imageArray's six entries.
			int randomNum = rand.nextInt((max - min) + 1) + min;
			return randomNum;
		}

		@Override
		public int getCount() {
			return _feed.size();
		}

		@Override
		public FlickrPhoto getItem(int position) {
			return _feed.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			// Inflates a new cell only when none is recycled. The holder stored in its tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.flickr_item_sample, parent,
						false);

				vh.cover = (DynamicHeightImageView) convertView
						.findViewById(R.id.txt_line1);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			double positionHeight = getPositionRatio(position);

			Log.d(TAG, "getView position:" + position + " h:" + positionHeight);

			// The ratio is set before the image loads, so the cell's height comes from the cached
			// ratio rather than from the photo.
			vh.cover.setHeightRatio(positionHeight);

			FlickrPhoto photo = getItem(position);

			int rndInt = randInt(0, 5);

			// Resolves the picked drawable name to a resource id at runtime, for use as the
			// placeholder.
			int resID = getActivity().getResources().getIdentifier(
					imageArray[rndInt], "drawable",
					getActivity().getPackageName());

			// fit() resizes the loaded image to the cover view's measured size.
			Picasso.with(getActivity()).load(BackendConfig.url(Util.getPhotoUrls(photo)))
					.placeholder(resID).fit().into(vh.cover);

			return convertView;
		}
	}

	/**
	 * Holds the cell's cover view, cached in the convertView tag.
	 */
	class ViewHolder {
		DynamicHeightImageView cover;
	}

}
