/*
 * Asks for a Flickr user id and records it for whoever started this screen. On tap, the typed text
 * is trimmed and checked. Blank input shows a toast and keeps the screen open. Otherwise the id
 * goes on the shared UserObject singleton and the activity finishes with RESULT_OK.
 */
package com.torletor.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.UserObject;

/**
 * Flickr sign-in for the photo sources. Stand-in: Flickr's OAuth sign-in can't run here, so the
 * user gives the Flickr user id whose public photos are listed; it is kept on UserObject and the
 * screen closes with RESULT_OK.
 */
public class FlickrjAndroidSampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flickr_signin);
		final EditText userId = (EditText) findViewById(R.id.flickr_user_id);
		findViewById(R.id.flickr_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = userId.getText().toString().trim();
				if (id.isEmpty()) {
					Toast.makeText(FlickrjAndroidSampleActivity.this, "Enter your Flickr user id", Toast.LENGTH_SHORT).show();
					return;
				}
				// The id travels through UserObject, not through the result intent, so the caller
				// has to read it from there after RESULT_OK.
				UserObject.getInstance().setFlickrUserId(id);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
