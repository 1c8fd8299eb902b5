// Stand-in for the Baidu push SDK (push service entry), written for this project: only the members the app calls.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Starts the push service and sets tags. There is no push server here: this stand-in keeps what
 * it was handed (apiKey, tags) and answers through the app's PushMessageReceiver the way the
 * service would: each event is an intent with action PushMessageReceiver.ACTION handed, on the
 * main thread, to a new instance of every receiver the app's manifest declares for that action
 * (or, when it declares none, broadcast to receivers registered at run time). startWork binds
 * this install to a channel id (made once and kept); a test delivers a tapped notification with
 * notificationClicked.
 */
public class PushManager {

    /** The api key handed to startWork, null before it. */
    public static String apiKey;
    /** The login type handed to startWork. */
    public static int loginType;
    /** The tags handed to setTags, empty before it. */
    public static List<String> tags = new ArrayList<String>();

    /** Error codes this stand-in reports (its own numbering). */
    private static final int ERROR_NO_API_KEY = 1;
    private static final int ERROR_EMPTY_TAG = 2;

    private static final String PREFS_NAME = "pushservice";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";

    /**
     * Binds the app with apiKey and reports it to the receiver's onBind: error 0 with this install's
     * channel id, or error ERROR_NO_API_KEY and no ids when apiKey is empty.
     */
    public static void startWork(Context context, int loginValue, String apiKey) {
        PushManager.apiKey = apiKey;
        PushManager.loginType = loginValue;
        Intent intent = event(context, PushMessageReceiver.EVENT_BIND);
        if (apiKey == null || apiKey.trim().length() == 0) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, installId(context, KEY_USER_ID));
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, installId(context, KEY_CHANNEL_ID));
        }
        deliver(context, intent);
    }

    /**
     * Keeps the tags and reports them to the receiver's onSetTags: non-empty tags succeed, empty
     * ones fail.
     */
    public static void setTags(Context context, List<String> newTags) {
        ArrayList<String> ok = new ArrayList<String>();
        ArrayList<String> failed = new ArrayList<String>();
        if (newTags != null) {
            for (String tag : newTags) {
                if (tag == null || tag.trim().length() == 0) {
                    failed.add(tag == null ? "" : tag);
                } else {
                    ok.add(tag);
                }
            }
        }
        // Each call replaces the kept list, so a test sees only the tags from the latest call; the
        // Baidu service adds tags to those already set and removes them only through delTags.
        tags = new ArrayList<String>(ok);
        Intent intent = event(context, PushMessageReceiver.EVENT_SET_TAGS);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, failed.isEmpty() ? 0 : ERROR_EMPTY_TAG);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, ok);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAILED_TAGS, failed);
        deliver(context, intent);
    }

    /**
     * Delivers a tapped notification to the receiver's onNotificationClicked, as the service does
     * when the user taps a push; customContent is the JSON the server attached.
     */
    public static void notificationClicked(Context context, String title, String description, String customContent) {
        Intent intent = event(context, PushMessageReceiver.EVENT_NOTIFICATION_CLICKED);
        intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        deliver(context, intent);
    }

    private static void deliver(Context context, Intent intent) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (declared == null || declared.isEmpty()) {
            app.sendBroadcast(intent);
            return;
        }
        // Declared receivers are created by reflection and called directly on the main thread, not
        // through the system's broadcast delivery, so a permission a receiver declares in the
        // manifest is not checked here.
        Handler main = new Handler(Looper.getMainLooper());
        for (ResolveInfo info : declared) {
            final String className = info.activityInfo.name;
            final Intent copy = new Intent(intent);
            copy.setClassName(app.getPackageName(), className);
            main.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BroadcastReceiver receiver = (BroadcastReceiver) app.getClassLoader().loadClass(className)
                                .getDeclaredConstructor().newInstance();
                        receiver.onReceive(app, copy);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot start push receiver " + className, e);
                    }
                }
            });
        }
    }

    private static Intent event(Context context, String name) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_EVENT, name);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
        return intent;
    }

    /** A 19-digit id made once for this install and kept in the service's preferences. */
    private static String installId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
            for (int i = 0; i < 18; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
