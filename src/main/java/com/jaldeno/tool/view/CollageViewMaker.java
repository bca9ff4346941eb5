/*
 * Shows a stack of bitmaps (photos, plus stickers or text images) and lets the user move, scale
 * and rotate them by touch or in fixed steps. The list order is the drawing order, so later
 * entries cover earlier ones. MultiTouchController drives touch editing through four callbacks:
 * hit test, select, read pose and write pose. Img.setPos and Img.draw copy the latest scale, angle
 * and center into the outer m_ fields, and makeChanges starts each step edit from them. The
 * position field holds the selected index for deleteSelectedImage.
 */
package com.jaldeno.tool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.MultiTouchObjectCanvas;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

public class CollageViewMaker extends RelativeLayout implements
		MultiTouchObjectCanvas<CollageViewMaker.Img> {
	/**
	 * Bit flags tested with AND. trackballClicked cycles the mode 1, 2, 0: rotate with uniform
	 * scale, then per-axis scale without rotation, then uniform scale only.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	/**
	 * Index 0 is drawn first, so the last entry is on top; hit tests scan from the end.
	 */
	private ArrayList<Img> mImages = new ArrayList<Img>();
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(
			this);
	private Paint mLinePaintTouchPointCircle = new Paint();
	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();
	private boolean mShowDebugInfo = true;
	private int mUIMode = UI_MODE_ROTATE;
	private int stateToSave;
	/**
	 * Index in mImages of the image last hit or selected, or -1 when none.
	 */
	private int position = -1;
	/**
	 * Shared edit state. Img.setPos writes the scales and angle, Img.draw writes the center, and
	 * makeChanges reads all of them.
	 */
	float m_scalex = 1.0f;
	float m_scaley = 1.0f;
	float m_xpos = 1.0f;
	float m_ypos = 1.0f;
	float m_angle = 0.0f;
	/**
	 * Step sizes for makeChanges; init replaces these defaults with values scaled to the screen
	 * area.
	 */
	float m_ScaleX_MARGIN = 0.2f;
	float m_ScaleY_MARGIN = 0.2f;
	float m_Xpos_MARGIN = 5.0f;
	float m_Ypos_MARGIN = 5.0f;
	/**
	 * Screen size in pixels, copied into each Img when it is created.
	 */
	int displayWidth1, displayHeight1;

	Context context;

	public CollageViewMaker(Context context) {
		this(context, null);
	}

	public CollageViewMaker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollageViewMaker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void drawMultitouchDebugMarks(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			// Only the first two touch points get a circle, whose radius grows with pressure from
			// 50 pixels.
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++)
				canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80,
						mLinePaintTouchPointCircle);
			if (numPoints == 2)
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1],
						mLinePaintTouchPointCircle);
		}
	}

	private void init(Context context) {
		mLinePaintTouchPointCircle.setColor(Color.YELLOW);
		mLinePaintTouchPointCircle.setStrokeWidth(5);
		mLinePaintTouchPointCircle.setStyle(Style.STROKE);
		mLinePaintTouchPointCircle.setAntiAlias(true);
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;

		// Get current size of Screen resolution.....
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth1 = metrics.widthPixels;
		displayHeight1 = metrics.heightPixels;

		// Step scales with screen area against a 960000-pixel base, e.g. 1080x1920 = 2073600 gives
		// a scale step of 0.432 and a move step of 10.8 pixels.
		m_ScaleX_MARGIN = ((metrics.heightPixels * metrics.widthPixels) * 0.2f) / 960000.0f;
		m_ScaleY_MARGIN = m_ScaleX_MARGIN;
		m_Xpos_MARGIN = ((metrics.heightPixels * metrics.widthPixels) * 5.0f) / 960000.0f;
		m_Ypos_MARGIN = m_Xpos_MARGIN;
	}

	/**
	 * 
	 * 
	 * ******************** Delete All Images...............
	 * 
	 */
	public int deleteAllImages() {
		try {
			// Remove All Collage Images
			mImages.clear();
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "Nothing to Delete", Toast.LENGTH_SHORT).show();
		}
		// Returns the count left, which is 0 once clear succeeds.
		return mImages.size();
	}

	/**
	 * 
	 * 
	 * ******************** Delete Selected Image...........
	 * 
	 */
	public int deleteSelectedImage() {
		try {
			if (position != -1) {
				// An index that is out of range throws; the catch shows a toast, and the count is
				// returned unchanged.
				mImages.remove(position);
				position = -1;
			}
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "Nothing to Delete", Toast.LENGTH_SHORT).show();
		}
		
		return mImages.size();
	}

	/**
	 * One placed bitmap: its intrinsic size, center, per-axis scale, angle in radians, and the
	 * axis-aligned box those give.
	 */
	class Img {
		/**
		 * Marks stickers and text, which selectObject keeps above photos.
		 */
		private boolean isStickerorText;
		private Drawable drawable;
		private float centerX;
		private float centerY;
		private float minX;
		private float maxX;
		private float minY;
		private float maxY;
		private int width;
		private int height;
		private float scaleX;
		private float scaleY;
		private Bitmap bitmap;
		private float angle;
		private int displayWidth = displayWidth1;
		private int displayHeight = displayHeight1;
		private float SCREEN_MARGIN = 3.0f;
		private boolean firstLoad = true;

		public Img(Bitmap res) {
			bitmap = res;
		}

		/**
		 * Accepts a new placement unless the scaled box would lie wholly past a 3-pixel margin of
		 * the screen size held in displayWidth/displayHeight. A rejected
		 * call changes nothing and returns false.
		 */
		private boolean setPos(float centerX, float centerY, float scaleX,
				float scaleY, float angle) {
			// width / 2 is integer division before scaling. E.g. width 200, height 100, scale 1.5,
			// center (300,400) gives the box x 150..450, y 325..475.
			float ws = (width / 2 * scaleX);
			float hs = (height / 2 * scaleY);
			float newMinX = centerX - ws;
			float newMinY = centerY - hs;
			float newMaxX = centerX + ws;
			float newMaxY = centerY + hs;
			// Reject positions that would move the image fully off screen
			if ((newMinX > displayWidth - SCREEN_MARGIN)
					|| (newMaxX < SCREEN_MARGIN)
					|| (newMinY > displayHeight - SCREEN_MARGIN) || (newMaxY < SCREEN_MARGIN))
				return false;
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			// Mirrors the accepted scale and angle into the outer fields, so makeChanges continues
			// from this pose.
			m_scalex = scaleX;
			m_scaley = scaleY;
			m_angle = angle;
			this.angle = angle;
			this.minX = newMinX;
			this.minY = newMinY;
			this.maxX = newMaxX;
			this.maxY = newMaxY;
			return true;
		}

		public void draw(Canvas canvas) {
			canvas.save();
			// The box is stored unrotated; the canvas rotates about its center, converting radians
			// to degrees.
			float cx = (maxX + minX) / 2;
			float cy = (maxY + minY) / 2;
			drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
			// After onDraw, these hold the center of the last image drawn, which is the one
			// makeChanges edits.
			m_xpos = cx;
			m_ypos = cy;
			canvas.translate(cx, cy);
			canvas.rotate(angle * 180.0f / 3.1415927f);
			canvas.translate(-cx, -cy);
			drawable.setFilterBitmap(true);
			drawable.draw(canvas);
			canvas.restore();
		}

		public void load(Bitmap res, float posX, float posY, float local_width,
				float local_height, float angle) {
			bitmap = res;
			drawable = new BitmapDrawable(getResources(), bitmap);
			this.width = drawable.getIntrinsicWidth();
			this.height = drawable.getIntrinsicHeight();
			// Fits the longer image side to the longer target side, e.g. a 400x200 bitmap into
			// 300x300 gives 0.75, a 300x150 box. The local shadows the outer field.
			float m_scalex = Math.max(local_width, local_height)
					/ Math.max(width, height);
			float m_scaley = m_scalex;
			// The angle comes in degrees and is stored in radians.
			setPos(posX, posY, m_scalex, m_scaley, (3.1415927f * angle) / 180.0f);
		}

		public void loadSticker(Bitmap res, float posX, float posY,
				float m_scaleX, float m_scaleY) {
			isStickerorText = true;
			bitmap = res;
			drawable = new BitmapDrawable(getResources(), bitmap);
			this.width = drawable.getIntrinsicWidth();
			this.height = drawable.getIntrinsicHeight();
			if (!firstLoad) {
				float px = centerX;
				float py = centerY;
				float sx = scaleX;
				float sy = scaleY;
				if (maxX < SCREEN_MARGIN)
					px = SCREEN_MARGIN;
				else if (minX > displayWidth - SCREEN_MARGIN)
					px = displayWidth - SCREEN_MARGIN;
				if (maxY < SCREEN_MARGIN) {
					py = SCREEN_MARGIN;
				} else if (minY > displayHeight - SCREEN_MARGIN) {
					py = displayHeight - SCREEN_MARGIN;
				}
			} else {
				float px = SCREEN_MARGIN;
				float py = SCREEN_MARGIN;
				float sx = (float) (0.2 + 0.3
						* Math.random()
						* ((float) Math.max(displayWidth, displayHeight) / Math.max(width, height)));
				float sy = sx;
			}
			// Places the sticker at the given center and scales, with no rotation.
			setPos(posX, posY, m_scaleX, m_scaleY, 0.0f);
		}

		public void unload() {
			drawable = null;
		}

		public float getAngle() {
			return angle;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public int getHeight1() {
			return height;
		}

		public float getMaxX() {
			return maxX;
		}

		public float getMaxY() {
			return maxY;
		}

		public float getMinX() {
			return minX;
		}

		public float getMinY() {
			return minY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public int getWidth1() {
			return width;
		}

		/**
		 * Without the anisotropic flag, the controller's uniform scale is used for both axes.
		 */
		public boolean setPos(PositionAndScale newImgPosAndScale) {
			return setPos(newImgPosAndScale.getXOff(),
					newImgPosAndScale.getYOff(), (mUIMode
							& UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleX() : newImgPosAndScale.getScale(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());
		}

		/**
		 * Tests the unrotated box, edges included.
		 */
		public boolean containsPoint(float scrnX, float scrnY) {
			return (scrnX >= minX) && (scrnX <= maxX) && (scrnY >= minY)
					&& (scrnY <= maxY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final ArrayList<Img> mImages1 = mImages;
		int n = mImages1.size();
		for (int i = 0; i < n; i++)
			mImages1.get(i).draw(canvas);
	}


	/** Pass touch events to the MT controller */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}

	@Override
	public Img getDraggableObjectAtPoint(PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		int n = mImages.size();
		Img im = null;
		// Scanning from the end picks the topmost of overlapping images. position ends at the hit
		// index, or -1 on a miss in a non-empty list.
		for (int i = n - 1; i >= 0; i--) {
			im = mImages.get(i);
			if (im.containsPoint(x, y)) {
				position = i;
				return im;
			}
			position = -1;
		}

		return null;
	}

	/**
	 * Select an object for dragging. Called whenever an object is found to be
	 * under the point (non-null is returned by getDraggableObjectAtPoint())
	 * and a drag operation is starting. Called with null when drag op ends.
	 */
	@Override
	public void selectObject(Img img, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Moves the image to the top. The loop then moves each sticker or text item, in order,
			// above it. i advances only past photos, because a removal shifts the next item into
			// slot i. E.g. [S1,P1,P2] with P1 selected becomes [S1,P2,P1], then [P2,P1,S1], and
			// position is 1.
			mImages.remove(img);
			mImages.add(img);
			for (int i = 0, k = mImages.size(); k > 0; k--) {
				if (mImages.get(i).isStickerorText) {
					Img temp = mImages.get(i);
					mImages.remove(temp);
					mImages.add(temp);
				} else {
					i++;
				}
			}
			position = mImages.indexOf(img);
		}
		invalidate();
	}

	@Override
	@SuppressLint("NewApi")
	public void getPositionAndScale(Img img,
			PositionAndScale objPosAndScaleOut) {
		boolean allowXYScaleAxes = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
		// The uniform scale reported is the mean of the two axis scales. The flags tell the
		// controller which transforms the mode allows.
		float objectScale = (img.getScaleX() + img.getScaleY()) / 2.0f;
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				!allowXYScaleAxes, objectScale, allowXYScaleAxes,
				img.getScaleX(), img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());
	}

	@Override
	public boolean setPositionAndScale(Img img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// A rejected placement only skips the redraw; true is returned either way.
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok) {
			invalidate();
		}
		return true;
	}

	public void trackballClicked() {
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	public Bitmap getCurrentBitmap() {

		int n = (mImages.size() - 1);
		// Returns the topmost bitmap; an empty list makes get(-1) throw IndexOutOfBoundsException.
		Img im = mImages.get(n);
		Bitmap b = im.bitmap;
		return b;

	}

	public int getSize() {
		return mImages.size();
	}

	/**
	 * Applies one step edit to the last image, keyed by progressBar + 1. Input 1 enlarges, 2
	 * shrinks, 3 to 6 move up, down, left and right, 7 and 8 turn 0.2 radians, and 11 and 12 turn
	 * a quarter turn; other values do nothing. The position comes from m_xpos/m_ypos as set by the
	 * last draw.
	 */
	public void makeChanges(int progressBar) {
		int n = (mImages.size() - 1);
		Img im = mImages.get(n);
		m_scalex = im.scaleX;
		m_scaley = im.scaleY;
		m_angle = im.angle;
		switch (progressBar + 1) {
		case 2:// Increase Image Size............
			// E.g. scale 1.0 with a step of 0.432 becomes 1.432 on both axes.
			m_scalex = m_scalex + m_ScaleX_MARGIN;
			m_scaley = m_scaley + m_ScaleY_MARGIN;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 3: // Decrease Image Size...........
			// Shrinks only if both scales stay positive; otherwise the unchanged pose is applied
			// again.
			if (m_scalex - m_ScaleX_MARGIN > 0 && m_scaley - m_ScaleY_MARGIN > 0) {
				m_scalex = m_scalex - m_ScaleX_MARGIN;
				m_scaley = m_scaley - m_ScaleY_MARGIN;
			}

			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 4: // Move Image in top direction
			// The stored center changes even if setPos rejects the move; the next draw resets it
			// to the image's real center.
			m_ypos = m_ypos - m_Ypos_MARGIN;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 5: // Move Image in down direction
			m_ypos = m_ypos + m_Ypos_MARGIN;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 6: // Move Image in Left direction
			m_xpos = m_xpos - m_Xpos_MARGIN;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 7: // Move Image in Right direction
			m_xpos = m_xpos + m_Xpos_MARGIN;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 8: // Rotate Image slightly to the Left
			m_angle = m_angle - 0.2f;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 9: // Rotate Image slightly to the Right
			m_angle = m_angle + 0.2f;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;
		case 12:// Rotate Image for Left Side by 90 Degree
			// Close to pi/2, a 90-degree turn.
			m_angle = m_angle - 1.5707961f;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;

		case 13:// Rotate Image for Right Side by 90 Degree
			m_angle = m_angle + 1.5707961f;
			im.setPos(m_xpos, m_ypos, m_scalex, m_scaley, m_angle);
			invalidate();
			break;

		}
	}

	/**
	 * Adds a sticker centered in the view at scale 1 with no rotation, and returns the new image
	 * count.
	 */
	public int loadStrickerText(Bitmap bitmap2) {
		mImages.add(new Img(bitmap2));
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			Img im = mImages.get(n - 1);
			im.loadSticker(bitmap2, getWidth() / 2, getHeight() / 2, 1.0f,
					1.0f);
		}

		invalidate();
		return n;
	}

	/**
	 * Adds a photo fitted to a width x height box centered at (x, y), turned f degrees.
	 */
	public void loadImage(Bitmap bm, int x, int y, int width, int height, float f) {
		mImages.add(new Img(bm));
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			Img im = mImages.get(n - 1);
			im.load(bm, x, y, width, height, f);
		}

		invalidate();
	}

}
