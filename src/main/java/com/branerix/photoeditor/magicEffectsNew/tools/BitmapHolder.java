package com.branerix.photoeditor.magicEffectsNew.tools;

import android.graphics.Bitmap;

/**
 * Static holder for shared bitmaps.
 */
public class BitmapHolder {
	/**
	 * Static fields keep these bitmaps alive for the process until they are set to null.
	 */
	public static Bitmap cachedBitmap1;
	public static Bitmap cachedBitmap2;
}
