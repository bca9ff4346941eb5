/*
 * Fetches lists of Flickr photos over HTTP and turns each entry into a FlickrPhoto. Both getPhotos
 * variants build a request URL, hand it to readPhotos, then walk the returned array, reading id,
 * farm, server and secret from every entry. readPhotos opens the connection, rejects any non-200
 * reply, reads the whole body, checks the reply's stat field and returns the inner photos.photo
 * array. Errors stop in getPhotos, which logs them and returns whatever it has collected, so
 * callers always get a list, which may be empty or partial.
 */
package com.torletor.flickr;

import android.util.Log;

import com.branerix.photoeditor.BackendConfig;
import com.jaldeno.tool.paint.view.FlickrPhoto;
import com.jaldeno.tool.paint.view.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads photo lists from the Flickr REST API (JSON replies: photos.photo[] with id, secret, server,
 * farm). Both calls block, so they run off the UI thread; a failed request gives an empty list.
 */
public class FlickrParser {
	private static final String TAG = "FlickrParser";
	private static final String API_KEY = "YOUR_FLICKR_API_KEY";

	/**
	 * One page of the "interesting" list or of a tag search, as Util.getSearchUrl asks for it.
	 */
	public static ArrayList<FlickrPhoto> getPhotos(String tag, int page) {
		ArrayList<FlickrPhoto> photos = new ArrayList<FlickrPhoto>();
		try {
			// The URL comes from Util.getSearchUrl; an entry missing a field throws JSONException
			// part-way through, and the photos added before it are still returned.
			JSONArray list = readPhotos(Util.getSearchUrl(tag, page));
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.getJSONObject(i);
				photos.add(new FlickrPhoto(p.getString("id"), p.getString("farm"), p.getString("server"), p.getString("secret")));
			}
		} catch (IOException | JSONException e) {
			Log.e(TAG, "photos of " + tag + " page " + page + ": " + e);
		}
		return photos;
	}

	/**
	 * The public photos of a Flickr user, each as a map whose "img_url" is the photo's large image.
	 */
	public static ArrayList<HashMap<String, String>> getPhotos(String userId) {
		ArrayList<HashMap<String, String>> photos = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray list = readPhotos("https://api.flickr.com/services/rest/?method=flickr.people.getPublicPhotos&api_key="
					+ API_KEY + "&user_id=" + URLEncoder.encode(String.valueOf(userId), "UTF-8")
					+ "&per_page=50&format=json&nojsoncallback=1");
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.getJSONObject(i);
				FlickrPhoto photo = new FlickrPhoto(p.getString("id"), p.getString("farm"), p.getString("server"), p.getString("secret"));
				HashMap<String, String> map = new HashMap<String, String>();
				// Only the large-image URL is kept for each photo, under the key img_url; the
				// other fields are dropped after building it.
				map.put("img_url", Util.getPhotoUrlBig(photo).toString());
				photos.add(map);
			}
		} catch (IOException | JSONException e) {
			Log.e(TAG, "photos of user " + userId + ": " + e);
		}
		return photos;
	}

	private static JSONArray readPhotos(String url) throws IOException, JSONException {
		// The address goes through BackendConfig.url before it is opened; the finally block
		// disconnects on every path, including the thrown ones.
		HttpURLConnection connection = (HttpURLConnection) new URL(BackendConfig.url(url)).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// The whole reply is read into memory until the stream ends, then decoded as UTF-8 in
			// one piece before parsing.
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			// A 200 reply whose stat is not ok becomes an IOException carrying the reply's
			// message, so callers log it and return an empty list, as they do for network errors.
			if (!"ok".equals(reply.optString("stat"))) {
				throw new IOException("Flickr: " + reply.optString("message"));
			}
			return reply.getJSONObject("photos").getJSONArray("photo");
		} finally {
			connection.disconnect();
		}
	}
}
