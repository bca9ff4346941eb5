/*
 * Hosts the paint fragment in content_frame and routes back presses and image picks for it. Back
 * goes to that fragment first and closes the activity only when the fragment's onBackPress returns
 * true; any other fragment gets the default behaviour. The string returned by the image picker is
 * kept in the static ImageData, where other code can read it after the result arrives.
 */
package com.jaldeno.tool.paint.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.Window;

import com.branerix.photoeditor.Get_Images_New;
import com.branerix.photoeditor.R;

public class AttachExample extends FragmentActivity {
	private Fragment mContent;
	public static String ImageData = "";

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment frag = fragmentManager.findFragmentById(R.id.content_frame);
		if (frag instanceof PaintFragmentForNonSamsungDevice) {
			PaintFragmentForNonSamsungDevice fragmentForNonSamsungDevice = (PaintFragmentForNonSamsungDevice) frag;
			boolean flag = fragmentForNonSamsungDevice.onBackPress();
			if (flag)
				super.onBackPressed();
		}
		else
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paint_content_frame);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// This runs on every creation, so a fragment restored from savedInstanceState is replaced
		// by a fresh one.
		fragmentManager.beginTransaction().replace(R.id.content_frame, new PaintFragmentForNonSamsungDevice()).commit();

	}

	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/**
	 * A category picked in Get_Category: opens its images; the one picked comes back with result
	 * code 1 and its URL in IMAGE_DATA.
	 */
	public void toggleit(String categoryId, String categoryName) {
		Intent intent = new Intent(this, Get_Images_New.class);
		intent.putExtra("ID", categoryId);
		intent.putExtra("IDNAME", categoryName);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is for result code 1 rather than RESULT_OK, and the request code is not
		// checked, so any launch returning 1 with data sets ImageData.
		if (resultCode == 1 && data != null) {
			ImageData = data.getStringExtra("IMAGE_DATA");
		}
	}
}
