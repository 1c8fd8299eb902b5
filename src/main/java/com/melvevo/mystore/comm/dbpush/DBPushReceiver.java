/*
 * Receives Baidu push callbacks: on bind it registers the channel id with the server, the tag,
 * message and arrival callbacks only log, and a clicked notification opens a screen chosen from
 * its JSON payload. When MainAct.resumed is true the target activity is started directly.
 * Otherwise the app is launched by package name, and the push type and id are passed in a
 * "bundlePush" Bundle for the launched app to read. Payloads that cannot be parsed or routed drop
 * to a default screen.
 */
package com.melvevo.mystore.comm.dbpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.melvevo.util.Logger;
import com.melvevo.common.StringUtil;
import com.melvevo.mystore.function.MainAct;
import com.melvevo.mystore.function.activity.ActHome;
import com.melvevo.mystore.function.my.newsCenter.MyNewsAct;
import com.melvevo.mystore.net.MY_API;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DBPushReceiver extends PushMessageReceiver {
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        Logger.log("onBind: channelId " + channelId);
        // Without a channel id there is nothing to register. userType "2" is sent with it, and
        // both callbacks are empty, so a failed registration is neither retried nor reported.
        if (channelId != null) {
            Map params = new HashMap();
            params.put("userType", "2");
            params.put("channelId", channelId);
            MY_API.instance().post(context, "push/setChannelId", params, String.class, new VolleyFactory.BaseRequest<String>() {
                @Override
                public void requestSucceed(int code, String result) {
                }

                @Override
                public void requestFailed(int code, String msg) {
                }
            });
        }

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Logger.log("onUnbind");
    }

    /**
     * 声明设置Tag的接口回调
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Logger.log("onSetTags: " + successTags.toString());
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Logger.log("onDelTags");
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        Logger.log("onListTags");
    }

    @Override
    public void onMessage(Context context, String message, String customContent) {
        Logger.log("onMessage");
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        Logger.log("onNotificationArrived");
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        Logger.log("onNotificationClicked");
        // customContent is parsed as JSON and its "type" key picks the target screen. A payload
        // without "type" falls through to the fallback below.
        if (!StringUtil.isEmpty(customContent)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(customContent);
                if (!jsonObject.isNull("type")) {
                    String type = jsonObject.getString("type");
                    // Static flag read across classes: true routes straight to a screen in the
                    // running app, false goes through a relaunch of the app.
                    if (MainAct.resumed) {
                        if (type.equals("1")) {
                            Intent intent = new Intent(context, MyNewsAct.class);
                            // NEW_TASK is needed because a receiver's context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }

                        if (type.equals("11")) {

                            // optString returns "" for a missing id, and parseInt("") throws
                            // NumberFormatException. That exception is caught below, so the click
                            // ends in the fallback news screen.
                            int act_id = Integer.parseInt(jsonObject.optString("id"));
                            //跳转到活动页面
                            Intent intent = new Intent(context, ActHome.class);
                            intent.putExtra("act_id", act_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                    } else {
                        // 通过包名启动应用
                        Intent intent_desk = context.getPackageManager().getLaunchIntentForPackage("com.melvevo.mystore");
                        intent_desk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        Bundle bundle = new Bundle();
                        if (type.equals("1")) {

                        }

                        if (type.equals("11")) {
                            // Here the id stays a string and is not parsed, so a non-numeric id
                            // still launches the app with it.
                            String act_id = jsonObject.optString("id");
                            bundle.putString("act_id", act_id);
                        }
                        // The type is always copied in this branch, so even type "1" reaches the
                        // launched app, with no other keys.
                        bundle.putString("type", type);


                        intent_desk.putExtra("bundlePush", bundle);
                        context.startActivity(intent_desk);
                        return;
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }

        // Reached for empty or non-JSON payloads, a payload without "type", an unknown type or a
        // type "11" without a numeric "id" while MainAct is up. It opens the news list or launches
        // the app with an empty bundle. Any exception here is swallowed.
        try {

            if (MainAct.resumed) {
                Intent intent = new Intent(context, MyNewsAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // 通过包名启动应用
                Intent intent_desk = context.getPackageManager().getLaunchIntentForPackage("com.melvevo.mystore");
                intent_desk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                Bundle bundle = new Bundle();


                // The bundle is empty here, so the launched app gets "bundlePush" without a type
                // key.
                intent_desk.putExtra("bundlePush", bundle);
                context.startActivity(intent_desk);

            }

        } catch (Exception e) {
        }
    }
}
