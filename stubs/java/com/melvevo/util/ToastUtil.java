// Stand-in for the maker's util library (toasts), written for this project: only the members the app calls.
package com.melvevo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast. A new message replaces the one still on screen.
 */
public class ToastUtil {

    private static Toast current;

    /** A short toast. */
    public static void show(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** A long toast. */
    public static void showToastLong(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, message == null ? "" : message, duration);
        current.show();
    }
}
