/*
 * Lists people near a location, taken from the static latitude and longitude on
 * PeopleMayYouKnowFragment when the view is created. search starts a background request with
 * longitude before latitude. The callback maps each result to a NewsFeedItem, checks it when its
 * UserId is among the locally stored followed ids, and refreshes the adapter. feedItems is created
 * in onCreate and shared with the adapter.
 */
package com.branerix.photoeditor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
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

public class PeopleLocationFragment extends Fragment{

	UserSession _Session;
	HashMap<String, String> userDetails;
	private TextView tvNoAlbums;
	public static String Keyword;
	private List<NewsFeedItem> feedItems;
	ListView listView;
	SearchAdapter searchAdapter;
	DbHelper db;
	ArrayList<String> followedIds;
	ProgressBarCircularIndeterminate circleBar1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session class instance
        _Session = new UserSession(getActivity());
        // get user data from session
        userDetails = _Session.getUserDetails();
        
        db = new DbHelper(getActivity());
        feedItems = new ArrayList<NewsFeedItem>();
		// Followed ids from the FOLLOW table are read once, when the fragment is created.
		followedIds = db.getAllImages(DbHelper.TABLE.FOLLOW.name());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_superawesome, container, false);
		
		tvNoAlbums = (TextView) view.findViewById(R.id.tvNoAlbums);
		circleBar1 = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndetermininate1);
		tvNoAlbums.setVisibility(View.GONE);
		
		listView = (ListView) view.findViewById(R.id.listView1);
		// Cleared before the adapter is built, so a recreated view does not show earlier results
		// next to the new ones.
		feedItems.clear();
		searchAdapter = new SearchAdapter(getActivity(), feedItems);
		listView.setAdapter(searchAdapter);
			
		// Both coordinates are turned into strings with String.valueOf before being passed on.
		search(String.valueOf(PeopleMayYouKnowFragment.latitude),String.valueOf(PeopleMayYouKnowFragment.longitude));
		
		return view;
	}
		
	public void search(String latitude, String longitude){
		// Longitude is passed before latitude, matching the longitude parameter at the end of the
		// base URL.
		new AsyncBackgroundTask(getActivity(), taskfollowers, "http://api.feedservice.example/photoeditorpro/api/xml_peopleyoumayknow.aspx?long=", longitude, latitude).execute();
		circleBar1.setVisibility(View.VISIBLE);
	}
	private OnTaskCompleted taskfollowers = new OnTaskCompleted() {
	
	@Override
	public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
		try {
			circleBar1.setVisibility(View.GONE);
			// An empty result leaves the list as it is and shows the empty-state text plus a
			// toast.
			if (results.size() != 0) {
				tvNoAlbums.setVisibility(View.GONE);
				NewsFeedItem item;
				for (HashMap<String, String> map : results) {
					item = new NewsFeedItem();
					item.name = map.get("Name");
					item.profilePic = map.get("UserImage");
					item.user_id = map.get("UserId");
					// There is no login check here, so items are marked for any session; each item
					// is compared with every followed id.
					for (String imageId: followedIds){
						if(imageId.equals(item.user_id)){
							item.isChecked = true;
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
			// Exceptions, such as views that are gone after the fragment is destroyed, are printed
			// and otherwise ignored.
			e.printStackTrace();
		}
	}
  };
}
