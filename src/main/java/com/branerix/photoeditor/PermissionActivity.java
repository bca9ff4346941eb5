/*
 * Explains the refused permissions and sends the user to this app's page in the system settings.
 * Each time the screen comes back into view, it checks every permission in
 * PermissionHelper.permissions. It closes with RESULT_OK once all of them are granted and
 * otherwise stays open. Back closes it without setting a result, which leaves the caller with
 * RESULT_CANCELED.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.branerix.photoeditor.utils.PermissionHelper;

/**
 * Shown after the permissions were refused several times: tells why they are needed and opens the app's settings,
 * where they can still be granted. Returns RESULT_OK once all are granted.
 */
public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package uri points the settings screen at this app's own details page, where
                // its permissions can be switched on.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (String permission : PermissionHelper.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One permission still missing is enough to keep this screen open.
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
