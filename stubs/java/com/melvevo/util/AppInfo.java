// Stand-in for the maker's util library (app version and channel), written for this project: only the members the app calls.
package com.melvevo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and distribution channel of the installed app.
 */
public class AppInfo {

    /** versionName from the package manager, "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode from the package manager, 0 when unknown. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The manifest meta-data "channel", "" when the manifest names none. */
    public static String getChannelId(Context context) {
        String channel = MetaDataUtil.getMetaValue(context, "channel");
        return channel == null ? "" : channel;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
