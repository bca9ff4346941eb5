/*
 * Callback that hands back a downloaded Bitmap together with its source url.
 */
package com.util.interfacepackage;

import android.graphics.Bitmap;

public interface OnImageDownload {
	public void onBitmapDownloaded(Bitmap bitmap, String url);
}
