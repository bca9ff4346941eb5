/*
 * Shows a centred notice that Instagram is unavailable, where a list of photos would otherwise be.
 */
package com.torletor.instagram;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torletor.instagram.util.Debug;

/**
 * Instagram panel of the photo sources; the argument "Number" is how many photos may be picked.
 * Stand-in: Instagram's sign-in and the legacy media API it read can't be had, so the panel says
 * so and offers no photos.
 */
public class InstaGramFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to 1 both when no arguments were given and when Number is absent; the value
		// is only logged here and limits nothing.
		int number = getArguments() == null ? 1 : getArguments().getInt("Number", 1);
		Debug.i("Instagram panel, up to " + number + " photos");
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText("Instagram is not available");
		return text;
	}
}
