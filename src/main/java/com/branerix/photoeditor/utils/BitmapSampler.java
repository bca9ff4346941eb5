/*
 * Chooses a decode sample size in two steps: the smaller of the rounded height and width ratios,
 * then larger values until the sampled pixel count is no more than twice the requested area. The
 * constructor only decodes the launcher icon and keeps nothing.
 */
package com.branerix.photoeditor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.branerix.photoeditor.R;

public class BitmapSampler {
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int heightRatio;
		int widthRatio;
		int inSampleSize;
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		if (outHeight <= reqHeight && outWidth <= reqWidth) {
			inSampleSize = 1;
		} else {
			heightRatio = Math.round(((float) outHeight) / ((float) reqHeight));
			widthRatio = Math.round(((float) outWidth) / ((float) reqWidth));
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// Worked example: a 4000x3000 image requested at 2000x200 starts at min(15, 2) = 2;
		// 12,000,000/4 exceeds 800,000, as does /9, but /16 = 750,000 does not, so the result is
		// 4.
		float requestedArea = (float) (reqWidth * reqHeight);
		float Hfactor = 2 * requestedArea;
		float sourceArea = (float) (outWidth * outHeight);
		// grow the sample size until the decoded pixel count fits within twice the requested area
		while (sourceArea / (inSampleSize * inSampleSize) > Hfactor) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	/**
	 * The decoded icon is not stored; an instance holds no state.
	 */
	public BitmapSampler(Context context) {
		BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
	}
}
