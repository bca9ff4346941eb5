/*
 * Static wrappers over android.util.Log at error and info level; the one-argument forms supply a
 * fixed default tag.
 */
package com.torletor.instagram.util;

import android.util.Log;

public class Debug {

    public static void e(String text) {
        e("AndroidInstagram", text);
    }

    public static void e(String TAG, String text) {
        Log.e(TAG, text);
    }

    /**
     * The stack trace is printed separately rather than passed to Log.e.
     */
    public static void e(String TAG, String text, Exception ex) {
        Log.e(TAG, text);
        ex.printStackTrace();
    }

    public static void i(String text) {
        i("AndroidInstagram", text);
    }

    public static void i(String TAG, String text) {
        Log.i(TAG, text);
    }
}
