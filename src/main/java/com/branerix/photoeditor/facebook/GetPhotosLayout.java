/*
 * A frame view that hosts FaceBookGalleryFragment inside the child fragment manager of the given
 * fragment, using itself as the container.
 */
package com.branerix.photoeditor.facebook;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The Facebook panel of the photo sources: the user's albums (FaceBookGalleryFragment), shown in
 * the fragment that holds this view. data is the album last chosen there; its photos open on top.
 */
public class GetPhotosLayout extends FrameLayout {
	public static String data;

	public GetPhotosLayout(Activity activity, Fragment fragment) {
		super(activity);
		// The fragment transaction finds its container by id, so a generated id has to be set
		// before replace runs.
		setId(generateViewId());
		fragment.getChildFragmentManager().beginTransaction().replace(getId(), new FaceBookGalleryFragment()).commit();
	}
}
