/*
 * Draws a row of five small paging circles with one highlighted circle at the current position.
 * Layout attributes set the radius, gap, colors and fill or stroke styles. initColors turns these
 * into the two Paints and adjusts the radii, onMeasure sizes the view to fit five circles, and
 * onDraw paints the inactive row and then the active circle on top. setCurrentPostion moves the
 * highlight and redraws, and when a fade-out time is set, a FadeTimer counts down and then fades
 * the view out and hides it.
 */
package com.branerix.photoeditor.Util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.branerix.photoeditor.R;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class CircleFlowIndicator extends View implements AnimationListener {
	/** The radius of circles */
	private float mRadius = 4;
	private float mRadiusInactive = 4;
	private float mRadiusActive = 4;
	/** The spacing between circles */
	private float spacing = 4;
	/** Time for autofade. 0 = off... */
	private int fadeOutTime = 0;

	/** Paint styles */
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** value of current scroll */
	private int currentScroll = 0;
	/** value of current postion */
	private int currentPosition = 0;
	/** value for full width */
	private int flowWidth = 0;

	/** the animation object */
	private Animation animation;
	
	/** the timer for fade out timing task */
	private FadeTimer timer;
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;
	/**
	 * Lets the inner FadeTimer hand this view to the animation as its listener.
	 */
	public AnimationListener animationListener = this;

	private boolean mCentered = false;
	private boolean mSnap = true;
	
	public CircleFlowIndicator(Context context) {
		super(context);
		// Without attributes the active circle is filled and the inactive ones are stroked, both
		// white.
		initColors(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleFlowIndicator);
		int activeType = typedArray.getInt(R.styleable.CircleFlowIndicator_fillStyle,STYLE_FILL);
		int activeDefaultColor = Color.WHITE;
		int activeColor = typedArray.getColor(R.styleable.CircleFlowIndicator_fillColor, activeDefaultColor);
		int inactiveType = typedArray.getInt(R.styleable.CircleFlowIndicator_strokeStyle,STYLE_STROKE);
		int inactiveDefaultColor = 0x44ffffff;
		int inactiveColor = typedArray.getColor(R.styleable.CircleFlowIndicator_strokeColor, inactiveDefaultColor);
		mRadius = typedArray.getDimension(R.styleable.CircleFlowIndicator_radius, 4.0f);
		mRadiusActive = mRadiusInactive = mRadius;
		spacing = typedArray.getDimension(R.styleable.CircleFlowIndicator_gapSize, 4.0f);
		// After this, spacing is the center-to-center distance: radius 4 and gap 4 give 12, so
		// circle centers sit 4, 16, 28, 40 and 52 past the left padding.
		spacing += 2 * mRadiusActive;
		fadeOutTime = typedArray.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		mCentered = typedArray.getBoolean(R.styleable.CircleFlowIndicator_gravity_center, false);
		mSnap = typedArray.getBoolean(R.styleable.CircleFlowIndicator_snapView, false);
		mSnap = true;
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	/**
	 * initial colors and type of indicator
	 */
	private void initColors(int activeColor, int inactiveColor, int activeType,
			int inactiveType) {
		switch (inactiveType) {
		case STYLE_FILL:
			mPaintInactive.setStyle(Style.FILL);
			break;
		case STYLE_STROKE:
		default:
			mPaintInactive.setStyle(Style.STROKE);
			// A stroke is drawn centred on the outline, so the radius is pulled in by half the
			// stroke width to keep the ring inside mRadius. A zero width means a hairline, taken
			// as 1/density: density 2 gives 0.5, and a radius of 4 becomes 3.75.
			float strokeWidth = mPaintInactive.getStrokeWidth();
			if (strokeWidth == 0.0f) {
				strokeWidth = 1.0f/getResources().getDisplayMetrics().density;
			}
			mRadiusInactive -= strokeWidth / 2.0f;
			break;
		}
		mPaintInactive.setColor(inactiveColor);

		switch (activeType) {
		case STYLE_STROKE:
			mPaintActive.setStyle(Style.STROKE);
			float strokeWidth = mPaintInactive.getStrokeWidth();
			if (strokeWidth == 0.0f) {
				strokeWidth = 1.0f/getResources().getDisplayMetrics().density;
			}
			mRadiusActive -= strokeWidth / 2.0f;
			break;
		case STYLE_FILL:
		default:
			mPaintActive.setStyle(Style.FILL);
			break;
		}
		mPaintActive.setColor(activeColor);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// One diameter plus padding plus one pixel, with the float truncated by the cast;
			// radius 4 with no padding gives 9, and AT_MOST caps it at the offered size.
			result = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Spans from the first circle's left edge to the last circle's right edge, that is
			// four gaps between five centers plus one diameter: radius 4 and spacing 12 give 56
			// plus padding.
			result = (int) (2 * mRadius + getPaddingLeft() + getPaddingRight() + (4*spacing) );
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	/**
	 * reset the timer to start it again.
	 */
	private void resetTimer(){
		// With fadeOutTime 0 no timer is created and the indicator never fades; a timer that is
		// still running is rewound instead of starting a second one.
		if(fadeOutTime > 0)
		{
			if (timer != null && timer._run) {
				timer.resetTimer();
			} else {
				timer = new FadeTimer();
				timer.execute();
			}
		}
	}

	private class FadeTimer extends AsyncTask<Void, Void, Void> {

		private int timer = 0;
		private boolean _run = true;

		@Override
		protected Void doInBackground(Void... params) {
			// Each pass sleeps about one millisecond, so fadeOutTime acts roughly as a minimum
			// wait in milliseconds; resetTimer sets the count back to 0 to restart the wait.
			while (_run) {
				try {
					Thread.sleep(1);
					timer++;
					if (timer == fadeOutTime) {
						_run = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once counting ends; the animation's end callback then hides
			// the view.
			animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
			animation.setAnimationListener(animationListener);
			startAnimation(animation);
		}

		public void resetTimer(){
			timer = 0;
		}
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also removes the indicator from layout once the fade completes.
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The count is fixed at five, matching the 4*spacing in measureWidth; centeringOffset
		// stays 0, so the row always starts at the left padding.
		int count = 5;
		float centeringOffset = 0;
		int leftPadding = getPaddingLeft();
		
		// draw all of the inactive circles
		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(leftPadding + mRadius + (iLoop* spacing ) + centeringOffset,
					getPaddingTop() + mRadius, mRadiusInactive, mPaintInactive);
		}
		// draw the active circle over the top of the inactive circle
		float cx = 0;
		// mSnap is true after both constructors, so the active circle sits at currentPosition *
		// spacing; the scroll-based branch divides by flowWidth only when it is non-zero.
		if (mSnap) {
			cx = currentPosition * spacing;
		} else if (flowWidth != 0) {
			cx = ((currentScroll * spacing ) / flowWidth);
		}
		canvas.drawCircle(leftPadding + mRadius + cx + centeringOffset, 
				getPaddingTop() + mRadius, mRadiusActive, mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * invalidate schedules onDraw, which reads currentPosition; position 2 with spacing 12 puts
	 * the active center 24 past the first circle.
	 */
	public void setCurrentPostion(int position) {
		currentPosition = position;
		(CircleFlowIndicator.this).invalidate();
	}

	public void setFillColor(int color) {
		mPaintActive.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintInactive.setColor(color);
		invalidate();
	}


}
