/*
 * Shows a login prompt and opens LoginActivity when its login_signUp text is tapped.
 */
package com.branerix.photoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.login.LoginActivity;

public class AskForLoginFragment extends Fragment {

	TextView login_signUp;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_askforlogin,
				container, false);

		login_signUp = (TextView) view.findViewById(R.id.login_signUp);

		login_signUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent login = new Intent(getActivity(),
						LoginActivity.class);
				// Started from the fragment rather than the activity, so any result comes back to
				// this fragment with request code 0.
				startActivityForResult(login, 0);
			}
		});

		return view;

	}

}
