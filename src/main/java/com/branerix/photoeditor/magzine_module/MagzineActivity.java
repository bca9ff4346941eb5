/*
 * Lets the user place a photo into picture-in-picture magazine templates, either bundled as
 * resources or listed in a remote JSON feed, and passes the composed screen to a save screen.
 * Bundled templates load through FrameScaleTask. A feed item goes through BitmapDownloadTask and
 * MaskSaveTask: the full image is saved first, then Glide fetches the mask, which is saved and
 * registered in the template database, and showPreview hands both stored files to FrameLoadTask.
 * Both frame tasks scale the template to cover the measured base layout and build one PipFrameView
 * slot per coordinate entry from parseCoordinates. The photo and background live in SharedData,
 * and onActivityResult routes picker and editor results by the isForegroundPick and
 * isBackgroundPick flags; many fields are shared between these tasks, so their call order matters.
 */
package com.branerix.photoeditor.magzine_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.easyanimation.DottedProgressBar;
import com.branerix.photoeditor.flickr.NetworkHelper;
import com.branerix.photoeditor.magzine_module.database.MAGDatabaseHelper;
import com.jaldeno.tool.view.MultiMaskImageView;
import com.branerix.photoeditor.utils.PipFrameView;
import com.branerix.photoeditor.utils.StackBlur;
import com.branerix.photoeditor.magzine_module.template.TemplateInfo;
import com.branerix.photoeditor.magzine_module.template.TemplateItem;
import com.branerix.photoeditor.magzine_module.template.TemplateLoader;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.utils.SharedData;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.basic.EditBitmapHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the item-click listener of the template strip and as the touch listener of
 * baseLayout, which passes touches on to the photo slots.
 */
public class MagzineActivity extends Activity implements OnItemClickListener, OnTouchListener {
	HorizontalListView categoryList;
	ConstraintLayout mainLayout;
	GridView magazineGrid;
	ImageView gridButton, settingsButton, backButton, saveButton, editButton, progressImage;
	DottedProgressBar progressBar;
	SpinKitView loadingSpinner;
	RelativeLayout frontLayer, baseLayout, frameContainer;
	public int viewMode;
	/**
	 * Photo slots of the current template, rebuilt by each frame task's pre-draw callback; null
	 * until the first template has been laid out, which onTouch checks for.
	 */
	ArrayList<PipFrameView> frameViews;
	/**
	 * Template strip contents: bundled entries have a nonzero thumbResId, downloaded ones are read
	 * from stored files. Replaced by TemplateLoader.loadTemplates in onCreate and after each mask
	 * download.
	 */
	ArrayList<TemplateItem> categories;
	/**
	 * Feed entries shown in the grid; parseMagazineJson appends to this list, and fetchMagazines
	 * requests the feed only while it is empty.
	 */
	ArrayList<TemplateInfo> magazines;
	private ArrayList<TemplateInfo> newMagazines;
	CategoryAdapter categoryAdapter;
	MagazineAdapter magazineAdapter;
	/**
	 * Scratch result of the most recent parseCoordinates call.
	 */
	List<String> coordinateParts;
	/**
	 * Size of the current template before scaling. The frame tasks read it before replacing
	 * fullBitmap with the scaled copy, so the slot factors are measured size divided by original
	 * size.
	 */
	float bitmapWidth, bitmapHeight;
	/**
	 * Measured size of baseLayout, set in the pre-draw listener in onCreate; the frame tasks
	 * divide it by the template size to get the scale.
	 */
	public int viewWidth, viewHeight;
	/**
	 * The pick flags tell onActivityResult whether a result replaces the foreground photo or the
	 * background. alreadyDownloaded carries MaskSaveTask's skip decision from its background step
	 * to its onPostExecute.
	 */
	boolean isBackgroundPick = false, isForegroundPick = false, alreadyDownloaded = false;
	/**
	 * Mask and front image of the current template, written by FrameScaleTask.onPreExecute or the
	 * FrameLoadTask constructor; doInBackground then replaces fullBitmap with the scaled copy.
	 */
	Bitmap maskBitmap, fullBitmap;
	/**
	 * Set by a grid tap. currentImageUrl is loaded by Glide as the mask, currentId names the saved
	 * files and the database row, and currentTitle and currentFrontUrl (the coordinate string) are
	 * stored in that row.
	 */
	String currentImageUrl,currentTitle,currentFrontUrl,currentId;
	/**
	 * Gates the paged fetch in the grid scroll listener together with lastScrollEnd, which keeps
	 * one end position from triggering it twice.
	 */
	private static boolean scrollDone = true;
	private int lastScrollEnd = 0;
	/**
	 * Selects MaskSaveTask's phase: false stores the full image, true stores the mask and
	 * registers the template. bitmapTarget sets it just before the mask phase, and that phase
	 * clears it.
	 */
	boolean isMaskDownload;
	Animation rotateAnimation;
	ImageView tempImageView;
	DiscreteSeekBar blurSeekBar;
	TemplateLoader magzineLoader;
	MAGDatabaseHelper magazineStore;
	/**
	 * Masked frame drawn inside frameContainer from the mask, the front image and the blurred
	 * background; blur and background changes reach it through changeBgImage.
	 */
	MultiMaskImageView frameView;
	private FirebaseAnalytics firebaseAnalytics;


	/**
	 * Creates the list fields before onCreate runs, so the size checks in fetchMagazines and the
	 * scroll listener find a list.
	 */
	public MagzineActivity() {
		new Handler();
		categories = new ArrayList<>();
		magazines = new ArrayList<>();
		new ArrayList<>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Window features must be requested before setContentView, so the title bar is removed and
		// full screen is set first; the screen is also kept on while editing.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.magzine_activity);

		backButton = (ImageView) findViewById(R.id.back_btn);
		saveButton = (ImageView) findViewById(R.id.save_btn);
		gridButton = (ImageView) findViewById(R.id.showGrid);
		frameContainer = (RelativeLayout) findViewById(R.id.addFrame);
		magazineGrid = (GridView) findViewById(R.id.photoGrid);
		categoryList = (HorizontalListView) findViewById(R.id.horizontallistview1);
		categoryList.setDividerWidth(5);
		mainLayout = (ConstraintLayout) findViewById(R.id.rl_mainLayout);
		settingsButton = (ImageView) findViewById(R.id.ib_settings);
		editButton = (ImageView) findViewById(R.id.ib_edit);
		blurSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBarforblur);
		blurSeekBar.setVisibility(View.GONE);
		progressBar = (DottedProgressBar) findViewById(R.id.progress);
		loadingSpinner = (SpinKitView) findViewById(R.id.spin_kit);
		loadingSpinner.setVisibility(View.INVISIBLE);

		// Reports this screen to the app's analytics tracker and logs a matching Firebase event.
		Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("PIP Magzine Screen");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PIP Magzine Screen");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		tempImageView = (ImageView) findViewById(R.id.addImageTemp);
		frontLayer = (RelativeLayout) findViewById(R.id.addImageFront);
		baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		// Touches on the base layout reach onTouch, which relays them to every photo slot.
		baseLayout.setOnTouchListener(this);

		progressImage = (ImageView) findViewById(R.id.progressMain);
		progressImage.setVisibility(View.GONE);
		// Requests the feed only when online. fetchMagazines checks the connection again and skips
		// the request once entries are loaded.
		if (NetworkHelper.isNetworkAvailable(MagzineActivity.this)) {
			fetchMagazines();

		}

		// The first bundled template can only be scaled once baseLayout has a size, so it loads on
		// the first pre-draw; the listener removes itself so this runs once. With viewWidth and
		// viewHeight still 0, FrameScaleTask would compute a zero scale.
		baseLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						baseLayout.getViewTreeObserver().removeOnPreDrawListener(this);

						viewWidth = baseLayout.getMeasuredWidth();
						viewHeight = baseLayout.getMeasuredHeight();

						Log.e("Width", viewWidth + "");
						Log.e("height", viewHeight + "");
						new FrameScaleTask(TemplateLoader.maskResIds[0], TemplateLoader.imageResIds[0], TemplateLoader.coordinateStrings[0]).execute();

						return true;

					}


				});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays unclickable until CaptureTask's onPostExecute enables it again, so a
				// second tap cannot start another capture.
				saveButton.setClickable(false);
				new CaptureTask(true).execute();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
						MagzineActivity.this);
				alertDialogBuilder.setIcon(
						android.R.drawable.ic_dialog_alert);
				alertDialogBuilder.setMessage(getResources().getString(R.string.duwte));
				alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Clearing progressBar lets tasks that finish after the activity
								// closes skip their progress bar updates, because each of them
								// checks it for null first.
								progressBar = null;
								finish();
							}
						});

				alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), null);

				alertDialogBuilder.show();
			}
		});

		rotateAnimation = AnimationUtils.loadAnimation(
				MagzineActivity.this, R.anim.rotate_indefinitely);

		// The blur radius ranges from 0 to 40. The start value of 12 matches the fixed radius used
		// whenever a frame view or background is rebuilt.
		blurSeekBar.setMax(40);
		blurSeekBar.setProgress(12);
		categoryList.setOnItemClickListener(this);
		magazineStore = new MAGDatabaseHelper(MagzineActivity.this);

		magzineLoader = new TemplateLoader();
		categories = magzineLoader.loadTemplates(MagzineActivity.this);

		categoryAdapter = new CategoryAdapter();
		categoryList.setAdapter(categoryAdapter);
		// Highlights position 0 of the strip.
		categoryAdapter.selectedPosition = 0;
		categoryAdapter.notifyDataSetChanged();

		blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value,
                               boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				// The blur is applied only when the thumb is released, re-blurring the stored
				// background at the chosen radius; onProgressChanged is empty, so dragging
				// recomputes nothing.
				frameView.changeBgImage(StackBlur.blur(SharedData.getStickerBitmap(), seekBar.getProgress()));
			}

		});

		settingsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showImportDialog(MagzineActivity.this);
			}

		});

		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(MagzineActivity.this);

			}

		});

		gridButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkHelper.isNetworkAvailable(MagzineActivity.this)) {
					viewMode = 1;
					progressImage.startAnimation(rotateAnimation);
					// Shows the grid if entries are already loaded, otherwise requests the feed.
					// The spinning progressImage is stopped by parseMagazineJson or by a frame
					// task.
					fetchMagazines();
					// The blur control is hidden and reset to the default radius of 12 while the
					// grid is in use.
					blurSeekBar.setVisibility(View.GONE);
					blurSeekBar.setProgress(12);
				} else
					Toast.makeText(MagzineActivity.this, "Check Connectivity", Toast.LENGTH_SHORT).show();



			}

		});
		magazineAdapter = new MagazineAdapter();
		magazineGrid.setAdapter(magazineAdapter);
		magazineGrid.setFastScrollEnabled(true);

		magazineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Reads the tapped entry through SharedData's accessors. The first value is
				// downloaded as the full image; the others stay in fields for the later Glide mask
				// load, the file names and the database row.
				String currentFullUrl = SharedData.getMagazineId(magazines.get(position)).toString();
				currentImageUrl = SharedData.getMagazineThumb(magazines.get(position)).toString();
				currentTitle = SharedData.getMagazineUrl(magazines.get(position)).toString();
				currentFrontUrl = magazines.get(position).coordinates;
				currentId = SharedData.getMagazineTitle(magazines.get(position)).toString();
				new BitmapDownloadTask(currentFullUrl).execute();

			}
		});

		magazineGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
				// Position just past the last visible row. With 20 entries loaded and rows 14 to
				// 19 visible, 14 plus 6 gives 20, which equals magazines.size().
				int lastInScreen = firstVisibleItem + visibleItemCount;
				Log.i("totalItemCount", totalItemCount + "");
				Log.i("_feed_size", magazines.size() + " listview size"
						+ view.getCount());

				// Fetch again once the last loaded item comes into view
				if ((lastInScreen > 0) && (totalItemCount > 0) && (totalItemCount <= magazines.size())) {
					if (lastInScreen == magazines.size()) {
						// scrollDone must be false, and lastScrollEnd keeps a fetch from repeating
						// while the same end position stays in view.
						if (!scrollDone && lastScrollEnd != lastInScreen) {
							lastScrollEnd = lastInScreen;
							fetchMagazines();
						}
					}
				}
			}
		});

	}



	/**
	 * Shows a downloaded template by id from the two PNGs MaskSaveTask wrote: Mag_Full<id> in
	 * Pictures/Magzine and Mag_Mask<id> in its MaskImages folder. If either file is missing or
	 * cannot be decoded, nothing on screen changes.
	 */
	private void showPreview(String id) {
		File mediaStorageDir1 = new File(Environment
				.getExternalStorageDirectory().toString()
				+ "/Pictures/Magzine");

		File thumbsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Magzine/MaskImages");
		// Only shows a warning; the decode calls below then return null and the method does
		// nothing more.
		if (!mediaStorageDir1.exists()) {
			Toast.makeText(getApplicationContext(),
					"Something Went Wrong", Toast.LENGTH_SHORT).show();
		}

		String path = mediaStorageDir1.getAbsolutePath() + "/Mag_Full" + id + ".png";
		String pathh = thumbsFolder.getAbsolutePath() + "/Mag_Mask" + id + ".png";
		Bitmap maskBitmap = BitmapFactory.decodeFile(pathh);
		Bitmap fullBitmap = BitmapFactory.decodeFile(path);

			if (maskBitmap != null && fullBitmap != null) {

				// The FrameLoadTask constructor stores the decoded pair in the activity fields at
				// once, so the check below passes and the masked frame view is built here.
				// FrameLoadTask itself only lays out the slots and does not create a frame view.
				new FrameLoadTask(maskBitmap, fullBitmap, currentFrontUrl).execute();
				if (this.maskBitmap != null && this.fullBitmap != null) {
					frameView = new MultiMaskImageView(this, this.maskBitmap, this.fullBitmap, StackBlur.blur(SharedData.getStickerBitmap(), 12));
					frameContainer.removeAllViews();
					frameContainer.addView(frameView);
					frameView.invalidate();
				}

			}
	}



	/**
	 * Shows the grid if feed entries are already loaded. Otherwise, when online, it starts
	 * JsonFetchTask on the feed address, and its result reaches parseMagazineJson. Because of the
	 * first branch, the feed is requested only while magazines is empty.
	 */
	private void fetchMagazines() {
		 if (magazines != null && magazines.size() > 0) {
			 mainLayout.setVisibility(View.VISIBLE);
			 progressImage.setVisibility(View.GONE);
		 }
		 else if(NetworkHelper.isNetworkAvailable(MagzineActivity.this)) {
			 try {
				 new MagzineActivity.JsonFetchTask().execute(BackendConfig.url("https://data.example/Android/Magazine.json"));

			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 else
			 Toast.makeText(MagzineActivity.this, "No, Internet Connection", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Opens the system chooser for any image. Request code 99 is handled in onActivityResult,
	 * which reads the pick flag set by the import dialog to decide what the image replaces.
	 */
	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Choose Pic"), 99);
	}

	/**
	 * Handles a tap in the template strip: it marks the position selected and loads the template.
	 * Bundled items (nonzero thumbResId) come from resources through FrameScaleTask, downloaded
	 * ones from storage through showCategory.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The blur control is hidden and reset to 12 because the new frame view is built with
		// radius 12.
		blurSeekBar.setVisibility(View.GONE);
		blurSeekBar.setProgress(12);

		TemplateItem categoryItem = getCategory(position);
		categoryAdapter.selectedPosition = position;
		categoryAdapter.notifyDataSetChanged();

		if (categoryItem.thumbResId != 0)
			new FrameScaleTask(categoryItem.maskResId, categoryItem.imageResId, categoryItem.coordinates).execute();

		else
			showCategory(categoryItem);


	}

	/**
	 * Works like showPreview, but takes the file id from the strip item through
	 * SharedData.getMagazineCategoryId and its coordinate string into currentFrontUrl. Any
	 * exception is logged and the current template stays.
	 */
	private void showCategory(TemplateItem categoryItem) {

		try {
			String id = SharedData.getMagazineCategoryId(categoryItem);
			currentFrontUrl = categoryItem.coordinates;
			File mediaStorageDir = new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/Pictures/Magzine");

			File thumbsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Magzine/MaskImages");
			if (!mediaStorageDir.exists()) {
				Toast.makeText(getApplicationContext(),
						"Something Went Wrong", Toast.LENGTH_SHORT).show();
			}

			String path = mediaStorageDir.getAbsolutePath() + "/Mag_Full" + id + ".png";
			String pathh = thumbsFolder.getAbsolutePath() + "/Mag_Mask" + id + ".png";
			Bitmap maskBitmap = BitmapFactory.decodeFile(pathh);
			Bitmap fullBitmap = BitmapFactory.decodeFile(path);

			if (maskBitmap != null && fullBitmap != null) {

				new FrameLoadTask(maskBitmap, fullBitmap, currentFrontUrl).execute();
				if (this.maskBitmap != null && this.fullBitmap != null) {
					frameView = new MultiMaskImageView(this, this.maskBitmap, this.fullBitmap, StackBlur.blur(SharedData.getStickerBitmap(), 12));
					frameContainer.removeAllViews();
					frameContainer.addView(frameView);
					frameView.invalidate();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends each touch on baseLayout to the image view of every slot in turn. Before any template
	 * is laid out, frameViews is null and the touch is just consumed; returning true keeps later
	 * events of the gesture coming here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (frameViews != null)
			for (PipFrameView imageLayout : frameViews)
				imageLayout.imageView.onTouchEvent(event);
		return true;
	}

	/**
	 * Offers three actions. Foreground and background each set their pick flag and open the image
	 * chooser; blur only reveals the seek bar, and its value applies when the thumb is released.
	 */
	public void showImportDialog(final Activity context) {
		final Dialog dialog = new Dialog(MagzineActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mag_import_dialogg);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

		Window window = dialog.getWindow();
		wmlp.copyFrom(window.getAttributes());
		window.setAttributes(wmlp);
		ConstraintLayout changeForeground = (ConstraintLayout) dialog.findViewById(R.id.changeForground);
		ConstraintLayout changeBackground = (ConstraintLayout) dialog.findViewById(R.id.changeBackground);
		ConstraintLayout changeBlur = (ConstraintLayout) dialog.findViewById(R.id.changeBlur);
		Button cancel = (Button) dialog.findViewById(R.id.editcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		changeForeground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isForegroundPick = true;
				pickImage();

			}
		});
		changeBlur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				blurSeekBar.setVisibility(View.VISIBLE);

			}
		});
		changeBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isBackgroundPick = true;
				pickImage();

			}
		});

		dialog.show();

	}

	/**
	 * Sends the current foreground photo or background to ChangeActivityOther for editing. The
	 * pick flag set here decides in onActivityResult which of the two the edited result replaces.
	 */
	public void showEditDialog(final Activity context) {
		final Dialog dialog = new Dialog(MagzineActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.import_dialog_edit);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

		Window window = dialog.getWindow();
		wmlp.copyFrom(window.getAttributes());
		window.setAttributes(wmlp);
		ConstraintLayout changeForeground = (ConstraintLayout) dialog.findViewById(R.id.editForground);
		ConstraintLayout changeBackground = (ConstraintLayout) dialog.findViewById(R.id.editBackground);
		Button cancel = (Button) dialog.findViewById(R.id.editcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		changeForeground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isForegroundPick = true;
				// The editor works on its own mutable copy in EditBitmapHolder.inputBitmap and returns
				// its result in EditBitmapHolder.outputBitmap.
				EditBitmapHolder.inputBitmap  = SharedData.getPhotoBitmap().copy(Bitmap.Config.ARGB_8888, true);
				Intent intent = new Intent(MagzineActivity.this, ChangeActivityOther.class);
				startActivityForResult(intent, 10005);


			}
		});

		changeBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isBackgroundPick = true;
				// A separate mutable ARGB_8888 copy, so the stored background is not changed by
				// the editor until its result is accepted.
				EditBitmapHolder.inputBitmap  = SharedData.getStickerBitmap().copy(Bitmap.Config.ARGB_8888, true);
				Intent intent = new Intent(MagzineActivity.this, ChangeActivityOther.class);
				startActivityForResult(intent, 10005);


			}
		});

		dialog.show();

	}

	/**
	 * Routes editor results (10005) and chooser results (99). Both pick flags are cleared at the
	 * end in every case, so a cancelled pick or another request cannot leave a flag set for the
	 * next result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10005) {
			// Copied so the stored bitmap does not share memory with the editor's output holder.
			Bitmap selectedBitmap = EditBitmapHolder.outputBitmap.copy(Bitmap.Config.ARGB_8888, true);
			if (isForegroundPick) {
				isForegroundPick = false;
				SharedData.setPhotoBitmap(selectedBitmap);
				updateFrameImages();
			}
			if (isBackgroundPick) {
				isBackgroundPick = false;
				SharedData.setStickerBitmap(selectedBitmap);
				// The new background is blurred at the default radius of 12, whatever the seek bar
				// currently shows.
				frameView.changeBgImage(StackBlur.blur(SharedData.getStickerBitmap(), 12));

			}
		} else if (resultCode == RESULT_OK && requestCode == 99) {
			Bitmap selectedBitmap = null;
			ContentResolver contentResolver = this.getContentResolver();
			try {

				// MediaStore.Images.Media.getBitmap is used below API 28 and ImageDecoder from API
				// 28; ImageDecoder may return an immutable hardware bitmap.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
					selectedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.getData());
				} else {
					ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, data.getData());
					selectedBitmap = ImageDecoder.decodeBitmap(source);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed decode clears both flags and returns without changing anything.
			if (selectedBitmap == null) {
				isForegroundPick = false;
				isBackgroundPick = false;
				return;
			}
			// Converted to a mutable ARGB_8888 bitmap whichever decoder produced it, so later
			// steps always receive the same form.
			selectedBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);

			if (isForegroundPick) {
				isForegroundPick = false;
				SharedData.setPhotoBitmap(selectedBitmap);
				updateFrameImages();
			}
			if (isBackgroundPick) {
				isBackgroundPick = false;
				SharedData.setStickerBitmap(selectedBitmap);
				frameView.changeBgImage(StackBlur.blur(SharedData.getStickerBitmap(), 12));

			}

		}
		isForegroundPick = false;
		isBackgroundPick = false;
	}

	/**
	 * Puts the current SharedData photo into the slot with frame id 0, the first coordinate entry,
	 * at that slot's left and top. It needs frameViews, so it runs only after a frame task's
	 * layout has built the slots.
	 */
	public void updateFrameImages() {
		for (PipFrameView frame : frameViews)
			if (frame.getFrame_id() == 0) {
				frame.setScaledBitmap(SharedData.getPhotoBitmap(), frame.getLeft(), frame.getTop());
				frame.setImageAttach(true);

			}
	}

	@Override
	public void onBackPressed() {
		// While the feed grid is open, back only closes it; otherwise a confirmation dialog guards
		// leaving the editor.
		if (mainLayout.getVisibility() == View.VISIBLE) {
			mainLayout.setVisibility(View.GONE);
			progressImage.setVisibility(View.GONE);

		} else {
			androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MagzineActivity.this);
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.setMessage(getResources().getString(R.string.duwte));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					progressBar = null;
					finish();
				}
			});
			alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), null);
			alertDialogBuilder.show();
		}
	}

	/**
	 * Captures baseLayout on the UI thread in onPreExecute and hands the image to SaveActivity
	 * through BitmapHolder.previewBitmap. doInBackground does no work, so the task mainly orders
	 * the spinner, the capture and the switch of screens.
	 */
	class CaptureTask extends AsyncTask<Void, Void, Void> {
		Bitmap capture = null;
		String fileName = null;

		public CaptureTask(boolean exportToFile) {
			loadingSpinner.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			saveButton.setClickable(true);
			loadingSpinner.setVisibility(View.INVISIBLE);
			BitmapHolder.previewBitmap = capture;
			Intent intent = new Intent(MagzineActivity.this, SaveActivity.class);
			intent.putExtra("FILE_NAME", fileName);
			startActivity(intent);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				baseLayout.setDrawingCacheEnabled(true);
				baseLayout.setDrawingCacheEnabled(true);
				// The drawing cache is copied because disabling the cache in the finally block
				// destroys the cached bitmap. If reading it fails, capture stays null and
				// SaveActivity still starts.
				capture = baseLayout.getDrawingCache(true)
						.copy(Bitmap.Config.ARGB_8888, false);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				baseLayout.setDrawingCacheEnabled(false);
				baseLayout.setDrawingCacheEnabled(false);
			}
		}
	}

	// Loads a bundled template, scales it to fill the view and lays out the photo slots
	class FrameScaleTask extends AsyncTask<String, Void, Void> {
		ArrayList<SharedData> frameRects = new ArrayList<>();
		String coordinates;
		int maskResId, frontResId;

		public FrameScaleTask(int maskResId, int frontResId, String coordinates) {
			frameRects.clear();
			this.maskResId = maskResId;
			this.frontResId = frontResId;
			this.coordinates = coordinates;
		}

		/**
		 * Decodes both template resources on the UI thread, so doInBackground can start from
		 * fullBitmap.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.start();

			}
			maskBitmap = BitmapFactory.decodeResource(getResources(),
					maskResId);
			fullBitmap = BitmapFactory.decodeResource(getResources(),frontResId);

		}

		@Override
		protected Void doInBackground(String... params) {
			bitmapWidth = fullBitmap.getWidth();
			bitmapHeight = fullBitmap.getHeight();
			Log.e("previousBitmapWidth", bitmapWidth + "");
			Log.e("previousBitmapheight", bitmapHeight + "");

			// The larger ratio is applied to both axes, so the template covers the whole view and
			// keeps its aspect ratio. For a 1080x1600 view and a 720x1280 template, scaleX is 1.5
			// and scaleY 1.25, so the image is scaled by 1.5 to 1080x1920 and overflows
			// vertically.
			float scaleX = viewWidth / bitmapWidth;
			float scaleY = viewHeight / bitmapHeight;
			Log.e("scaleX", scaleX + "");
			Log.e("scaleY", scaleY + "");

			Matrix m = new Matrix();
			if (scaleX > scaleY) {
				m.setScale(scaleX, scaleX);
				fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), m, true);
				float[] values = new float[9];
				m.getValues(values);
				// These rectangles use the bitmap scale; onPostExecute replaces them with ones
				// computed from the measured image view.
				frameRects = parseCoordinates(scaleX, scaleX, coordinates);
			} else {
				m.setScale(scaleY, scaleY);
				fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), m, true);
				float[] values = new float[9];
				m.getValues(values);
				frameRects = parseCoordinates(scaleY, scaleY, coordinates);
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			if (progressBar != null) {
				progressBar.stop();
				progressBar.setVisibility(View.INVISIBLE);

			}

			// The scaled image is shown first so its measured size can be read in the next
			// pre-draw pass. That measured size, not the computed scale, positions the slots.
			tempImageView.setImageBitmap(fullBitmap);
			tempImageView.invalidate();
			if (maskBitmap != null && fullBitmap != null) {
				// The frame view gets the mask, the front image and the stored background blurred
				// at radius 12.
				frameView = new MultiMaskImageView(MagzineActivity.this, maskBitmap, fullBitmap, StackBlur.blur(SharedData.getStickerBitmap(), 12));

				tempImageView.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								tempImageView.getViewTreeObserver()
										.removeOnPreDrawListener(this);

								int height = tempImageView.getMeasuredHeight();
								int width = tempImageView.getMeasuredWidth();
								frameContainer.removeAllViews();
								// frameContainer and frontLayer are both sized to the measured
								// image and centred, so the frame view and the slots sit exactly
								// over the displayed template.
								frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
								((RelativeLayout.LayoutParams) frameContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								frameContainer.invalidate();
								frameContainer.addView(frameView);
								frameView.invalidate();

								frontLayer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
								((RelativeLayout.LayoutParams) frontLayer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								frontLayer.invalidate();
								float widthFactor, heightFactor;
								// Factors are the measured size divided by the original template
								// size. If the view measures 1080x1920 for a 720x1280 template,
								// both factors are 1.5, and the entry 100:200:500:800 becomes left
								// 150, top 300, right 750 and bottom 1200.
								widthFactor = width / MagzineActivity.this.bitmapWidth;
								heightFactor = height / MagzineActivity.this.bitmapHeight;

								frameRects = parseCoordinates(widthFactor, heightFactor, coordinates);


								frameViews = new ArrayList<>();
								frameViews.clear();
								frontLayer.removeAllViews();


								// One slot per coordinate entry, numbered in entry order; only
								// slot 0 later receives the photo.
								for (int i = 0; i < frameRects.size(); i++) {
									PipFrameView imageLayout = new PipFrameView(getApplicationContext(),MagzineActivity.this);

									float temp_left = frameRects.get(i).offsetX;
									float temp_top = frameRects.get(i).offsetY;
									float temp_right = frameRects.get(i).zoom;
									float temp_bottom = frameRects.get(i).rotation;

									// parseCoordinates stores right in zoom and bottom in
									// rotation, so width and height are differences. For the entry
									// above, the slot is 600 by 900, placed with margins of 150
									// and 300.
									float temp_width = temp_right - temp_left;
									float temp_height = temp_bottom - temp_top;

									imageLayout.setViewSize((int) temp_left,(int) temp_top, temp_width, temp_height, 0);
									imageLayout.setFrame_id(i);
									RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) temp_width, (int) temp_height);

									params1.setMargins((int) temp_left,(int) temp_top, 0, 0);
									imageLayout.setLayoutParams(params1);
									frameViews.add(imageLayout);
									frontLayer.addView(imageLayout);
								}
								// Fills slot 0 now that frameViews has been rebuilt.
								updateFrameImages();
								return true;
							}

						});
			}
		}

	}

	// Shows a downloaded template, scaled to fill the view, with its photo slots
	class FrameLoadTask extends AsyncTask<String, Void, Void> {
		ArrayList<SharedData> frameRects = new ArrayList<>();
		String coordinates;

		/**
		 * Stores the given bitmaps in the activity fields immediately, so callers can use them as
		 * soon as the task exists; doInBackground later replaces fullBitmap with the scaled copy.
		 */
		public FrameLoadTask(Bitmap maskBitmap, Bitmap bitmap, String coordinates) {
			frameRects.clear();
			MagzineActivity.this.maskBitmap = maskBitmap;
			MagzineActivity.this.fullBitmap = bitmap;
			this.coordinates = coordinates;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.start();
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			bitmapWidth = fullBitmap.getWidth();
			bitmapHeight = fullBitmap.getHeight();
			Log.e("previousBitmapWidth", bitmapWidth + "");
			Log.e("previousBitmapheight", bitmapHeight + "");

			// Same cover scaling as FrameScaleTask: the larger of the two view-to-image ratios is
			// applied to both axes.
			float scaleX = viewWidth / bitmapWidth;
			float scaleY = viewHeight / bitmapHeight;
			Log.e("scaleX", scaleX + "");
			Log.e("scaleY", scaleY + "");

			Matrix m = new Matrix();
			if (scaleX > scaleY) {
				m.setScale(scaleX, scaleX);
				fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), m, true);
				float[] values = new float[9];
				m.getValues(values);
				frameRects = parseCoordinates(scaleX, scaleX, coordinates);
			} else {
				m.setScale(scaleY, scaleY);
				fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), m, true);
				float[] values = new float[9];
				m.getValues(values);
				frameRects = parseCoordinates(scaleY, scaleY, coordinates);
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);



			progressImage.clearAnimation();
			progressImage.setVisibility(View.GONE);
			if (progressBar != null) {
				progressBar.stop();
				progressBar.setVisibility(View.INVISIBLE);

			}

			tempImageView.setImageBitmap(fullBitmap);
			tempImageView.invalidate();
				// Unlike FrameScaleTask, this callback leaves frameContainer and the frame view to
				// the caller; it only sizes frontLayer and rebuilds the slots.
				tempImageView.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {

							@Override
							public boolean onPreDraw() {
								tempImageView.getViewTreeObserver()
										.removeOnPreDrawListener(this);

								int height = tempImageView.getMeasuredHeight();
								int width = tempImageView.getMeasuredWidth();

								frontLayer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
								((RelativeLayout.LayoutParams) frontLayer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								frontLayer.invalidate();
								float widthFactor, heightFactor;
								widthFactor = width / MagzineActivity.this.bitmapWidth;
								heightFactor = height / MagzineActivity.this.bitmapHeight;

								frameRects = parseCoordinates(widthFactor, heightFactor, coordinates);


								frameViews = new ArrayList<>();
								frameViews.clear();
								frontLayer.removeAllViews();


								for (int i = 0; i < frameRects.size(); i++) {
									PipFrameView imageLayout = new PipFrameView(getApplicationContext(),MagzineActivity.this);

									float temp_left = frameRects.get(i).offsetX;
									float temp_top = frameRects.get(i).offsetY;
									float temp_right = frameRects.get(i).zoom;
									float temp_bottom = frameRects.get(i).rotation;

									float temp_width = temp_right - temp_left;
									float temp_height = temp_bottom - temp_top;

									imageLayout.setViewSize((int) temp_left,(int) temp_top, temp_width, temp_height, 0);
									imageLayout.setFrame_id(i);
									RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) temp_width, (int) temp_height);

									params1.setMargins((int) temp_left,(int) temp_top, 0, 0);
									imageLayout.setLayoutParams(params1);
									frameViews.add(imageLayout);
									frontLayer.addView(imageLayout);
								}
								updateFrameImages();
								return true;
							}

						});
		}
	}

	// Parses "left:top:right:bottom" entries separated by commas, scaled by the given factors
	ArrayList<SharedData> parseCoordinates(float widthFactor, float heightFactor, String coordinate) {
		ArrayList<SharedData> rects = new ArrayList<>();
		Log.i("coordinates", coordinate);
		rects.clear();
		// Each comma-separated entry needs at least four colon-separated numbers. Fewer throw
		// IndexOutOfBoundsException and a non-number throws NumberFormatException, and neither is
		// caught here; an empty string yields one empty entry, which also throws.
		coordinateParts = Arrays.asList(coordinate.split(","));
		Log.i("lenght", coordinateParts.size() + "");
		for (int i = 0; i < coordinateParts.size(); i++) {


			List<String> dimensionsList = Arrays.asList(coordinateParts
					.get(i).split(":"));

			Log.i("arrays", coordinateParts
					.get(i));

			SharedData rect = new SharedData();

			// The x values (left and right) are multiplied by widthFactor and the y values (top
			// and bottom) by heightFactor; right and bottom go into the zoom and rotation fields.
			rect.offsetX = Float.parseFloat(dimensionsList.get(0)) * widthFactor;
			rect.offsetY = Float.parseFloat(dimensionsList.get(1)) * heightFactor;
			rect.zoom = Float.parseFloat(dimensionsList.get(2)) * widthFactor;
			rect.rotation = Float.parseFloat(dimensionsList.get(3)) * heightFactor;
			rects.add(rect);
		}


		return rects;
	}

	/**
	 * Downloads the tapped feed entry's full image off the UI thread, closes the grid, and passes
	 * a successful result to MaskSaveTask's first phase; a null result ends the flow without a
	 * message.
	 */
	class BitmapDownloadTask extends AsyncTask<Void, Void, Void> {
		Bitmap downloaded;
		String url;

		public BitmapDownloadTask(String url) {
			this.url = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("link", url);
			downloaded = downloadBitmap(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The grid closes when the download ends, whether or not it succeeded.
			mainLayout.setVisibility(View.GONE);
			if (progressBar != null) {
				progressBar.stop();
				progressBar.setVisibility(View.INVISIBLE);

			}
			if (downloaded != null) {
				new MaskSaveTask(downloaded).execute();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);

				progressBar.start();
			}
		}

	}

	/**
	 * Runs on BitmapDownloadTask's background thread; Android forbids network calls on the UI
	 * thread.
	 */
	public Bitmap downloadBitmap(String link) {

		try {
			URL url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// The template is decoded at its own size: its coordinates are in its own pixels. An
			// IOException yields null.
			return BitmapFactory.decodeStream(input);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	// Stores the downloaded full image, then (after the mask is loaded) the mask image, on external storage
	class MaskSaveTask extends AsyncTask<Void, Void, Void> {
		Bitmap bitmap = null;
		String filePath;

		public MaskSaveTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/**
		 * The first phase writes Mag_Full<currentId>.png unless that file already exists, in which
		 * case it sets alreadyDownloaded and writes nothing. The mask phase writes
		 * Mag_Mask<currentId>.png without checking, replacing any earlier file.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			FileOutputStream fos = null;
			try {
				if (isMaskDownload) {
					File mediaStorageDir = new File(
							Environment.getExternalStorageDirectory()
									.toString()
									+ "/Pictures/Magzine/MaskImages");
					if (!mediaStorageDir.exists()) {
						mediaStorageDir.mkdirs();
					}

					filePath = mediaStorageDir.getAbsolutePath()
							+ "/Mag_Mask" + currentId + ".png";
				}

				else {
					File mediaStorageDir = new File(
							Environment.getExternalStorageDirectory()
									.toString()
									+ "/Pictures/Magzine");
					if (!mediaStorageDir.exists()) {
						mediaStorageDir.mkdirs();
					}

					File myFile = new File(mediaStorageDir.getAbsolutePath() + "/Mag_Full" + currentId + ".png");
					boolean exists = myFile.exists();
					if (exists) {
						alreadyDownloaded = true;
						return null;
					}

					else {
						filePath = mediaStorageDir.getAbsolutePath()
								+ "/Mag_Full" + currentId + ".png";
					}
				}
			} catch (Exception e) {

			}
			// If the path could not be prepared, filePath stays null, the stream constructor
			// throws and the error is only logged. PNG is lossless, so the quality value of 100
			// has no effect.
			try {

				fos = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
				} catch (Throwable t) {
				}
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An existing full image means the template was stored before, so it is shown from
			// disk at once and the mask is not fetched again.
			if (alreadyDownloaded) {
				 showPreview(currentId);
				 Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_SHORT).show();

				alreadyDownloaded = false;

				if (progressBar != null) {
					progressBar.stop();
					progressBar.setVisibility(View.INVISIBLE);

				}


			}  else {
				if (!isMaskDownload) {
					// Starts the second phase: Glide loads currentImageUrl, and bitmapTarget runs
					// MaskSaveTask again with isMaskDownload set.
					Glide.with(MagzineActivity.this).asBitmap().load(currentImageUrl).placeholder(R.drawable.ic_launcher).into(bitmapTarget);

				}
				if (isMaskDownload) {
					// Records the template in the database, reloads the strip, selects position 0,
					// then shows the new template from the saved files.
					magazineStore.addItemOnMAGTable(currentId,currentTitle, currentFrontUrl);
					categories.clear();
					categories = magzineLoader.loadTemplates(MagzineActivity.this);
					categoryAdapter.notifyDataSetChanged();
					isMaskDownload = false;
					categoryAdapter.selectedPosition = 0;
					categoryAdapter.notifyDataSetChanged();
					if (progressBar != null) {
						progressBar.stop();
						progressBar.setVisibility(View.INVISIBLE);


					}
					showPreview(currentId);
				}
			}
		}

		/**
		 * Only the first phase starts the bar; it keeps running through the Glide load, and the
		 * mask phase stops it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isMaskDownload) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);

					progressBar.start();
				}
			}
		}
	}

	/**
	 * Holds the views of a recycled cell; MagazineAdapter uses only cover.
	 */
	class ViewHolder {
		public ImageView cover;
		public ImageView iconBackground;
	}

	/**
	 * Receives the mask image loaded by Glide and starts MaskSaveTask's mask phase. On a failed
	 * load nothing further happens, so no mask is saved and no database row is added.
	 */
	SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
		@Override
		public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
			isMaskDownload = true;

			new MaskSaveTask(resource).execute();
		}

		@Override
		public void onLoadFailed(Drawable errorDrawable) {
			super.onLoadFailed(errorDrawable);

		}


	};


	/**
	 * Reads the categories field on every call, so replacing that list and calling
	 * notifyDataSetChanged refreshes the strip.
	 */
	final public class CategoryAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		public int selectedPosition = -1;
		TemplateItem selectedCategory;
		@Override
		public TemplateItem getItem(int position) {
			return categories.get(position);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.mag_grid_item, null);
				holder.cover = (ImageView) view.findViewById(R.id.cover);
				holder.iconBackground = (ImageView) view
						.findViewById(R.id.icon_background);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Only the selected position shows its highlight, and every other cell hides it, which
			// recycled views need.
			holder.iconBackground
					.setVisibility(selectedPosition == position ? View.VISIBLE
							: View.GONE);

			selectedCategory = getItem(position);
			// Bundled items show their drawable; downloaded ones load through Glide from
			// SharedData.getMagazineCategoryTitle.
			if (selectedCategory.thumbResId != 0) {

				holder.cover.setImageResource(selectedCategory.thumbResId);

			} else {
				Glide.with(MagzineActivity.this).load(String.valueOf(SharedData.getMagazineCategoryTitle(selectedCategory))).placeholder(R.drawable.place_holder).into(holder.cover);

			}
			holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.cover.setPadding(9, 12, 9, 9);

			return view;
		}
	}

	/**
	 * Grid adapter over magazines. Each cell's image is loaded by Picasso from
	 * SharedData.getMagazineUrl, with a placeholder shown while it loads.
	 */
	final public class MagazineAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TemplateInfo selectedMagazine;

		@Override
		public TemplateInfo getItem(int position) {
			return magazines.get(position);
		}

		@Override
		public int getCount() {
			return magazines.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.mag_gridview_custom, null);
				holder.cover = (ImageView) view
						.findViewById(R.id.grid_cover);
				view.setTag(holder);


			} else {
				holder = (ViewHolder) view.getTag();
			}

			selectedMagazine = getItem(position);
			RequestCreator requestCreator =
					Picasso.with(MagzineActivity.this).load(String.valueOf(SharedData.getMagazineUrl(selectedMagazine)));
			requestCreator.placeholder(R.drawable.place_holder);
			requestCreator.into(holder.cover);
			holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);

			return view;
		}
	}

	/**
	 * Has no bounds check; position must lie within categories.
	 */
	public TemplateItem getCategory(int position) {
		return categories.get(position);
	}

	/**
	 * Downloads the feed text off the UI thread and hands it to parseMagazineJson on the UI
	 * thread.
	 */
	class JsonFetchTask extends AsyncTask<String, Void, String> {

		/**
		 * Reads the response line by line and joins the lines without separators, which keeps JSON
		 * intact. The stream is closed and the connection dropped even when reading throws.
		 */
		private String readUrl(String urlString) throws IOException {
			String data = "";
			HttpURLConnection urlConnection = null;
			InputStream is = null;
			BufferedReader br = null;
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			try {
				// The last-modified header is only printed.
				long time = urlConnection.getLastModified();
				Date date = new Date(time);
				System.out.println(date);
				is = new BufferedInputStream(urlConnection.getInputStream());
				br = new BufferedReader(new InputStreamReader(is));
				StringBuilder buf = new StringBuilder();

				String line;
				while ((line = br.readLine()) != null) {
					buf.append(line);

				}
				data = buf.toString();
			} finally {
				if (is != null) {
					is.close();
				}
				urlConnection.disconnect();
			}
			return data;
		}

		@Override
		protected String doInBackground(String... urls) {
			String data = "";
			try {
				data = readUrl(urls[0]);

			} catch (IOException e) {
				// On an IOException a plain message is returned instead of JSON, so
				// parseMagazineJson fails to parse it and only logs the JSONException.
				data = "This didn't work yo.";
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println(result);
			if (result != null) {
				parseMagazineJson(result);

			} else {
				progressImage.setVisibility(View.GONE);
				Toast.makeText(MagzineActivity.this, "Network parse error!", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}

	}

	/**
	 * Expects an object whose MagazineArray holds entries with id, maskurl, frontlayerurl,
	 * thumburl and coordinate; optString turns missing keys into empty strings. Entries are
	 * appended to magazines only after the whole array parses, so a malformed document is logged
	 * and leaves the list unchanged.
	 */
	public void parseMagazineJson(String jsonString) {

		newMagazines = new ArrayList<>();
		newMagazines.clear();

		// The display metrics are only logged.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Log.d("heightOffDisplayMetrix", "metrix: " + displaymetrics.heightPixels);

		try {

			JSONObject jObject = new JSONObject(jsonString);
			JSONArray jsonArray = jObject.getJSONArray("MagazineArray");

			for (int i = 0; i < jsonArray.length(); i++) {


				String id, frontUrl, maskUrl, thumbnailUrl, coordinates;

				JSONObject frameObject = jsonArray.getJSONObject(i);


				id = frameObject.optString("id");
				maskUrl = frameObject.optString("maskurl");
				frontUrl = frameObject.optString("frontlayerurl");
				thumbnailUrl = frameObject.optString("thumburl");
				coordinates = frameObject.optString("coordinate");


				// TemplateInfo takes the id, thumbnail, front, mask and coordinates in that order.
				TemplateInfo ico = new TemplateInfo(id, thumbnailUrl, frontUrl, maskUrl, coordinates);

				newMagazines.add(ico);
			}

			magazines.addAll(newMagazines);

			// A fresh adapter is attached whenever the list is non-empty, and the spinning
			// progress image is stopped.
			if (magazines.size() > 0) {
				magazineAdapter = new MagazineAdapter();
				progressImage.clearAnimation();
				progressImage.setVisibility(View.GONE);

				magazineGrid.setAdapter(magazineAdapter);
				magazineAdapter.notifyDataSetChanged();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}



}
