/*
 * Fragment version of the Flickr photo picker. Task loads the user's photo list off the main
 * thread behind a dialog and shows it in a grid only when the list is non-empty, otherwise it
 * shows an error toast. A tap stores the photo's "img_url" in UserObject. When the host is
 * Collage_MainActivity, the tap also passes the URL to the fragment in content_frame through
 * attachInstaGram, and the picker stays open.
 */
package com.branerix.photoeditor.flickr2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.fragment.SlidingBase_Fragment;
import com.branerix.photoeditor.Util.UserObject;
import com.jaldeno.tool.paint.view.Util;
import com.torletor.flickr.FlickrParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class FlickrPhotosFragment extends Fragment {

    private static final String FROM_FLICKR = "4";
    ImageAdapter adapter;

    ProgressBar mProgress;

    GridView mGalleryList;
    /**
     * Stays null when offline or when the fetch is empty, which is what onPostExecute checks
     * before building the adapter.
     */
    ArrayList<HashMap<String, String>> serverAlbumsMain;
    UserObject _userDetail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  view = inflater.inflate(R.layout.facebookgallery,container,false);
        _userDetail = UserObject.getInstance();
        mGalleryList = (GridView) view.findViewById(R.id.gridView);
        mProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Started while the view is being created, so the task's dialog uses the activity the
        // fragment is attached to at that moment.
        new Task().execute();

        mGalleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HashMap<String, String> o = (HashMap<String, String>) mGalleryList.getItemAtPosition(position);
                _userDetail.setFlickrImage(o.get("img_url"));
               // The URL is stored in UserObject in every case, but it is pushed into the collage
               // only for this host.
               if(getActivity() instanceof Collage_MainActivity)
               {
                   Collage_MainActivity activity = (Collage_MainActivity) getActivity();
                   // The cast expects the fragment in content_frame to be a SlidingBase_Fragment.
                   SlidingBase_Fragment fragmentView = (SlidingBase_Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                   fragmentView.attachInstaGram(o.get("img_url"));
               }
            }
        });
        return view;
    }

    /**
     * Runs on the background thread, and replaces serverAlbumsMain only with a non-empty result.
     */
    private void loadAlbums(String mUserId) {
        if (Util.isNetworkAvailable(getActivity())) {
            ArrayList<HashMap<String, String>> serverAlbums = FlickrParser.getPhotos(mUserId);
            if (serverAlbums.size() > 0) {
                serverAlbumsMain = serverAlbums;

            }

        } else {
            // Called from a background thread, so the toast goes through the UI thread
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Check Connectivity", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    public class ImageAdapter extends BaseAdapter {
        public ImageAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            Data = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private LayoutInflater inflater = null;

        private ArrayList<HashMap<String, String>> Data;

        private Activity activity;

        public int getCount() {
            // There is no null check here, because onPostExecute creates the adapter only for a
            // non-empty list.
            return Data.size();
        }

        public Object getItem(int position) {
            return Data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {

                vi = inflater.inflate(R.layout.faceboomalbumname, null);
            }

            TextView mName = (TextView) vi.findViewById(R.id.textView1); // title
            mName.setVisibility(View.GONE);

            ImageView mCover = (ImageView) vi.findViewById(R.id.mfacebookcover);

            HashMap<String, String> song = new HashMap<String, String>();
            song = Data.get(position);


            Picasso.with(getActivity())
                    .load(BackendConfig.url(song.get("img_url"))).placeholder(R.drawable.bgsquare)
                    .error(R.drawable.ic_action_undo_t)
                    .into(mCover);


            return vi;
        }
    }

    class Task extends AsyncTask<Void, Void, Void> {
        /**
         * Built when Task is constructed inside onCreateView, with the activity the fragment is
         * attached to as its context.
         */
        ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setTitle("Please Wait");
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            loadAlbums(_userDetail.getFlickrUserId());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // If no load succeeded, serverAlbumsMain is still null, so the error branch runs.
            try {
                // On success the adapter gets the fetched list, and on failure only the spinner is
                // hidden and an error toast shown. Any exception thrown while updating the views
                // is caught and ignored.
                if (serverAlbumsMain != null && serverAlbumsMain.size() > 0) {
                    adapter = new ImageAdapter(getActivity(), serverAlbumsMain);
                    mGalleryList.setAdapter(adapter);
                    mProgress.setVisibility(View.GONE);

                } else {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Error Occured!", 1000).show();
                }
            } catch (Exception e) {
            }
        }

    }
}
