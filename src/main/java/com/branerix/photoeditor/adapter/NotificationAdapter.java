/*
 * Shows a list of Notifications as rows with message, time and sender avatar, and opens either the
 * related image or the sender's profile when the message is tapped. getView reuses or inflates a
 * row, fills it from the notification at that position and stores the notification's ImageId as
 * the message layout's tag. The click handler reads that tag to choose the destination, so the tag
 * and the handler must stay in step.
 */
package com.branerix.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.UserProfile;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.ViewImageActivity;
import com.branerix.photoeditor.model.Notifications;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	ArrayList<Notifications> notifications;

	public NotificationAdapter(Context context,
			ArrayList<Notifications> notifications) {
		this.context = context;
		this.notifications = notifications;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Notifications object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.notification_list_item, null);
		}
		TextView textMessage = (TextView) view.findViewById(R.id.textMessage);
		TextView textTime = (TextView) view.findViewById(R.id.textTime);
		CircularImageView imageView1 = (CircularImageView) view
				.findViewById(R.id.imageView1);
		CircularImageView imageView2 = (CircularImageView) view
				.findViewById(R.id.imageView2);
		RelativeLayout layout_message =(RelativeLayout) view.findViewById(R.id.layout_message);
		Notifications notification = notifications.get(position);
		textMessage.setText(notification.Message);
		textTime.setText(notification.NotificationTime);
		// a non-null tag opens the image, a null tag opens the sender's profile
		layout_message.setTag(notification.ImageId);
		try {
			// The avatar is loaded only when LikerImage is non-null; otherwise a recycled row
			// keeps the image it already showed.
			if(notification.LikerImage!=null){
				// The image is scaled down to 50 by 50 only when larger; smaller images are not
				// enlarged, and the fade-in is turned off.
				Picasso.with(context).load(notification.LikerImage)
				.placeholder(R.drawable.user_image)
				.error(R.drawable.user_image).resize(50, 50).onlyScaleDown().noFade()
				.into(imageView1);
			}
			
			// The second image view is hidden for every row.
			imageView2.setVisibility(View.INVISIBLE);
			
			layout_message.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!Util.isNetworkAvailable(context)){
						Util.showNetworkErrorDialog(context);
					}
					else{
						// A null tag opens UserProfile with the sender's FromID; otherwise
						// ViewImageActivity opens with the tag as the "imageId" extra.
						if(v.getTag()==null){
							
							Intent i = new Intent(context, UserProfile.class);
							String ProfileId = notifications.get(position).FromID;
							Log.i("TAG", "ProfileId="+ProfileId);
							if(ProfileId==null){
								ProfileId = notifications.get(position).FromID;
							}
							i.putExtra("USER_ID",ProfileId);
							context.startActivity(i);
						}
						else{
							Intent intent= new Intent(context, ViewImageActivity.class);
							intent.putExtra("imageId", v.getTag().toString());
							context.startActivity(intent);
						}
					}
				}
			});
		} catch (Exception e) {
			// A failure while loading the image or binding the listener is printed, and the row is
			// still returned.
			e.printStackTrace();
		}

		return view;
	}
}
