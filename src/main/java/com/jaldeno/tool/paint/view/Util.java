/*
 * Static helpers for the image features: they build photo image addresses from a photo's farm,
 * server, id and secret values, build paged search request addresses for the photo service, expose
 * sticker photo fields, hide the soft keyboard and check connectivity. The helpers share no state
 * except the API key, which only getSearchUrl reads.
 */
package com.jaldeno.tool.paint.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.branerix.photoeditor.Sticker_Photo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Util {
	private static String API_KEY = "YOUR_FLICKR_API_KEY";
	public static final String IMAGE_CACHE_DIR = "PhotoEditor_Flickr";
	/**
	 * Builds the small-image address from four photo fields; getPhotoUrlBig differs only in the
	 * size suffix, and getPhotoUrls returns the same string as this method but typed as String.
	 */
	public static Object getPhotoUrl(FlickrPhoto photo) {
		return "http://farm"
				+ photo.getFarmId() + ".staticflickr.com/"
				+ photo.getServerId() + "/" + photo.getId() + "_"
				+ photo.getSecretId() + "_m.jpg";
	}
	public static Object getPhotoUrlBig(FlickrPhoto photo) {
		return "http://farm"
				+ photo.getFarmId() + ".staticflickr.com/"
				+ photo.getServerId() + "/" + photo.getId() + "_"
				+ photo.getSecretId() + "_c.jpg";
	}

	public static String getPhotoUrls(FlickrPhoto photo) {
		return "http://farm"
				+ photo.getFarmId() + ".staticflickr.com/"
				+ photo.getServerId() + "/" + photo.getId() + "_"
				+ photo.getSecretId() + "_m.jpg";
	}

	/**
	 * The literal tag interesting selects the interestingness list for the day two days before now
	 * in the device calendar; any other tag runs a tag search with the tag URI-encoded. Both
	 * request 50 results per page, with curPage passed through unchanged. A null tag throws at the
	 * equals call.
	 */
	@SuppressLint("SimpleDateFormat") public static String getSearchUrl(String tag, int curPage) {
		String mURL;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		cal.add(Calendar.DATE, -2);
		String date = sdf.format(cal.getTime());
		Log.e("Date", date);
		if(tag.equals("interesting"))
		{
			mURL = "https://api.flickr.com/services/rest/?method=flickr.interestingness.getList&api_key="
					+ API_KEY
					+ "&date="
					+ date
					+ "&per_page=50&page=" + curPage + "&format=json&nojsoncallback=1";
		}
		else
		{
			mURL = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key="
					+ API_KEY
					+ "&tags="
					+ Uri.encode(tag)
					+ "&per_page=50&page=" + curPage + "&format=json&nojsoncallback=1";
		}
		// the API key is masked so it does not end up in the log
		Log.e("URL", mURL.replace(API_KEY, "***"));
		return mURL;
	}

	public static String getStickerPhotoThumbnail(Sticker_Photo photo) {
		return photo.getImageThumbnail();
	}
	public static Object getStickerPhotoUrlBig(Sticker_Photo photo) {
		return photo.getImageName();
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focusedView == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focusedView
				.getWindowToken(), 0);
	}
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Counts a connection that is still being set up as available; a null active network means
		// none is available.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}
}
