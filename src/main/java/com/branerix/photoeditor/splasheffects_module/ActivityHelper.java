/*
 * Does its one job in the constructor, so creating it is enough; it keeps no reference to the
 * activity.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Sets up an editing screen on creation: the screen is held in portrait, as the editors lay out
 * their canvas from the portrait screen width.
 */
public class ActivityHelper {

    public ActivityHelper(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
