/*
 * Builds a free-form photo collage. On view creation it reads the screen size and picks a position
 * table from the host activity, chosen by how many photos were selected. It then runs a background
 * task that decodes each selected path, fits it inside a 612x816 box and applies its EXIF
 * rotation. When the task finishes, each table entry is scaled from a 768x1280 reference to the
 * screen and becomes a CollageItem in the static imageContainer, and for two to five photos a logo
 * sticker is added last. The static stickerViews and collageViews lists keep items in stacking
 * order, and the last item receives editor results and sticker-mode backgrounds.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.CollageFragment;
import com.branerix.photoeditor.sticker.CollageItem;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BitmapHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FreeCollageFragment extends ScaledBitmapFragment {

	/**
	 * Static so that the static bringSelectedToFront can rebuild it; it is assigned in
	 * onCreateView.
	 */
	public static RelativeLayout imageContainer;
	/**
	 * Items in stacking order, last on top; the last entry is the one that openImageEditor,
	 * applyCapturedImage and the sticker-mode background calls act on.
	 */
	public static ArrayList<CollageItem> stickerViews;
	/**
	 * Filled from stickerViews at the end of onPostExecute, so both lists start in the same order;
	 * bringSelectedToFront moves the same index in both to keep them aligned.
	 */
	public static ArrayList<View> collageViews;
	RelativeLayout mainBackground;
	/**
	 * Screen size divided by the 768x1280 reference; a 1080x1920 display gives 1.40625 and 1.5.
	 */
	float scaleX, scaleY;
	/**
	 * One map per photo with string values under posX, posY, width, height and angle, in reference
	 * coordinates.
	 */
	ArrayList<HashMap<String, String>> photoPositions;
	/**
	 * When true, background calls go to the last item, and only while a view is selected; when
	 * false they go to mainBackground.
	 */
	public boolean stickerMode = false;

	public FreeCollageFragment() {
		new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Needs onPostExecute to have filled both lists. If the selection is already last, only the
	 * tool is hidden; otherwise it is moved to the end of both lists and the container is rebuilt
	 * in the new order.
	 */
	public static void bringSelectedToFront() {
		if (Collage_MainActivity.getSelectedView() != null) {
			int selIndex = collageViews.indexOf(Collage_MainActivity.getSelectedView());
			if (selIndex == collageViews.size() - 1)
				CollageFragment.hideFreeTool();
			else {
				// Hides the controls of every item except the selected one; stickerViews is not
				// yet reordered, so index i still matches the original order.
				for (int i = 0; i < collageViews.size(); i++) {
					if (i == selIndex) {

						// Removing shifts the later collageViews entries down by one, so the two
						// lists differ until stickerViews gets the same move below.
						View tempSelectedView = collageViews.remove(selIndex);
						collageViews.add(collageViews.size(), tempSelectedView);
					} else {

						stickerViews.get(i).setControlItemsHidden(true);
					}
				}
				CollageItem tempSelectedSticker = stickerViews.remove(selIndex);
				stickerViews.add(stickerViews.size(), tempSelectedSticker);
				// The container is emptied and refilled in list order, so the moved item is added
				// last and draws over the others.
				imageContainer.removeAllViews();
				for (int i = 0; i < stickerViews.size(); i++) {
					imageContainer.addView(stickerViews.get(i));
					// Clears the selected flag on every item, including the one just moved.
					stickerViews.get(i).selectionState.selected = false;
				}
				imageContainer.invalidate();
				CollageFragment.hideFreeTool();

			}

		}
	}

	DisplayMetrics displayMetrics;
	private float displayWidth, displayHeight;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater_, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater_.inflate(R.layout.collage_freecollage_fragment,
				container, false);
		SpinKitView spinner = (SpinKitView) layout.findViewById(R.id.spin_kit);
		mainBackground = (RelativeLayout) layout.findViewById(R.id.free_mainBackground);
		imageContainer = (RelativeLayout) layout
				.findViewById(R.id.rl_imagesContainer);
		imageContainer.setBackgroundColor(Color.TRANSPARENT);

		// Used in onPostExecute for the scale factors and for the vertical offset of displayWidth
		// / 10 given to each CollageItem.
		displayMetrics = CollageFragment.collageRoot.getResources()
				.getDisplayMetrics();
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;

		Log.w("abcd", "displayWidth:" + displayWidth + "and /ndisplayHeight:"
				+ displayHeight);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tile_1);
		BitmapDrawable background = new BitmapDrawable(
				bitmap);
		background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// Only starts the load; the items are added to imageContainer later, in onPostExecute,
		// after this layout has been returned.
		loadPhotos(true);
		return layout;
	}

	@SuppressLint("NewApi")
	private void loadPhotos(boolean loadBuildInSequence) {

		// The table is chosen by photo count minus one, so three selected paths read
		// collageLayouts index 2; outside Collage_MainActivity photoPositions is not assigned.
		if (loadBuildInSequence && getActivity() instanceof Collage_MainActivity) {
			photoPositions = ((Collage_MainActivity) getActivity()).collageLayouts
					.get(Collage_MainActivity.selectedImagePaths.size()-1);
		}

		new SaveTask().execute();

	}

	//bitmaps decoded from disk
	class SaveTask extends AsyncTask<String, Void, ArrayList<Bitmap>> {

		private ProgressDialog progressDialog;

		/**
		 * The dialog is created here, so the task must be constructed while the fragment is
		 * attached; onPreExecute shows it and onPostExecute dismisses it.
		 */
		public SaveTask() {

			progressDialog = ProgressDialog.show(getActivity(),
					getString(R.string.saving_title),
					getString(R.string.saving_to_sd), true);

		}

		/**
		 * Treats the string as a Uri and queries the content resolver: a null cursor returns the
		 * Uri's path, while an empty cursor or a missing DATA column returns null, which the
		 * caller replaces with the original string.
		 */
		private String resolveFilePath(String onNewIntentPath) {

			Uri uri = Uri.parse(onNewIntentPath);
			Cursor cursor = getActivity().getContentResolver().query(uri, null, null,
					null, null);
			if (cursor == null) {
				return uri.getPath();
			} else {
				if (!cursor.moveToFirst())
					return null;
				int idx = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				return idx == -1 ? null : cursor.getString(idx);
			}
		}




		
		/**
		 * Images whose decode returns null are skipped, so the result can be shorter than the
		 * input, and onPostExecute pairs its bitmaps with positions by their index in this shorter
		 * list.
		 */
		public ArrayList<Bitmap> decodeScaledBitmaps(ArrayList<String> filePaths) {
			ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < filePaths.size(); i++) {
				String property = resolveFilePath(filePaths.get(i));

				String path = property;
				if (path == null)
					path = filePaths.get(i);
				Log.e("FILE_PATH", path);

				// Decode just the bounds
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// Bounds-only decode: it returns no pixels but fills outWidth and outHeight.
				Bitmap workingBitmap = BitmapFactory.decodeFile(path, options);


				int this_actualSizeWidth = options.outWidth;
				int this_actualSizeHeight = options.outHeight;

				// Images over either limit are fitted into 612x816 with their aspect ratio kept:
				// 4000x3000 becomes 612x459, 1000x4000 becomes 204x816, and 3000x4000, whose ratio
				// equals 0.75, becomes exactly 612x816. Images within both limits keep their own
				// size.
				int maxAllowedWidth = 612, maxAllowedHeight = 816;
				int newMaxWidth = this_actualSizeWidth, newMaxHeight = this_actualSizeHeight;

				float aspectRatio = this_actualSizeWidth
						/ (float) this_actualSizeHeight;
				
				
				
				if (this_actualSizeHeight > maxAllowedHeight
						|| this_actualSizeWidth > maxAllowedWidth) {

					if (aspectRatio < (612f / 816f)) {
						newMaxHeight = maxAllowedHeight;
						newMaxWidth = (int) (maxAllowedHeight
								/ (float) this_actualSizeHeight * this_actualSizeWidth);
					} else if (aspectRatio > (612f / 816f)) {
						newMaxWidth = maxAllowedWidth;
						newMaxHeight = (int) (maxAllowedWidth
								/ (float) this_actualSizeWidth * this_actualSizeHeight);
					} else {

						newMaxHeight = maxAllowedHeight;
						newMaxWidth = maxAllowedWidth;
					}

				}
				BitmapSampler baseBitmapLoader = new BitmapSampler(
						getActivity());
				// Requests a subsampled decode for the target box, so the full-size image is never
				// held in memory.
				options.inSampleSize = baseBitmapLoader.calculateInSampleSize(options, newMaxWidth,
		                newMaxHeight);

				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[16 * 1024];
				try {
					workingBitmap = BitmapFactory.decodeFile(path, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				// Null when decoding fails or the OutOfMemoryError above was caught.
				if (workingBitmap == null)
					continue;

				/*
				 * Resize the Bitmap as per provided out height & width
				 */
				Bitmap scaledBitmap = null;
				try {
					scaledBitmap = Bitmap.createBitmap(newMaxWidth,
							newMaxHeight, Bitmap.Config.ARGB_8888);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				// After the full decode, outWidth and outHeight hold the decoded size. Scaling
				// about the centre after drawing the bitmap centred maps it exactly onto the
				// target: 1500 wide into 612 draws at x = -444, which maps to 306 + (-750 × 0.408)
				// = 0.
				float ratioX = newMaxWidth / (float) options.outWidth;
				float ratioY = newMaxHeight / (float) options.outHeight;
				float middleX = newMaxWidth / 2.0f;
				float middleY = newMaxHeight / 2.0f;

				Matrix scaleMatrix = new Matrix();
				scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

				Canvas canvas = new Canvas(scaledBitmap);
				canvas.setMatrix(scaleMatrix);

				canvas.drawBitmap(workingBitmap, middleX
						- workingBitmap.getWidth() / 2, middleY
						- workingBitmap.getHeight() / 2, new Paint(
						Paint.FILTER_BITMAP_FLAG));

				// Orientations 90, 180 and 270 rotate the fitted bitmap, swapping its width and
				// height for 90 and 270; any other value uses the identity matrix. If EXIF cannot
				// be read, the unrotated bitmap is kept.
				try {
					ExifInterface exifInterface = new ExifInterface(path);
					int exifOrientation = exifInterface.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					Log.d("EXIF", "Exif: " + exifOrientation);

					Matrix matrix = new Matrix();

					if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {

						matrix.postRotate(90);
						Log.d("EXIF", "Exif: " + exifOrientation);

					} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {

						matrix.postRotate(180);
						Log.d("EXIF", "Exif: " + exifOrientation);

					} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {

						matrix.postRotate(270);
						Log.d("EXIF", "Exif: " + exifOrientation);

					}

					scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
							scaledBitmap.getWidth(), scaledBitmap.getHeight(),
							matrix, true);

				} catch (IOException e) {
					e.printStackTrace();
				}

				bitmaps.add(scaledBitmap);
			}
			return bitmaps;
		}

		

		@Override
		protected ArrayList<Bitmap> doInBackground(String... params) {
			// Reads the activity's static path list; the execute parameters are ignored.
			ArrayList<String> files = Collage_MainActivity.selectedImagePaths;
			return decodeScaledBitmaps(files);
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
			super.onPostExecute(bitmaps);
			progressDialog.dismiss();

			scaleX = displayWidth / 768f;
			scaleY = displayHeight / 1280f;
			
			collageViews     = new ArrayList<View>();
			stickerViews = new ArrayList<CollageItem>();

			for (int i = 0; i < bitmaps.size(); i++) {

				// photoPositions needs at least as many entries as there are decoded bitmaps.
				int posX = Integer.parseInt(photoPositions.get(i).get("posX"));
				int posY = Integer.parseInt(photoPositions.get(i).get("posY"));
				int width = Integer.parseInt(photoPositions.get(i).get("width"));
				int height = Integer.parseInt(photoPositions.get(i).get(
						"height"));
				float angle = Float.parseFloat(photoPositions.get(i).get(
						"angle"));

				// Example on a 1080x1920 screen: a width of 379 becomes (int) 532.97 = 532.
				int imageSizeWidth  = (int) (scaleX * (float) width);
				int imageSizeHeight = (int) (scaleY * (float) height);
				int imageStartX     = (int) (scaleX * (float) posX);
				int imageStartY     = (int) (scaleY * (float) posY);
				
				
				Log.i("posX", scaleX*imageStartX+","+imageStartY+","+imageSizeWidth+","+imageSizeHeight);
				// The constructor receives the start y shifted down by a tenth of the display
				// width, while placeBitmap below receives the unshifted y.
				CollageItem collageItem = new CollageItem(getActivity(), imageSizeWidth, imageSizeHeight, getActivity(),
						imageStartX, (int) (imageStartY + displayWidth / 10));
				imageContainer.addView(collageItem);
				collageItem.placeBitmap(bitmaps.get(i), imageStartX,
						imageStartY, imageSizeWidth, imageSizeHeight, angle);
				stickerViews.add(i, collageItem);

				// After the last photo, a logo sticker is added for two to five photos, using a
				// fixed reference box and the last photo's angle. Inserted at i + 1, it becomes
				// the last item in stickerViews; with one photo or more than five, the last photo
				// stays last.
				if (i == bitmaps.size()-1)   //sticker Placement after last Image 
				{
					
					 if (bitmaps.size() == 2) {
						
						// Two photos: a 379-square sticker at the reference origin.
						imageSizeWidth  = (int) (scaleX * 379);
						imageSizeHeight = (int) (scaleY * 379);
						imageStartX     = (int) (scaleX * 0);
						imageStartY     = (int) (scaleY * 0);
						
						 CollageItem sticker = new CollageItem(
							getActivity(), imageSizeWidth, imageSizeHeight, getActivity(),
							imageStartX,(int) (imageStartY + displayWidth / 10));
						imageContainer.addView(sticker);
						sticker.placeBitmap(
								BitmapFactory
										.decodeResource(getResources(),
												R.drawable.logo_sticker1),
								imageStartX, imageStartY,
								imageSizeWidth, imageSizeHeight, angle);
						stickerViews.add(i+1, sticker);
					}

					else if (bitmaps.size() == 3) {
						
						// Three photos: a 379-square sticker at reference (389, 389).
						imageSizeWidth  = (int) (scaleX * 379);
						imageSizeHeight = (int) (scaleY * 379);
						imageStartX     = (int) (scaleX * 389);
						imageStartY     = (int) (scaleY * 389);
						
						 CollageItem sticker = new CollageItem(
							getActivity(), imageSizeWidth, imageSizeHeight, getActivity(),
							imageStartX,(int) (imageStartY + displayWidth / 10));
						imageContainer.addView(sticker);
						sticker.placeBitmap(
								BitmapFactory
										.decodeResource(getResources(),
												R.drawable.logo_sticker2),
								imageStartX, imageStartY,
								imageSizeWidth, imageSizeHeight, angle);
						stickerViews.add(i+1, sticker);
					}

					
					else if (bitmaps.size() == 4) {
						
						// Four photos: a 250-square sticker at reference (259, 259).
						imageSizeWidth  = (int) (scaleX * 250);
						imageSizeHeight = (int) (scaleY * 250);
						imageStartX     = (int) (scaleX * 259);
						imageStartY     = (int) (scaleY * 259);
						
						 CollageItem sticker = new CollageItem(
							getActivity(), imageSizeWidth, imageSizeHeight, getActivity(),
							imageStartX,(int) (imageStartY + displayWidth / 10));
						imageContainer.addView(sticker);
						sticker.placeBitmap(
								BitmapFactory
										.decodeResource(getResources(),
												R.drawable.logo_sticker3),
								imageStartX, imageStartY,
								imageSizeWidth, imageSizeHeight, angle);
						stickerViews.add(i+1, sticker);
					}

					else if (bitmaps.size() == 5) {
						
						// Five photos: a 250x379 sticker at reference (259, 0).
						imageSizeWidth  = (int) (scaleX * 250);
						imageSizeHeight = (int) (scaleY * 379);
						imageStartX     = (int) (scaleX * 259);
						imageStartY     = (int) (scaleY * 0);
						
						CollageItem sticker = new CollageItem(
							getActivity(), imageSizeWidth, imageSizeHeight, getActivity(),
							imageStartX,(int) (imageStartY + displayWidth / 10));
						imageContainer.addView(sticker);
						sticker.placeBitmap(
								BitmapFactory
										.decodeResource(getResources(),
												R.drawable.logo_sticker4),
								imageStartX, imageStartY,
								imageSizeWidth, imageSizeHeight, angle);
						stickerViews.add(i+1, sticker);
					}

				}
			}
			// Copied after all inserts, so collageViews matches stickerViews, sticker included.
			collageViews.addAll(stickerViews);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

	}

	public void openImageEditor() {
		// Hands a mutable copy of the last item's image to the editor through the static
		// BitmapHolder; the request code 10006 goes through the host activity.
		BitmapHolder.inputBitmap = stickerViews.get(
				stickerViews.size() - 1).getImageBmp()
				.copy(Bitmap.Config.ARGB_8888, true);
		getActivity().startActivityForResult(new Intent(getActivity(),
				ChangeActivityOther.class), 10006);
	}

	public void applyBackgroundDrawable(BitmapDrawable b) {
		// In sticker mode without a selection nothing changes.
		if (stickerMode && Collage_MainActivity.getSelectedView() != null)
			stickerViews.get(stickerViews.size() - 1).setBackgroundDrawable(b);
		else if (!stickerMode)
			mainBackground.setBackgroundDrawable(b);
	}

	public void applyBackgroundColor(int c) {
		if (stickerMode && Collage_MainActivity.getSelectedView() != null)
			stickerViews.get(stickerViews.size() - 1).setBackgroundColor(c);
		else if (!stickerMode)
			mainBackground.setBackgroundColor(c);
	}

	public void applyCapturedImage() {
		// BitmapHolder.outputBitmap must have been set by the editor. The copy is then passed
		// through an identity matrix, and the result replaces the last item's image.
		Bitmap b = BitmapHolder.outputBitmap.copy(Bitmap.Config.ARGB_8888,
				true);
		Matrix matrix = new Matrix();
		matrix.setScale(1, 1);
		Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
				b.getHeight(), matrix, true);
		stickerViews.get(stickerViews.size() - 1).setImageBmp(scaledBitmap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK arriving here replaces the last item's
		// image.
		if (resultCode == Activity.RESULT_OK) {
			applyCapturedImage();
		}
	}

}
