/*
 * Opens a mail chooser with a subject built from the app name and closes at once, so it never
 * shows a layout of its own.
 */
package com.branerix.photoeditor.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.branerix.photoeditor.R;

/**
 * Feedback: hands the user to their mail app with a feedback message about this app, then closes.
 */
public class FeedBack_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_SENDTO with a bare mailto: URI limits the choices to mail apps. No recipient is
        // filled in.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
        startActivity(Intent.createChooser(mail, "Send Feedback"));
        finish();
    }
}
