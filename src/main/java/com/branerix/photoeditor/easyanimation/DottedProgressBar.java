/*
 * Draws a horizontal row of equal dots in inactive style, with one dot highlighted in active
 * style. While running, the highlight moves one slot every delay milliseconds. A Handler reposts
 * tickRunnable, which advances currentIndex and invalidates; start and stop add or remove that
 * chain. onMeasure derives the dot count and centering offset from the width, and onDraw places
 * the dots from them. Each style is either a colour or a drawable, read by index from
 * StyleableAttrs.allAttrs.
 */
package com.branerix.photoeditor.easyanimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.branerix.photoeditor.StyleableAttrs;

public class DottedProgressBar extends View {

	private int dotCount;
	private int offset;
	private boolean firstIsDrawable = false, secondIsDrawable=false;
	private Drawable activeDrawable, inactiveDrawable;
	private boolean running;
	private final float dotSize;
	private final float dotSpacing;
	private int activeColor, inactiveColor;
	private int currentIndex;
	private final int delay;

	private Paint paint;
	private Handler handler;
	
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The index wraps with modulo, for example 4 goes back to 0 when there are 5 dots. The
            // dotCount check avoids dividing by zero before the first measure.
            if (dotCount != 0) currentIndex  = ((currentIndex + 1) % dotCount);
            
            DottedProgressBar.this.invalidate();
            // Each tick schedules the next, so the chain runs until stop removes it.
            handler.postDelayed(tickRunnable, delay);
        }
    };
	
	public DottedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, 
				StyleableAttrs.allAttrs,
		        0, 
		        0); 
		
		running = false;
		handler = new Handler();
		
		try {
			// The same TypedValue is filled for the active (index 0) and inactive (index 5) shapes
			TypedValue activeValue = new TypedValue();
			a.getValue(0, activeValue);
			
			// A colour value keeps the circle style. A drawable reference comes back as a string
			// value and switches to drawing that drawable. Any other type leaves the colour at 0
			// with circles.
			if (activeValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && activeValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				firstIsDrawable = false;
				activeColor = activeValue.data;
			}
			else if (activeValue.type == TypedValue.TYPE_STRING) {
				firstIsDrawable = true;
				activeDrawable = getResources().getDrawable(activeValue.resourceId);
			}
			
			a.getValue(5, activeValue);
			
			if (activeValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && activeValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				secondIsDrawable = false;
				inactiveColor = activeValue.data;
			}
			else if (activeValue.type == TypedValue.TYPE_STRING) {
				secondIsDrawable = true;
				inactiveDrawable = getResources().getDrawable(activeValue.resourceId);
			}
			
			// Defaults are 5 px dots, 5 px spacing, index 0 and a 300 ms delay.
			dotSize 		= a.getDimensionPixelSize(3, 5);
			dotSpacing 		= a.getDimensionPixelSize(7, 5);
			currentIndex 	= a.getInteger(2, 0);
			delay 			= a.getInt(6, 300);
			
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
		} finally {
			// Recycled in finally so the TypedArray is released even if reading fails.
			a.recycle();
		}
		
	}
	
	private int calculateDotCount(int width) {
		// Each dot takes dotSize plus dotSpacing. For a width of 105 with 5 and 5, that fits 10
		// dots, and the 5 px left over is split to give a 2 px left offset.
		offset = (int) ((width % (dotSize+dotSpacing))/2f);
		return (int) (width/(dotSize+dotSpacing));
	}
	
	public void start() {
		running = true;
		// Starting at -1 means the tick posted right away lands on 0. Removing callbacks first
		// keeps two chains from running at once.
		currentIndex = -1;
		handler.removeCallbacks(tickRunnable);
		handler.post(tickRunnable);
	}
	
	public void stop() {
		running = false;
		handler.removeCallbacks(tickRunnable);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (int i = 0; i < dotCount; i++) {
			// The left edge is offset + left padding + half the spacing + i slots. With offset 2,
			// no padding and 5/5 sizes, dot 2 sits at 2 + 2.5 + 20 = 24.
			int currentDotLeft = (int)(offset + getPaddingLeft() + dotSpacing/2f + (i*(dotSpacing + dotSize)));
			if (secondIsDrawable) {
                inactiveDrawable.setBounds(currentDotLeft, getPaddingTop(), 
                		(int)(currentDotLeft + dotSize), 
                        getPaddingTop()+(int) dotSize);
                inactiveDrawable.draw(canvas);
			}
			else {
				paint.setColor( inactiveColor );
				canvas.drawCircle(currentDotLeft + dotSize/2f, 
						getPaddingTop() + dotSize/2f, 
						dotSize/2f, paint);
			}
		}
		
		if (running) {
			// The active dot is drawn after the inactive ones, so it covers the dot at the same
			// slot.
			int currentDotLeft = (int)(offset + getPaddingLeft() + dotSpacing/2f + (currentIndex*(dotSpacing + dotSize)));
            if (firstIsDrawable) {
                activeDrawable.setBounds(currentDotLeft, getPaddingTop(), 
                		(int)(currentDotLeft + dotSize), 
                        getPaddingTop()+(int) dotSize);
                activeDrawable.draw(canvas);
			}
			else {
				paint.setColor(activeColor);
				canvas.drawCircle(currentDotLeft + dotSize/2f, 
						getPaddingTop() + dotSize/2f, 
						dotSize/2f, paint);
			}
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        
        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
    	// The height is the padding plus one dot, whatever the height spec. The width takes the
    	// spec size as given.
    	int requiredHeight = getPaddingTop() + getPaddingBottom();
    	
    	// Set required size, which is the total reserve space, regardless of whether the progress bar is running or not
    	requiredHeight += (int)dotSize;
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, requiredHeight);
        
        // The dot count is set only here, so nothing is drawn before a measure pass.
        dotCount = calculateDotCount(availableWidth);
	}
	
}
