/*
 * Builds a tool menu whose buttons open the collage, edit, paint and camera flows, and fills a
 * strip with recent photo thumbnails. The camera button creates a temporary file, keeps its path
 * in mCurrentPhotoPath and launches capture into it; onActivityResult then sends that path to
 * NewActivity. updateRecentPicture runs GalleryLoadingTask, which gathers the photos in
 * onPreExecute and builds one clickable thumbnail per photo in onPostExecute. A click on a
 * thumbnail sends that photo's full URI to NewActivity. NewActivity is started through the host
 * activity with request code 10005, so its result goes to the activity.
 */
package com.branerix.photoeditor.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.NewActivity;
import com.jaldeno.tool.paint.view.AttachExample;
import com.jaldeno.tool.parser.PhotoGalleryImageProvider;
import com.jaldeno.tool.view.PhotoItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToolFragment extends Fragment implements View.OnClickListener {

	LinearLayout btn_collage;
	LinearLayout btn_edit, btn_paint, btn_camera;
	LinearLayout recenttPicsContainer;
	public static final int CAMERA_REQ_CODE = 111;
	public String mCurrentPhotoPath;

	InterstitialAd interstitialAd;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 111 is CAMERA_REQ_CODE; the saved path is only usable if the camera button set it
			// earlier in this fragment's life, and a null path makes equals throw, which the outer
			// catch absorbs.
			if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
				if (mCurrentPhotoPath.equals("")) {
					Toast.makeText(getActivity(), "Memory is Low.",
							Toast.LENGTH_SHORT).show();
				} else {
					Uri imageUri = Uri.parse(mCurrentPhotoPath);
					if (imageUri != null) {
						try {
							Intent startAdjustImageActivity = new Intent(
									getActivity(), NewActivity.class);
							startAdjustImageActivity.putExtra(
									"IMAGE_DATA",
									mCurrentPhotoPath);
							// Started from the host activity rather than the fragment, so request
							// code 10005 is delivered to the activity's own onActivityResult.
							getActivity().startActivityForResult(
									startAdjustImageActivity,
									10005);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("CATCH", "ERROR");
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tool, container, false);
		btn_collage = (LinearLayout) view.findViewById(R.id.btn_collage);
		btn_edit = (LinearLayout) view.findViewById(R.id.btn_edit);
		btn_paint = (LinearLayout) view.findViewById(R.id.btn_paint);
		btn_camera = (LinearLayout) view.findViewById(R.id.btn_camera);



		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		new AdRequest.Builder().build();

		recenttPicsContainer = (LinearLayout) view.findViewById(R.id.recenttPicsContainer);
		btn_collage.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_paint.setOnClickListener(this);
		btn_camera.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View arg0) {

		Intent intent = null;

		switch (arg0.getId()) {
		case R.id.btn_collage:
			if (interstitialAd.isLoaded()) {
			}
			intent = new Intent(getActivity(), Collage_MainActivity.class);
			// Collage and edit open the same activity and differ only in the doit extra, 1111 or
			// 2222.
			intent.putExtra("doit", 1111);
			startActivity(intent);
			break;
		case R.id.btn_edit:
			if (interstitialAd.isLoaded()) {
			}
			intent = new Intent(getActivity(), Collage_MainActivity.class);
			intent.putExtra("doit", 2222);
			startActivity(intent);
			break;
		case R.id.btn_paint:
			if (interstitialAd.isLoaded()) {
			}
			intent = new Intent(getActivity(),AttachExample.class);
			startActivity(intent);
			break;
		case R.id.btn_camera:
			if (interstitialAd.isLoaded()) {
			}
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				File imageFile = FileUtils.createTmpImageFile();
				// The path is stored before launching because onActivityResult reads it to find
				// the captured image.
				mCurrentPhotoPath = imageFile.getAbsolutePath();
				// The camera app writes into the file through a content URI issued by the
				// FileProvider authority named in resources.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), imageFile));
				startActivityForResult(takePictureIntent, CAMERA_REQ_CODE);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Unable to create file!",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	public void updateRecentPicture() {
		new GalleryLoadingTask().execute();
	}

	public static List<PhotoItem> galleryItems = new ArrayList<PhotoItem>();

	class GalleryLoadingTask extends AsyncTask<Void, Void, Void> {

		List<PhotoItem> arrayList = new ArrayList<PhotoItem>();
		private boolean processing = true;

		@Override
		protected Void doInBackground(Void... params) {
			// thread.run() executes the runnable on this same background thread; with a non-empty
			// list the first pass clears processing and the loop ends, and an empty list skips the
			// loop.
			while (processing && !arrayList.isEmpty()) {
				Thread thread = new Thread(new Runnable() {

					public void run() {
						if (arrayList.size() > 0)
							processing = false;

					}
				});
				thread.run();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Old thumbnails are removed first so repeated calls to updateRecentPicture do not
			// stack tiles.
			recenttPicsContainer.removeAllViewsInLayout();
			recenttPicsContainer.invalidate();
			for (PhotoItem imgItem : arrayList) {
				final ImageView imageView = new ImageView(getActivity());
				// Each tile is a fixed 200 by 200 pixels, stretched to fill.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(2, 0, 2, 0);
				Log.i("thumb_path", imgItem.getThumbnailUri().toString());

				// the thumbnail is only added to the container once it has loaded
				Callback callback = new Callback() {
					@Override
					public void onSuccess() {
						recenttPicsContainer.addView(imageView);
					}

					@Override
					public void onError() {
					}
				};
				// Remote thumbnails appear in the order their loads finish, since each is added
				// only in its success callback; local ones are added at once.
				if (imgItem.ThumbURI != null) {

					Picasso.with(getActivity()).load(imgItem.ThumbURI)
							.placeholder(R.drawable.place_6)
							.error(R.drawable.ic_error).noFade().into(
									imageView, callback);

				} else {
					int id = imgItem.ImageId;
					ContentResolver crThumb = getActivity()
							.getContentResolver();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 keeps the MediaStore micro thumbnail at full size.
					options.inSampleSize = 1;
					final Bitmap curThumb = MediaStore.Images.Thumbnails
							.getThumbnail(crThumb, id,
									MediaStore.Images.Thumbnails.MICRO_KIND,
									options);
					imageView.setImageBitmap(curThumb);
					recenttPicsContainer.addView(imageView);
				}
				// The full image URI is kept in the view's tag, and the click handler reads it
				// back from the clicked view.
				imageView.setTag(imgItem.getFullImageUri());

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent startAdjustImageActivity = new Intent(
								getActivity(), NewActivity.class);
						startAdjustImageActivity.putExtra(
								"IMAGE_DATA",
								arg0.getTag().toString());
						getActivity().startActivityForResult(
								startAdjustImageActivity,
								10005);
					}
				});

			}
			recenttPicsContainer.invalidate();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground; the list is replaced by the
			// provider's result, so the gallery query happens here.
			arrayList.clear();
			arrayList = PhotoGalleryImageProvider
					.get20AlbumThumbnails(getActivity());

		}

	}

}
