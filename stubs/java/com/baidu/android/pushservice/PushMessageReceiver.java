// Stand-in for the Baidu push SDK (message receiver base), written for this project: only the members the app calls.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's push receiver. PushManager delivers each push event as a broadcast with
 * action {@link #ACTION}, the event name in the extra {@link #EXTRA_EVENT} and its values in
 * further extras; onReceive turns it into the matching callback. The app's subclass is registered
 * in the manifest with an intent-filter for ACTION.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String EXTRA_EVENT = "event";

    static final String EVENT_BIND = "bind";
    static final String EVENT_UNBIND = "unbind";
    static final String EVENT_SET_TAGS = "setTags";
    static final String EVENT_DEL_TAGS = "delTags";
    static final String EVENT_LIST_TAGS = "listTags";
    static final String EVENT_MESSAGE = "message";
    static final String EVENT_NOTIFICATION_ARRIVED = "notificationArrived";
    static final String EVENT_NOTIFICATION_CLICKED = "notificationClicked";

    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_APP_ID = "appId";
    static final String EXTRA_USER_ID = "userId";
    static final String EXTRA_CHANNEL_ID = "channelId";
    static final String EXTRA_REQUEST_ID = "requestId";
    static final String EXTRA_TAGS = "tags";
    static final String EXTRA_FAILED_TAGS = "failedTags";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DESCRIPTION = "description";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_CUSTOM_CONTENT = "customContent";

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        if (EVENT_BIND.equals(event)) {
            onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
        } else if (EVENT_UNBIND.equals(event)) {
            onUnbind(context, errorCode, requestId);
        } else if (EVENT_SET_TAGS.equals(event)) {
            onSetTags(context, errorCode, list(intent, EXTRA_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
        } else if (EVENT_DEL_TAGS.equals(event)) {
            onDelTags(context, errorCode, list(intent, EXTRA_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
        } else if (EVENT_LIST_TAGS.equals(event)) {
            onListTags(context, errorCode, list(intent, EXTRA_TAGS), requestId);
        } else if (EVENT_MESSAGE.equals(event)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (EVENT_NOTIFICATION_CLICKED.equals(event)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> list = intent.getStringArrayListExtra(key);
        return list == null ? new ArrayList<String>() : list;
    }
}
