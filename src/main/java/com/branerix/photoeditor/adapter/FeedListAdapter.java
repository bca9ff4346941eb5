/*
 * Binds a shared list of ImageDetailItem entries to news-feed rows and wires each row's controls
 * to other screens and to background requests. getView fills a recycled or newly inflated row from
 * the item at its position and attaches click handlers that read the list again when tapped. A
 * like tap flips the item's isChecked flag at once, marks a request in flight, and starts an
 * AsyncBackgroundTaskForImage whose result comes back to taskGetLikeStatus. That callback settles
 * the like count, records the like in the local DbHelper table and redraws the list. The row menu
 * dialog receives the downlaod and Imagetask callbacks, which save a received bitmap to the
 * gallery and report the outcome of image actions.
 */
package com.branerix.photoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.UserProfile;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForImage;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.ImageDetailTask;
import com.branerix.photoeditor.Util.RoundTransform;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.ViewImageActivity;
import com.branerix.photoeditor.ViewImageDialog;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.database.DbHelper.TABLE;
import com.branerix.photoeditor.fragment.NewsFeedFragment;
import com.branerix.photoeditor.login.LoginActivity;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.squareup.picasso.Picasso;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;
import com.util.interfacepackage.OnImageDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the flag and count changes made by the callbacks below are
	 * seen by whoever supplied the list.
	 */
	private ArrayList<ImageDetailItem> feedItems;
	/**
	 * Taken from the Controller singleton at construction; getView fetches it again if it is still
	 * null.
	 */
	ImageLoader imageLoader = Controller.getInstance().getImageLoader();
	UserSession _Session;
	/**
	 * Read once in the constructor; its "id" entry is the current user id sent with like, dislike
	 * and download requests.
	 */
	HashMap<String, String> userDetails;
	NewsFeedFragment fragment;
	/**
	 * Local store of liked image ids, written and cleared only by taskGetLikeStatus.
	 */
	DbHelper db;

	public FeedListAdapter(NewsFeedFragment fragment, Activity activity,
			ArrayList<ImageDetailItem> feedItems) {
		this.activity = activity;
		this.feedItems = feedItems;
		_Session = new UserSession(activity);
		userDetails = _Session.getUserDetails();
		this.fragment = fragment;
		db = new DbHelper(activity);
	}

	@Override
	public int getCount() {
		return feedItems.size();
	}

	@Override
	public Object getItem(int location) {
		return feedItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The inflater is looked up on the first getView call and reused afterwards.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; because no view holder is kept, every lookup and
		// listener below is redone on each call, replacing the listeners a recycled row carried.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item_newsfeed, null);

		if (imageLoader == null)
			imageLoader = Controller.getInstance().getImageLoader();

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView likeCount = (TextView) convertView.findViewById(R.id.likeCount);
		TextView commentCount = (TextView) convertView
				.findViewById(R.id.commentCount);
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		TextView statusMsg = (TextView) convertView
				.findViewById(R.id.txtStatusMsg);
		CircularImageView profilePic = (CircularImageView) convertView.findViewById(R.id.profilePic);
		FeedImageView feedImageView = (FeedImageView) convertView
				.findViewById(R.id.feedImage1);
		final ImageView LikeImage = (ImageView) convertView
				.findViewById(R.id.like);
		ImageButton menubutton = (ImageButton) convertView
				.findViewById(R.id.menubutton);
		final ImageView Comment = (ImageView) convertView
				.findViewById(R.id.comment);

		final ImageDetailItem item = feedItems.get(position);

		name.setText(item.Name);
		timestamp.setText(item.Description);
		likeCount.setText(item.LikeCount + "");
		commentCount.setText(item.CommentCount + "");

		// The status line appears only when UploadTime is non-empty; for example ViewCount 12 and
		// UploadTime "5 min" show "12 views/5 min".
		if (!TextUtils.isEmpty(item.UploadTime)) {
			statusMsg.setText(item.ViewCount + " views/"+item.UploadTime);
			statusMsg.setVisibility(View.VISIBLE);
		}
		else {
			statusMsg.setVisibility(View.GONE);
		}

		// The avatar is drawn through RoundTransform and falls back to the user_image drawable if
		// loading fails.
		Picasso.with(activity)
	      .load(item.UserImage)
	      .error(R.drawable.user_image)
	      .transform(new RoundTransform())
	      .into(profilePic);

		profilePic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(activity)){
					Util.showNetworkErrorDialog(activity);
				}
				else{
					Intent i = new Intent(activity, UserProfile.class);
					// The handler reads the list at click time rather than the captured item, so
					// it uses whatever sits at this position when tapped.
					i.putExtra("USER_ID", feedItems.get(position).UserId);
					activity.startActivity(i);
				}
			}
		});
		
		feedImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(activity)){
					Util.showNetworkErrorDialog(activity);
				}
				else{
					// ViewImageActivity gets the whole list and the tapped position through the
					// ImageData singleton instead of intent extras.
					ImageData data = ImageData.getInstance();
					data.setArrayList(feedItems);
					data.setPostion(position);
					Intent i = new Intent(activity, ViewImageActivity.class);
					activity.startActivity(i);
				}
			}
		});

		// A non-null OrgImage decides whether the image is shown, but the view loads ThumbImage.
		if (item.OrgImage != null) {

			feedImageView.setImageUrl(item.ThumbImage, imageLoader);
			feedImageView.setVisibility(View.VISIBLE);
			feedImageView
					.setResponseObserver(new FeedImageView.ResponseObserver() {
						@Override
						public void onError() {
						}

						@Override
						public void onSuccess() {
						}
					});
		} else {
			feedImageView.setVisibility(View.GONE);
		}
		// The icon follows isChecked, which the like handler sets before the server answers.
		if(!feedItems.get(position).isChecked){
			LikeImage.setImageResource(R.drawable.btn_like);
		}
		else{
			LikeImage.setImageResource(R.drawable.btn_liked);
		}
		

		LikeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Util.isNetworkAvailable(activity)){
					Util.showNetworkErrorDialog(activity);
				}
				else{
					if (_Session.isLoggedIn()) {
						// isRequestedstatus blocks a second like or dislike for this item while
						// one is pending; only taskGetLikeStatus clears it, so taps are ignored
						// until a result arrives.
						if(feedItems.get(position).isRequestedstatus==false){
							feedItems.get(position).isRequestedstatus=true;
							// The action is picked from the current state, checked sends "Dislike"
							// and unchecked sends "Like", and the flag is flipped first; LikeCount
							// changes only when the result comes back.
							if(feedItems.get(position).isChecked){
								feedItems.get(position).isChecked=false;
								// The position is passed along so taskGetLikeStatus can find the
								// item again.
								new AsyncBackgroundTaskForImage(activity, taskGetLikeStatus,
										"Dislike", feedItems.get(position).ImageId,
										userDetails.get("id"),feedItems.get(position).UserId,position).execute();
								
								}
								else {
									feedItems.get(position).isChecked = true;
									new AsyncBackgroundTaskForImage(activity, taskGetLikeStatus,
											"Like", feedItems.get(position).ImageId,
											userDetails.get("id"),feedItems.get(position).UserId,position).execute();
								}
						}
					} else {
						// Logged-out users are sent to LoginActivity and no request is made.
						Intent i = new Intent(activity, LoginActivity.class);
						activity.startActivity(i);
					}
				}
			}
		});
		Comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// The "USER_ID" key carries the image id here; loading the comments is left to the
				// fragment.
				bundle.putString("USER_ID",feedItems.get(position).ImageId);
				fragment.fetchCommentData(bundle);
			}
		});

		menubutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets the image id, the original image URL and both callbacks defined
				// below.
				ViewImageDialog imageDialog = new ViewImageDialog(activity, v,
						feedItems.get(position).ImageId,
						feedItems.get(position).OrgImage, downlaod, Imagetask);
				imageDialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Saves a downloaded bitmap as a PNG under the next file name from ImageDetailTask; on success
	 * it hands the path to ImageDetailTask.updateMedia, shows a toast and reports a "Download"
	 * action. Any exception is printed and swallowed.
	 */
	private OnImageDownload downlaod = new OnImageDownload() {

		@Override
		public void onBitmapDownloaded(Bitmap result, String mImageID) {
			try {
				String mOutputFilePath = null;
				File file = ImageDetailTask.getNextFileName();
				if (file != null)
					mOutputFilePath = file.getAbsolutePath();
				else
					Toast.makeText(activity, "Failed to create the file",
							Toast.LENGTH_LONG).show();
				boolean saved = FileUtils.saveBitmapPNG(mOutputFilePath, result);
				if (saved) {
					ImageDetailTask.updateMedia(activity, mOutputFilePath);
					Toast.makeText(activity, "Image Saved to Gallery",
							Toast.LENGTH_SHORT).show();
					// The result goes to Imagetask, which acts only on "Report_Abuse", so a
					// "Download" result shows nothing unless it is null.
					new AsyncBackgroundTaskForImage(activity, Imagetask, "Download",
							mImageID, userDetails.get("id"), "",0).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles results of image actions: a null result shows an error toast, and a "Report_Abuse"
	 * result of "Successfull" or an empty string opens the confirmation dialog while any other
	 * text is shown as a toast.
	 */
	private OnImageDetailsTaskCompleted Imagetask = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String Method, int position) {
			if (results == null) {
				Toast.makeText(activity, "Error Ocurred", 1000).show();
			} else {
				if (Method.equals("Report_Abuse")) {
					if (results.equals("Successfull") || results.equals("")) {
						ImageDetailTask.showDialog(activity);
					} else {
						Toast.makeText(activity, results, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	

	/**
	 * Applies the server's answer to a like or dislike and keeps the local LIKE table in step with
	 * isChecked.
	 */
	private OnImageDetailsTaskCompleted taskGetLikeStatus = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String Method, int position) {
			// On a null result isChecked keeps the value set at tap time, but the pending flag is
			// still cleared below.
			if (results == null) {
			} else if (Method.equals("Like")) {
				// "Already Exist" means the like was already recorded, so the count stays; any
				// other "Like" reply adds one, for example 4 becomes 5.
				if (results.equals("Already Exist")) {
					feedItems.get(position).isChecked = true;
					db.addImages(TABLE.LIKE.name(), feedItems.get(position).ImageId);
				}
				else{
					feedItems.get(position).LikeCount= feedItems.get(position).LikeCount+1;
					feedItems.get(position).isChecked = true;
					db.addImages(TABLE.LIKE.name(), feedItems.get(position).ImageId);
				}
			} else if (Method.equals("Dislike")) {
				// "Not Like" means no like existed, so the count stays; "Success" subtracts one.
				// Other replies change nothing here, leaving isChecked false as set at tap time.
				if (results.equals("Not Like")) {
					feedItems.get(position).isChecked = false;
					try {
						db.deleteImage(TABLE.LIKE.name(), feedItems.get(position).ImageId);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (results.equals("Success")) {
					feedItems.get(position).LikeCount= feedItems.get(position).LikeCount-1;
					feedItems.get(position).isChecked = false;
					try {
						db.deleteImage(TABLE.LIKE.name(), feedItems.get(position).ImageId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			// Cleared for every outcome so the next tap on this item is accepted; the redraw
			// updates icon and count.
			feedItems.get(position).isRequestedstatus=false;
			FeedListAdapter.this.notifyDataSetChanged();

		}
	};

}
