/*
 * Fills a list with comment rows, one per map in the given list, read through the keys Comment,
 * Name, CommentTime, UserImage and comment_from. getView reuses rows through a ViewHolder kept in
 * the row's tag and loads the author's picture with Picasso. A tap on the row opens UserProfile
 * for that comment's author when the network is up, or shows the network error dialog when it is
 * not. The adapter keeps a reference to the caller's list, so later changes to that list appear
 * once the list redraws.
 */
package com.branerix.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.UserProfile;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentPageCommentsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> arrayListComments;

	public CommentPageCommentsAdapter(Context context,ArrayList<HashMap<String, String>> arrayListComments) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.arrayListComments = arrayListComments;
		this.context = context;
	}
	@Override
	public int getCount() {
		return arrayListComments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the comment map, so callers that need the data must
		// index arrayListComments themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderPeople viewHolder;
		if(null == convertView) 
		{
			convertView = inflater.inflate(R.layout.list_item_comment, null);
			viewHolder = new ViewHolderPeople();
			viewHolder.comment_main = (LinearLayout) convertView.findViewById(R.id.comment_main);
			viewHolder.circular_imageView = (CircularImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.txtPeopleName = (TextView) convertView.findViewById(R.id.userName);
			viewHolder.txtPeopleTagComment = (TextView) convertView.findViewById(R.id.userComment);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			// The holder goes into the tag so that a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolderPeople) convertView.getTag();
		}                		

		// A key missing from the map yields null for that field.
		viewHolder.txtPeopleTagComment.setText(arrayListComments.get(position).get("Comment"));
		viewHolder.txtPeopleName.setText(arrayListComments.get(position).get("Name"));
		viewHolder.txtTime.setText(arrayListComments.get(position).get("CommentTime"));
		try {
			// The user_image drawable shows while loading and when the load fails. onlyScaleDown
			// means only pictures larger than 100x100 are shrunk. The catch prints any exception
			// thrown while the request is built, so one bad entry does not abort the row.
			Picasso.with(context).load(arrayListComments.get(position).get("UserImage")).placeholder(R.drawable.user_image).error(R.drawable.user_image).resize(100, 100).onlyScaleDown().into(viewHolder.circular_imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh listener is set on every bind and replaces the one left by the row's earlier
		// position, so the captured position always matches the data now shown.
		viewHolder.comment_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(context))
					Util.showNetworkErrorDialog(context);
				else
				{
					Intent i = new Intent(context,UserProfile.class);
					// The profile is looked up by the comment_from value, not by the display name.
					String userId = arrayListComments.get(position).get("comment_from");
					i.putExtra("USER_ID", userId);
					context.startActivity(i);
				}
			}
		});
		return convertView;
	}
	static class ViewHolderPeople
	{
		private TextView txtPeopleName,txtPeopleTagComment,txtTime;
		CircularImageView circular_imageView;
		LinearLayout comment_main;
	}
}
