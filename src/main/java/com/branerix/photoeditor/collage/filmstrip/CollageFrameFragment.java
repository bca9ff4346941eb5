/*
 * Builds and manages a square collage canvas. For the chosen image count it takes matching frame
 * and divider layout tables from Collage_MainActivity, maps their coordinates to pixels through a
 * scale of screen width over 700, creates one CollageFrameView per frame plus draggable ImageView
 * dividers, and fills the frames with bitmaps decoded on AsyncTasks. rebuildLayout is the hub:
 * onCreateView, both resize methods and switchLayout all end in it, and it puts the bitmaps in
 * savedImages back into the new frames so loaded photos survive a relayout. The decoration setters
 * give each frame a background Drawable that draws and clips its outline, and they all read the
 * static borderEnabled flag. A background thread precomputes every ordering of image indexes so
 * shuffleNextLayout can rotate photos between frames, while selectedFrameId ties tool actions to
 * one frame, with -1 meaning none.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.CollageFragment;
import com.branerix.photoeditor.collage.view.CollageFrameView;
import com.branerix.photoeditor.collage.view.CollageViewHolder;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.branerix.photoeditor.utils.ImageHolder;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class CollageFrameFragment extends ScaledBitmapFragment {

	RelativeLayout baseLayout;
	/**
	 * Static, so every instance of this fragment shares the same content container, and the last
	 * onCreateView to run decides which one it is.
	 */
	public static RelativeLayout contentLayout;
	public float contentScale;
	public int borderWidth;
	public int roundness;
	public int selectedStyle;
	/**
	 * Indexed by position, and rebuildLayout sets each view's frame id to that same position, so
	 * frameViews.get(id) finds the view for a frame id.
	 */
	public ArrayList<CollageFrameView> frameViews;

	DisplayMetrics displayMetrics;
	int strokeWidth = 0;
	int shadowRadius = 0;

	/**
	 * Filled by the background thread in onCreateView with int[] orderings of the frame indexes,
	 * and read by shuffleNextLayout only once permutationsReady is true.
	 */
	ArrayList permutations = new ArrayList();
	/**
	 * Volatile so that the flag set at the end of the permutation thread is seen by the UI thread
	 * that calls shuffleNextLayout.
	 */
	private volatile boolean permutationsReady = false;

	int lastImageCount;
	CollageFragment toolsFragment;
	/**
	 * Static and written by setFrameBorder and setFrameShadow, and read when any decoration
	 * drawable draws, so the most recent of those two calls decides whether every frame's outline
	 * is stroked.
	 */
	private static boolean borderEnabled;
	int dragStartY, dragStartX;
	ArrayList<String> dividerDirections;
	ArrayList<Integer> dividerMargins;
	private int screenWidth;
	float scaleFactor;
	float horizontalScale;
	float verticalScale;
	ImageView currentDivider;
	RelativeLayout.LayoutParams dividerParams;
	/**
	 * Per-frame layout entries holding string values such as posX, posY, width, height, angle,
	 * frameId and the relative-layout ids used by rebuildLayout.
	 */
	ArrayList<HashMap<String, String>> frameInfos;
	/**
	 * Per-gap divider entries; an entry whose direction is "null" gets no divider view.
	 */
	ArrayList<HashMap<String, String>> dividerInfos;

	ArrayList<ArrayList<HashMap<String, String>>> layoutFrameInfos;
	ArrayList<ArrayList<HashMap<String, String>>> layoutDividerInfos;

	boolean hasDividers = false;

	/**
	 * Static copy of the selected image count; it sizes the permutation array and filters the
	 * layout tables.
	 */
	static int frameCount;
	boolean customSize = false;

	/**
	 * Starts at 1, so the first shuffle uses the second ordering and skips the identity ordering
	 * at index 0.
	 */
	int permutationIndex = 1;
	/**
	 * -1 means no frame is selected; BitmapLoadTask.onPostExecute and the shuffle reset it to -1
	 * after filling a frame.
	 */
	public int selectedFrameId = -1;

	ArrayList<ImageHolder> savedImages = new ArrayList<>();
	ArrayList<ImageView> dividerViews;

	public void showSelectedBitmapPath() {
		for (CollageFrameView frameView : frameViews) {
			if (frameView.getFrame_id() == selectedFrameId) {
				frameView.getBitmapPath();
				break;
			}
		}
	}

	/**
	 * A width of 0 turns the shared borderEnabled flag off; for example lineWidth 10 puts the path
	 * 5 px inside each edge, the 10 px stroke centred on it covers 0 to 10 px, and the clip then
	 * starts at 10 px.
	 */
	public void setFrameBorder(final int lineWidth) {
		if (lineWidth != 0) {
			borderEnabled = true;
		} else {
			borderEnabled = false;
		}
		for (final CollageFrameView frameView : frameViews) {
			Drawable background = new Drawable() {
				@Override
				public void draw(Canvas canvas) {

					// Create a path in the shape of the frame borders
					Path path = new Path();
					float borderLocation = (float) lineWidth / 2;

					// Only frames whose scale differs from 1 get the decoration
					if (frameView.scale != 1) {

						// Drawing any decorated frame also makes the tools fragment's bottom bar
						// visible again if it was gone.
						if (toolsFragment.bottomConstraint.getVisibility() == View.GONE) {
							toolsFragment.bottomConstraint.setVisibility(View.VISIBLE);
						}

						// Get the current dimensions of our frame
						int screenWidth = frameView.getWidth();
						int screenHeight = frameView.getHeight();

						path.addRoundRect(new RectF(borderLocation, borderLocation, screenWidth - borderLocation, screenHeight -
								borderLocation), (float) 0, (float) 0, Path.Direction.CW);

						if (borderEnabled) {
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							strokeWidth = lineWidth;
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(strokeWidth);
							canvas.drawPath(path, paint);
							// The clip inset is the full line width, twice borderLocation, so
							// anything drawn on this canvas afterwards stays inside the stroke.
							canvas.clipRect(new RectF(borderLocation * 2, borderLocation * 2, screenWidth - borderLocation * 2,
									screenHeight - borderLocation * 2));
						}
					}
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}
			};
			frameView.setBackgroundDrawable(background);
		}
	}

	/**
	 * Returns how much room divider dividerIndex has: a base limit of (screenWidth -
	 * horizontalPadding) * 570 / 700 in integer math, minus the current left margins of the
	 * dividers listed in its maxDividerMargin entry. With screenWidth 1080 and no padding the base
	 * is 615600 / 700 = 879, and an entry "1,3" subtracts the left margins of dividers 0 and 2.
	 */
	public int calcMaxHorizontalDivider(int dividerIndex) {
		int maxDividerMargin = (screenWidth - horizontalPadding) * 570 / 700;
		String dividerDefinition = dividerInfos.get(dividerIndex).get("maxDividerMargin");
		String[] marginIndices = dividerDefinition.split(",");
		int marginSum = 0;

		for (int i = 0; i < marginIndices.length; i++) {
			String index = marginIndices[i];
			ImageView divider = null;
			// Only the tokens 1 to 4 map to dividers, by 1-based position; any other token, such
			// as an empty string, adds nothing.
			switch (index) {
				case "1":
					divider = dividerViews.get(0);
					break;
				case "2":
					divider = dividerViews.get(1);
					break;
				case "3":
					divider = dividerViews.get(2);
					break;
				case "4":
					divider = dividerViews.get(3);
					break;
				default:
					continue;
			}
			RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
			marginSum = marginSum + dividerParams.leftMargin;
		}
		return (maxDividerMargin - marginSum);
	}

	/**
	 * Same calculation as calcMaxHorizontalDivider, but with the factor 600 / 700 applied to
	 * (screenWidth - verticalPadding) and the top margins of the listed dividers subtracted.
	 */
	public int calcMaxVerticalDivider(int idx) {
		int maxDividerMargin = (screenWidth - verticalPadding) * 600 / 700;
		String dividerDefinition = dividerInfos.get(idx).get("maxDividerMargin");
		String[] marginIndices = dividerDefinition.split(",");
		int marginSum = 0;

		for (int i = 0; i < marginIndices.length; i++) {
			String index = marginIndices[i];
			ImageView divider = null;
			switch (index) {
				case "1":
					divider = dividerViews.get(0);
					break;
				case "2":
					divider = dividerViews.get(1);
					break;
				case "3":
					divider = dividerViews.get(2);
					break;
				case "4":
					divider = dividerViews.get(3);
					break;
				default:
					continue;
			}
			RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
			marginSum = marginSum + dividerParams.topMargin;
		}
		return (maxDividerMargin - marginSum);
	}

	int horizontalPadding = 0;
	int verticalPadding = 0;

	/**
	 * Resizes the canvas to (screenWidth - horizontalSize) by (screenWidth - verticalSize - 150)
	 * and relays it out. With screenWidth 1080 and arguments 100 and 250, verticalSize becomes
	 * 100, both sides become 980, and scaleFactor is (1080 - 100) / 700 = 1.4. The integer halving
	 * of the sum happens before the subtraction.
	 */
	public void resizeLayout(int horizontalSize, int verticalSize) {
		verticalSize = verticalSize - 150;
		horizontalPadding = horizontalSize;
		verticalPadding = verticalSize;
		// The padding fields are stored first because calcMaxHorizontalDivider and
		// calcMaxVerticalDivider read them while a divider is dragged.
		baseLayout.setLayoutParams(new LayoutParams(screenWidth - horizontalSize, screenWidth - verticalSize));
		contentLayout.setLayoutParams(new LayoutParams(screenWidth - horizontalSize, screenWidth - verticalSize));
		scaleFactor = (screenWidth - ((horizontalSize + verticalSize) / 2)) / 700f;
		horizontalScale = (float) (screenWidth - horizontalSize) / 700f;
		verticalScale = (float) (screenWidth - verticalSize) / 700f;
		// Set before rebuildLayout so that it keeps these scales and does not reset them to
		// screenWidth / 700.
		customSize = true;
		rebuildLayout();
	}

	/**
	 * Same computation as resizeLayout, but with the two arguments taken in the opposite order.
	 */
	public void resizeLayoutSwapped(int verticalSize, int horizontalSize) {
		verticalSize = verticalSize - 150;
		horizontalPadding = horizontalSize;
		verticalPadding = verticalSize;
		baseLayout.setLayoutParams(new LayoutParams(screenWidth - horizontalSize, screenWidth - verticalSize));
		contentLayout.setLayoutParams(new LayoutParams(screenWidth - horizontalSize, screenWidth - verticalSize));
		scaleFactor = (screenWidth - ((horizontalSize + verticalSize) / 2)) / 700f;
		horizontalScale = (float) (screenWidth - horizontalSize) / 700f;
		verticalScale = (float) (screenWidth - verticalSize) / 700f;
		customSize = true;
		rebuildLayout();
	}

	/**
	 * Calls fitToView on the view whose frame id matches selectedFrameId; nothing happens when the
	 * id is -1.
	 */
	public void clearSelectedFrame() {
		for (CollageFrameView frameView : frameViews) {
			if (frameView.getFrame_id() == selectedFrameId) {
				frameView.fitToView();
			}
		}
	}

	/**
	 * Throws away every frame and divider view and recreates them from frameInfos and
	 * dividerInfos. It adds the dividers to contentLayout before the frames, then reassigns the
	 * bitmaps in savedImages. For this reason frameInfos and dividerInfos must already be set, and
	 * contentLayout must exist, before it runs.
	 */
	@SuppressLint("NewApi")
	private void rebuildLayout() {
		contentLayout.removeAllViews();
		frameViews = new ArrayList<>();
		frameViews.clear();

		if (!customSize) {
			// Without a custom size all three scales are screenWidth / 700; for example 1080 / 700
			// is about 1.543, so a posX of 350 becomes 540 px.
			scaleFactor = screenWidth / 700f;
			horizontalScale = screenWidth / 700f;
			verticalScale = screenWidth / 700f;
		}

		CollageViewHolder.clear();
		dividerDirections = new ArrayList<>();
		dividerDirections.clear();
		dividerViews = new ArrayList<>();
		dividerViews.clear();
		dividerMargins = new ArrayList<>();
		dividerMargins.clear();

		// Frames are created first so that their view ids, parsed from frameId, exist before
		// dividers reference them in relative-layout rules.
		for (int i = 0; i < frameInfos.size(); i++) {
			CollageFrameView frameView = new CollageFrameView(getActivity(), this);
			frameView.setId(Integer.parseInt(frameInfos.get(i).get("frameId")));
			frameViews.add(frameView);
		}

		// There is one divider entry per gap between frames, so the loop runs frameInfos.size() -
		// 1 times.
		for (int i = 0; i < frameInfos.size() - 1; i++) {
			if (!dividerInfos.get(i).get("direction").equals("null")) {

				currentDivider = new ImageView(getActivity());
				currentDivider.setId(Integer.parseInt(dividerInfos.get(i).get("dividerId")));

				if (dividerInfos.get(i).get("direction").equals("vertical")) {
					currentDivider.setImageResource(R.drawable.veri);
					// A vertical-entry divider spans the full width and is 25 layout units tall; a
					// horizontal-entry divider is 25 units wide and spans the full height.
					dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (25 * scaleFactor));
					dividerDirections.add(i, "vertical");
					dividerMargins.add(i, (int) (Integer.parseInt(dividerInfos.get(i).get("margin_top")) * scaleFactor));
				} else {
					currentDivider.setImageResource(R.drawable.horizon);
					dividerParams = new LayoutParams((int) (25 * scaleFactor), LayoutParams.MATCH_PARENT);
					dividerDirections.add(i, "horizontal");
					dividerMargins.add(i, (int) (Integer.parseInt(dividerInfos.get(i).get("margin_left")) * scaleFactor));
				}
				// Margins use the separate horizontal and vertical scales, so dividers follow a
				// non-square resize, while the size and the stored dividerMargins use scaleFactor.
				dividerParams.setMargins(
						(int) (Integer.parseInt(dividerInfos.get(i).get("margin_left")) * horizontalScale),
						(int) (Integer.parseInt(dividerInfos.get(i).get("margin_top")) * verticalScale),
						(int) (Integer.parseInt(dividerInfos.get(i).get("margin_right")) * horizontalScale),
						(int) (Integer.parseInt(dividerInfos.get(i).get("margin_bottom")) * verticalScale));
				dividerParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(dividerInfos.get(i).get("above")));
				dividerParams.addRule(RelativeLayout.BELOW, Integer.parseInt(dividerInfos.get(i).get("below")));
				dividerParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(dividerInfos.get(i).get("toLeftOf")));
				dividerParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(dividerInfos.get(i).get("toRightOf")));

				currentDivider.setLayoutParams(dividerParams);

				// A divider of direction vertical drags along y by changing its top margin, and
				// one of direction horizontal drags along x by changing its left margin.
				if (dividerDirections.get(i) == "vertical") {
					final int index = i;
					currentDivider.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {

							int x = (int) motionEvent.getRawX();
							int y = (int) motionEvent.getRawY();

							switch (motionEvent.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									RelativeLayout.LayoutParams lparams =
											(RelativeLayout.LayoutParams) view.getLayoutParams();
									// Stores the distance between the raw touch y and the current
									// top margin, so the divider keeps its grab point instead of
									// jumping to the finger. For example, a top margin of 300
									// touched at y 800 gives 500, and a move to y 900 then asks
									// for a margin of 400.
									dragStartY = y - lparams.topMargin;
								}
								break;
								case MotionEvent.ACTION_UP:

									break;
								case MotionEvent.ACTION_POINTER_DOWN:

									break;
								case MotionEvent.ACTION_POINTER_UP:
									break;
								case MotionEvent.ACTION_MOVE: {

									lastImageCount = savedImages.size();
									LayoutParams params = (LayoutParams) view.getLayoutParams();
									// The new margin is applied only while it stays between 70 and
									// the room left by calcMaxVerticalDivider; outside that range
									// the previous margin stays.
									if (y - dragStartY >= 70 && y - dragStartY <= calcMaxVerticalDivider(index)) {
										params.topMargin = y - dragStartY;
									}

									// Setting the params again requests a new layout, so frames
									// tied to this divider by relative rules follow it.
									view.setLayoutParams(params);
								}
								break;
							}
							// Returning true consumes every touch on the divider, so the gesture
							// keeps arriving here.
							return true;
						}
					});
				} else if (dividerDirections.get(i) == "horizontal") {
					final int index = i;
					currentDivider.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {

							int x = (int) motionEvent.getRawX();
							int y = (int) motionEvent.getRawY();
							switch (motionEvent.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									RelativeLayout.LayoutParams lparams =
											(RelativeLayout.LayoutParams) view.getLayoutParams();
									// Same grab-point offset as the vertical case, measured on raw
									// x against the left margin.
									dragStartX = x - lparams.leftMargin;
								}
								break;
								case MotionEvent.ACTION_UP:

									break;
								case MotionEvent.ACTION_POINTER_DOWN:

									break;
								case MotionEvent.ACTION_POINTER_UP:
									break;
								case MotionEvent.ACTION_MOVE: {

									lastImageCount = savedImages.size();
									LayoutParams params = (LayoutParams) view.getLayoutParams();
									// Limited to between 70 and the room left by
									// calcMaxHorizontalDivider; a move outside that range keeps
									// the old left margin.
									if (x - dragStartX >= 70 && x - dragStartX <= calcMaxHorizontalDivider(index)) {
										params.leftMargin = x - dragStartX;
									}

									view.setLayoutParams(params);
								}
								break;
							}
							return true;
						}
					});
				}
				dividerViews.add(i, currentDivider);
				contentLayout.addView(currentDivider);
				// Reassigned on every pass, so the flag ends up holding the result for the last
				// divider entry and decides whether frames get relative rules below.
				hasDividers = true;
			} else {
				hasDividers = false;
			}
		}

		for (int i = 0; i < frameInfos.size(); i++) {
			int left = Integer.parseInt(frameInfos.get(i).get("posX"));
			int top = Integer.parseInt(frameInfos.get(i).get("posY"));
			int width = Integer.parseInt(frameInfos.get(i).get("width"));
			int height = Integer.parseInt(frameInfos.get(i).get("height"));
			float angle = Float.parseFloat(frameInfos.get(i).get("angle"));

			// Position and size come from layout units times scaleFactor; the angle is passed
			// through unscaled.
			frameViews.get(i).setSizeAndScale((int) (left * scaleFactor), (int) (top * scaleFactor),
					(int) (width * scaleFactor), (int) (height * scaleFactor), angle);
			// The frame id is the list position, which BitmapLoadTask and the shuffle rely on when
			// they call frameViews.get.
			frameViews.get(i).setFrame_id(i);

			if (hasDividers) {

				// When dividers exist, each frame fills the space bounded by the views named in
				// its above, below, toLeftOf and toRightOf ids, so moving a divider resizes the
				// frames next to it.
				dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				dividerParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(frameInfos.get(i).get("above")));
				dividerParams.addRule(RelativeLayout.BELOW, Integer.parseInt(frameInfos.get(i).get("below")));
				dividerParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(frameInfos.get(i).get("toLeftOf")));
				dividerParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(frameInfos.get(i).get("toRightOf")));
				dividerParams.bottomMargin = (int) (Integer.parseInt(frameInfos.get(i).get("bottomMargin")) * scaleFactor);
				dividerParams.rightMargin = (int) (Integer.parseInt(frameInfos.get(i).get("rightMargin")) * scaleFactor);
				frameViews.get(i).setLayoutParams(dividerParams);
			}
			contentLayout.addView(frameViews.get(i));
		}

		// Saved bitmaps are handed out in reverse order, and only to as many frames as there are
		// images. With three saved images, frame 0 gets image 2, frame 1 gets image 1 and frame 2
		// gets image 0.
		if (savedImages.size() > 0) {
			int j = savedImages.size();
			for (int i = 0; i < frameViews.size(); i++) {
				if (j > 0) {
					j--;

					CollageFrameView ourView = frameViews.get(i);
					savedImages.get(j).setAngle(i);
					ourView.setScaledBitmap(savedImages.get(j).getBitmap(), ourView.getLeft(), ourView.getTop());
					selectedFrameId = -1;
					ourView.invalidate();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.collage_multi_layout, container, false);

		// The tools fragment is found in the activity's content_frame container, and the
		// decoration drawables and selectFrame use its views.
		toolsFragment = (CollageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);

		displayMetrics = getActivity().getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		new BitmapSampler(getActivity());

		baseLayout = (RelativeLayout) v.findViewById(R.id.base_layout);
		contentLayout = (RelativeLayout) v.findViewById(R.id.addview);

		final int texID = R.drawable.tile_1;
		Bitmap b = BitmapFactory.decodeResource(getResources(), texID);
		BitmapDrawable bg = new BitmapDrawable(b);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		baseLayout.setBackgroundColor(Color.WHITE);

		// Both layouts start as a screenWidth by screenWidth square.
		baseLayout.setLayoutParams(new LayoutParams(screenWidth, screenWidth));
		contentLayout.setLayoutParams(new LayoutParams(screenWidth, screenWidth));

		if (getActivity() instanceof Collage_MainActivity) {
			Collage_MainActivity colActivity = (Collage_MainActivity) getActivity();

			frameCount = Collage_MainActivity.selectedImageCount;

			// The permutation list grows factorially, for example 5 images give 120 orderings, so
			// it is built on a background-priority thread and permutationsReady is set only after
			// it is complete.
			new Thread(new Runnable() {
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					int[] array = new int[frameCount];
					for (int i = 0; i < frameCount; i++) {
						array[i] = i;
					}
					generatePermutations(array, 0);
					permutationsReady = true;
				}
			}).start();

			// Keeps only the layouts with exactly frameCount frames; selectedLayoutIndex and the
			// later switchLayout argument index into this filtered list.
			layoutFrameInfos = new ArrayList<>();
			for (int i = 0; i < colActivity.frameLayouts.size(); i++) {
				if (colActivity.frameLayouts.get(i).size() == frameCount) {
					layoutFrameInfos.add(colActivity.frameLayouts.get(i));
				}
			}
			frameInfos = layoutFrameInfos.get(Collage_MainActivity.selectedLayoutIndex);

			layoutDividerInfos = new ArrayList<>();
			// The filter tests frameLayouts, not dividerLayouts, so both filtered lists keep
			// matching positions and index i picks a frame table and its own dividers.
			for (int i = 0; i < colActivity.frameLayouts.size(); i++) {
				if (colActivity.frameLayouts.get(i).size() == frameCount) {
					layoutDividerInfos.add(colActivity.dividerLayouts.get(i));
				}
			}
			dividerInfos = layoutDividerInfos.get(Collage_MainActivity.selectedLayoutIndex);
		}
		rebuildLayout();

		// The content is drawn at 95 % size, and frames get the rounded-corner decoration with
		// radius 2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			contentScale = 0.95f;
			contentLayout.setScaleX(contentScale);
			contentLayout.setScaleY(contentScale);

			borderWidth = 2;

			setCornerRadius(borderWidth);
		}

		if (getActivity() instanceof Collage_MainActivity) {
			// Selecting frame 0 before loading reflects the loading state; loadFrameImages moves
			// the selection to each frame it starts, and each finished load clears it to -1.
			selectedFrameId = 0;
			loadFrameImages();
		}
		return v;
	}

	/**
	 * Starts one BitmapLoadTask for each frame that is not yet ready and whose position is below
	 * the number of selected paths. The counter j advances only when a load starts, so paths are
	 * used in order for the frames that still need one.
	 */
	public void loadFrameImages() {
		int j = 0;
		int numberOfImages = Collage_MainActivity.selectedImagePaths.size();

		for (int i = 0; i < frameViews.size(); i++) {
			if (i < numberOfImages) {

				CollageFrameView frame = frameViews.get(i);
				if (!frame.isReady()) {
					selectedFrameId = frame.getFrame_id();

					BitmapLoadTask task = new BitmapLoadTask(selectedFrameId);
					// The path is passed twice, but doInBackground reads only params[0].
					task.execute(Collage_MainActivity.selectedImagePaths.get(j).toString(),
							Collage_MainActivity.selectedImagePaths.get(j));
					j++;
				}
			}
		}
	}

	/**
	 * A radius of 0 turns the shared borderEnabled flag off. Otherwise the frame outline is filled
	 * with a black shadow of that radius, centred with no offset.
	 */
	public void setFrameShadow(final int radius) {

		if (radius != 0) {
			borderEnabled = true;
		} else {
			borderEnabled = false;
		}

		for (final CollageFrameView frameView : frameViews) {
			Drawable background = new Drawable() {
				@Override
				public void draw(Canvas canvas) {

					// Create a path in the shape of the frame borders
					Path path = new Path();
					float borderLocation = (float) radius / 2;

					// Only frames whose scale differs from 1 get the decoration
					if (frameView.scale != 1) {

						if (toolsFragment.bottomConstraint.getVisibility() == View.GONE) {
							toolsFragment.bottomConstraint.setVisibility(View.VISIBLE);
						}

						// Get the current dimensions of our frame
						int screenWidth = frameView.getWidth();
						int screenHeight = frameView.getHeight();

						path.addRoundRect(new RectF(borderLocation, borderLocation, screenWidth - borderLocation, screenHeight -
								borderLocation), (float) 0, (float) 0, Path.Direction.CW);

						if (borderEnabled) {
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							shadowRadius = radius;
							// The paint keeps its default fill style, so the shadow is cast by the
							// filled rectangle and not by a stroke.
							paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK);
							canvas.drawPath(path, paint);
						}

						// Unlike setFrameBorder, the clip is applied whether or not the flag is
						// set; with radius 0 the inset is 0 and the clip covers the whole frame.
						canvas.clipRect(new RectF(borderLocation * 2, borderLocation * 2, screenWidth - borderLocation * 2,
								screenHeight - borderLocation * 2));
					}
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}
			};
			frameView.setBackgroundDrawable(background);
		}
	}

	/**
	 * Decodes one image path on a worker thread, then on the UI thread records the bitmap in
	 * savedImages and shows it in the frame whose position equals frameId.
	 */
	class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
		private int frameId;

		public BitmapLoadTask(int id) {
			frameId = id;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// decodeSampledBitmap comes from ScaledBitmapFragment, and its result is passed to
			// onPostExecute unchanged.
			Bitmap b = decodeSampledBitmap(params[0]);

			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			ImageHolder holder = new ImageHolder(result, frameId);
			// Kept in savedImages so that rebuildLayout and shuffleNextLayout can place the bitmap
			// again later.
			savedImages.add(holder);
			CollageFrameView frameView = frameViews.get(frameId);
			frameView.setScaledBitmap(result, frameView.getLeft(), frameView.getTop());
			selectedFrameId = -1;
		}
	}

	/**
	 * whichone indexes the filtered layout lists built in onCreateView; after the rebuild the
	 * current content scale and corner radius are applied again to the new frames.
	 */
	public void switchLayout(int whichone) {
		frameInfos = layoutFrameInfos.get(whichone);
		dividerInfos = layoutDividerInfos.get(whichone);
		rebuildLayout();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			contentLayout.setScaleX(contentScale);
			contentLayout.setScaleY(contentScale);

			setCornerRadius(borderWidth);
			if (whichone < 2 && whichone > 5) {
				setPlainBorder(roundness);
			}
		}
	}

	// Collects every ordering of items into permutations by swapping in place
	void generatePermutations(int[] items, int n) {
		if (n == items.length) {
			// Copied because items keeps changing while the recursion backtracks.
			int[] result = new int[items.length];
			for (int i = 0; i < items.length; i++) {
				result[i] = items[i];
			}
			permutations.add(result);
		} else {
			for (int i = n; i < items.length; i++) {
				int h = items[n];
				items[n] = items[i];
				items[i] = h;
				generatePermutations(items, n + 1);
				h = items[n];
				items[n] = items[i];
				items[i] = h;
			}
		}
	}

	/**
	 * Hides the top bar, the close button and the grid tool settings, and clears the selection.
	 */
	public void hideEditButtons() {
		toolsFragment.topLayoutBar.setVisibility(View.GONE);
		toolsFragment.toolClose.setVisibility(View.GONE);
		toolsFragment.gridToolSetting.setVisibility(View.GONE);
		selectedFrameId = -1;
	}

	public void resetFrames() {
		for (CollageFrameView frameView : frameViews) {
			frameView.hideAddPhotoIcon();
			frameView.showingDuplicate = false;
		}
	}

	/**
	 * Gives each frame a rounded outline with the given corner radius. The inset uses integer
	 * halving, so radius 2 gives an inset of 1, a stroke width of 1 and corners of 2, and radius 3
	 * also gives an inset of 1.
	 */
	public void setCornerRadius(final int radius) {
		for (final CollageFrameView frameView : frameViews) {
			Drawable background = new Drawable() {
				@Override
				public void draw(Canvas canvas) {

					Path path = new Path();
					float rad = (float) radius;
					float borderLocation = (float) (radius / 2);

					// Only frames whose scale differs from 1 get the decoration
					if (frameView.scale != 1) {

						if (toolsFragment.bottomConstraint.getVisibility() == View.GONE) {
							toolsFragment.bottomConstraint.setVisibility(View.VISIBLE);
						}

						// Get the current dimensions of our frame
						int screenWidth = frameView.getWidth();
						int screenHeight = frameView.getHeight();

						path.addRoundRect(new RectF(borderLocation, borderLocation, screenWidth - borderLocation, screenHeight -
								borderLocation), rad, rad, Path.Direction.CW);

						if (borderEnabled) {
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(radius / 2);
							canvas.drawPath(path, paint);
						}

					}

					// The clip is applied outside the scale check, so it runs on every draw.
					canvas.clipPath(path);
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}
			};
			frameView.setBackgroundDrawable(background);
		}
	}

	/**
	 * Calls rotate90 on the view whose frame id matches selectedFrameId.
	 */
	public void releaseSelectedFrame() {
		for (CollageFrameView frameView : frameViews) {
			if (frameView.getFrame_id() == selectedFrameId) {
				frameView.rotate90();
			}
		}
	}

	/**
	 * Dividers become INVISIBLE rather than GONE, so they keep their place in the layout and the
	 * frames anchored to them stay where they are.
	 */
	public void hideDividers() {
		for (ImageView divider : dividerViews) {
			divider.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < frameViews.size(); i++) {
			frameViews.get(i).hideAddPhotoIcon();
		}
	}

	/**
	 * Gives each frame a square-cornered outline with no scale check, stroked at half the radius
	 * when borderEnabled is set, and invalidates each frame so the new background is drawn at
	 * once.
	 */
	public void setPlainBorder(final int radius) {
		for (final CollageFrameView frameView : frameViews) {
			Drawable background = new Drawable() {
				@Override
				public void draw(Canvas canvas) {

					Path path = new Path();
					float borderLocation = (float) radius / 2;

					// Get the current dimensions of our frame
					int screenWidth = frameView.getWidth();
					int screenHeight = frameView.getHeight();

					path.addRoundRect(new RectF(borderLocation, borderLocation, screenWidth - borderLocation, screenHeight -
							borderLocation), (float) 0, (float) 0, Path.Direction.CW);

					if (borderEnabled) {
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(radius / 2);
						canvas.drawPath(path, paint);
					}

					canvas.clipPath(path);
				}

				@Override
				public void setAlpha(int alpha) {
				}

				@Override
				public void setColorFilter(ColorFilter cf) {
				}

				@Override
				public int getOpacity() {
					return 0;
				}
			};
			frameView.setBackgroundDrawable(background);
			frameView.invalidate();
		}
	}

	public void setBaseBackground(BitmapDrawable d) {
		baseLayout.setBackgroundDrawable(d);
	}

	public void setBaseColor(int color) {
		baseLayout.setBackgroundColor(color);
	}

	/**
	 * hideEditButtons runs first because it resets selectedFrameId to -1; the id is assigned only
	 * at the end so that reset does not undo it. Every tool panel is hidden except
	 * gridToolSetting.
	 */
	public void selectFrame(int id) {
		hideEditButtons();
		toolsFragment.ratioLayout.setVisibility(View.INVISIBLE);
		toolsFragment.styleLayout.setVisibility(View.INVISIBLE);
		toolsFragment.borderLayout.setVisibility(View.INVISIBLE);
		toolsFragment.designLayout.setVisibility(View.INVISIBLE);
		CollageFragment.bgLayout.setVisibility(View.INVISIBLE);
		toolsFragment.bgFrameLayout.setVisibility(View.INVISIBLE);
		toolsFragment.topLayoutBar.setVisibility(View.INVISIBLE);
		toolsFragment.toolClose.setVisibility(View.INVISIBLE);
		toolsFragment.gridToolSetting.setVisibility(View.VISIBLE);
		this.selectedFrameId = id;
	}

	public void shuffleNextLayout() {

		// Runs only when the permutations are complete, more than one image is saved and every
		// frame has an image, so next[i] always indexes an existing saved image.
		if (permutationsReady && savedImages.size() > 1 && savedImages.size() >= frameCount) {

			// The index is advanced and wrapped back to 0 after the last ordering, so repeated
			// calls cycle through every ordering.
			int[] next = (int[]) permutations.get(permutationIndex);
			permutationIndex++;
			if (permutationIndex >= permutations.size())
				permutationIndex = 0;

			for (int i = 0; i < frameViews.size(); i++) {

				CollageFrameView ourView = frameViews.get(i);
				// Each frame i gets the saved image at next[i], and setAngle is called on that
				// image with i.
				savedImages.get(next[i]).setAngle(i);
				ourView.setScaledBitmap(savedImages.get(next[i]).getBitmap(), ourView.getLeft(), ourView.getTop());
				selectedFrameId = -1;
				ourView.invalidate();
			}
		}
	}

	/**
	 * On RESULT_OK the frame matching selectedFrameId loads the shared bitmap; any other result
	 * code does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
			case Activity.RESULT_OK:
				for (CollageFrameView frameView : frameViews) {
					if (frameView.getFrame_id() == selectedFrameId) {
						frameView.loadSharedBitmap();
					}
				}
				break;
		}
	}

}
