/*
 * Builds a photo collage screen: frame templates, stored as maps of numeric strings designed
 * against a 700-unit reference width, are scaled to the screen width and turned into
 * CustomFrameLayout children of addframeLayout. onCreateView picks the templates whose frame count
 * equals the number of images in Collage_MainActivity.ImageList, lays out the first one and starts
 * ImageCompressionAsyncTask loads that fill empty frames. Each loaded bitmap is kept in
 * arrayList_bitmap with the id of the frame it sits in, so that changing style or shuffling can
 * hand the same bitmaps to the new frames. selected_frame_id holds the frame the edit tools act
 * on, with -1 meaning none; showTopBar sets it and removeTopBar clears it. onCreateView must run
 * first, because it sets customFrameLayouts, collageFragment and the layouts every other method
 * uses.
 */
package com.jaldeno.tool.fragment.collage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.ImageLoadingUtils;
import com.jaldeno.tool.Collage_MainActivity;
import com.jaldeno.tool.fragment.CollageFragment;
import com.jaldeno.tool.paint.view.CollageViewMaker;
import com.jaldeno.tool.view.BitmapCollection;
import com.jaldeno.tool.view.CustomFrameLayout;
import com.jaldeno.tool.view.HorizontalView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class DynamicCollageFragment extends BaseFragment {
	
	/**
	 * Last applied zoom, clip radius and round radius, kept so onClickStyle can apply them again
	 * to the frames of a new style.
	 */
	public float scale;
	public int resizeChildren2;
	public int round3;
	static int size;
	/**
	 * Holds int[] orderings of bitmap indices made by permute, cycled through by shuffleImages.
	 */
	ArrayList nos = new ArrayList();
	ImageView imageView; 
	CollageViewMaker sticker_text_Layout;
	private ImageLoadingUtils utils;
	protected static final int IMAGE_CAPTURE = 0;
	private HorizontalView bg_listView, frame_listView;
	private boolean isFrameList_visible, isBG_layout_visible, isDesignVisible, isText_layout_visible;
	LinearLayout img_btn_design, img_btn_text, img_btn_background, img_btn_delete, img_btn_effect,
			img_btn_save, img_btn_rotate, img_btn_flip, img_btn_sticker, img_btn_frame,
			img_btn_shuffle;
	RelativeLayout baseLayout; 
	
	public static RelativeLayout addframeLayout;
	private View txt_show_text;
	/**
	 * Index of the next ordering in nos to use; starting at 1 makes the first shuffle skip
	 * ordering 0, the identity order.
	 */
	int count = 1;
	DisplayMetrics displayMetrics;
	private int displayWidth, displayHeight;
	ViewGroup.LayoutParams layoutParams;
	ArrayList<CustomFrameLayout> customFrameLayouts;
	ArrayList<HashMap<String, String>> mframeList;
	ArrayList<ArrayList<HashMap<String, String>>> mframes;
	int which = 1;
	/**
	 * Frame id the rotate, flip and image-result actions apply to; -1 selects no frame, because
	 * frame ids start at 0.
	 */
	int selected_frame_id=-1;
	CollageFragment collageFragment;
	ArrayList<BitmapCollection> arrayList_bitmap = new ArrayList<BitmapCollection>();
	protected static String mCurrentPhotoPath;

	@SuppressLint("NewApi")
	private void addFrameInRelativeLayout() {
		addframeLayout.removeAllViews();
		customFrameLayouts = new ArrayList<CustomFrameLayout>();
		customFrameLayouts.clear();
		// All template numbers are scaled by this factor; on a 1080-pixel-wide screen it is about
		// 1.543, so posX 350 becomes 540 and width 700 becomes 1080.
		final float scale1 = (float) displayWidth / 700.f;

		for (int i = 0; i < mframeList.size(); i++) {
			CustomFrameLayout v = new CustomFrameLayout(getActivity(), this);
			int posX = Integer.parseInt(mframeList.get(i).get("posX"));
			int posY = Integer.parseInt(mframeList.get(i).get("posY"));
			int width = Integer.parseInt(mframeList.get(i).get("width"));
			int height = Integer.parseInt(mframeList.get(i).get("height"));
			float angle = Float.parseFloat(mframeList.get(i).get("angle"));

			// An angle of 1 marks a four-corner polygon frame, whose corners A to D are read as
			// well and scaled the same way.
			if (angle == 1) {
				float Ax, Ay, Bx, By, Cx, Cy, Dx, Dy;
				Ax = Float.parseFloat(mframeList.get(i).get("Ax"));
				Ay = Float.parseFloat(mframeList.get(i).get("Ay"));
				Bx = Float.parseFloat(mframeList.get(i).get("Bx"));
				By = Float.parseFloat(mframeList.get(i).get("By"));
				Cx = Float.parseFloat(mframeList.get(i).get("Cx"));
				Cy = Float.parseFloat(mframeList.get(i).get("Cy"));
				Dx = Float.parseFloat(mframeList.get(i).get("Dx"));
				Dy = Float.parseFloat(mframeList.get(i).get("Dy"));

				v.setPoligonPostion((Ax * scale1), (Ay * scale1), (Bx * scale1),
						(By * scale1), (Cx * scale1), (Cy * scale1),
						(Dx * scale1), (Dy * scale1));
			}

			v.setLayoutPostion((int) (posX * scale1), (int) (posY * scale1),
					(int) (width * scale1), (int) (height * scale1), angle);

			// The frame id is the list index, which lets ImageCompressionAsyncTask look a frame up
			// by id with customFrameLayouts.get.
			v.setFrame_id(i);
			int rectWidth = displayWidth / 700;
			int rectHeight = displayHeight / 700;

			layoutParams = new RelativeLayout.LayoutParams((int) (width * scale1),
					(int) (height * scale1));

			((ViewGroup.MarginLayoutParams) layoutParams).setMargins((int) (posX * scale1),
					(int) (posY * scale1), 0, 0);
			v.setLayoutParams(layoutParams);
			customFrameLayouts.add(v);
		}

		for (int i = 0; i < customFrameLayouts.size(); i++) {
			addframeLayout.addView(customFrameLayouts.get(i));
		}
		// Bitmaps are handed out from the end of the list: with 3 bitmaps and 4 frames, frame 0
		// gets bitmap 2, frame 1 gets bitmap 1, frame 2 gets bitmap 0 and frame 3 stays empty.
		// Each bitmap's frame id is updated to the frame it now fills.
		if (arrayList_bitmap.size() > 0) {
			int scan_array = arrayList_bitmap.size();
			for (int i = 0; i < customFrameLayouts.size(); i++) {
				if (scan_array > 0) {
					scan_array--;
					CustomFrameLayout selected_frame = customFrameLayouts.get(i);
					arrayList_bitmap.get(scan_array).setFrame_id(i);
					selected_frame.setBitmapInCollageView(arrayList_bitmap.get(scan_array).getBitmap(), selected_frame.getLeft(), selected_frame.getTop());
					selected_frame_id = -1;
					selected_frame.invalidate();
				}
			}
		}

	}

	/**
	 * Drops the bitmap recorded for the selected frame; breaking right after the remove stops the
	 * for-each iterator from going on over the changed list.
	 */
	private void removeBitmapFromArrayList() {
		for (BitmapCollection m : arrayList_bitmap) {
			if (m.getFrame_id() == selected_frame_id) {
				arrayList_bitmap.remove(m);
				break;
			}
		}
	}

	private void resizeTopView122(final int progress) {
		Drawable background = new Drawable() {

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}

			// Draws nothing; it only clips the canvas it is given to the layout inset by half of
			// progress on each side.
			@Override
			public void draw(Canvas canvas) {

				Path clippedPath = new Path();

				float padding = (float) progress / 2.0f;
				int v_width = addframeLayout.getWidth();
				int v_height = addframeLayout.getHeight();
				clippedPath.addRect(padding, padding, v_width - padding,
						v_height - padding, Path.Direction.CW);

				canvas.clipPath(clippedPath);
			}
		};
		addframeLayout.setBackgroundDrawable(background);
		for (final CustomFrameLayout customFrameLayout : customFrameLayouts) {
			Drawable background1 = new Drawable() {

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}

				@Override
				public void draw(Canvas canvas) {

					Path clippedPath = new Path();

					float padding = (float) progress / 2.0f;
					int v_width = customFrameLayout.getWidth();
					int v_height = customFrameLayout.getHeight();
					RectF innerRect = new RectF(customFrameLayout.getX() + padding + padding,
							(customFrameLayout.getX() + padding + padding), customFrameLayout.getX() -
							(v_width + padding), customFrameLayout.getY()
							- (v_width + padding));

					clippedPath.addRect(innerRect, Path.Direction.CW);
					canvas.clipPath(clippedPath);
				}
			};
			customFrameLayout.setBackgroundDrawable(background1);
		}

	}

	public void ImageEffectAviary() {
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			if (customFrameLayout.getFrame_id() == selected_frame_id) {
				customFrameLayout.getBitmapPath();
				break;
			}
		}
	}

	public void drawForegroundRectangle1() {
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3.0f);
		canvas.drawRect(30, 30, 80, 80, paint);
		paint.setStrokeWidth(0.0f);
		paint.setColor(Color.CYAN);
		canvas.drawRect(33, 60, 77, 77, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawRect(33, 33, 77, 60, paint);

		canvas.save();
		canvas.translate(100, 100);
		addframeLayout.draw(canvas);
		canvas.restore();

	}

	public void flipImage() {
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			if (customFrameLayout.getFrame_id() == selected_frame_id) {
				customFrameLayout.flipImage();
			}
		}
	}

	/**
	 * Loads images into frames that have none yet, taking images from ImageList in order. The loop
	 * stops at the smaller of the frame count and the image count, and counter advances only when
	 * a frame is filled. Example: 4 frames, 3 images, frame 0 already filled: frames 1 and 2 get
	 * images 0 and 1, and frame 3 is not reached.
	 */
	public void func_add_mutliPhotos() {

		int max_pos = Collage_MainActivity.ImageList.size();
		int counter = 0;
		for (int i = 0; i < customFrameLayouts.size() && i < max_pos; i++) {

			CustomFrameLayout selected_frame11 = customFrameLayouts.get(i);

			if (!selected_frame11.isImageAttach()) {
				selected_frame_id = selected_frame11.getFrame_id();
				new ImageCompressionAsyncTask(selected_frame_id).execute(
						Collage_MainActivity.ImageList.get(counter).url_link
								.toString(),
						Collage_MainActivity.ImageList.get(counter).url_medium);
				counter++;

			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the result to the selected frame whatever the request or result code is.
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			if (customFrameLayout.getFrame_id() == selected_frame_id) {
				customFrameLayout.setBitmapFromAviaryPath();
			}
		}
	}

	/**
	 * Clears the first panel flag that is set, checked in the order text, background, design,
	 * frame list, and returns false; returns true only when no flag is set.
	 */
	public boolean onBackPress() {
		if (isText_layout_visible) {
			isText_layout_visible = false;
			return false;
		} else if (isBG_layout_visible) {
			isBG_layout_visible = false;
			return false;
		} else if (isDesignVisible) {
			isDesignVisible = false;
			return false;
		} else if (isFrameList_visible) {
			isFrameList_visible = false;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Switches to the template at position in mframes and rebuilds the frames, then applies the
	 * stored zoom and clip radius.
	 */
	public void onClickStyle(int position) {
		Toast.makeText(getActivity(), position + "", 1000).show();
		mframeList = mframes.get(position);
		addFrameInRelativeLayout();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addframeLayout.setScaleX(scale);
			addframeLayout.setScaleY(scale);
			resizeChildren2(resizeChildren2);
			// For styles 0, 1 and 6 upward, seekBar_round3 replaces the backgrounds set just
			// before, so those styles get the plain rounded rectangle with radius round3.
			if (position < 2 || position > 5) {
				seekBar_round3(round3);
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.collage_multi_layout,
				container, false);
		collageFragment = (CollageFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.content_frame);

		// The screen width is used for both sides below, so the collage area is always a square as
		// wide as the display.
		displayMetrics = getActivity().getResources().getDisplayMetrics();

		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;

		utils = new ImageLoadingUtils(getActivity());

		baseLayout = (RelativeLayout) rootLayout.findViewById(R.id.base_layout);

		addframeLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.addview);
		sticker_text_Layout = (CollageViewMaker) rootLayout
				.findViewById(R.id.m_collage);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.tile_44);

		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		baseLayout.setBackground(bitmapDrawable);
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				displayWidth, displayWidth));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				displayWidth, displayWidth));
		if (getActivity() instanceof Collage_MainActivity) {

			Collage_MainActivity main = (Collage_MainActivity) getActivity();

			size = Collage_MainActivity.ImageList.size();
			// run() executes the permutation on the calling thread, so nos is complete before the
			// templates are chosen and before any shuffle.
			final Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					int[] a = new int[size];
					for (int i = 0; i < size; i++) {
						a[i] = i;
					}
					permute(a, 0);
				}
			});
			t.run();
			mframes = new ArrayList<ArrayList<HashMap<String, String>>>();
			for (int j = 0; j < main.pageList.size(); j++) {
				// Only templates with exactly one frame per image are kept; mframes.get(0) then
				// needs at least one such template.
				if (main.pageList.get(j).size() == size) {
					mframes.add(main.pageList.get(j));
				}
			}
			mframeList = mframes.get(0);
		}

		addFrameInRelativeLayout();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			scale = 0.98F;
			addframeLayout.setScaleX(0.98F);
			addframeLayout.setScaleY(0.98F);
			// The initial radius is applied and also stored so a later style change reuses it.
			resizeChildren2(26); // radius
			resizeChildren2 = 26;
		}
		if (getActivity() instanceof Collage_MainActivity) {
			// func_add_mutliPhotos sets the selection per frame it fills, and each load resets it
			// to -1 when done.
			selected_frame_id = 0;
		func_add_mutliPhotos();
		}
		
		return rootLayout;
	}

	/**
	 * Appends every ordering of a to nos by swapping each candidate into position k, recursing,
	 * then swapping back so a is unchanged for the next candidate. For 3 images this gives 6
	 * arrays, first [0,1,2], then [0,2,1]; the count grows as n!, so 8 images give 40320 arrays.
	 */
	void permute(int[] a, int k) {
		if (k == a.length) {
			int[] tempno = new int[a.length];
			for (int i = 0; i < a.length; i++){
				tempno[i] = a[i];
			}
			nos.add(tempno);
		} else {
			for (int i = k; i < a.length; i++) {
				int temp = a[k];
				a[k] = a[i];
				a[i] = temp;
				permute(a, k + 1);
				temp = a[k];
				a[k] = a[i];
				a[i] = temp;
			}
		}
	}

	/**
	 * Hides the frame tool bar and clears the selection, so tool actions that follow affect no
	 * frame.
	 */
	public void removeTopBar() {
		collageFragment.frameLayout_top.setVisibility(View.GONE);
		collageFragment.mToolsClose.setVisibility(View.GONE);

		selected_frame_id = -1;
	}

	public void removealllayout() {
		// Hides each frame's tick and clears its touch flag, leaving no frame marked.
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			customFrameLayout.hideTick();
			customFrameLayout.isTouch = false;
		}
	}

	/**
	 * Gives each frame a background drawable that only clips the canvas, so the frame's content
	 * shows inside a shape inset by half of progress.
	 */
	public void resizeChildren2(final int progress) {

		for (final CustomFrameLayout customFrameLayout : customFrameLayouts) {
			Drawable background = new Drawable() {

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}

				@Override
				public void draw(Canvas canvas) {

					Path clippedPath = new Path();

					// padding uses integer division: 26 gives 13, and 25 gives 12.
					float radius = progress, padding = progress / 2;
					// Polygon frames hide the round-corner control, since the corners here are not
					// rounded. cornerRect has zero size, so each arcTo just adds that corner,
					// moved inward by padding, to the path.
					if (customFrameLayout.angle == 1) {
						collageFragment.inner_round_layout_pager
								.setVisibility(View.GONE);
						RectF cornerRect = new RectF(0, 0, 0, 0);
						cornerRect.offsetTo(customFrameLayout.Ax + padding,
								customFrameLayout.Ay + padding);
						clippedPath.arcTo(cornerRect, 0, 0);
						cornerRect.offsetTo(customFrameLayout.Bx - padding,
								customFrameLayout.By + padding);
						clippedPath.arcTo(cornerRect, 270, 90);
						cornerRect.offsetTo(customFrameLayout.Cx - padding,
								customFrameLayout.Cy - padding);
						clippedPath.arcTo(cornerRect, 0, 90);
						cornerRect.offsetTo(customFrameLayout.Dx + padding,
								customFrameLayout.Dy - padding);
						clippedPath.arcTo(cornerRect, 90, 180);
						clippedPath.close();

					} else {
						if (collageFragment.inner_round_layout_pager
								.getVisibility() == View.GONE) {
							collageFragment.inner_round_layout_pager
									.setVisibility(View.VISIBLE);
						}

						// Example with progress 26 on a 1080-pixel frame: the clip runs from 13 to
						// 1067 on each axis with corner radius 26.
						int v_width = customFrameLayout.getWidth();
						int v_height = customFrameLayout.getHeight();
						RectF innerRect = new RectF(padding, padding, v_width
								- padding, v_height - padding);

						clippedPath.addRoundRect(innerRect, (float) radius,
								(float) radius, Path.Direction.CW);
					}
					canvas.clipPath(clippedPath);
				}
			};
			customFrameLayout.setBackgroundDrawable(background);
		}

	}

	public void rotateImage() {
		for (CustomFrameLayout customFrameLayout : customFrameLayouts) {
			if (customFrameLayout.getFrame_id() == selected_frame_id) {
				customFrameLayout.rotateImage();
			}
		}
	}

	public void save(){
	new SaveImage1(baseLayout).execute();
	}
	
	/**
	 * Like the rectangular case of resizeChildren2, but padding keeps its fraction (25 gives 12.5)
	 * and polygon frames get the rounded rectangle as well; each frame is invalidated so the new
	 * clip shows at once.
	 */
	public void seekBar_round3(int progress1) {
		final int progress = progress1;
		for (final CustomFrameLayout customFrameLayout : customFrameLayouts) {

			Drawable background = new Drawable() {

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}

				@Override
				public void draw(Canvas canvas) {

					Path clippedPath = new Path();

					float radius = progress;
					float padding = radius / 2.0f;

					int v_width = customFrameLayout.getWidth();
					int v_height = customFrameLayout.getHeight();
					RectF innerRect = new RectF(padding, padding, v_width
							- padding, v_height - padding);

					clippedPath.addRoundRect(innerRect, (float) radius,
							(float) radius, Path.Direction.CW);

					canvas.clipPath(clippedPath);
				}
			};
			customFrameLayout.setBackgroundDrawable(background);
			customFrameLayout.invalidate();
		}
	}

	/**
	 * Both setters replace the tiled background that onCreateView set on baseLayout.
	 */
	public void setBackground(BitmapDrawable bitmapDrawable) {		
		baseLayout.setBackgroundDrawable(bitmapDrawable);
	}

	public void setBackgroundColor(int parseColor) {		
		baseLayout.setBackgroundColor(parseColor);
	}

	/**
	 * removeTopBar resets the selection to -1, so the new frame id has to be stored after that
	 * call.
	 */
	public void showTopBar(int selected_frame_id1) {
		removeTopBar();
		collageFragment.styleLayout.setVisibility(View.INVISIBLE);
		collageFragment.designLayout.setVisibility(View.INVISIBLE);
		collageFragment.bg_Layout.setVisibility(View.INVISIBLE);
		collageFragment.frameLayout_top.setVisibility(View.VISIBLE);
		collageFragment.mToolsClose.setVisibility(View.VISIBLE);

		selected_frame_id = selected_frame_id1;
	}

	/**
	 * Refills the frames using the next ordering in nos, wrapping count to 0 before reading and
	 * again after advancing, so repeated shuffles cycle through all orderings.
	 */
	public void shuffleImages() {
		if (arrayList_bitmap.size() > 0) {

			if (count >= nos.size()){
			count = 0;
			}
			int[] nos_array = (int[]) nos.get(count);
			count++;
			if (count >= nos.size()){
			count = 0;
			}
			for (int i = 0; i < customFrameLayouts.size(); i++) {
				CustomFrameLayout selected_frame = customFrameLayouts.get(i);
				// Each ordering must have at least as many entries as there are frames. Entries
				// that are not yet valid indices into arrayList_bitmap are skipped.
				if (nos_array[i] >= arrayList_bitmap.size()) {
					continue;
				}
				arrayList_bitmap.get(nos_array[i]).setFrame_id(i);
				selected_frame.setBitmapInCollageView(arrayList_bitmap.get(nos_array[i]).getBitmap(), selected_frame.getLeft(), selected_frame.getTop());
				selected_frame_id = -1;
				selected_frame.invalidate();
			}
		}
	}
	/**
	 * Decodes one image off the main thread and places the result into the frame whose id it was
	 * created with.
	 */
	class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {

		private int frame_pos_id;

		public ImageCompressionAsyncTask(int selected_frame_id) {
			frame_pos_id = selected_frame_id;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first argument is read; the second value passed by func_add_mutliPhotos is
			// not used here.
			Bitmap mBitmap = compressImage(params[0]);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			BitmapCollection selected_bitmap_image = new BitmapCollection(result,
					frame_pos_id);
			// The bitmap is recorded with its frame id so style changes and shuffles can move it
			// to other frames later.
			arrayList_bitmap.add(selected_bitmap_image);
			CustomFrameLayout selected_frame = customFrameLayouts
					.get(frame_pos_id);
			selected_frame.setBitmapInCollageView(result,
					selected_frame.getLeft(), selected_frame.getTop());
			selected_frame_id = -1;
		}

	}

    
	}
