/*
 * Checks the media or storage permissions and the camera permission, and asks for whichever are
 * denied. checkPermissions returns true only when none are denied, or below Android 6.0; otherwise
 * it sends one request with code 123, counts it in requestCount and returns false, leaving the
 * answer to the activity's permission callback. Once more than two requests have been made,
 * openPermissionScreen starts PermissionActivity for a result with code 111. All state is static
 * and shared by every caller.
 */
package com.branerix.photoeditor.utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.branerix.photoeditor.PermissionActivity;

import java.util.ArrayList;

public class PermissionHelper {
	public static String[] permissions;
	public static int requestCount = 0;
	public static ArrayList<String> deniedPermissions = new ArrayList<String>();
	public static String TAG = "f";
	public static void openPermissionScreen(Context context) {
		// Acts only from the third counted request onward; earlier calls do nothing. The context
		// has to be an Activity, or the cast throws.
		if (requestCount > 2) {
			Intent in = new Intent(((Activity)context), PermissionActivity.class);
			((Activity)context).startActivityForResult(in, 111);
		}
	}

	public static boolean checkPermissions(Context context) {

		deniedPermissions.clear();

		// Android 13 and later grant photo access through READ_MEDIA_IMAGES; older versions use
		// the two storage permissions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[]{READ_MEDIA_IMAGES, CAMERA};
		} else {
			permissions = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String per : permissions) {
				if (androidx.core.content.ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_DENIED) {

					Log.d(TAG, "checkPermission: rationale false");
					if (!deniedPermissions.contains(per)) {
						deniedPermissions.add(per);
					}

				}
			}

			if (deniedPermissions.size() > 0) {

				String[] deniedArray = new String[deniedPermissions.size()];
				deniedArray = deniedPermissions.toArray(deniedArray);
				// Counted before the request goes out, so openPermissionScreen sees how many
				// prompts have been shown.
				requestCount++;
				androidx.core.app.ActivityCompat.requestPermissions((Activity) context, deniedArray, 123);
				return false;
			}
		}

		return true;
	}
}
