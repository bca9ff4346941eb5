package com.jaldeno.tool.paint.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paint_content_frame);

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_frame, new PaintFragmentForNonSamsungDevice()).commit();

	}

	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
}
