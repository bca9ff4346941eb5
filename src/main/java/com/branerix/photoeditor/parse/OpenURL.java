/*
 * Works as a pass-through screen: it reads the extra, hands any non-empty link to whatever app
 * handles ACTION_VIEW, and finishes at once whether or not a link was there.
 */
package com.branerix.photoeditor.parse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened from a push notification: shows the link in the extra "URL" (a Play Store or web page)
 * in the app that handles it, and closes.
 */
public class OpenURL extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL");
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        finish();
    }
}
