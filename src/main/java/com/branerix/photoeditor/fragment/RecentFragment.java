/*
 * Shows a paged grid of image thumbnails for a tag and URL taken from the ImageData singleton,
 * loading more pages as the user scrolls to the end. loadAlbums fetches the current page on a
 * background thread through Recent_Image_Parser, bumps the page counter, and posts back to the
 * main thread, where the page is appended to _feed and updateRunnable refreshes the grid and hides
 * the progress bars. init resets paging to page 1, starts the first load, wires the adapter, sizes
 * the columns once the grid is laid out, and opens ViewImageActivity on a tap after storing the
 * feed and position in ImageData. ImageAdapter reads _feed directly, so _feed is the single list
 * every part shares.
 */
package com.branerix.photoeditor.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class RecentFragment extends Fragment
{
	/**
	 * The one list shared by the loader, the adapter and the item click handler; it is only
	 * changed on the main thread, via myHandler or from init and loadAlbums.
	 */
	ArrayList<ImageDetailItem>					_feed				= new ArrayList<ImageDetailItem>();
	/**
	 * Created while the fragment is built on the main thread, so runnables posted to it touch the
	 * views on that thread.
	 */
	private Handler								myHandler			= new Handler();
	private Runnable							updateRunnable;
	/**
	 * Set once a fetched page comes back empty; the scroll listener then stops requesting further
	 * pages.
	 */
	private boolean								endOfAlbums			= false;
	private String								tag;

	/* GridView to show all the downloaded album covers */
	GridView									albumGrid;
	/**
	 * Grid position that last triggered a load, kept so repeated scroll events at the same bottom
	 * position send only one request.
	 */
	private int									lastItem			= 0;
	ImageAdapter								imageAdapter;
	/**
	 * Static, so the page counter is shared by every instance of this fragment; page 1 means a
	 * fresh load.
	 */
	public static int							currentPage			= 1;
	ProgressBar									mMainProgress;
	private TextView													tvNoAlbums;

	private int									mShortAnimationDuration;
	private Animator							mCurrentAnimator;
	/* Progress bar needed when loading more albums */
	private ProgressBar							progressLoadMore;
	int											SizeOfDataInDB		= 0;
	private int									mImageThumbSize;
	private int									mImageThumbSpacing;
	String										Url					= null;
	String										Hashtags			= "http://api.photoeditor-service.example/photoeditorpro/api/xml_search.aspx?tags=photo&keyword=";
	String[]									imageArray			= {
	        "place_1", "place_2", "place_3", "place_4", "place_5", "place_6"	};


	/**
	 * Page 1 clears the feed and paging state and shows the main spinner; later pages show only
	 * the small load-more bar.
	 */
	private void loadAlbums(final String tag)
	{
		tvNoAlbums.setVisibility(View.INVISIBLE);
		if (currentPage == 1)
		{
			_feed.clear();
			endOfAlbums = false;
			lastItem = 0;
			mMainProgress.setVisibility(View.VISIBLE);
		}

		else
			progressLoadMore.setVisibility(View.VISIBLE);

		if (Util.isNetworkAvailable(getActivity()))
		{
			// Send request for getting data...
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{

					ArrayList<ImageDetailItem> serverAlbums;
					// The fetch runs off the main thread; currentPage is read here and incremented
					// after, so page 1 is followed by page 2 on the next call.
					serverAlbums = Recent_Image_Parser.getPhotos(Url, tag,
					        currentPage);

					final ArrayList<ImageDetailItem> page = serverAlbums;
					if (serverAlbums.size() == 0)
						endOfAlbums = true;
					currentPage++;

					// Appending and refreshing happen on the main thread because the adapter and
					// grid views may only be touched there.
					myHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (page.size() > 0)
								_feed.addAll(page);
							updateRunnable.run();
						}
					});

				}
			}).start();

			// Assigned after the thread starts but before the posted runnable can run on the main
			// thread, which is still busy in this method.
			updateRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// With items, the grid refreshes and nudges one row down from the first
					// visible position so newly added items come into view; with an empty feed,
					// the no-results text is shown.
					if (_feed.size() > 0)
					{
						imageAdapter.notifyDataSetChanged();
						int currentPosition = albumGrid
						        .getFirstVisiblePosition();
						albumGrid.smoothScrollToPosition(currentPosition + 1, 0);

					} else
						tvNoAlbums.setVisibility(View.VISIBLE);

					mMainProgress.setVisibility(View.GONE);
					progressLoadMore.setVisibility(View.GONE);
				}
			};

		} else
		{
			// Without a network, no request is made and the screen shows the empty state with both
			// progress bars hidden.
			Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT)
			        .show();
			mMainProgress.setVisibility(View.GONE);
			tvNoAlbums.setVisibility(View.VISIBLE);
			progressLoadMore.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so fields such as tag and Url set here
		// are not re-read when the view is rebuilt.
		setRetainInstance(true);
		endOfAlbums = false;
		ImageData data = ImageData.getInstance();
		Url = data.getUrl();
		tag = data.getTag();
		
		// Every '#' becomes a space and the ends are trimmed, e.g. "#sunset" becomes "sunset" and
		// "#a#b" becomes "a b".
		if (tag.contains("#"))
			tag = tag.replace('#', ' ').trim();
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		View parentView = inflater.inflate(R.layout.recent_layout, container,
		        false);
		init(parentView);
		
		return parentView;
	}

	private void init(View parentView)
	{
		mMainProgress = (ProgressBar) parentView.findViewById(R.id.progressMain);
		tvNoAlbums = (TextView) parentView.findViewById(R.id.tvNoAlbums);
		albumGrid = (GridView) parentView.findViewById(R.id.photoGrid);

		// The thumbnail dimensions are wrapped in a try; if a lookup fails the size stays 0 and
		// the column count below is computed from spacing alone.
		mShortAnimationDuration = getResources().getInteger(
		        android.R.integer.config_shortAnimTime);
		try
		{
			mImageThumbSize = getResources().getDimensionPixelSize(
			        R.dimen.photo_thumbnail_size_recent);

			mImageThumbSpacing = getResources().getDimensionPixelSize(
			        R.dimen.photo_thumbnail_spacing);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		progressLoadMore = (ProgressBar) parentView.findViewById(R.id.progress);

		progressLoadMore.setVisibility(View.GONE);

		// Each new view restarts from page 1 with an empty feed, even when the instance was
		// retained.
		_feed.clear();
		currentPage = 1;
		loadAlbums(tag);

		imageAdapter = new ImageAdapter();
		albumGrid.setAdapter(imageAdapter);
		albumGrid.setFastScrollEnabled(true);

		// Column count and item height need the grid's real width, which is only known after
		// layout; getNumColumns() is 0 until the first successful pass, so later layouts skip the
		// calculation.
		albumGrid.getViewTreeObserver().addOnGlobalLayoutListener(
		        new ViewTreeObserver.OnGlobalLayoutListener()
		        {
			        @Override
			        public void onGlobalLayout()
			        {
				        if (imageAdapter.getNumColumns() == 0)
				        {
					        // Integer division already floors: for a width of 1080 with thumb 300
					        // and spacing 10, 1080 / 310 gives 3 columns, and each item is 1080 /
					        // 3 - 10 = 350 pixels tall.
					        final int numColumns = (int) Math.floor(albumGrid
					                .getWidth()
					                / (mImageThumbSize + mImageThumbSpacing));
					        if (numColumns > 0)
					        {
						        final int columnWidth = (albumGrid.getWidth() / numColumns)
						                - mImageThumbSpacing;
						        imageAdapter.setNumColumns(numColumns);
						        imageAdapter.setItemHeight(columnWidth);
					        }
				        }
			        }
		        });
		albumGrid.setOnItemClickListener(new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
			        long arg3)
			{
				// The whole feed and the tapped position are handed over through the ImageData
				// singleton before ViewImageActivity starts; no extras go on the intent.
				ImageData data = ImageData.getInstance();
				data.setArrayList(_feed);
				data.setPostion(pos);
				
				Intent i = new Intent(getActivity(), ViewImageActivity.class);
				startActivity(i);
			}
		});

		albumGrid.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView absListView,
			        int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
			        int visibleItemCount, int totalItemCount)
			{

				// Position just past the last visible cell; when it equals the feed size the user
				// has reached the end. With 20 items, first visible 14 and 6 visible gives 20, so
				// page loading starts and lastItem becomes 20 until the feed grows.
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0
				        && totalItemCount > 0
				        && _lastItem == _feed.size() && !endOfAlbums
				        && lastItem != _lastItem)
				{
					lastItem = _lastItem;
					loadAlbums(tag);
				}

			}
		});

	}

	class ViewHolder
	{
		ImageView			cover;
	}

	/**
	 * Binds _feed to square-ish grid cells; item height is set from the layout pass through
	 * setItemHeight, and each cell loads its thumbnail with Picasso.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		
		private int							mItemHeight	= 0;
		private int							mNumColumns	= 0;
		private LayoutInflater				mInflater;
		private RelativeLayout.LayoutParams	mImageViewLayoutParams;

		public ImageAdapter()
		{
			// Needs the fragment to be attached, since it reads the activity for the inflater.
			mInflater = (LayoutInflater) getActivity()
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT,
			        RelativeLayout.LayoutParams.MATCH_PARENT);

			Log.i("feedSize at constructer", _feed.size() + "");
		}

		@Override
		public int getCount()
		{
			return _feed.size();
		}

		@Override
		public ImageDetailItem getItem(int position)
		{
			return _feed.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public int getNumColumns()
		{
			return mNumColumns;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Log.i("feedSize", _feed.size() + "");
			final ViewHolder holder;

			// Reuses recycled cells, keeping the image view in a ViewHolder stored as the cell's
			// tag to avoid repeated findViewById calls.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_item_recent,
				        null);
				
				holder.cover = (ImageView) convertView
				        .findViewById(R.id.cover);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Applies the current shared layout params, which carry mItemHeight once setItemHeight
			// has run.
			holder.cover.setLayoutParams(mImageViewLayoutParams);
			
			// Check the height matches our calculated column width
			if (holder.cover.getLayoutParams().height != mItemHeight)
				holder.cover.setLayoutParams(mImageViewLayoutParams);
			
			ImageDetailItem photo = getItem(position);
			
			// Picks one of the six placeholder drawable names by index and resolves it to a
			// resource id at runtime, so each bind may show a different placeholder while the
			// thumbnail loads.
			int rndInt = Util.randInt(0, 5);
			int resID = getActivity().getResources().getIdentifier(
			        imageArray[rndInt], "drawable",
			        getActivity().getPackageName());

			holder.cover.setScaleType(ScaleType.FIT_XY);
			Picasso.with(getActivity())
			    .load(Uri.parse(photo.ThumbImage))
			    .placeholder(resID)
			    .into(holder.cover);
			return convertView;
		}
		
		/**
		 * Skips work when the height is unchanged; otherwise builds new params with that height
		 * and refreshes the grid so visible cells pick it up.
		 */
		public void setItemHeight(int height)
		{
			if (height == mItemHeight)
			{
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}
		
		/**
		 * Only records the count; the grid's own column setting is not changed here.
		 */
		public void setNumColumns(int numColumns)
		{
			mNumColumns = numColumns;
		}
	}
}
