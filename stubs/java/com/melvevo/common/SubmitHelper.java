// Stand-in for the maker's common library (double-submission guard), written for this project: only the members the app calls.
package com.melvevo.common;

import android.os.SystemClock;

/**
 * Guards a submit action against a double tap: beforeSubmit() answers false when it is called
 * again within SUBMIT_INTERVAL milliseconds of the previous call.
 */
public class SubmitHelper {

    private static final long SUBMIT_INTERVAL = 1000;

    private static final SubmitHelper instance = new SubmitHelper();

    private long lastSubmitTime = 0;

    private SubmitHelper() {
    }

    public static SubmitHelper getInstance() {
        return instance;
    }

    /**
     * Records this submit and tells whether it may go ahead (false for a repeat within the
     * interval).
     */
    public synchronized boolean beforeSubmit() {
        long now = SystemClock.elapsedRealtime();
        boolean allowed = lastSubmitTime == 0 || now - lastSubmitTime >= SUBMIT_INTERVAL;
        lastSubmitTime = now;
        return allowed;
    }
}
