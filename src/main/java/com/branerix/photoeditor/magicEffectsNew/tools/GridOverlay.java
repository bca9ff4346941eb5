/*
 * Draws two vertical and two horizontal lines at one third and two thirds of the width and height,
 * plus a 3-pixel border, all in white, onto a new transparent ARGB_8888 bitmap the same size as
 * the given image. The source image is only read for its size, and the overlay is returned for the
 * caller to layer on top.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GridOverlay {

	/**
	 * Reassigned on every call, so this static field holds only the bounds of the most recently
	 * drawn overlay.
	 */
	static Rect bounds;

	public static Bitmap drawGridOverlay(Bitmap sourceImage) {
		Bitmap gridOverlay = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gridOverlay);

		bounds = new Rect();
		Paint boundsPaint, gridPaint;
		boundsPaint = new Paint();
		boundsPaint.setColor(Color.WHITE);
		boundsPaint.setStyle(Paint.Style.STROKE);
		boundsPaint.setStrokeWidth(3);

		gridPaint = new Paint();
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1.5f);

		bounds.set(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
		canvas.drawRect(bounds, boundsPaint);
		// The thirds use integer division, so for a 100-pixel-wide image this line sits at x=33
		// and the next one at 100-33=67, keeping the two lines symmetric about the centre.
		canvas.drawLine(bounds.left + ((bounds.right - bounds.left) / 3), bounds.top, bounds.left + ((bounds.right - bounds.left) / 3), bounds.bottom, gridPaint);
		canvas.drawLine(bounds.right - ((bounds.right - bounds.left) / 3), bounds.top, bounds.right - ((bounds.right - bounds.left) / 3), bounds.bottom, gridPaint);
		canvas.drawLine(bounds.left, bounds.top + ((bounds.bottom - bounds.top) / 3), bounds.right, bounds.top + ((bounds.bottom - bounds.top) / 3), gridPaint);
		canvas.drawLine(bounds.left, bounds.bottom - ((bounds.bottom - bounds.top) / 3), bounds.right, bounds.bottom - ((bounds.bottom - bounds.top) / 3), gridPaint);

		return gridOverlay;
	}

}
