/*
 * Starts other screens for a saved image. It either sends a share intent that attaches the file by
 * URI, or opens UploadActivity after storing the file location in the UserObject singleton.
 */
package com.branerix.photoeditor.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branerix.photoeditor.login.UploadActivity;

public class ShareUtils {

	/**
	 * Runs in a new task so a non-activity context can start it, and returns false in every case.
	 */
	public static boolean ShareImage1(Context mContext, String FileName) {
		Uri bmpUri = Uri.parse(FileName);
		Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
		//start in a new task
		emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		//Put uri as extra
		emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
		emailIntent1.setType("image/png");
		mContext.startActivity(emailIntent1);
		return false;
	}

	public static void UploadImage(Context mContext,String mFileLocation) {
		
		UserObject.getInstance().setFileLocation(mFileLocation);
		Intent i = new Intent(mContext,UploadActivity.class);
		mContext.startActivity(i);
		

	}
}
