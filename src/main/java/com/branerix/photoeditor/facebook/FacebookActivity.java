/*
 * Opens a Facebook session from an access token string kept in resources, asking for the
 * user_photos permission, and finishes when the session callback fires. The result code says
 * whether the session opened. The launching intent is returned as the result data, so the caller
 * gets its own extras back.
 */
package com.branerix.photoeditor.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.branerix.photoeditor.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

/**
 * Facebook sign-in for the photo sources. Stand-in: the SDK's own login (Facebook app or web
 * dialog) can't run here, so the session is opened with the app's access token and the read
 * permission user_photos; the SDK keeps it in its token cache, where the album and photo screens
 * find it. The extras (id, do, from) go back with the result.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccessToken token = AccessToken.createFromExistingAccessToken(getString(R.string.app_access_token), null, null,
				AccessTokenSource.CLIENT_TOKEN, Arrays.asList("user_photos"));
		Session.openActiveSessionWithAccessToken(this, token, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// The status callback can fire for more than one state change. Once the activity
				// is finishing, later calls are ignored, so the first result stands.
				if (isFinishing()) {
					return;
				}
				setResult(session.isOpened() ? RESULT_OK : RESULT_CANCELED, getIntent());
				finish();
			}
		});
	}
}
