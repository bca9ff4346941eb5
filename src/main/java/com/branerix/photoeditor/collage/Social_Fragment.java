/*
 * Shows four tappable frames that each open a different image source for the collage screen. The
 * gallery and Instagram choices swap a picker fragment into slide_base, while Facebook and Flickr
 * start separate activities for a result. Each tap first relabels the text view of the
 * SlidingBase_Fragment held in content_frame. When a started activity returns, its request code is
 * passed to setMedium on that fragment and the host's menu is toggled. The host must be a
 * Collage_MainActivity, because it is cast to that type when the view is created.
 */
package com.branerix.photoeditor.collage;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.fragment.SlidingBase_Fragment;
import com.branerix.photoeditor.facebook.FacebookActivity;
import com.branerix.photoeditor.Util.UserObject;
import com.torletor.flickr.FlickrjAndroidSampleActivity;
import com.torletor.instagram.InstaGramFragment;

public class Social_Fragment extends Fragment implements View.OnClickListener {

	FrameLayout frameLayout_gallery, frameLayout_facebook, frameLayout_instagram, frameLayout_flicker;

	/**
	 * Set in onCreateView; onClick and onActivityResult both use it, so neither works before the
	 * view exists.
	 */
	Collage_MainActivity collage_MainActivity;

	UserObject _userDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Throws ClassCastException if the fragment is attached to any other activity type.
		collage_MainActivity = (Collage_MainActivity) getActivity();

		View view = inflater.inflate(R.layout.collage_social_fragment, container, false);

		frameLayout_facebook = (FrameLayout) view.findViewById(R.id.frame_facebook);
		frameLayout_gallery = (FrameLayout) view.findViewById(R.id.frame_gallery);
		frameLayout_instagram = (FrameLayout) view.findViewById(R.id.frame_instagram);
		frameLayout_flicker = (FrameLayout) view.findViewById(R.id.frame_flicker);

		frameLayout_facebook.setOnClickListener(this);
		frameLayout_gallery.setOnClickListener(this);
		frameLayout_instagram.setOnClickListener(this);
		frameLayout_flicker.setOnClickListener(this);
		return view;

	}

	@Override
	public void onClick(View view) {
		// Looked up again on each click and cast, so content_frame must hold a
		// SlidingBase_Fragment when a frame is tapped.
		SlidingBase_Fragment base_Fragment = (SlidingBase_Fragment) collage_MainActivity.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		// Passed as "Number" so the gallery and Instagram pickers allow a single image.
		int image_count = 1;
		switch (view.getId()) {
		case R.id.frame_gallery:
			if (getActivity() instanceof Collage_MainActivity) {
				base_Fragment.text.setText("Gallery");
				SlidingBase_Fragment.MultiImagePickerFragment multiImagePickerFragment = new SlidingBase_Fragment.MultiImagePickerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Number", image_count);
				multiImagePickerFragment.setArguments(bundle);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.slide_base, multiImagePickerFragment).commit();
				// Toggles the host's sliding menu after the picker has been swapped in.
				collage_MainActivity.toggle();
			}
			break;
		case R.id.frame_facebook: {
			base_Fragment.text.setText("Facebook");
			Intent intent_facebook = new Intent(getActivity(), FacebookActivity.class);
			Bundle bundle = new Bundle();
			// Passes the currently selected collage id plus "insert" and "facebook" flags for the
			// Facebook screen to read from its extras.
			bundle.putInt("id", Collage_MainActivity.SELECTED_COLLAGE);
			bundle.putString("do", "insert");
			bundle.putString("from", "facebook");
			intent_facebook.putExtras(bundle);
			intent_facebook.putExtra("activity", false);
			// Request code 10001 comes back in onActivityResult and is forwarded to setMedium,
			// which is how the base fragment learns the source was Facebook.
			startActivityForResult(intent_facebook, 10001);
		}
			break;

		case R.id.frame_instagram: {
			base_Fragment.text.setText("Instagram");
			InstaGramFragment instaGramFragment = new InstaGramFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("Number", image_count);
			instaGramFragment.setArguments(bundle1);
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.slide_base, instaGramFragment).commit();
			collage_MainActivity.toggle();
			break;
		}
		case R.id.frame_flicker: {
			base_Fragment.text.setText("Flicker");
			Intent intent_flicker = new Intent(getActivity(), FlickrjAndroidSampleActivity.class);
			intent_flicker.putExtra("activity", false);
			// Request code 10003 marks Flickr as the source when it is forwarded to setMedium.
			startActivityForResult(intent_flicker, 10003);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code, including a cancelled pick, so setMedium and toggle are still
		// called.
		SlidingBase_Fragment base_Fragment = (SlidingBase_Fragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		// The code is one of the two values this fragment launched with, 10001 for Facebook or
		// 10003 for Flickr.
		base_Fragment.setMedium(requestCode);
		collage_MainActivity.toggle();
	}
}
