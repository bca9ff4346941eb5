/*
 * Shows a paged news feed of images for the logged-in user and drives the comment-post button that
 * lives in the activity layout. onCreateView builds the list and pull-to-refresh, then calls
 * loadAlbums, which builds a page URL; getResponse serves that page from the Volley cache or the
 * network. parseXml turns each NewsFeed element into an ImageDetailItem, marks liked ones, appends
 * them to feedItems, advances currentPage and posts updateRunnable to refresh the list. onScroll
 * calls loadAlbums again when the last row becomes visible, and endOfAlbums stops paging once a
 * page yields no items. Pull-to-refresh skips the cache, resets paging to page 1 and reparses.
 */
package com.branerix.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.MainActivity;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForImage;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.Util.XMLParser;
import com.branerix.photoeditor.adapter.FeedListAdapter;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.melnykov.fab.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsFeedFragment extends Fragment implements AbsListView.OnScrollListener{

	private static final String TAG = "StaggeredGridActivityFragment";
	EditText edit_Post;
	Button btnPost;
	ProgressBarCircularIndeterminate circleBar3;
	protected String comment;
	CommentFragment commentFragment;
	DbHelper db;
	
	private String URL_NewsFeed;
	
	private ArrayList<ImageDetailItem> feedItems;

	
	PullRefreshLayout layout;
	
	UserSession userSession;
	
	
	private FeedListAdapter listAdapter;
	ProgressBarCircularIndeterminate matProgressBar;
	ListView listView;
	private Runnable updateRunnable;
	/**
	 * Set when a page parses to zero items; onScroll then requests no more pages until page 1 is
	 * loaded again, which clears it.
	 */
	private boolean endOfAlbums = false;
	private ProgressBar progressLoadMore;
	/**
	 * Row count (first visible plus visible count) that last triggered a page load; onScroll
	 * compares against it so one bottom position triggers only one load.
	 */
	private int lastItem = 0;
	/**
	 * Next page to request; starts at 1 and parseXml increments it after every parse, including
	 * one that yields nothing.
	 */
	public int currentPage = 1;
	/**
	 * Bound to the looper of the thread that creates the fragment, so runnables posted to it run
	 * there instead of on the loader thread.
	 */
	private Handler myHandler = new Handler();
	String userId;
	
	ArrayList<String> likedImageIds;

	/**
	 * Runs after a comment post: clears the input, re-enables the button and hides its spinner. It
	 * then asks the comment fragment to reload, using the id that fetchCommentData stored in the
	 * button's tag.
	 */
	private OnImageDetailsTaskCompleted taskPostComment = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String imageId, int poistion) {
			edit_Post.setText("");
			btnPost.setEnabled(true);
			circleBar3.setVisibility(View.GONE);
			//refresh list 
			commentFragment.fetchnewComment(""+btnPost.getTag());//userId
			
			Log.i("comment Activity results", "result" + results+imageId);
			Toast.makeText(getActivity(), results, 1000).show();

		}
	};

	public NewsFeedFragment() {
	}
	
	/**
	 * Looks the exact URL up in the Volley cache and parses a cached body directly; otherwise it
	 * issues a GET. On both network paths, the cache entry is marked fully expired before the
	 * request is queued. Every successful path ends in parseXml.
	 */
	private void getResponse(String url){
		Log.i("url", url);
		Cache cache = Controller.getInstance().getRequestQueue().getCache();
	    Cache.Entry entry = cache.get(url);
	    if(entry != null){
	        //Cached response available.
	        try {
	            //Convert the cache data to String.
	            final String cachedResponse = new String(entry.data, "UTF-8");
	            // A cached body containing this marker is not parsed; the page is fetched again
	            // from the network instead.
	            if (cachedResponse.contains("Error:101")){
	            	StringRequest req = new StringRequest(Request.Method.GET,url, 
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										Log.i("Hello", response.toString());
										if (response != null) {
											parseXml(response);
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
									}
								});
							Controller.getInstance().getRequestQueue().getCache().invalidate(url, true);
							Controller.getInstance().addToRequestQueue(req);
	            }
	            else{	
	            		// Cached parsing is posted to myHandler so that parseXml and its view
	            		// updates run on the handler's thread, not on the loader thread started by
	            		// loadAlbums.
	            		myHandler.post(new Runnable() {
	            			@Override
	            			public void run() {
	            				try {
	            					Log.i("from", "cache");
	            					parseXml(cachedResponse);
	            				} catch (Exception e) {
	            					e.printStackTrace();
	            				}
	            			}
	            		});
	            }
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	    }
	    else{
	        //Cached response doesn't exists. Make network call here
	    	StringRequest req = new StringRequest(Request.Method.GET,url, 
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i("Hello", response.toString());
							if (response != null) {
								parseXml(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure every progress indicator stops and lastItem is
							// reset, so scrolling back to the same bottom row can trigger the load
							// again.
							matProgressBar.setVisibility(View.GONE);
							progressLoadMore.setVisibility(View.GONE);
							layout.setRefreshing(false);
							lastItem = 0;
							// The fragment may already be detached when the error arrives; in that
							// case no toast is shown.
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT).show();
							}
						}
					});
				Controller.getInstance().getRequestQueue().getCache().invalidate(url, true);
				Controller.getInstance().addToRequestQueue(req);
	    }
	}
	
	/**
	 * Loads the page numbered currentPage. Page 1 resets the list and paging state, while later
	 * pages show the bottom spinner. The request runs on a new thread, and updateRunnable is
	 * rebuilt here for parseXml to post when parsing ends.
	 */
	private void loadAlbums() {
		if (currentPage == 1) {
			feedItems.clear() ;
			endOfAlbums = false;
			lastItem = 0;
		}else {
			progressLoadMore.setVisibility(View.VISIBLE);
		}
			// Without a network the user is warned, but the request is still attempted, so a
			// cached page can still be shown.
			if (!Util.isNetworkAvailable(getActivity())) {
				// Internet Connection is not present
				Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT).show();
				progressLoadMore.setVisibility(View.GONE);
			}


		
		new Thread(new Runnable() {
			public void run() {
				// Example: with currentPage 3 this appends "&pnumber=3&imgperpage=25" to the
				// user's feed URL.
				String url = URL_NewsFeed + "&pnumber=" + currentPage +"&imgperpage=25";
				getResponse(url);
			}
		}).start();

		updateRunnable = new Runnable() {
			@Override
			public void run() {
				// After a page is added, the adapter is refreshed and the list scrolls toward the
				// row after the first visible one; an empty list only hides the spinner.
				if (feedItems.size() > 0) {
					listAdapter.notifyDataSetChanged();
					int currentPosition = listView.getFirstVisiblePosition();
					listView.smoothScrollToPosition(currentPosition + 1, 0);
				}
				progressLoadMore.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Parses one page of feed XML. Each NewsFeed element becomes an ImageDetailItem with "@" in
	 * front of its name and its three counts parsed as ints. The finally block runs even after a
	 * parse error, so the spinners stop and the page counter still advances.
	 */
	private void parseXml(String Xml) {
		ArrayList<ImageDetailItem> serverAlbums = new ArrayList<ImageDetailItem>();

		try {
			Log.i("Return xml", Xml);
			XMLParser parser = new XMLParser();
			Document rootElement = parser.getDomElement(Xml);

			NodeList nl = rootElement.getElementsByTagName("NewsFeed");

			for (int i = 0; i < nl.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);

				// Adding each child node to HashMap key => value
				map.put("Name", parser.getValue(e, "Name"));
				map.put("UserImage", parser.getValue(e, "UserImage"));

				ImageDetailItem item = new ImageDetailItem();
				item.Name = "@" + parser.getValue(e, "Name");
				item.UserImage = parser.getValue(e, "UserImage");
				item.ThumbImage = parser.getValue(e, "ThumbImage");
				item.OrgImage = parser.getValue(e, "OrgImage");
				item.UploadTime = parser.getValue(e, "UploadTime");
				
				// A missing or non-numeric count throws NumberFormatException, which ends the
				// loop; items parsed before it are still appended in finally.
				item.LikeCount = Integer.parseInt(parser.getValue(e, "LikeCount"));
				item.CommentCount = Integer.parseInt(parser.getValue(e, "CommentCount"));
				item.tags = parser.getValue(e, "Tags");
				item.Description = parser.getValue(e, "Description");
				item.ViewCount = Integer.parseInt(parser.getValue(e, "ViewCount"));

				item.ImageId = parser.getValue(e, "ImageId");
				item.UserId = parser.getValue(e, "UserId");
				
				// Marks the item liked when its ImageId appears among the ids read from the LIKE
				// table in onCreate.
				for (String LikedimageId: likedImageIds){
					if(LikedimageId.equals(item.ImageId)){
						item.isChecked = true;
					}
				}

				serverAlbums.add(item);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Zero parsed items, including after a failed parse, end paging through endOfAlbums.
			if (serverAlbums.size() > 0) {
				feedItems.addAll(serverAlbums);
			} else {
				endOfAlbums = true;
			}
			layout.setRefreshing(false);
			matProgressBar.setVisibility(View.GONE);
			listAdapter.notifyDataSetChanged();
			// Advanced here rather than in loadAlbums, so the next load asks for the page after
			// the one just received.
			currentPage++;
			Log.i("current page", currentPage+"");
			myHandler.post(updateRunnable);
		}
	}
	
	/**
	 * Opens the comment panel for one image. It hands the data to the comment fragment and stores
	 * its USER_ID value in the post button's tag, which the click handler and the post callback
	 * read later. The sliding panel is then anchored at 0.7.
	 */
	public void fetchCommentData(Bundle data) {
		commentFragment.fetchData(data);
		btnPost.setTag(data.getString("USER_ID"));
		MainActivity.mLayoutComment.setAnchorPoint(0.7f);
		MainActivity.mLayoutComment.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// These views belong to the activity layout, so they are found through getActivity();
			// any exception here is swallowed and leaves them unset.
			edit_Post = (EditText) getActivity().findViewById(R.id.edit_Post);
			btnPost = (Button) getActivity().findViewById(R.id.btnPost);
			circleBar3 = (ProgressBarCircularIndeterminate) getActivity().findViewById(R.id.progressBarCircularIndetermininate3);
			btnPost.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					comment = edit_Post.getText().toString().trim();
					// The text is trimmed first, so whitespace-only input counts as empty.
					if (comment.length() > 0) {
						new AsyncBackgroundTaskForImage(getActivity(), taskPostComment, "comment", v.getTag().toString(), userId, comment,0).execute();
						circleBar3.setVisibility(View.VISIBLE);
						// The button stays disabled until taskPostComment re-enables it, so the
						// same comment cannot be posted again while its request is pending.
						btnPost.setEnabled(false);
					} else {
						Toast.makeText(getActivity(), "Insert Text First!", 1000).show();
					}
				}
			});

		} catch (Exception e) {
		}	
		
		commentFragment = (CommentFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.dragcommentView);
		userSession = new UserSession(getActivity());
		// URL_NewsFeed and likedImageIds are set only for a logged-in session, and loadAlbums and
		// parseXml both use them.
		if (userSession.isLoggedIn()) {
			HashMap<String, String> userDetails = userSession.getUserDetails();
			userId = userDetails.get("id");
			URL_NewsFeed = "http://api.feedservice.example/PhotoEditorPro/API/xml_NewsFeed.aspx?userid=" + userId;
			Log.i("Url News Feed",URL_NewsFeed);
			db = new DbHelper(getActivity());
			likedImageIds = db.getAllImages(DbHelper.TABLE.LIKE.name());
		}
	}

	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.activity_news, container, false);

		matProgressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.matProgressBar);
		matProgressBar.setVisibility(View.VISIBLE);

		progressLoadMore = (ProgressBar) view.findViewById(R.id.progress);
		progressLoadMore.setVisibility(View.GONE);

		listView = (ListView) view.findViewById(R.id.listView);
		
		/*
		 * for swipe layout
		 */
		layout = (PullRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		layout.setRefreshStyle(PullRefreshLayout.STYLE_WATER_DROP);

		// Pull-to-refresh always goes to the network for page 1. The list and paging are reset
		// only once a response arrives, so a failed refresh keeps the current items.
		layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// start refresh to pull image not from cache
				StringRequest req = new StringRequest(Request.Method.GET, URL_NewsFeed + "&pnumber=" + 1 +"&imgperpage=25", 
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.i("Hello", response.toString());
								if (response != null) {
									feedItems.clear();
									currentPage = 1;
									endOfAlbums = false;
									lastItem = 0;
									parseXml(response);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								layout.setRefreshing(false);
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "Check Connectivity", Toast.LENGTH_SHORT).show();
								}
							}
						});
				Controller.getInstance().getRequestQueue().getCache().invalidate(URL_NewsFeed + "&pnumber=" + 1 +"&imgperpage=25", true);
				Controller.getInstance().addToRequestQueue(req);
			}
		});

		// feedItems is created here rather than in onCreate, so each new view starts with an empty
		// list and page 1.
		feedItems = new ArrayList<ImageDetailItem>();
		currentPage = 1;
		listAdapter = new FeedListAdapter(this, getActivity(),feedItems);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);
		listView.setFastScrollEnabled(true);

		// The floating button lives in the activity layout; attaching it ties its show and hide
		// behaviour to this list's scrolling.
		FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
		fab.attachToListView(listView);
		
		loadAlbums();
		
		return view;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d(TAG, "onScroll firstVisibleItem:" + firstVisibleItem
				+ " visibleItemCount:" + visibleItemCount + " totalItemCount:"
				+ totalItemCount);

		// Example: first visible row 20 with 5 rows visible gives 25, which equals a 25-item list,
		// so the next page loads; lastItem then holds 25, and further scroll events at that spot
		// do nothing.
		int _lastItem = firstVisibleItem + visibleItemCount;
		if (_lastItem > 0 && totalItemCount > 0 && _lastItem == feedItems.size()) {
			if (!endOfAlbums) {
				// to avoid multiple calls for last item
				if (lastItem != _lastItem) {
					lastItem = _lastItem;
					loadAlbums();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(TAG, "onScrollStateChanged:" + scrollState);
	}
}
