package com.jaldeno.tool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.branerix.photoeditor.R;

/**
 * Draws a square composite of mask, glossy layer and front image, each cropped to the screen
 * width.
 */
public class MultiMaskImageView extends View {

	private Bitmap bitmap_mask;
	Bitmap bgImages;
	private Bitmap mIcon;
	private Bitmap mIconMask;
	private Bitmap mIconGlossy;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bm,blurImage;
	/**
	 * Read at construction. widthPixels is the side of every square layer.
	 */
	public DisplayMetrics display = this.getResources().getDisplayMetrics(); 
	Bitmap front_Image_png;
	int animal_index;
	
	boolean maskFlag=false;
	private Bitmap bitmap_anim_face;

	@SuppressLint("NewApi")
	public MultiMaskImageView(Context context,Bitmap bitmap,Bitmap front_CustomImage,Bitmap bitmap_glossy) {
		super(context);
		animal_index=0;
		this.bitmap_mask=bitmap;
		this.front_Image_png = front_CustomImage;
		this.bm=bitmap_glossy;
		init();
	}

	private void drawMask1 (Canvas canvas) {
		canvas.save();

		// >> binds looser than -, so this computes (getWidth() - iconWidth) / 2. For example, 1080
		// - 800 = 280 gives 140.
		canvas.translate(getWidth() -mIcon.getWidth() >> 1, getHeight() - mIcon.getHeight() >> 1);
		canvas.drawBitmap(mIcon, 0, 0, null); // draw mIcon
		canvas.drawBitmap(mIconMask, 0, 0, mPaint);
		// draw mIconMask using its own Alpha values for the new Pixels
		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);

		canvas.restore();
	}

	private void drawMask2(Canvas canvas){
		canvas.save();
		Log.i("gggkk", getHeight()+","+display.widthPixels);
		// Centres a square of side widthPixels, using the same precedence as drawMask1.
		canvas.translate(getWidth() - display.widthPixels >> 1, getHeight() - display.widthPixels >> 1);

		canvas.drawBitmap(mIconMask, 0, 0, mPaint);
		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);

		canvas.drawBitmap(front_Image_png,0,0,null);
		canvas.restore();
	}

	private void init() {

		// DST_IN keeps existing pixels only where the mask is opaque. DST_ATOP takes the glossy
		// layer's alpha and draws existing pixels over it.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		// Every layer is cropped to the same square, so all of them draw aligned at 0,0.
		blurImage = scaleCenterCrop(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.header), display.widthPixels, display.widthPixels);
		mIconMask = scaleCenterCrop(bitmap_mask, display.widthPixels, display.widthPixels);
		mIconGlossy = scaleCenterCrop(bm, display.widthPixels, display.widthPixels);
		front_Image_png = scaleCenterCrop(front_Image_png, display.widthPixels, display.widthPixels);
		bgImages = Bitmap.createScaledBitmap(mIconMask, display.widthPixels, display.widthPixels, false);
	}

	public void changeBgImage(Bitmap bitmap){
		mIconGlossy = scaleCenterCrop(bitmap, display.widthPixels, display.widthPixels);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(maskFlag){
			drawMask1(canvas);
		}else{
			drawMask2(canvas);
		}
		
	}


	/**
	 * Parameters come height first, then width. Scales by the larger ratio and centres, cropping
	 * the overflow. Example: 400x200 into 100x100 gives scale 0.5, size 200x100, left -50, top 0.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width, respectively.
		// To cover the final image, the final scaling will be the bigger 
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth)/2;
		float top = (newHeight - scaledHeight)/2;

		// The target rectangle for the new, scaled version of the source bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}


}
