/*
 * Shows one tab of a user's followers or followed users as a list. newInstance stores the tab
 * position and profile id in the arguments, onCreate reads them and loads the locally stored
 * followed ids, and onCreateView builds the list and starts a background fetch chosen by position.
 * The matching callback turns each result map into a NewsFeedItem. It marks the item checked when
 * the session is logged in and its UserId is among the followed ids, then refreshes the adapter.
 * The callbacks and the adapter share feedItems, so it must exist and the adapter must be attached
 * before a fetch completes.
 */
package com.branerix.photoeditor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.adapter.SearchAdapter;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.model.NewsFeedItem;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.util.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowingFollowerFragment extends Fragment{

	private static final String ARG_POSITION = "position";
	private static final String ARG_PROFILEID = "profileid";

	private int position;
	/**
	 * Static, so every instance of this fragment writes the same field, and the most recent
	 * onCreate decides its value.
	 */
	public static String userId;
	// Session Manager Class
	UserSession _Session;
	// User Details
	HashMap<String, String> userDetails;
	View view = null;
	
	private List<NewsFeedItem> feedItems;
	
	ListView listView;
	
	SearchAdapter searchAdapter;
	DbHelper db;
	ArrayList<String> followedIds;
	ProgressBarCircularIndeterminate mMainProgress;
	private TextView tvNoAlbums;

	/**
	 * Position and profile id go into a Bundle rather than constructor fields, so a fragment
	 * recreated by the framework gets the same values back.
	 */
	public static FollowingFollowerFragment newInstance(int position, String userId) {
		FollowingFollowerFragment f = new FollowingFollowerFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_PROFILEID, userId);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through newInstance; getArguments() would otherwise return null
		// here and the call would throw.
		position = getArguments().getInt(ARG_POSITION);
		userId = getArguments().getString(ARG_PROFILEID);
		Log.i("userId", userId);
		_Session = new UserSession(getActivity());
		userDetails = _Session.getUserDetails();
		
		db = new DbHelper(getActivity());
		feedItems = new ArrayList<NewsFeedItem>();
		// Ids from the FOLLOW table are read once here, so follow changes made later are not
		// reflected until the fragment is created again.
		followedIds = db.getAllImages(DbHelper.TABLE.FOLLOW.name());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater
				.inflate(R.layout.fragment_superawesome, container, false);

		mMainProgress = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndetermininate1);
		tvNoAlbums = (TextView) view.findViewById(R.id.tvNoAlbums);
		
		listView = (ListView) view.findViewById(R.id.listView1);
		
		// Clearing before the adapter is attached means a recreated view starts empty and the
		// fetch below refills it, instead of appending a second copy of the results.
		feedItems.clear();
		searchAdapter = new SearchAdapter(getActivity(), feedItems);
		listView.setAdapter(searchAdapter);
		
		Log.d("positionposition", position + "-------");
		tvNoAlbums.setVisibility(View.INVISIBLE);

		// Position 1 fetches followers and position 2 fetches followed users; any other value
		// leaves the list empty and the spinner hidden.
		if (position == 1) {
			new AsyncBackgroundTask(getActivity(), taskfollowers, "http://api.feedservice.example/PhotoEditorPro/API/xml_getFollowers.aspx?userid=", getArguments().getString(ARG_PROFILEID)).execute();
		    mMainProgress.setVisibility(View.VISIBLE);
		} else if (position == 2) {
			new AsyncBackgroundTask(getActivity(), taskfollowing, "http://api.feedservice.example/PhotoEditorPro/API/xml_getFollowing.aspx?userid=", getArguments().getString(ARG_PROFILEID)).execute();
			mMainProgress.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private OnTaskCompleted taskfollowers = new OnTaskCompleted() {
		
		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {
				mMainProgress.setVisibility(View.GONE);
				// An empty result leaves the list untouched and shows the empty-state text plus a
				// toast.
				if (results.size() != 0) {
					tvNoAlbums.setVisibility(View.INVISIBLE);
					NewsFeedItem item;
					for (HashMap<String, String> map : results) {
						item = new NewsFeedItem();
						item.name = map.get("Name");
						item.profilePic = map.get("UserImage");
						item.user_id = map.get("UserId");
						// Follow marks apply only to a logged-in session; otherwise every item
						// stays unchecked.
						if(_Session.isLoggedIn()){
							// Linear scan per item, so n results against m followed ids cost n*m
							// comparisons; a repeated id just sets isChecked again.
							for (String imageId: followedIds){
								if(imageId.equals(item.user_id)){
									item.isChecked = true;
								}
							}
						}
						feedItems.add(item);
					}
					searchAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
					tvNoAlbums.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Any exception, for example a view that is no longer usable, is printed and
				// otherwise ignored.
				e.printStackTrace();
			}
		}
	};
	private OnTaskCompleted taskfollowing = new OnTaskCompleted() {
		
		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {
				mMainProgress.setVisibility(View.GONE);
				if (results.size() != 0) {
					// Same mapping as the followers callback; only how the empty-state text is
					// hidden differs (GONE here, INVISIBLE there).
					tvNoAlbums.setVisibility(View.GONE);
					NewsFeedItem item;
					for (HashMap<String, String> map : results) {
						item = new NewsFeedItem();
						item.name = map.get("Name");
						item.profilePic = map.get("UserImage");
						item.user_id = map.get("UserId");
						if(_Session.isLoggedIn()){
							for (String imageId: followedIds){
								if(imageId.equals(item.user_id)){
									item.isChecked = true;
								}
							}
						}
						feedItems.add(item);
					}
					searchAdapter.notifyDataSetChanged();
				}else {
					tvNoAlbums.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
