/*
 * Shows a list of suggested people fetched from a fixed server endpoint as soon as the view is
 * created. onCreate loads the ids stored in the local FOLLOW table and prepares an empty item
 * list; onCreateView binds that list to a SearchAdapter and starts the request with a spinner
 * showing. When the background task returns rows, the taskfollowers callback converts each row
 * into a NewsFeedItem, marks it checked if its user id is among the stored followed ids, and
 * refreshes the adapter, or shows the "no results" text when nothing came back.
 */
package com.branerix.photoeditor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

public class PeopleTopFragment extends Fragment
{
	
	public static String				Keyword;
	ProgressBarCircularIndeterminate	circleBar1;
	
	SearchAdapter						searchAdapter;

	ArrayList<String>					followedIds;
	UserSession							_Session;
	HashMap<String, String>				userDetails;

	DbHelper							db;
	private List<NewsFeedItem>			feedItems;

	ListView							listView;
	
	private TextView													tvNoAlbums;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		_Session = new UserSession(getActivity());
		userDetails = _Session.getUserDetails();
		
		db = new DbHelper(getActivity());
		feedItems = new ArrayList<NewsFeedItem>();
		// Followed ids are read once here, so follows stored after this fragment is created are
		// not reflected in the checked state.
		followedIds = db.getAllImages(DbHelper.TABLE.FOLLOW.name());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		
		View v = inflater.inflate(R.layout.fragment_superawesome, container,
		        false);
		
		tvNoAlbums = (TextView) v.findViewById(R.id.tvNoAlbums);
		circleBar1 = (ProgressBarCircularIndeterminate) v
		        .findViewById(R.id.progressBarCircularIndetermininate1);
			    tvNoAlbums.setVisibility(View.GONE);
		listView = (ListView) v.findViewById(R.id.listView1);
		// The adapter wraps the same list the callback appends to, so adding items and calling
		// notifyDataSetChanged is enough to update the list view.
		searchAdapter = new SearchAdapter(getActivity(), feedItems);
		listView.setAdapter(searchAdapter);
		
		// Runs after the views are found, because search and its callback touch the spinner and
		// the empty-state text.
		search();
		
		return v;
	}

	public void search()
	{
		
		new AsyncBackgroundTask(
		        getActivity(),
		        taskfollowers,
		        "http://api.photoeditor-service.example/photoeditorpro/api/xml_TopPeopleYouMayKnow.aspx")
		        .execute();
		
		
		circleBar1.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs with the server rows as string maps; reads the keys "Name", "UserImage" and "UserId",
	 * and a missing key leaves that field null.
	 */
	private OnTaskCompleted	taskfollowers	= new OnTaskCompleted()
											{
												
												@Override
												public void onTaskCompleted(
												        ArrayList<HashMap<String, String>> results)
												{
													try
													{
														circleBar1
														        .setVisibility(View.GONE);
														
														// An empty result shows the no-results text; a null
														// result throws inside the try and is only printed.
														if (results.size() != 0)
														{
															tvNoAlbums.setVisibility(View.GONE);
															
															
															for (HashMap<String, String> map : results)
															{
																NewsFeedItem item = new NewsFeedItem();
																item.name = map
																        .get("Name");
																item.profilePic = map
																        .get("UserImage");
																item.user_id = map
																        .get("UserId");
																
																// Linear scan of every followed id per row; an item
																// is checked when its UserId equals any stored id,
																// and a null UserId never matches.
																for (String imageId : followedIds)
																{
																	if (imageId
																	        .equals(item.user_id))
																		item.isChecked = true;
																}
																feedItems
																        .add(item);
															}
															searchAdapter
															        .notifyDataSetChanged();
														}

														else
														{
															tvNoAlbums
															        .setVisibility(View.VISIBLE);
														}
													} catch (Exception e)
													{
														// Any failure while building items is printed, and
														// items added before it stay in the list.
														e.printStackTrace();
														
													}
												}
											};
}
