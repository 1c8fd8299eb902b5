// Stand-in for the maker's device library (device facts), written for this project: only the members the app calls.
package com.melvevo.device.info;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * What kind of device the app runs on.
 */
public class DeviceInfo {

    /** Device types sent to the server. */
    public static final int DEVICE_ANDROID_PHONE = 1;
    public static final int DEVICE_ANDROID_PAD = 2;
    /** Terminal types: a phone or tablet, or a shop POS terminal. */
    public static final int TERMINAL_PHONE = 0;
    public static final int TERMINAL_POS = 1;

    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** 1 for an Android phone, 2 for an Android tablet (smallest width 600dp or more). */
    public int getDeviceType() {
        int smallestWidth = Resources.getSystem().getConfiguration().smallestScreenWidthDp;
        return smallestWidth >= 600 ? DEVICE_ANDROID_PAD : DEVICE_ANDROID_PHONE;
    }

    /** 1 on a POS terminal (its model or device name says "POS"), 0 on a phone or tablet. */
    public int getTerminalType() {
        String name = (Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT).toUpperCase(Locale.US);
        return name.contains("POS") ? TERMINAL_POS : TERMINAL_PHONE;
    }
}
