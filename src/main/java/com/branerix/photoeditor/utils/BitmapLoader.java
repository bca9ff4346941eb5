/*
 * Decodes an image stream at a reduced size, and reports the SIM's country code.
 * decodeSampledStream reads the whole stream into memory, decodes only the bounds to learn the
 * size, picks a sample size with calculateInSampleSize, then decodes the pixels from the same
 * bytes.
 */
package com.branerix.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * Worked example: a 4000x3000 image requested at 1000x1000 gives a height ratio of 3 and a
	 * width ratio of 4; the smaller, 3, is used so the result stays at least the requested size on
	 * one side. An image that already fits returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int heightRatio;
		int widthRatio;
		int inSampleSize = 1;
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		if (outHeight > reqHeight || outWidth > reqWidth) {
			heightRatio = Math.round(((float) outHeight) / ((float) reqHeight));
			widthRatio = Math.round(((float) outWidth) / ((float) reqWidth));
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledStream(InputStream stream, int reqWidth, int reqHeight) {
		Log.i("reqWidth&reqHeight", "reqWidth" + reqWidth + " reqHeight" + reqHeight);
		byte[] data;
		try {
			// Buffering the bytes lets them be decoded twice, which a single-pass stream would not
			// allow.
			data = readBytes(stream);
		} catch (IOException e) {
			// A read failure returns null, the same result as bytes that cannot be decoded.
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// The stream is read to its end above. Returns null if it cannot be decoded.
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] readBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * Returns the SIM country ISO code, "ALC" when that code is null or empty, and null when there
	 * is no telephony service.
	 */
	public static String getSimCountry(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			String tempCurrency = manager.getSimCountryIso();
			if (tempCurrency != null && !tempCurrency.equals("")) {
				return tempCurrency;
			} else {
				return "ALC";
			}
		}
		return null;
	}
}
