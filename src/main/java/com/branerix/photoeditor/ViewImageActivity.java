/*
 * Shows a swipeable pager of image details, starting either from the list and position held by the
 * ImageData singleton or from one image fetched over the network by the "imageId" intent extra.
 * Each selected page is bound through fillData, which refreshes the header and footer views,
 * rebuilds the tag chips, reinstalls click listeners for that image and sends a view-count request
 * through Volley. Like, dislike, download, report and comment actions run in background tasks and
 * report back through the callback fields at the end of the class. Those callbacks update the
 * shared feedItemList, position, likeCount and CommentCount state, the local LIKE table and the
 * pager adapter. A sliding panel holds CommentFragment, and Back collapses that panel before it
 * leaves the activity.
 */
package com.branerix.photoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForImage;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.ImageDetailTask;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.fragment.CommentFragment;
import com.branerix.photoeditor.login.LoginActivity;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.Picasso;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;
import com.util.interfacepackage.OnImageDownload;
import com.util.interfacepackage.OnTaskCompleted;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewImageActivity extends AppCompatActivity {

	private RelativeLayout mUserLayout;

	TextView tv_Download, tv_View, tv_Like, tv_UserName,
			tv_imagedescription;
	ImageView btn_Like;
	EditText edit_Post;
	/**
	 * Index of the page currently shown. The menu handlers use it to pick the item from
	 * feedItemList; it is set by onPageSelected, by ImageData at startup, or to 0 after a network
	 * fetch.
	 */
	private int position;
	ImageButton btn_Menu, btn_home;
	CircularImageView mUserPic;
	ProgressBarCircularIndeterminate circleBar2, circleBar3;
	/**
	 * Backing list for the pager. getCount reads this field live, so replacing or filling it only
	 * takes effect after notifyDataSetChanged.
	 */
	ArrayList<ImageDetailItem> feedItemList;
	/**
	 * Image ids read once from the LIKE table in onCreate. The like callbacks write to db but
	 * never to this list.
	 */
	private ArrayList<String> likedImageId;
	ViewPager viewPager;
	UserSession session;
	FragmentPagerAdapter pagerAdapter;
	HashMap<String, String> userDetails;
	LinearLayout commnet;
	DbHelper db;
	Button btnPost;
	AdView adView;
	ViewPager.OnPageChangeListener pageChangeListener;
	protected String comment;
	CommentFragment commentFragment;
	/**
	 * Like count of the bound page, copied from its item in fillData and adjusted by the Like and
	 * Dislike callbacks.
	 */
	int likeCount;
	LinearLayout bottomView;
	int CommentCount=0;
	LinearLayout recenttPicsContainer;
	SlidingUpPanelLayout mLayout;
    UserSession _Session;
	@Override
	public void onBackPressed() {
		if (mLayout != null
				&& (mLayout.getPanelState() == PanelState.EXPANDED || mLayout.getPanelState() == PanelState.ANCHORED)) {
			mLayout.setPanelState(PanelState.COLLAPSED);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// make full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before findFragmentById and the findViewById calls below, since they all look
		// inside this layout.
		setContentView(R.layout.activity_viewimage);
		commentFragment = (CommentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.dragView);

		
		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		
		session = new UserSession(getApplicationContext());
		userDetails = session.getUserDetails();
		db = new DbHelper(this);
		likedImageId = db.getAllImages(DbHelper.TABLE.LIKE.name());
		feedItemList = new ArrayList<ImageDetailItem>();
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		bottomView=(LinearLayout)findViewById(R.id.bottomView);
		recenttPicsContainer=(LinearLayout)findViewById(R.id.recenttPicsContainer);
		edit_Post = (EditText) findViewById(R.id.edit_Post);
		btnPost = (Button) findViewById(R.id.btnPost);
		circleBar3 = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBarCircularIndetermininate3);
		btnPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the bound image id and is only set by fillData, so no comment can
				// be posted before a page is bound.
				if (v.getTag() == null) {
					return;
				}
				comment = edit_Post.getText().toString().trim();
				if (comment.length() > 0) {
					// The button stays disabled until taskPostComment re-enables it, which blocks
					// duplicate posts while a request is in flight.
					new AsyncBackgroundTaskForImage(ViewImageActivity.this,
							taskPostComment, "comment", v.getTag().toString(), userDetails.get("id"), comment,0)
							.execute();
					circleBar3.setVisibility(View.VISIBLE);
					btnPost.setEnabled(false);
				} else {
					Toast.makeText(getApplicationContext(),
							"Insert Text First!", 1000).show();
				}
			}
		});
		mLayout.addPanelSlideListener(new PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

				Log.i("slideofset", slideOffset + "");
				// The bottom bar shows only past 20% of the slide, so an offset of 0.1 hides it
				// and 0.5 shows it.
				if (slideOffset > 0.2) {
					bottomView.setVisibility(View.VISIBLE);
				} else
					bottomView.setVisibility(View.GONE);

			}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {

			}
		});
		mUserPic = (CircularImageView) findViewById(R.id.iv_userImage);
		tv_View = (TextView) findViewById(R.id.tv_view);
		tv_Like = (TextView) findViewById(R.id.tv_likes);
		tv_UserName = (TextView) findViewById(R.id.tv_username);
		tv_imagedescription = (TextView) findViewById(R.id.tv_imagedescription);
		tv_Download = (TextView) findViewById(R.id.tv_download);
		btn_Like = (ImageView) findViewById(R.id.bt_like);
		commnet = (LinearLayout) findViewById(R.id.commnet);
		btn_Like.setImageResource(R.drawable.btn_like);

		btn_Menu = (ImageButton) findViewById(R.id.bt_menu);
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		circleBar2 = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBarCircularIndetermininate2);
		mUserLayout = (RelativeLayout) findViewById(R.id.mUserLayout);

		viewPager = (ViewPager)this.findViewById(R.id.viewPager);
		// The adapter reads feedItemList at call time, which lets either startup path fill the
		// list after the adapter is attached.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		pageChangeListener = new OnPageChangeListener(){
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				// Keeps position and the header views in step with the page the user swiped to.
				fillData(arg0);
			}
		};
		viewPager.setOnPageChangeListener(pageChangeListener);
		String mImageID = getIntent().getStringExtra("imageId");
		
		// Without an image id, the activity reuses the list and start index prepared in ImageData
		// by the screen that opened it.
		if(mImageID==null){
			ImageData imageData = ImageData.getInstance();
			position=imageData.getPostion();
			feedItemList = imageData.getArrayList();
			viewPager.setCurrentItem(position);
			pagerAdapter.notifyDataSetChanged();
			// Called directly so the header views are bound to the starting item.
			fillData(position);
		}
		else{
			// get data from Network
			new AsyncBackgroundTask(ViewImageActivity.this, taskImageDetails,
					"Image_Details", mImageID).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.view_image_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.share_image) {
			ImageDetailTask detailTask = new ImageDetailTask();
			// Shares the full-size image URL of the page currently shown.
			detailTask.shareImage(ViewImageActivity.this, feedItemList.get(position).OrgImage);
			return true;
		}
		
		if (id == R.id.report_image) {
			ImageDetailTask detailTask = new ImageDetailTask();
			// Imagetask is passed as the callback, so the server reply comes back with Method
			// "Report_Abuse".
			detailTask.reportImage(session, ViewImageActivity.this, feedItemList.get(position).OrgImage, Imagetask, feedItemList.get(position).ImageId);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The ad view is paused and resumed along with the activity lifecycle.
		adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	/*
	 * Adapter for Fragment View Pager
	 */
	class FragmentPagerAdapter extends FragmentStatePagerAdapter {

		public FragmentPagerAdapter(FragmentManager fm) {
			
			super(fm);
		}

		@Override
		public int getCount() {
			return feedItemList.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			View_Image_Fragment fragment = new View_Image_Fragment();
			Bundle bundle = new Bundle();
			ImageDetailItem items = feedItemList.get(arg0);
			bundle.putSerializable("ImageDetailItem",items);
			fragment.setArguments(bundle);
			return fragment;
		}

	}
	/**
	 * Binds one item to the shared views. Listeners are created anew on every call and capture
	 * this index and the image id, so they always act on the most recently bound page.
	 */
	void fillData(final int index) {
		ImageDetailItem items = feedItemList.get(index);
		final String pic_decription = items.Description;
		final String userId=items.UserId;
		likeCount = items.LikeCount;
		CommentCount = items.CommentCount;
		final String UserName =items.Name;
		final String mImageID = items.ImageId;
		final String mImageLink=items.OrgImage;
		final String mTags=items.tags;
		// The image id stored here is read by the post button and by taskPostComment to reload
		// comments.
		btnPost.setTag(mImageID);
		tv_View.setText(items.ViewCount + "");
		tv_Like.setText(likeCount + "");
		// This text view shows CommentCount, and the Download callback later writes to it as well.
		tv_Download.setText(CommentCount + "");
		tv_UserName.setText(UserName);
		Log.i("tv_Username",UserName);
		try{
			// The description view is hidden when the text is empty, so an empty description
			// leaves no gap in the layout.
			if(!pic_decription.equals(null)&& !pic_decription.equals("")){
				tv_imagedescription.setVisibility(View.VISIBLE);
				tv_imagedescription.setText(pic_decription);
			}else{
				tv_imagedescription.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(!mTags.equals(null)&& !mTags.equals("")){
				// Clears the chips of the previous page before adding the chips for this one.
				recenttPicsContainer.removeAllViews();
				Log.i("tttag",mTags+"");
				// Splitting on '#' turns "#sun#beach" into "", "sun", "beach"; the empty piece is
				// skipped, which yields the chips "#sun" and "#beach".
				String tags[]=mTags.split("#");
				for(String tag :tags){
					Log.i("tags",tag);
					if(tag.length()>0){
					final int size=recenttPicsContainer.getHeight();
					TextView text=new TextView(getApplicationContext());
					ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(size,size);
					text.setLayoutParams(params);
					text.setPadding(5, 2, 5, 2);
					text.setText("#"+tag.trim());
					// The trimmed tag is kept on the view so the click handler can read it without
					// parsing the label.
					text.setTag(tag.trim());
					text.setBackgroundColor(getResources().getColor(R.color.pink_color));
					text.setTextColor(getResources().getColor(R.color.white));
					LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
						    LinearLayout.LayoutParams.WRAP_CONTENT,
						    LinearLayout.LayoutParams.WRAP_CONTENT
						);
					lp.setMargins(10, 0, 10, 0);
					text.setLayoutParams(lp);
					recenttPicsContainer.addView(text);
					text.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Puts the search URL, tag and title into the shared ImageData
							// singleton before SeeAllActivity is opened.
							ImageData imageData = ImageData.getInstance();
							imageData.setUrl("http://api.photoservice.example/photoeditorpro/api/xml_search.aspx?tags=photo&keyword=");
							imageData.setTag(v.getTag().toString());
							imageData.setTitle("#"+v.getTag().toString());
							Intent intent = new Intent(ViewImageActivity.this, SeeAllActivity.class);
							startActivity(intent);
						}
					});
					}
			}
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
		// download and Display UserImage
		Picasso.with(this)
				.load(items.UserImage)
				.placeholder(R.drawable.user_image).resize(50, 50).onlyScaleDown()
				.centerCrop().into(mUserPic);
		
		// set Like image from sql db
		btn_Like.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_like));
		btn_Like.invalidate();
		for (String likeimageId : likedImageId) {
			if (likeimageId.equals(mImageID)) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.btn_liked);
				btn_Like.setImageBitmap(bitmap);
				btn_Like.invalidate();
				Log.i("likeImage Id ", likeimageId);
			}
		}
		
		btn_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_Menu.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// From GINGERBREAD onward a custom dialog is shown; older versions fall back to
				// the options menu.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
					// The dialog gets the download and result callbacks, so its actions end in
					// downlaod and Imagetask.
					ViewImageDialog dialog = new ViewImageDialog(ViewImageActivity.this,v, mImageID,mImageLink,downlaod, Imagetask);
					dialog.show();
				}
				else{
					openOptionsMenu();
				}
			}
		});

		btn_Like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (session.isLoggedIn()) {
					// The per-item flag ignores taps while a like request is pending. Imagetask
					// clears it only when a non-null result arrives.
					if(!feedItemList.get(index).isRequestedstatus){
						feedItemList.get(index).isRequestedstatus = true;
					// isChecked picks the request: a liked item sends "Dislike" and an unliked one
					// sends "Like".
					if (feedItemList.get(index).isChecked) {
						new AsyncBackgroundTaskForImage(
								ViewImageActivity.this, Imagetask,
								"Dislike", mImageID,
								userDetails.get("id"),userId,index).execute();
					} else {
						new AsyncBackgroundTaskForImage(
								ViewImageActivity.this, Imagetask,
								"Like", mImageID,
								userDetails.get("id"),userId,index)
								.execute();
					}
				} 
				}else {
					Intent i = new Intent(ViewImageActivity.this,
							LoginActivity.class);
					startActivity(i);
				}
			}
		});
		
		commnet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("USER_ID", mImageID);
				// Comments are loaded for this image id, which is passed under the "USER_ID" key,
				// before the panel is anchored at 70% of its height.
				commentFragment.fetchData(bundle);
				mLayout.setAnchorPoint(0.7f);
				mLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		mUserLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a user id there is no profile to open, so the tap is ignored.
				if(userId!=null){
				Intent i = new Intent(getApplicationContext(),
						UserProfile.class);
				i.putExtra("USER_ID", userId);
				startActivity(i);
				}
			}
		});
		

		// Sent on every fillData call, which means on every page selection; the response is only
		// logged.
		String url = "http://api.photoservice.example/photoeditorpro/api/xml_updateviewcount.aspx?"
				+ "ImageId=" + mImageID;

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("Hello", response.toString());

						if (response == null) {
							return;
						} else {
							if (response.contains("Success")) {
								Log.i("String", "success");
							}

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		// Add the request to the RequestQueue.
		Controller.getInstance().addToRequestQueue(stringRequest);

	}
	
	/**
	 * Handles every image action result by its Method string, then clears the pending flag of the
	 * given item and refreshes the adapter. A null result only shows a toast.
	 */
	private OnImageDetailsTaskCompleted Imagetask = new OnImageDetailsTaskCompleted() {

		@Override
		public void onTaskCompleted(String results, String Method, int position) {

			if (results == null) {
				Toast.makeText(ViewImageActivity.this, "Error Ocurred", 1000)
						.show();
			} else {
				if (Method.equals("Like")) {
					Log.i("like status", results);
					// "Already Exist" marks the image as liked and stores it locally, but leaves
					// the count unchanged.
					if (results.equals("Already Exist")) {
						btn_Like.setImageResource(R.drawable.btn_liked);

						feedItemList.get(position).isChecked = true;
						try {
							db.addImages(DbHelper.TABLE.LIKE.name(), feedItemList.get(position).ImageId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Any other non-null reply counts as a new like: the count goes up by one
						// and the id is added to the LIKE table.
						likeCount++;
						tv_Like.setText(likeCount+"");
							btn_Like.setImageResource(R.drawable.btn_liked);
							feedItemList.get(position).isChecked = true;
							try {
								db.addImages(DbHelper.TABLE.LIKE.name(), feedItemList.get(position).ImageId);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				} else if (Method.equals("Dislike")) {
					Log.i("dislike status", results);
					// The count goes down only for "Success" or "Not Like"; any other reply leaves
					// the view and the stored like unchanged.
					if (results.equals("Success")||results.equals("Not Like")) {
						likeCount--;
						tv_Like.setText("" + likeCount);
						btn_Like.setImageResource(R.drawable.btn_like);
						feedItemList.get(position).isChecked = false;
						try {
							db.deleteImage(DbHelper.TABLE.LIKE.name(), feedItemList.get(position).ImageId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if (Method.equals("Report_Abuse")) {
					// A reply other than "Successfull" or empty is shown as-is; otherwise the
					// confirmation dialog appears.
					if (!results.equals("Successfull")
							&& !results.equals("")) {
						Toast.makeText(ViewImageActivity.this,
								results, Toast.LENGTH_SHORT)
								.show();
					}else{
						ImageDetailTask.showDialog(ViewImageActivity.this);	
					}
				}else if (Method.equals("Download")) {
					// Shows CommentCount plus one, so 4 becomes "5". CommentCount itself is not
					// changed, so a second download shows the same value.
					int i=(CommentCount);
					i++;
					String LikeCounter = Integer.toString(i);
					tv_Download.setText(LikeCounter);
				}
				feedItemList.get(position).isRequestedstatus = false;
				pagerAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Saves a downloaded bitmap as a PNG under the next file name from ImageDetailTask and
	 * registers it with the media store. After a successful save it reports the download with
	 * Method "Download".
	 */
	private OnImageDownload downlaod = new OnImageDownload() {

		@Override
		public void onBitmapDownloaded(Bitmap result,String ImageId) {

			try {
				String mOutputFilePath = null;
				File sampleFile = ImageDetailTask.getNextFileName();
				if (sampleFile != null) {
					mOutputFilePath = sampleFile.getAbsolutePath();
				} else {
					Toast.makeText(getApplicationContext(),
							"Failed to create the file", Toast.LENGTH_LONG)
							.show();
				}
				Boolean savestatus = FileUtils.saveBitmapPNG(
						mOutputFilePath, result);
				if (savestatus == true) {
					ImageDetailTask.updateMedia(getApplicationContext(), mOutputFilePath);
					Toast.makeText(getApplicationContext(),
							"Image Saved to Gallery", Toast.LENGTH_SHORT)
							.show();
					// The report passes 0 as the position, so the callback clears the pending flag
					// of item 0.
					new AsyncBackgroundTaskForImage(ViewImageActivity.this,
							Imagetask, "Download", ImageId, userDetails.get("id"), "",0)
							.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs after a comment post in any outcome: it clears the input, re-enables the button, hides
	 * the spinner and reloads comments for the image id in the button tag.
	 */
	OnImageDetailsTaskCompleted taskPostComment = new OnImageDetailsTaskCompleted() {
		@Override
		public void onTaskCompleted(String results, String Method, int poistion) {
			edit_Post.setText("");
			btnPost.setEnabled(true);
			circleBar3.setVisibility(View.GONE);
			commentFragment.fetchnewComment(btnPost.getTag()+"");
			Log.i("comment Activity results", "result" + results + Method);
			Toast.makeText(getApplicationContext(), results, 1000).show();
		}

	};
	/**
	 * Builds the single item for the network startup path from the first result row only. An empty
	 * result or a non-empty "Message" value counts as failure. The count fields must parse as
	 * integers.
	 */
	private OnTaskCompleted taskImageDetails = new OnTaskCompleted() {
		@Override
		public void onTaskCompleted(
				ArrayList<HashMap<String, String>> results) {
			HashMap<String, String> getData;
			if (results.size() == 0) {
				Toast.makeText(getApplicationContext(), "Try Again",
						Toast.LENGTH_SHORT).show();
			} else {
				getData = results.get(0);
				String Error = getData.get("Message");
				if (!Error.equals(null) && !Error.equals("")) {
					Toast.makeText(
							getApplicationContext(),
							"Something went wrong.Try Again",
							Toast.LENGTH_SHORT).show();
				} else {
					// The fetched image is the only entry, so it is always page 0.
					position=0;
					ImageDetailItem items = new ImageDetailItem();
					items.CategoryId = getData.get("CategoryId");
					items.CategoryName = getData.get("CategoryName");
					items.CommentCount = Integer.parseInt(getData.get("CommentCount"));
					items.Description = getData.get("Description");
					items.DownloadCount = Integer.parseInt(getData.get("DownloadCount"));
					items.ImageId = getData.get("ImageId");
					items.isChecked = false;
					items.LikeCount = Integer.parseInt(getData.get("LikeCount"));
					items.Name = getData.get("Name");
					items.OrgImage = getData.get("OrgImage");
					items.tags = getData.get("tags");
					items.ThumbImage = getData.get("ThumbImage");
					items.UploadTime = getData.get("UploadTime");
					items.UserId = getData.get("UserId");
					items.UserImage = getData.get("UserImage");
					items.ViewCount = Integer.parseInt(getData.get("ViewCount"));
					feedItemList.add(items);
					// The adapter is notified before the page is selected so the pager knows the
					// new page exists; fillData then binds it directly.
					pagerAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(position);
					fillData(position);
				}
			}

		}
	};
}
