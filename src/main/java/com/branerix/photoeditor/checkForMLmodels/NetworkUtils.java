/*
 * Reports connectivity as true whenever ConnectivityManager returns active network info, and
 * throws NullPointerException if the service lookup yields null.
 */
package com.branerix.photoeditor.checkForMLmodels;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Objects;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) Objects.requireNonNull(context.
                getSystemService(Context.CONNECTIVITY_SERVICE)))
                .getActiveNetworkInfo() != null;
    }
}
