/*
 * Activity that puts one SaveFragment into content_frame under a fixed tag. It later finds that
 * fragment, by tag or by container, to forward two events to it: the end of a sticker choice and
 * the Back key.
 */
package com.jaldeno.tool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branerix.photoeditor.R;
import com.jaldeno.tool.fragment.SaveFragment;

/**
 * Hosts SaveFragment on the image at the extra "path" (the fragment's own "path" argument). The
 * sticker picker that SaveFragment opens over it hands its choice back through
 * addStickerToSaveFragment.
 */
public class SaveActivity extends FragmentActivity {

	private static final String TAG_SAVE = "save";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paint_content_frame);
		// Only on a fresh start: after recreation the fragment manager restores the fragment with
		// its arguments, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			SaveFragment saveFragment = new SaveFragment();
			Bundle args = new Bundle();
			args.putString("path", getIntent().getStringExtra("path"));
			saveFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, saveFragment, TAG_SAVE).commit();
		}
	}

	/** Closes the sticker picker and puts the stickers queued in StickerList on the photo. */
	public void addStickerToSaveFragment() {
		// The picker is popped first and at once, so the lookup below runs on the new state with
		// the save fragment back on top.
		getSupportFragmentManager().popBackStackImmediate();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SAVE);
		if (fragment instanceof SaveFragment) {
			((SaveFragment) fragment).addStricker();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// A picker on top gets the default Back, which pops it; SaveFragment can keep the event by
		// returning false.
		if (!(fragment instanceof SaveFragment) || ((SaveFragment) fragment).onBackPress()) {
			super.onBackPressed();
		}
	}
}
