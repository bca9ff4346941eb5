/*
 * Shows a pull-to-refresh list of explore images, loaded as XML from one URL and grouped into
 * pages of 12 for ExploreAdapter. onCreate reads the session user and the liked image ids from the
 * local database. onCreateView builds the views, then either parses the Volley cache entry for the
 * URL or sends a GET request. Every successful response, including a pull-to-refresh, goes through
 * parseXml, which clears and refills the same feedItemsList object the adapter was given, then
 * notifies it.
 */
package com.branerix.photoeditor;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.XMLParser;
import com.branerix.photoeditor.adapter.ExploreAdapter;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExploreFragment extends Fragment {

	UserSession userSession ;

	String userId;

	/**
	 * Used both as the request URL and as the key for looking up and invalidating the Volley cache
	 * entry.
	 */
	protected static final String URL_EXPLORE = "http://api.photoeditor.example/photoeditorpro/api/xml_Explore.aspx";

	ListView listView;
	PullRefreshLayout layout;
	/**
	 * The page currently being filled; parseXml moves it into feedItemsList once it holds 12 items
	 * and starts a new one.
	 */
	private ArrayList<ImageDetailItem> feedItems;
	ExploreAdapter listAdapter;
	/**
	 * Outer list of pages, each holding up to 12 items, passed to ExploreAdapter in onCreateView.
	 */
	ArrayList<ArrayList<ImageDetailItem>> feedItemsList;
	ProgressBarCircularIndeterminate matProgressBar;
	DbHelper db;
	/**
	 * Loaded once here; parseXml checks it for every response, including refreshes.
	 */
	ArrayList<String> likedImageIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userSession = new UserSession(getActivity());


		HashMap<String, String> user = userSession.getUserDetails();

		userId = user.get("id");

		Log.i("Url News Feed", URL_EXPLORE);
		db = new DbHelper(getActivity());
		likedImageIds = db.getAllImages(DbHelper.TABLE.LIKE.name());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_explore, container,
				false);
		layout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

		matProgressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.matProgressBar);

		listView = (ListView) view.findViewById(R.id.listView);
		feedItemsList = new ArrayList<ArrayList<ImageDetailItem>>();

		feedItems = new ArrayList<ImageDetailItem>();

		// Looked up in the host activity's layout, not in this fragment's view, so the activity
		// must contain R.id.fab; both scroll callbacks only log.
		FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
		fab.attachToListView(listView, new ScrollDirectionListener() {
			@Override
			public void onScrollDown() {
				Log.d("ListViewFragment", "onScrollDown()");
			}

			@Override
			public void onScrollUp() {
				Log.d("ListViewFragment", "onScrollUp()");
			}
		});

		layout = (PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		layout.setRefreshStyle(PullRefreshLayout.STYLE_WATER_DROP);
		layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// A refresh first invalidates the cache entry below, so this request goes to the
				// server rather than being answered from the cache.
				StringRequest strReq = new StringRequest(Request.Method.GET,
						URL_EXPLORE, new Response.Listener<String>() {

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

				// Drop the cached copy so the refresh hits the server
				Controller.getInstance().getRequestQueue().getCache().invalidate(URL_EXPLORE, true);
				// Adding request to request queue
				Controller.getInstance().addToRequestQueue(strReq);
			}
		});

		feedItems = new ArrayList<ImageDetailItem>();
		listAdapter = new ExploreAdapter(getActivity(),
				feedItemsList);
		listView.setAdapter(listAdapter);

		// Stays visible until parseXml finishes with at least one page.
		matProgressBar.setVisibility(View.VISIBLE);

		Cache cache = Controller.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(URL_EXPLORE);
		// On a cache hit, a body containing "Error:101" is fetched again from the network; any
		// other body is parsed directly with no network call and no expiry check.
		if (entry != null) {
			try {
				// An UnsupportedEncodingException from this decoding is caught by the outer catch,
				// leaving the list empty and the progress bar showing.
				String data = new String(entry.data, "UTF-8");

				try {
					if (data.contains("Error:101")) {
						StringRequest strReq = new StringRequest(
								Request.Method.GET, URL_EXPLORE,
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

						// Adding request to request queue
						Controller.getInstance().addToRequestQueue(strReq);

					} else {
						// handle cached
						parseXml(data);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Cached response doesn't exists. Make network call here
			StringRequest strReq = new StringRequest(Request.Method.GET,
					URL_EXPLORE, new Response.Listener<String>() {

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

			// Adding request to request queue
			Controller.getInstance().addToRequestQueue(strReq);
		}

		return view;
	}

	/**
	 * Any exception inside the loop ends parsing early: finished pages stay in feedItemsList, but
	 * the partly filled page is dropped because the add after the loop is skipped.
	 */
	private void parseXml(String xml) {

		try {
			feedItemsList.clear();
			feedItems.clear();
			Log.i("Return xml", xml);

			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Category");
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				map.put("Name", parser.getValue(e, "Name"));
				map.put("UserImage", parser.getValue(e, "UserImage"));
				ImageDetailItem item = new ImageDetailItem();
				// The displayed name gets an "@" prefix; the raw value is read again for each
				// field.
				item.Name = "@" + parser.getValue(e, "Name");
				item.UserImage = parser.getValue(e, "UserImage");
				item.OrgImage = parser.getValue(e, "OrgImage");
				item.ThumbImage = parser.getValue(e, "ThumbImage");
				item.UploadTime = parser.getValue(e, "UploadTime");
				// Integer.parseInt throws on an empty or non-numeric value, which aborts the whole
				// parse as described above.
				item.LikeCount = Integer.parseInt(parser.getValue(e, "LikeCount"));
				item.CommentCount = Integer.parseInt(parser.getValue(e, "CommentCount"));

				item.tags = parser.getValue(e, "Tags");

				item.Description = parser.getValue(e, "Description");
				item.ViewCount = Integer.parseInt(parser.getValue(e, "ViewCount"));
				item.ImageId = parser.getValue(e, "ImageId");
				item.UserId = parser.getValue(e, "UserId");
				item.CategoryId = parser.getValue(e, "CategoryId");

				item.CategoryName = parser.getValue(e, "CategoryName");
				// A linear scan of the liked ids for each item; isChecked is only ever set to true
				// here.
				for (String imageId: likedImageIds) {
					if (imageId.equals(item.ImageId)) {
						item.isChecked = true;
					}
				}

				feedItems.add(item);
				// For example, 25 items give pages of 12 and 12 inside the loop, and the last item
				// becomes a one-item page after the loop. Since k is read right after an add, it
				// is never 0.
				int k = feedItems.size();
				// Items are grouped into pages of 12 for the adapter
				if (k != 0)
					if (k % 12 == 0) {
						feedItemsList.add(feedItems);
						feedItems = new ArrayList<ImageDetailItem>();
					}

			}
			if (!feedItems.isEmpty()) {
				feedItemsList.add(feedItems);
				feedItems = new ArrayList<ImageDetailItem>();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			// An empty result leaves the progress bar visible, while the refresh indicator is
			// always stopped and the adapter is always notified, even after an exception.
			if (feedItemsList.size()>0)matProgressBar.setVisibility(View.GONE);
			layout.setRefreshing(false);
			listAdapter.notifyDataSetChanged();
		}
		}
	}
