/*
 * Shows a scrolling grid of Flickr photos that loads one page at a time and opens the large
 * version of a tapped photo in View_Image. loadAlbums fetches a page through FlickrParser on a new
 * thread. It hands the result back through myHandler, so _feed is appended and the adapter
 * refreshed on the handler's thread. The scroll listener calls loadAlbums again when the last
 * loaded item comes into view. currentPage, endOfAlbums and lastItem together decide whether
 * another page is requested, and onCreateView resets them before the first load.
 */
package com.branerix.photoeditor.flickr;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.jaldeno.tool.paint.view.FlickrPhoto;
import com.jaldeno.tool.paint.view.Util;
import com.torletor.flickr.FlickrParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Flickr_MainActivity extends Fragment {
    /**
     * Key under which newInstance stores the position that onCreate reads back.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Next page to request. It is static, so all instances share it. onCreateView resets it to 1,
     * and the loader thread increments it after every fetch, including empty ones.
     */
    public static int currentPage = 1;
    GridView albumGrid;
    ProgressDialog progressDialog;
    ImageAdapter imageAdapter;
    ProgressBar mMainProgress;
	private int				mShortAnimationDuration;
	private int				mImageThumbSize;
	private int				mImageThumbSpacing;
	private Animator		mCurrentAnimator;
	private TextView tvNoAlbums;
	/**
	 * Puts the position in the arguments bundle rather than a field, so the fragment framework
	 * restores it when it recreates the fragment.
	 */
	public static Flickr_MainActivity newInstance(int position) {
		Flickr_MainActivity f = new Flickr_MainActivity();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	/**
	 * Photos backing the grid. ImageAdapter reads this list directly, and pages are appended to it
	 * only inside runnables posted to myHandler.
	 */
	ArrayList<FlickrPhoto> _feed = new ArrayList<FlickrPhoto>();

	/**
	 * Set once a fetched page comes back empty, which stops scroll-triggered loads. Only a page-1
	 * load clears it again.
	 */
	private boolean endOfAlbums = false;
	/**
	 * Refreshes the grid and hides both progress bars. It is posted after each fetch, behind the
	 * runnable that appends the page.
	 */
	private Runnable updateRunnable;
	private ProgressBar progressLoadMore;
	/**
	 * Value of firstVisibleItem + visibleItemCount when the last load was triggered, so repeated
	 * scroll callbacks at the same position request a page only once.
	 */
	private int lastItem = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every runnable posted from the loader thread runs there.
	 */
	private Handler myHandler = new Handler();
	private int				position;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Requires creation through newInstance, because getArguments() returns null when no
       // arguments were set.
       position = getArguments().getInt(ARG_POSITION);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.flickr_layout, container, false);
		mMainProgress = (ProgressBar) view.findViewById(R.id.progressMain);

		albumGrid = (GridView) view.findViewById(R.id.photoGrid);
		tvNoAlbums = (TextView) view.findViewById(R.id.tvNoAlbums);
		mShortAnimationDuration = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Fetching images, please wait...");
		progressDialog.setCancelable(false);

		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.photo_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.photo_thumbnail_spacing);

		progressLoadMore = (ProgressBar) view.findViewById(R.id.progress);
		progressLoadMore.setVisibility(View.GONE);

		// Starting again from page 1 means each new view shows a fresh first page instead of
		// appending to an earlier feed.
		_feed.clear();
		currentPage = 1;
		loadAlbums("interesting");

		imageAdapter = new ImageAdapter();
		albumGrid.setAdapter(imageAdapter);
		albumGrid.setFastScrollEnabled(true);

		// This listener is used to get the final width of the GridView and then
		// calculate the
		// number of columns and the width of each column. The column width is used
		// to set the height
		// of each view so we get square thumbnails.
		albumGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A column count of 0 means not yet computed, so the column size is worked
						// out on the first usable layout pass only.
						if (imageAdapter.getNumColumns() == 0) {
							// The division is integer division, so Math.floor has nothing to
							// round. For example, width 1080 with thumb 200 and spacing 10 gives
							// 1080/210 = 5 columns, and each column is 1080/5 - 10 = 206 px high.
							final int numColumns = (int) Math
									.floor(albumGrid.getWidth()
											/ (mImageThumbSize + mImageThumbSpacing));
							// Before layout the width is 0, which gives 0 columns. The block is
							// then skipped and retried on a later layout pass.
							if (numColumns > 0) {
								final int columnWidth = (albumGrid.getWidth() / numColumns)
										- mImageThumbSpacing;
								imageAdapter.setNumColumns(numColumns);
								imageAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});

		albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Grid positions map one-to-one onto _feed, because getCount returns _feed.size().
				String link = Util.getPhotoUrlBig(_feed.get(pos)).toString();

				Intent i = new Intent(getActivity(), View_Image.class);
				i.putExtra("IMAGE_LINK", link);
				startActivity(i);

			}

		});

		albumGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {

				// While the grid flings, Picasso requests tagged with this fragment are paused,
				// and they resume in any other scroll state so thumbnails rushing past are not
				// loaded.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					Picasso.with(getActivity()).pauseTag(Flickr_MainActivity.this);
				} else {
					Picasso.with(getActivity()).resumeTag(Flickr_MainActivity.this);

				}

			}

			@Override
			public void onScroll(AbsListView absListView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// _lastItem is one past the last visible index. For example, first 10 plus 12
				// visible gives 22; if _feed holds 22 items, loading has not ended, and lastItem
				// is not already 22, the next page is requested.
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0 && totalItemCount > 0
						&& (_lastItem == _feed.size()) && !endOfAlbums
						&& (lastItem != _lastItem)) {
					lastItem = _lastItem;
					loadAlbums("Interesting");

				}

			}

			
		});
		return view;
	}

	/**
	 * On page 1 it clears the feed and paging state and shows the main spinner. On later pages it
	 * only shows the footer spinner. It then fetches on a new thread when a network is available,
	 * or shows the empty state otherwise.
	 */
	private void loadAlbums(final String tag) {
		tvNoAlbums.setVisibility(View.INVISIBLE);
		if (currentPage == 1) {
			_feed.clear();
			endOfAlbums = false;
			lastItem = 0;
			mMainProgress.setVisibility(View.VISIBLE);

		} else {
			progressLoadMore.setVisibility(View.VISIBLE);
		}

		if (Util.isNetworkAvailable(getActivity())) {
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					final ArrayList<FlickrPhoto> serverAlbums = FlickrParser
							.getPhotos(tag, currentPage);
					// The append is posted rather than done here because the adapter reads _feed
					// on the handler's thread while it draws.
					if (serverAlbums.size() > 0) {
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								_feed.addAll(serverAlbums);
							}
						});
					} else {
						// Written from the loader thread, and read by the scroll listener on the
						// next scroll callback.
						endOfAlbums = true;
					}
					// The page advances even when the fetch was empty.
					currentPage += 1;
					// Posted after the append runnable on the same handler, so the queue runs the
					// append first and the refresh then sees the new items.
					myHandler.post(updateRunnable);

				}
			});
			t.start();

			updateRunnable = new Runnable() {

				@Override
				public void run() {
					// An empty feed after a fetch means even page 1 returned nothing, so the "no
					// albums" text is shown instead.
					if (_feed.size() > 0) {
						imageAdapter.notifyDataSetChanged();
						int currentPosition = albumGrid
								.getFirstVisiblePosition();
						albumGrid.smoothScrollToPosition(currentPosition + 1, 0);

					} else {
						tvNoAlbums.setVisibility(View.VISIBLE);
					}
					mMainProgress.setVisibility(View.GONE);
					progressLoadMore.setVisibility(View.GONE);

				}
			};
		} else {
			// Offline, no fetch happens and currentPage stays unchanged, so a later scroll retries
			// the same page.
			Toast.makeText(getActivity(), "Check Connectivity",
					Toast.LENGTH_SHORT).show();
			mMainProgress.setVisibility(View.GONE);
			tvNoAlbums.setVisibility(View.VISIBLE);
			progressLoadMore.setVisibility(View.GONE);

		}

	}

	/**
	 * Caches the cover ImageView in the cell's tag, so a recycled cell skips findViewById.
	 */
	class ViewHolder {
		ImageView cover;
	}

	public class ImageAdapter extends BaseAdapter {

		/**
		 * Stays 0, and mNumColumns stays 0, until the layout listener computes the column width.
		 */
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		/**
		 * Field initializers run in the constructor, so the adapter must be created while the
		 * fragment is attached and getActivity() is non-null.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private RelativeLayout.LayoutParams mImageViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		public ImageAdapter() {
			super();
		}

		public int getCount() {
			return _feed.size();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}

		/**
		 * Sets the item height. Useful for when we know the column width so the
		 * height can be set to match.
		 */
		public void setItemHeight(int height) {
			// An unchanged height returns early, which avoids rebuilding the params and rebinding
			// every cell on each layout pass.
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;

			// A new params object is created and all cells rebound so that each visible cell picks
			// up the new height.
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}

		public FlickrPhoto getItem(int position) {

			return _feed.get(position);

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup group) {

			ViewHolder holder;
			if (view == null) {

				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.grid_item, null);

				holder.cover = (ImageView) view.findViewById(R.id.cover);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Every cell shares mImageViewLayoutParams. Its height is MATCH_PARENT until
			// setItemHeight runs, and after that it equals the column width, which makes the
			// thumbnails square.
			holder.cover.setLayoutParams(mImageViewLayoutParams);

			// Check the height matches our calculated column width
			if (holder.cover.getLayoutParams().height != mItemHeight) {
				holder.cover.setLayoutParams(mImageViewLayoutParams);
			}
			final FlickrPhoto photo = getItem(position);
			// The request is tagged with the fragment so the scroll listener can pause and resume
			// it. fit() scales the image to the cell's measured size, and bgsquare shows while it
			// loads.
			Picasso.with(getActivity()).load(BackendConfig.url(Util.getPhotoUrls(photo))).placeholder(R.drawable.bgsquare).fit().tag(Flickr_MainActivity.this).into(holder.cover);


			return view;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
}
