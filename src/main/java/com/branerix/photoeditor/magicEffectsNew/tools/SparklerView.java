/*
 * Paints a sparkler trail into an offscreen bitmap, drawBuffer, and shows it by drawing only that
 * buffer in onDraw. The calls must come in order. onSizeChanged decodes three grayscale sprite
 * sources and creates the blank buffer and its canvas. tintSparkles then multiplies copies of
 * those sources by a colour into the static tintedSourceBitmaps, and buildSparkleBitmaps scales
 * and rotates them into nine static sprites sized from MagicSparkleFragment.brushSize. initPaints
 * and setPaintColor must also run before drawing. On each drag move, onTouchEvent either stamps
 * randomly chosen sprites along the segment with a glowing line, or clears pixels along it when
 * erasing is set.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

import java.util.Random;

/**
 * This custom view extends ImageView to allow for drawing sparkler effects on canvas.
 */
public class SparklerView extends ImageView {
	
	/**
	 * Three tinted copies written by tintSparkles and read by buildSparkleBitmaps; being static,
	 * they are shared by every instance.
	 */
	static Bitmap[] tintedSourceBitmaps;
	static Matrix rotate35Matrix, rotate65Matrix, rotate110Matrix, rotate145Matrix, rotate180Matrix;
	static Matrix rotate240Matrix, rotate265Matrix, rotate300Matrix, rotate330Matrix;
	static Bitmap sparkleBitmap1;
	static Bitmap sparkleBitmap2;
	static Bitmap sparkleBitmap3;
	static Bitmap sparkleBitmap4;
	static Bitmap sparkleBitmap5;
	static Bitmap sparkleBitmap6;
	static Bitmap sparkleBitmap7;
	static Bitmap sparkleBitmap8;
	static Bitmap sparkleBitmap9;
	/**
	 * Nine scaled and rotated sprites in build order; onTouchEvent indexes this array directly, so
	 * buildSparkleBitmaps must have run before the first drawing move.
	 */
	static Bitmap[] sparkleBitmaps;
	/**
	 * Side length in pixels that each sprite is scaled to before rotation, taken from the brush
	 * size and clamped to at least 1.
	 */
	public static float scale;


	public Paint eraserPaint = new Paint();
	public boolean erasing = false;

	int sparkleIndex1, sparkleIndex2, sparkleIndex3,
		sparkleIndex4, sparkleIndex5, sparkleIndex6,
		sparkleIndex7, sparkleIndex8, sparkleIndex9;

    /**
     * Grayscale originals decoded in onSizeChanged; tintSparkles tints copies only, so these stay
     * gray and can be re-tinted with any colour.
     */
    Bitmap sourceBitmap1, sourceBitmap2, sourceBitmap3;
    int[] pixels1, pixels2, pixels3;

	float downX = 0.0f;
	float downY = 0.0f;

	/**
	 * End of the previous segment; each move draws from here to the current point and then
	 * advances it.
	 */
	float lastX = 0.0f;
	float lastY = 0.0f;

	float currX = 0.0f;
	float currY = 0.0f;

	Bitmap drawBuffer;
	Canvas bufferCanvas;
	/**
	 * Fixed pixel nudges that scatter sprites off the exact points so stamps do not stack.
	 */
	float offset2 = 2.0f;
	float offset3 = 3.0f;
	float offset4 = 4.0f;
	float offset5 = 5.0f;
	float offset6 = 6.0f;

    /**
     * Created by initPaints; they must exist before the first drawing move event.
     */
    Paint strokePaint, blurStrokePaint, spritePaint;

    public SparklerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	private Bitmap tintBitmap(int color, Bitmap sourceImage){
	    // MULTIPLY scales each channel by the tint, so a gray pixel of 128 under a pure red tint
	    // becomes (128,0,0) and black stays black; the bitmap is changed in place and the same
	    // object returned.
	    new Canvas(sourceImage).drawColor(color, PorterDuff.Mode.MULTIPLY);
	    return sourceImage;
	}

	public static void buildSparkleBitmaps(){
		// Read at call time, so this must be called again after the brush size or the tint
		// changes.
		scale = MagicSparkleFragment.brushSize;

		// The cast below truncates, so 12.7 becomes 12; without the clamp a size below 1 would
		// give createScaledBitmap a zero dimension, which it rejects.
		if (scale < 1.0f) {
			scale = 1.0f;
		}

		// Sparkle 1
		rotate35Matrix = new Matrix();
		rotate35Matrix.postRotate(35);
		// Scaling before rotating makes the result larger than scale×scale, since it bounds the
		// rotated square: at scale 20 and 35°, the side is about 20×(0.819+0.574)≈28; callers
		// centre sprites using the actual width and height.
		sparkleBitmap1 = Bitmap.createScaledBitmap(tintedSourceBitmaps[0], (int) scale, (int) scale, true);
		sparkleBitmap1 = Bitmap.createBitmap(sparkleBitmap1, 0, 0, sparkleBitmap1.getWidth(), sparkleBitmap1.getHeight(), rotate35Matrix, true);

		// Sparkle 2
		rotate65Matrix = new Matrix();
		rotate65Matrix.postRotate(65);
		sparkleBitmap2 = Bitmap.createScaledBitmap(tintedSourceBitmaps[1], (int) scale, (int) scale, true);
		sparkleBitmap2 = Bitmap.createBitmap(sparkleBitmap2, 0, 0, sparkleBitmap2.getWidth(), sparkleBitmap2.getHeight(), rotate65Matrix, true);

		// Sparkle 3
		rotate110Matrix = new Matrix();
		rotate110Matrix.postRotate(110);
		sparkleBitmap3 = Bitmap.createScaledBitmap(tintedSourceBitmaps[2], (int) scale, (int) scale, true);
		sparkleBitmap3 = Bitmap.createBitmap(sparkleBitmap3, 0, 0, sparkleBitmap3.getWidth(), sparkleBitmap3.getHeight(), rotate110Matrix, true);

		// Sparkle 4
		rotate145Matrix = new Matrix();
		rotate145Matrix.postRotate(145);
		sparkleBitmap4 = Bitmap.createScaledBitmap(tintedSourceBitmaps[0], (int) scale, (int) scale, true);
		sparkleBitmap4 = Bitmap.createBitmap(sparkleBitmap4, 0, 0, sparkleBitmap4.getWidth(), sparkleBitmap4.getHeight(), rotate145Matrix, true);

		// Sparkle 5
		rotate180Matrix = new Matrix();
		rotate180Matrix.postRotate(180);
		sparkleBitmap5 = Bitmap.createScaledBitmap(tintedSourceBitmaps[1], (int) scale, (int) scale, true);
		sparkleBitmap5 = Bitmap.createBitmap(sparkleBitmap5, 0, 0, sparkleBitmap5.getWidth(), sparkleBitmap5.getHeight(), rotate180Matrix, true);

		// Sparkle 6
		rotate240Matrix = new Matrix();
		rotate240Matrix.postRotate(240);
		sparkleBitmap6 = Bitmap.createScaledBitmap(tintedSourceBitmaps[2], (int) scale, (int) scale, true);
		sparkleBitmap6 = Bitmap.createBitmap(sparkleBitmap6, 0, 0, sparkleBitmap6.getWidth(), sparkleBitmap6.getHeight(), rotate240Matrix, true);

		// Sparkle 7
		rotate265Matrix = new Matrix();
		rotate265Matrix.postRotate(265);
		sparkleBitmap7 = Bitmap.createScaledBitmap(tintedSourceBitmaps[0], (int) scale, (int) scale, true);
		sparkleBitmap7 = Bitmap.createBitmap(sparkleBitmap7, 0, 0, sparkleBitmap7.getWidth(), sparkleBitmap7.getHeight(), rotate265Matrix, true);

		// Sparkle 8
		rotate300Matrix = new Matrix();
		rotate300Matrix.postRotate(300);
		sparkleBitmap8 = Bitmap.createScaledBitmap(tintedSourceBitmaps[1], (int) scale, (int) scale, true);
		sparkleBitmap8 = Bitmap.createBitmap(sparkleBitmap8, 0, 0, sparkleBitmap8.getWidth(), sparkleBitmap8.getHeight(), rotate300Matrix, true);

		// Sparkle 9
		rotate330Matrix = new Matrix();
		rotate330Matrix.postRotate(330);
		sparkleBitmap9 = Bitmap.createScaledBitmap(tintedSourceBitmaps[2], (int) scale, (int) scale, true);
		sparkleBitmap9 = Bitmap.createBitmap(sparkleBitmap9, 0, 0, sparkleBitmap9.getWidth(), sparkleBitmap9.getHeight(), rotate330Matrix, true);

		// Sprites cycle through the three tinted sources in order 0,1,2 while each gets its own
		// rotation, so no two share both source and angle.
		sparkleBitmaps = new Bitmap[]{sparkleBitmap1, sparkleBitmap2, sparkleBitmap3, sparkleBitmap4,
			sparkleBitmap5, sparkleBitmap6, sparkleBitmap7, sparkleBitmap8, sparkleBitmap9};

	}
    
	/**
	 * Setup the paint object for erasing. Just call this once before erasing.
	 */
	public void initEraserPaint() {
		// No colour is needed because CLEAR sets covered pixels to fully transparent whatever the
		// paint colour.
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setStrokeWidth(15);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
    /**
     * Clear the drawing on the canvas.
     */
    public void clearBuffer() {
		// bufferCanvas stays bound to the same bitmap, so drawing can continue straight after
		// clearing.
		drawBuffer.eraseColor(Color.TRANSPARENT); // this clears the bufferCanvas that we draw to
    }
    
    /** Set up stroke, sprite, and blur paints. */
    public void initPaints() {
		strokePaint = new Paint();
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(6);
		// SCREEN only lightens, so overlapping sparkles and strokes brighten each other rather
		// than covering.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		strokePaint.setStyle(Paint.Style.FILL);
		spritePaint = new Paint();
		spritePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		blurStrokePaint = new Paint();
		// Copies every setting of strokePaint, including width 6, before adding an 8-pixel normal
		// blur that turns the line into a soft glow.
		blurStrokePaint.set(strokePaint);
		blurStrokePaint.setStrokeCap(Paint.Cap.ROUND);
		blurStrokePaint.setStrokeJoin(Paint.Join.ROUND);
		blurStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		blurStrokePaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }
    
    /** Call this once to set the color of both the strokePaint and the blurStrokePaint. */
    public void setPaintColor(int r, int g, int b) {
		// NOTE: STROKE ALPHA
		strokePaint.setColor(Color.argb(80, r, g, b));
		// The faint core at alpha 80 of 255 (about 31%) is drawn first, then this opaque blurred
		// copy over it.
		blurStrokePaint.setColor(Color.argb(255, r, g, b));
    }
    
    /**
     * Sets the colors of the three sparkler bitmaps.
     * @param r Between 0 and 255.
     * @param g Between 0 and 255.
     * @param b Between 0 and 255.
     */
    @SuppressLint("NewApi")
    public void tintSparkles(int r, int g, int b) {
		int tintColor1 = Color.rgb(r, g, b);
		// copy yields a mutable ARGB_8888 bitmap that MULTIPLY can draw into, leaving the gray
		// source intact so each call tints from scratch.
		Bitmap tintedBitmap1 = sourceBitmap1.copy(Bitmap.Config.ARGB_8888, true);
		tintBitmap(tintColor1, tintedBitmap1);
		
		int tintColor2 = Color.rgb(r, g, b);
		Bitmap tintedBitmap2 = sourceBitmap2.copy(Bitmap.Config.ARGB_8888, true);
		tintBitmap(tintColor2, tintedBitmap2);
		
		int tintColor3 = Color.rgb(r, g, b);
		Bitmap tintedBitmap3 = sourceBitmap3.copy(Bitmap.Config.ARGB_8888, true);
		tintBitmap(tintColor3, tintedBitmap3);
				
		// Sprites already built keep the old colour until buildSparkleBitmaps is called again.
		tintedSourceBitmaps = new Bitmap[] {tintedBitmap1, tintedBitmap2, tintedBitmap3};
    }
    
    @Override    
    @SuppressLint("NewApi")
	protected void onDraw(Canvas canvas) {
    	// super.onDraw is not called, so only the buffer is drawn, transformed by the view's own
    	// transformation matrix.
    	canvas.drawBitmap(drawBuffer, getMatrix(), null);
    }
    
    /**
     * Loads the sparkler sources and creates a drawing buffer of the new size.
     * @param xNew The new x dimension.
     * @param yNew The new y dimension.
     * @param xOld The old x dimension.
     * @param yOld The old y dimension.
     */
    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
    	super.onSizeChanged(xNew, yNew, xOld, yOld);
    	
        // These run on every size change, and a new blank buffer replaces the old one, so anything
        // drawn before a resize is lost.
        sourceBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.magic_sparkler_1_gray);
        sourceBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.magic_sparkler_2_gray);
        sourceBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.magic_sparkler_3_gray);
        pixels1 = new int[sourceBitmap1.getWidth() * sourceBitmap1.getHeight()];
        pixels2 = new int[sourceBitmap2.getWidth() * sourceBitmap2.getHeight()];
        pixels3 = new int[sourceBitmap3.getWidth() * sourceBitmap3.getHeight()];
        sourceBitmap1.getPixels(pixels1, 0, sourceBitmap1.getWidth(), 0, 0, sourceBitmap1.getWidth(), sourceBitmap1.getHeight());
        sourceBitmap2.getPixels(pixels2, 0, sourceBitmap2.getWidth(), 0, 0, sourceBitmap2.getWidth(), sourceBitmap2.getHeight());
        sourceBitmap3.getPixels(pixels3, 0, sourceBitmap3.getWidth(), 0, 0, sourceBitmap3.getWidth(), sourceBitmap3.getHeight());
		// The buffer matches the view's new size; a Canvas can only draw into a mutable bitmap.
		drawBuffer = Bitmap.createBitmap(xNew, yNew, Bitmap.Config.ARGB_8888);
		drawBuffer = drawBuffer.copy(Bitmap.Config.ARGB_8888, true);
		bufferCanvas = new Canvas(drawBuffer);

		// Configuring the eraser here means erasing works as soon as the first layout is done.
		initEraserPaint();
	}
	
    @Override    
    public boolean onTouchEvent(MotionEvent event) {
    	// getAction keeps pointer-index bits, so secondary-pointer down and up events match no
    	// case and fall to default.
    	int action = event.getAction();
    	switch (action) {
    		
    	// A touch-down only records the start point; nothing is drawn until the first move.
    	case MotionEvent.ACTION_DOWN:

     		downX = event.getX();
    		downY = event.getY();
    		lastX = downX;
    		lastY = downY;

    		break;

    		
    	case MotionEvent.ACTION_MOVE:
    		
    		currX = event.getX();
    		currY = event.getY();

    		// When this static flag is false the point is still tracked below, so a later drawing
    		// move starts from the finger's current position.
    		if (ZoomView.drawMode) {
				if (!erasing) {

					Random random = new Random();

					// A new Random is made for each move and its first result discarded; every
					// index lies in 0–7.
					random.nextInt(8);
					sparkleIndex1 = random.nextInt(8);
					sparkleIndex2 = random.nextInt(8);
					sparkleIndex3 = random.nextInt(8);
					sparkleIndex4 = random.nextInt(8);
					sparkleIndex5 = random.nextInt(8);
					sparkleIndex6 = random.nextInt(8);
					sparkleIndex7 = random.nextInt(8);
					sparkleIndex8 = random.nextInt(8);
					sparkleIndex9 = random.nextInt(8);

					//main points
					float x1 = (currX + lastX) / 2;
					// Repeated halving yields seven points spaced at eighths of the segment: from
					// (0,0) to (16,8), x1=(8,4), x2=(12,6), x3=(4,2), x4=(14,7), x5=(10,5),
					// x6=(2,1), x7=(6,3).
					float y1 = (currY + lastY) / 2;

					//extra points
					float x2 = (x1 + currX) / 2;
					float y2 = (y1 + currY) / 2;
					float x3 = (x1 + lastX) / 2;
					float y3 = (y1 + lastY) / 2;
					float x4 = (currX + x2) / 2;
					float y4 = (currY + y2) / 2;
					float x5 = (x2 + x1) / 2;
					float y5 = (y2 + y1) / 2;
					float x6 = (lastX + x3) / 2;
					float y6 = (y3 + lastY) / 2;
					float x7 = (x3 + x1) / 2;
					float y7 = (y3 + y1) / 2;

					bufferCanvas.save();
					// Subtracting half the width and height (integer division) centres each sprite
					// on its point.
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex1], currX - (sparkleBitmaps[sparkleIndex1].getWidth() / 2), currY - (sparkleBitmaps[sparkleIndex1].getHeight() / 2), spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex2], x1 - (sparkleBitmaps[sparkleIndex2].getWidth() / 2), y1 - (sparkleBitmaps[sparkleIndex2].getHeight() / 2), spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex3], x2 - (sparkleBitmaps[sparkleIndex3].getWidth() / 2), y2 - (sparkleBitmaps[sparkleIndex3].getHeight() / 2), spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex4], x3 - (sparkleBitmaps[sparkleIndex4].getWidth() / 2), y3 - (sparkleBitmaps[sparkleIndex4].getHeight() / 2), spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex5], x4 - (sparkleBitmaps[sparkleIndex5].getWidth() / 2), y4 - (sparkleBitmaps[sparkleIndex5].getHeight() / 2) + offset3, spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex6], x5 - (sparkleBitmaps[sparkleIndex6].getWidth() / 2) - offset2, y5 - (sparkleBitmaps[sparkleIndex6].getHeight() / 2) - offset2, spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex3], x6 - (sparkleBitmaps[sparkleIndex3].getWidth() / 2) + offset2, y6 - (sparkleBitmaps[sparkleIndex3].getHeight() / 2), spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex2], x7 - (sparkleBitmaps[sparkleIndex2].getWidth() / 2) - offset2 , y7 - (sparkleBitmaps[sparkleIndex2].getHeight() / 2) + offset2, spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex7], x2 - (sparkleBitmaps[sparkleIndex7].getWidth() / 2) - offset5, y2 - (sparkleBitmaps[sparkleIndex7].getHeight() / 2) - offset6, spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex8], x4 - (sparkleBitmaps[sparkleIndex8].getWidth() / 2) + offset4, y4 - (sparkleBitmaps[sparkleIndex8].getHeight() / 2), spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex9], x7 - (sparkleBitmaps[sparkleIndex9].getWidth() / 2) - offset5, y7 - (sparkleBitmaps[sparkleIndex9].getHeight() / 2) + offset5, spritePaint);

					// Sprites stamped around the current point with offsets of 2 to 6 pixels form
					// a denser burst at the fingertip.
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex2], currX - (sparkleBitmaps[1].getWidth() / 2) - offset6, currY - (sparkleBitmaps[1].getHeight() / 2), spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex6], currX - (sparkleBitmaps[5].getWidth() / 2) + offset3, currY - (sparkleBitmaps[5].getHeight() / 2), spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex4], currX - (sparkleBitmaps[3].getWidth() / 2) - offset3, currY - (sparkleBitmaps[3].getHeight() / 2) + offset3, spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex3], currX - (sparkleBitmaps[2].getWidth() / 2) + offset4, currY - (sparkleBitmaps[2].getHeight() / 2) + offset2, spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex5], currX - (sparkleBitmaps[4].getWidth() / 2) - offset4, currY - (sparkleBitmaps[4].getHeight() / 2) - offset3, spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex1], currX - (sparkleBitmaps[0].getWidth() / 2) + offset3, currY - (sparkleBitmaps[0].getHeight() / 2) - offset2, spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex7], currX - (sparkleBitmaps[6].getWidth() / 2) + offset3, currY - (sparkleBitmaps[2].getHeight() / 2) + offset3, spritePaint);
					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex8], currX - (sparkleBitmaps[7].getWidth() / 2) - offset5, currY - (sparkleBitmaps[4].getHeight() / 2) - offset4, spritePaint);

					bufferCanvas.drawBitmap(sparkleBitmaps[sparkleIndex9], currX - (sparkleBitmaps[8].getWidth() / 2) + offset2, currY - (sparkleBitmaps[0].getHeight() / 2) - offset2, spritePaint);

					// The lines are drawn after the sprites, so the glowing trail sits on top of
					// them.
					bufferCanvas.drawLine(lastX, lastY, currX, currY, strokePaint);
					bufferCanvas.drawLine(lastX, lastY, currX, currY, blurStrokePaint);

					bufferCanvas.restore();

				} else {
					// Clears a 15-pixel, round-capped band of the buffer along the segment back to
					// transparent.
					bufferCanvas.drawLine(lastX, lastY, currX, currY, eraserPaint);
				}
			}


    		// Advances on every move, whatever the mode, so the next segment joins this one.
    		lastX = currX;
    		lastY = currY;
    		
    		break;
    		
    	default:
    		break;
    	}
    	// Redraws on every event; returning true consumes the gesture so that later move events
    	// keep arriving.
    	invalidate();
    	
    	return true;
    }
}
