// Stand-in for the maker's util library (current activity holder), written for this project: only the members the app calls.
package com.melvevo.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the one activity that registered itself, without keeping it alive.
 */
public class ActivityHolder {

    private static WeakReference<Activity> holder;

    public static void set(Activity activity) {
        holder = activity == null ? null : new WeakReference<Activity>(activity);
    }

    /** The registered activity, null when none is registered or it is gone. */
    public static Activity get() {
        return holder == null ? null : holder.get();
    }

    public static void clear() {
        holder = null;
    }
}
