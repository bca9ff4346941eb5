/*
 * Shows the signed-in user's notifications in a pull-to-refresh list. The request URL is built
 * from the session's user id. On opening, a cached Volley response is parsed directly unless it
 * contains "Error"; in that case, or when no cache entry exists, a network request is made.
 * Pulling to refresh marks the cache entry expired and fetches again. Every reply goes through
 * parseXml, which rebuilds the feedItems list the adapter shows.
 */
package com.branerix.photoeditor.login;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.CONSTANT;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.XMLParser;
import com.branerix.photoeditor.adapter.NotificationAdapter;
import com.branerix.photoeditor.model.Notifications;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationActivity extends AppCompatActivity {
	private static final String TAG = NotificationActivity.class.getSimpleName();

	private ListView listView;
	private NotificationAdapter listAdapter;
	/**
	 * The same list instance is handed to the adapter and changed in place by parseXml, so
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private ArrayList<Notifications> feedItems;
	PullRefreshLayout layout;
	private int primaryColor;
	private int primaryDarkColor;
	private float density;
	private Resources resources;
	UserSession userSession;
	String userId;

	private String URL_NOTIFICATION;

	/**
	 * Clears the list first, so each reply replaces the shown items instead of appending.
	 * Exceptions are only printed, so a failed parse can leave the list holding only the items
	 * read before the failure. The finally block always stops the refresh spinner and redraws the
	 * list.
	 */
	private void parseXml(String xml) {

		try {
			feedItems.clear();
			Log.i("Return xml", xml);
			XMLParser parser = new XMLParser();		

			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList nl = doc.getElementsByTagName("LikeNotification");

			// looping through all <LikeNotification> nodes
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				String Error = parser.getValue(e, "Message");
				// An element whose Message is exactly "No new Notification" produces no list item.
				if (Error.equals("No new Notification")) {

				} else {				
					Notifications item = new Notifications();	
					// The two branches differ only in whether ImageId is copied; an item with an
					// empty ImageId keeps its default value.
					if (parser.getValue(e, "ImageId").isEmpty() ) {
						item.NotificationID = parser.getValue(e,
								"NotificationID");
						item.FromID = parser.getValue(e, "FromID");
						item.Message = parser.getValue(e, "Message");
						// When the sender is the signed-in user, a fixed self-like text replaces
						// the server's message.
						item.Message = userId != null && userId.equals(item.FromID)?"You have liked your own picture":parser.getValue(e, "Message");
						item.LikerImage = parser.getValue(e, "LikerImage");
						item.NotificationTime = parser.getValue(e,
								"NotificationTime");
						item.rowNum = parser.getValue(e, "rowNum");
					} else {

						item.NotificationID = parser.getValue(e,
								"NotificationID");
						item.FromID = parser.getValue(e, "FromID");
						item.Message = userId != null && userId.equals(item.FromID)?"You have liked your own picture":parser.getValue(e, "Message");
						item.LikerImage = parser.getValue(e, "LikerImage");
						item.ImageId = parser.getValue(e, "ImageId");
						item.NotificationTime = parser.getValue(e,
								"NotificationTime");
						item.rowNum = parser.getValue(e, "rowNum");
					}

					feedItems.add(item);

				}				
			}

		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			layout.setRefreshing(false);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns primaryDarkColor when the input equals primaryColor. Otherwise it keeps hue and
	 * saturation and scales brightness by 0.8. For example, white (value 1.0) becomes value 0.8,
	 * about #CCCCCC.
	 */
	protected int darkenColor(int color) {
		if (color == primaryColor) {
			return primaryDarkColor;
		}

		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.8f; // value component
		color = Color.HSVToColor(hsv);
		return color;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources()
				.getColor(R.color.background_color));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		userSession = new UserSession(this);
		userId = userSession.getUserDetails().get("id");
		// Built before any request or cache lookup below, since those use it as the request URL
		// and cache key.
		URL_NOTIFICATION = CONSTANT.GET_NOTIFICATION_LIST + userId;
		Log.i("Url News Feed", URL_NOTIFICATION);

		setContentView(R.layout.activity_notification);
		listView = (ListView) findViewById(R.id.listView);
		layout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		layout.setRefreshStyle(0);

		// Marking the cached entry fully expired before queuing keeps Volley from answering this
		// refresh with the old copy. On error only the spinner is stopped, and the current items
		// stay visible.
		layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				StringRequest stringRequest = new StringRequest(Request.Method.GET,
						URL_NOTIFICATION, new Response.Listener<String>() {

							@Override
							public void onResponse(String s) {

								Log.i("Hello", s.toString());
								if (s != null) {
									parseXml(s);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError volleyError) {
								layout.setRefreshing(false);
							}
						});
				Controller.getInstance().getRequestQueue().getCache()
						.invalidate(URL_NOTIFICATION, true);
				Controller.getInstance().addToRequestQueue(stringRequest);
			}
		});

		// The list and adapter are created before the first load below, which parses into them.
		feedItems = new ArrayList<Notifications>();

		listAdapter = new NotificationAdapter(this, feedItems);
		listView.setAdapter(listAdapter);

		// The cached bytes are decoded as UTF-8. Text containing "Error" anywhere is treated as a
		// bad stored reply and refetched; any other text is parsed at once with no network call.
		Cache cache = Controller.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(URL_NOTIFICATION);
		if (entry != null) {

			try {
				String data = new String(entry.data, "UTF-8");
				if (data.contains("Error")) {
					StringRequest stringRequest = new StringRequest(
							Request.Method.GET, URL_NOTIFICATION,
							new Response.Listener<String>() {

								@Override
								public void onResponse(String s) {

									Log.i("Hello", s.toString());
									if (s != null) {
										parseXml(s);
									}
								}
							}, new Response.ErrorListener() {

								// Errors on the first load are ignored, so the list simply stays
								// empty until a pull to refresh.
								@Override
								public void onErrorResponse(
										VolleyError volleyError) {

								}
							});
					Controller.getInstance().addToRequestQueue(stringRequest);
				} else {
					try {

						parseXml(data);

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}}
		else {

			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					URL_NOTIFICATION, new Response.Listener<String>() {

						@Override
						public void onResponse(String s) {

							Log.i("Hello", s.toString());
							if (s != null) {
								parseXml(s);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {

						}
					});
			Controller.getInstance().addToRequestQueue(stringRequest);
		}
		
	}

	/**
	 * Async Task that waits briefly and returns the current feed items
	 * */

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<Notifications>> {

		@Override
		protected ArrayList<Notifications> doInBackground(Void... params) {

			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return feedItems;
		}

		@Override
		protected void onPostExecute(ArrayList<Notifications> result) {
			super.onPostExecute(result);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

}
