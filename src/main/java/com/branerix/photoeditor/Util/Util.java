/*
 * Static helpers for the social screens: a connectivity check with its matching error dialog, and
 * bounded random numbers from one shared Random.
 */
package com.branerix.photoeditor.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * Network checks and small helpers shared by the social screens.
 */
public class Util {

    private static final Random random = new Random();

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user there is no network. */
    public static void showNetworkErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your network connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** A random number from min to max, both included. */
    public static int randInt(int min, int max) {
        // Adding 1 makes max reachable. For example, min 3 and max 5 give nextInt(3), which is 0
        // to 2, plus 3, so 3 to 5. max must be at least min, or nextInt throws.
        return random.nextInt((max - min) + 1) + min;
    }
}
