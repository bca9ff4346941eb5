/*
 * Lists users found by a search, each row showing name, avatar and a follow toggle. Tapping a row
 * opens that user's profile. When logged in, tapping the toggle starts an
 * AsyncBackgroundTaskForFollow with "Follow" or "Unfollow" depending on the item's isChecked flag;
 * taskCompleted then applies the result to the item and to the local DbHelper FOLLOW table and
 * redraws. When logged out, the tap opens AskForLoginActivity for a result with request code 1111,
 * which the hosting Activity receives.
 */
package com.branerix.photoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.UserProfile;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForFollow;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.database.DbHelper.TABLE;
import com.branerix.photoeditor.login.AskForLoginActivity;
import com.branerix.photoeditor.model.NewsFeedItem;
import com.squareup.picasso.Picasso;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

private List<NewsFeedItem> feedItems;

	
	/**
	 * Typed as Activity because the follow handler calls startActivityForResult.
	 */
	Activity context;
	UserSession _Session;
	HashMap<String, String> userDetails;
	DbHelper db;

	public SearchAdapter(Activity context, List<NewsFeedItem> feedItems) {
		this.context = context;
		this.feedItems = feedItems;
		_Session = new UserSession(context);
		userDetails = _Session.getUserDetails();
		db = new DbHelper(context);
	}

	@Override
	public int getCount() {
		return feedItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NewsFeedItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is looked up again on every call.
		LayoutInflater inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = convertView;
		if (view == null) {
			view = inf.inflate(R.layout.followers_list_items, null);
		}
	
		ImageView btn_follow = (ImageView) view.findViewById(R.id.btn_follow);
		TextView UserName = (TextView) view.findViewById(R.id.userName);
		CircularImageView imageView = (CircularImageView) view
				.findViewById(R.id.imageView1);
		UserName.setText(feedItems.get(position).name);
		try {
			// The avatar is resized to 100 by 100, with user_image used as both placeholder and
			// error image.
			Picasso.with(context).load(feedItems.get(position).profilePic)
					.placeholder(R.drawable.user_image)
					.error(R.drawable.user_image).resize(100, 100)
					.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		view.setTag(position);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(context)){
					Util.showNetworkErrorDialog(context);
				}
				else{
					Intent i = new Intent(context, UserProfile.class);
					String UserId = feedItems.get(position).user_id;
					i.putExtra("USER_ID", UserId);
					context.startActivity(i);
				}
			}
		});

		// The toggle is hidden on the user's own row; when logged out its visibility is not set
		// here, so a recycled row keeps its previous state.
		if(_Session.isLoggedIn()){
			String UserId = _Session.getUserDetails().get("id");
			if(UserId.equals(feedItems.get(position).user_id)){
				btn_follow.setVisibility(View.INVISIBLE);
				
			} else {
				btn_follow.setVisibility(View.VISIBLE);
			}
			
		}
		
		// The icon follows isChecked, which changes only after a successful result.
		if(!feedItems.get(position).isChecked){
			btn_follow.setImageResource(R.drawable.ic_follow);
		}
		else{
			btn_follow.setImageResource(R.drawable.ic_followed);
		}

		btn_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_Session.isLoggedIn()) {
					// isChecked is not flipped before the request; the boolean argument, true for
					// "Follow" and false for "Unfollow", matches the chosen action.
					if(feedItems.get(position).isChecked==false){
					new AsyncBackgroundTaskForFollow(context, taskCompleted,
							"Follow",
							_Session.getUserDetails().get("id"),
							feedItems.get(position).user_id,
							_Session.getUserDetails().get("name"),
							true,position).execute();
					}
					else{
						new AsyncBackgroundTaskForFollow(context, taskCompleted,
								"Unfollow",
								_Session.getUserDetails().get("id"),
								feedItems.get(position).user_id,
								_Session.getUserDetails().get("name"),
								false,position).execute();
					}
					
					// This redraw runs right after the request starts, so the icon changes only
					// when taskCompleted runs.
					SearchAdapter.this.notifyDataSetChanged();

				} else {
					Intent intent = new Intent(context,
							AskForLoginActivity.class);
					context.startActivityForResult(intent, 1111);
				}

			}
		});

		return view;
	}

	private OnImageDetailsTaskCompleted taskCompleted = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String Method, int position) {
			Log.i("Result", results);
			// Only "Success" changes state; for example "Follow" with "Success" sets isChecked and
			// adds user_id to FOLLOW, while any other reply leaves the item unchanged.
			if (results.equals("Success")) {
				
				if(Method.equals("Unfollow")){
					feedItems.get(position).isChecked = false;
					try {
						db.deleteImage(TABLE.FOLLOW.name(), feedItems.get(position).user_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				if(Method.equals("Follow")){
					feedItems.get(position).isChecked = true;
					db.addImages(TABLE.FOLLOW.name(), feedItems.get(position).user_id);
				}

			}
			// Cleared and redrawn for every result, successful or not.
			feedItems.get(position).isRequestedstatus=false;
			SearchAdapter.this.notifyDataSetChanged();
		}
	};

	

}
