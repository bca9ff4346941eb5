/*
 * Shows a user's Flickr photos in a grid and returns the one the user taps. Task shows a blocking
 * dialog, runs loadAlbums off the main thread, and then builds ImageAdapter from serverAlbumsMain.
 * Each photo is a map whose "img_url" entry is used both for the thumbnail and as the result. A
 * tap stores that URL in the shared UserObject singleton and finishes the activity, so the caller
 * reads the choice from there.
 */
package com.branerix.photoeditor.flickr2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.UserObject;
import com.jaldeno.tool.paint.view.Util;
import com.torletor.flickr.FlickrParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class FlickrPhotos extends Activity
{
	private static final String FROM_FLICKR = "4";
	ImageAdapter adapter;

	ProgressBar mProgress;

	GridView mGalleryList;
	/**
	 * Stays null when offline or when the fetch returns no photos. ImageAdapter treats null as an
	 * empty list.
	 */
	ArrayList<HashMap<String, String>> serverAlbumsMain;
    UserObject _userDetail;

    

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebookgallery);
         _userDetail = UserObject.getInstance();
		mGalleryList = (GridView) findViewById(R.id.gridView);
		mProgress = (ProgressBar) findViewById(R.id.progressBar1);


		// The task's dialog is created and shown from here on the main thread, before the click
		// listener is attached.
		new Task().execute();

		mGalleryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> o = (HashMap<String, String>) mGalleryList
						.getItemAtPosition(position);
                // The chosen URL is handed over through the UserObject singleton rather than a
                // result Intent.
                _userDetail.setFlickrImage(o.get("img_url"));
				finish();
			}
		});
	}

	/**
	 * Runs on the AsyncTask's background thread. It replaces serverAlbumsMain only with a
	 * non-empty list and otherwise leaves it as it was.
	 */
	private void loadAlbums(String mUserId)
	{
		if (Util.isNetworkAvailable(FlickrPhotos.this))
		{
			ArrayList<HashMap<String, String>> serverAlbums = FlickrParser
					.getPhotos(mUserId);
			if (serverAlbums.size() > 0)
			{
				serverAlbumsMain = serverAlbums;

			}

		}
		else
		{
			// Called from a background thread, so the toast goes through the UI thread
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(FlickrPhotos.this, "Check Connectivity",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	public class ImageAdapter extends BaseAdapter
	{
		public ImageAdapter(Activity a, ArrayList<HashMap<String, String>> d)
		{
			activity = a;
			Data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private LayoutInflater inflater = null;

		private ArrayList<HashMap<String, String>> Data;

		private Activity activity;

		public int getCount()
		{
			// A null list counts as empty, so onPostExecute can build an adapter even after a
			// failed load.
			return Data == null ? 0 : Data.size();
		}

		public Object getItem(int position)
		{
			return Data.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			if (convertView == null)
			{

				// Cells are inflated only when no recycled view is given.
				vi = inflater.inflate(R.layout.faceboomalbumname, null);
			}

			TextView mName = (TextView) vi.findViewById(R.id.textView1); // title
			// Only the image is shown, so the title view is hidden in every cell, recycled or new.
			mName.setVisibility(View.GONE);

			ImageView mCover = (ImageView) vi.findViewById(R.id.mfacebookcover);

			// The new map is replaced on the next line by the list entry for this position.
			HashMap<String, String> song = new HashMap<String, String>();
			song = Data.get(position);

		
			// Loads with the application context, and shows ic_action_undo_t if the image fails to
			// load.
			Picasso.with(getApplicationContext())
			.load(BackendConfig.url(song.get("img_url")))
			.placeholder(R.drawable.bgsquare)
			.error(R.drawable.ic_action_undo_t)
			.into(mCover);

		
			return vi;
		}
	}

	class Task extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created when Task is constructed in onCreate, so it is built on the main thread with the
		 * activity as its context.
		 */
		ProgressDialog dialog = new ProgressDialog(FlickrPhotos.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setTitle("Please Wait");
			dialog.setMessage("Loading");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			// The Flickr user id comes from the same UserObject that later receives the chosen
			// image.
			loadAlbums(_userDetail.getFlickrUserId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// Runs on the main thread after doInBackground, and passes serverAlbumsMain even when
			// it is null.
			adapter = new ImageAdapter(FlickrPhotos.this, serverAlbumsMain);
			mGalleryList.setAdapter(adapter);
			mProgress.setVisibility(View.GONE);
		}

	}


}
