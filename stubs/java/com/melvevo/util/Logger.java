// Stand-in for the maker's util library (debug log), written for this project: only the members the app calls.
package com.melvevo.util;

import android.util.Log;

/**
 * Writes debug messages to the Android log under one tag.
 */
public class Logger {

    private static final String TAG = "mystore";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
