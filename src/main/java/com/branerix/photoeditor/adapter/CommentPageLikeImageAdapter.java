/*
 * Shows each user who liked a picture as a round avatar, one per map in the given list, read
 * through the keys UserImage and UserId. getView reuses an inflated item when one is offered and
 * loads the avatar with Picasso. A tap opens UserProfile for that user when the network is up, or
 * the network error dialog when it is not.
 */
package com.branerix.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.UserProfile;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentPageLikeImageAdapter extends BaseAdapter{

	LayoutInflater inflater;
	Context context;
	ArrayList<HashMap<String, String>> arrayListLikes;


	public CommentPageLikeImageAdapter(Context context,ArrayList<HashMap<String, String>> arrayListLikes){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.arrayListLikes = arrayListLikes;
	}

	@Override
	public int getCount() {
		return arrayListLikes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the like's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{


		if(convertView==null){
			convertView =inflater.inflate(R.layout.commentpage_like_photo_item, null);   
		}
		// No view holder is kept, so the avatar view is looked up again on every bind.
		CircularImageView circular_imageView = (CircularImageView) convertView.findViewById(R.id.circular_imageView);
		try {
			// The user_image placeholder also serves as the error image. Any exception thrown
			// while the request is built is printed instead of ending the bind.
			Picasso.with(context).load(arrayListLikes.get(position).get("UserImage")).placeholder(R.drawable.user_image).error(R.drawable.user_image).resize(100, 100).onlyScaleDown().into(circular_imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced on every bind, so a recycled avatar opens the profile for its current position.
		circular_imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(context))
					Util.showNetworkErrorDialog(context);
				else
				{
					Intent i = new Intent(context,UserProfile.class);
					String userId = arrayListLikes.get(position).get("UserId");
					i.putExtra("USER_ID", userId);
					context.startActivity(i);
				}
			}
		});
		return convertView;
	}
}
