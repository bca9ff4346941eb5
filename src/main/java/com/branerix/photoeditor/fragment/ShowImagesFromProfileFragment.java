/*
 * Shows one user's uploaded images in a staggered grid and loads more pages as the user scrolls to
 * the end. loadAlbums fetches the page numbered by currentPage on a worker thread, advances the
 * counter and posts the result to the main thread. There the result is appended to _feed, and
 * updateRunnable refreshes the adapter and hides the spinners. onScroll starts the next load when
 * the last visible position reaches the feed size; endOfAlbums and lastItem stop useless or
 * repeated requests. A click passes the feed and the tapped position to the ImageData singleton,
 * then opens ViewImageActivity.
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

public class ShowImagesFromProfileFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private static final String ARG_POSITION = "position";
	private static final String TAG = "StaggeredGridActivityFragment";
	StaggeredGridView albumGrid;
	ImageAdapter imageAdapter;
	ProgressBar mMainProgress;
	/**
	 * Static, so every instance of this fragment shares it; onCreateView resets it to 1, and a
	 * value of 1 makes loadAlbums start a fresh feed.
	 */
	public static int currentPage = 1;
	ProgressDialog progressDialog;
	private TextView tvNoAlbums;
	private String userId;
	private Runnable updateRunnable;
	private ProgressBar progressLoadMore;
	/**
	 * Set once a page comes back empty; onScroll then requests nothing more until a page-1 load
	 * clears it.
	 */
	private boolean endOfAlbums = false;
	/**
	 * End position that last triggered a load, so repeated onScroll calls at the same end, e.g. 20
	 * twice, ask for only one new page.
	 */
	private int lastItem = 0;
	ArrayList<ImageDetailItem> _feed = new ArrayList<ImageDetailItem>();
	private Handler myHandler = new Handler();
	final String Url = "http://api.photoeditor.example/PhotoEditorPro/API/xml_UploadedImageByUser.aspx?uid=";

	private void loadAlbums(final String tag) {
		tvNoAlbums.setVisibility(View.INVISIBLE);
		// Page 1 rebuilds the feed from nothing and uses the full-screen spinner; later pages keep
		// the feed and show the footer spinner.
		if (currentPage == 1) {
			_feed.clear();
			endOfAlbums = false;
			lastItem = 0;
			mMainProgress.setVisibility(View.VISIBLE);
		} else {
			progressLoadMore.setVisibility(View.VISIBLE);
		}
		if (Util.isNetworkAvailable(getActivity())) {
			new Thread(new Runnable() {
				public void run() {
					// Runs on the worker thread because it fetches over the network; tag is the
					// user id the callers pass in.
					final ArrayList<ImageDetailItem> serverAlbums = Recent_Image_Parser.getPhotos(Url, tag, currentPage);
					// An empty page still goes through the post below, so the spinners are hidden
					// and, on page 1, the empty text appears.
					if (serverAlbums.size() == 0)
						endOfAlbums = true;
					// Advanced before posting, so the next loadAlbums call asks for the following
					// page even if this result is not shown yet.
					currentPage += 1;
					// The feed is read by the adapter and views may only be touched on the main
					// thread, so the feed update and refresh are posted through the handler.
					myHandler.post(new Runnable() {
						public void run() {
							_feed.addAll(serverAlbums);
							updateRunnable.run();
						}
					});
				}
			}).start();
			updateRunnable = new Runnable() {
				public void run() {
					// A non-empty feed refreshes the grid and nudges it one position past the
					// first visible one; an empty feed, e.g. page 1 returned nothing, shows the
					// no-albums text instead.
					if (_feed.size() > 0) {
						imageAdapter.notifyDataSetChanged();
						int currentPosition = albumGrid.getFirstVisiblePosition();
						albumGrid.smoothScrollToPosition(currentPosition + 1, 0);
					} else
						tvNoAlbums.setVisibility(View.VISIBLE);
					mMainProgress.setVisibility(View.GONE);
					progressLoadMore.setVisibility(View.GONE);
				}
			};
		} else {
			// Without a network nothing is fetched and currentPage is not advanced, so a later
			// call retries the same page.
			Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT).show();
			mMainProgress.setVisibility(View.GONE);
			tvNoAlbums.setVisibility(View.VISIBLE);
			progressLoadMore.setVisibility(View.GONE);
		}
	}

	public static ShowImagesFromProfileFragment newInstance(int position, String userId) {
		ShowImagesFromProfileFragment f = new ShowImagesFromProfileFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("userId", userId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment object survives configuration changes, but onCreateView still clears _feed
		// and reloads from page 1 whenever its view is built.
		setRetainInstance(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.flickr_test_layout, container, false);
		userId = getArguments().getString("userId");
		mMainProgress = (ProgressBar) v.findViewById(R.id.progressMain);
		albumGrid = (StaggeredGridView) v.findViewById(R.id.grid_view);
		tvNoAlbums = (TextView) v.findViewById(R.id.tvNoAlbums);
		progressLoadMore = (ProgressBar) v.findViewById(R.id.progress);
		progressLoadMore.setVisibility(View.GONE);
		_feed.clear();
		currentPage = 1;
		// The adapter is set after loadAlbums starts; results arrive through the main-thread
		// handler, so they cannot be applied before this method returns and the adapter exists.
		loadAlbums(userId);
		imageAdapter = new ImageAdapter();
		albumGrid.setAdapter(imageAdapter);
		albumGrid.setOnScrollListener(this);
		albumGrid.setOnItemClickListener(this);
		albumGrid.setFastScrollEnabled(true);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ImageData imageData = ImageData.getInstance();
		// The feed list and the tapped position are handed to the singleton before the activity
		// starts.
		imageData.setArrayList(_feed);
		imageData.setPostion(position);
		Intent i = new Intent(getActivity(), ViewImageActivity.class);
		startActivity(i);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.d(TAG, "onScroll firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
		// Example: first visible 10 plus 10 visible gives 20; with 20 items in the feed, more
		// pages left and lastItem not yet 20, the next page is requested.
		int _lastItem = firstVisibleItem + visibleItemCount;
		if ((_lastItem > 0) && (totalItemCount > 0) && (_lastItem == _feed.size()) && !endOfAlbums && (lastItem != _lastItem)) {
			lastItem = _lastItem;
			loadAlbums(userId);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(TAG, "onScrollStateChanged:" + scrollState);
	}

	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private RelativeLayout.LayoutParams mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		private final Random mRandom = new Random();

		/**
		 * Ratios are cached per position so a recycled view gets the same height each time; 0.0
		 * marks a missing entry, which works because generated ratios are never below 1.0.
		 */
		private double getPositionRatio(final int position) {
			double ratio = sPositionHeightRatios.get(position, 0.0);
			// if not yet done generate and stash the column height
			if (ratio == 0) {
				ratio = getRandomHeightRatio();
				sPositionHeightRatios.append(position, ratio);
				Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
			}
			return ratio;
		}

		private double getRandomHeightRatio() {
			return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 -
														// 1.5 the width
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
			return position;
		}

		String[] imageArray = { "place_1", "place_2", "place_3", "place_4", "place_5", "place_6" };

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.flickr_item_sample, parent, false);
				vh.cover = (DynamicHeightImageView) convertView.findViewById(R.id.txt_line1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			double positionHeight = getPositionRatio(position);

			Log.d(TAG, "getView position:" + position + " h:" + positionHeight);

			// fit() resizes the image to the view's measured bounds, which follow this height
			// ratio.
			vh.cover.setHeightRatio(positionHeight);
			ImageDetailItem photo = getItem(position);
			// A placeholder is picked at random from the six drawable names on every bind, so the
			// same cell can show a different placeholder each time.
			int rndInt = Util.randInt(0, 5);
			int resID = getActivity().getResources().getIdentifier(imageArray[rndInt], "drawable", getActivity().getPackageName());
			Picasso.with(getActivity()).load(photo.ThumbImage).placeholder(resID).fit().into(vh.cover);

			return convertView;
		}
	}

	class ViewHolder {
		DynamicHeightImageView cover;
	}

	/**
	 * Static and keyed by adapter position, so every adapter instance shares the ratios, and this
	 * code only ever adds to them.
	 */
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
}
