/*
 * Runs a keyword search for people and lists the results, with each row marked checked when its
 * user id is already stored in the local FOLLOW table. The hosting code reaches the fragment
 * through the static instance set by newInstance and calls search, which clears the list, starts a
 * background request with the keywords, and shows the spinner. The taskfollowers callback then
 * turns each returned row into a NewsFeedItem and refreshes the adapter. search needs onCreateView
 * to have run, since it uses the adapter and spinner created there.
 */
package com.branerix.photoeditor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class SearchPeopleFragment extends Fragment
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
	/**
	 * Holds the last fragment made by newInstance; getInstance returns null until newInstance has
	 * been called.
	 */
	private static SearchPeopleFragment instance;

	public static SearchPeopleFragment getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		_Session = new UserSession(getActivity());
		userDetails = _Session.getUserDetails();
		
		db = new DbHelper(getActivity());
		feedItems = new ArrayList<NewsFeedItem>();
		// Followed ids are loaded once per fragment creation and reused by every later search.
		followedIds = db.getAllImages(DbHelper.TABLE.FOLLOW.name());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		
		View v = inflater.inflate(R.layout.fragment_superawesome, container,
		        false);
		
		circleBar1 = (ProgressBarCircularIndeterminate) v
		        .findViewById(R.id.progressBarCircularIndetermininate1);
		listView = (ListView) v.findViewById(R.id.listView1);
		
		// The adapter wraps feedItems, so clearing or appending to that list and notifying the
		// adapter updates the view.
		searchAdapter = new SearchAdapter(getActivity(), feedItems);
		listView.setAdapter(searchAdapter);
		
		return v;
	}

	public static SearchPeopleFragment newInstance()
	{
		instance = new SearchPeopleFragment();
		return instance;
	}

	/**
	 * Clearing first means results from an earlier search do not mix with the new ones.
	 */
	public void search(String keywords)
	{
		
		feedItems.clear();
		searchAdapter.notifyDataSetChanged();
		
		// The keywords are passed to the task separately from the endpoint, which ends with an
		// empty keyword parameter.
		new AsyncBackgroundTask(
		        getActivity(),
		        taskfollowers,
		        "http://api.photoeditor-service.example/PhotoEditorPro/API/xml_search.aspx?people=people&keyword=",
		        keywords).execute();
		
		circleBar1.setVisibility(View.VISIBLE);
	}
	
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
														
														// Empty results just hide the spinner and leave the
														// cleared list empty; no message is shown.
														if (results.size() != 0)
														{
															
															for (HashMap<String, String> map : results)
															{
																NewsFeedItem item = new NewsFeedItem();
																item.name = map
																        .get("Name");
																item.profilePic = map
																        .get("UserImage");
																item.user_id = map
																        .get("UserId");
																
																// Marks the item checked when its UserId equals any
																// followed id; the scan continues over all ids even
																// after a match.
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
													} catch (Exception e)
													{
														// Exceptions, including a null results list, are
														// only printed, and any items already added remain.
														e.printStackTrace();
														
													}
												}
											};
}
