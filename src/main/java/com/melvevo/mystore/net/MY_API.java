/*
 * Builds and sends the app's form-encoded POST requests through VolleyFactory, from one shared
 * instance returned by instance(). Each post or postList call first builds headers with
 * initHeader, turns the parameter object into JSON with Gson and sends it as the single form field
 * "data". The image calls instead send plain text fields plus one file and leave out the gzip
 * header. The JSON calls hand VolleyFactory a listener whose onAbnormalLogin clears the stored
 * user, closes every open activity and starts the login screen by intent action. Overloads without
 * a uriExtra argument join the path to BaseUrl.host, while the uriExtra overloads take the base
 * from the caller.
 */
package com.melvevo.mystore.net;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.melvevo.util.AppInfo;
import com.melvevo.util.FileUtil;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.net.volleyHelp.BaseReq;
import com.melvevo.mystore.net.volleyHelp.BaseUrl;
import com.melvevo.mystore.net.volleyHelp.VolleyFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MY_API {

    /**
     * Created on the first call to instance() and reused by every later call.
     */
    private static MY_API instance = null;

    public static MY_API instance() {
        if (instance == null)
            instance = new MY_API();
        return instance;
    }

    /**
     * Every request method replaces this with a new map before passing it to VolleyFactory; within
     * this class it is only written and passed on, never read back.
     */
    private Map<String, String> params;

    /**
     * Same as the six-argument post with isScope set to false, so the path is joined to
     * BaseUrl.host.
     */
    public <T> void post(final Context context, String uriApi, Object paramObj, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest) {
        post( context,  uriApi,  paramObj,  clazz,  baseRequest, false);

    }

    /**
     * Sends to uriApi + uriExtra with no BaseUrl.host in front, so the caller supplies the whole
     * base; for example uriApi set to BaseUrl.host_pay and uriExtra set to a pay path.
     */
    public <T> void post(final Context context, String uriApi, String uriExtra, Object paramObj, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context);
        params = new HashMap<>();
        // Gson turns paramObj into one JSON string; a null paramObj becomes the text null.
        String json = new Gson().toJson(paramObj);
        params.put("data", json);
        VolleyFactory.instance().post(context, uriApi + uriExtra, "", header, params, paramObj, clazz, baseRequest, new VolleyFactory.VolleyErrorListener() {

            // Called by VolleyFactory on what it treats as an abnormal login: user data is cleared
            // first, then the screens close, and the caller's context must still be able to start
            // an activity after closeAllActivities.
            @Override
            public void onAbnormalLogin() {
                MyApp.clearUserInfo();
                Intent intent = new Intent();
                // An implicit intent, so whichever activity declares this action in the manifest
                // is started.
                intent.setAction("com.melvevo.mystore.employer.login");
                MyApp.getInstance().closeAllActivities();
                context.startActivity(intent);
            }
        }, isScope);

    }

    public <T> void post(final Context context, String uriApi, Object paramObj, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context);
        params = new HashMap<>();
        String json = new Gson().toJson(paramObj);
        params.put("data", json);
        // For example, uriApi set to BaseUrl.login gives the host followed by business/login.
        VolleyFactory.instance().post(context, BaseUrl.host + uriApi, "", header, params, paramObj, clazz, baseRequest, new VolleyFactory.VolleyErrorListener() {

            @Override
            public void onAbnormalLogin() {
                MyApp.clearUserInfo();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.mystore.employer.login");
                MyApp.getInstance().closeAllActivities();
                context.startActivity(intent);
            }
        }, isScope);

    }




    /**
     * Like the uriExtra form of post, but the reply goes through VolleyFactory.postList, whose
     * callback receives a List of clazz.
     */
    public <T> void postList(final Context context, String uriApi, String uriExtra, Object paramObj, Class<T> clazz, VolleyFactory.BaseRequest<List<T>> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context);
        params = new HashMap<>();
        String json = new Gson().toJson(paramObj);
        params.put("data", json);
        VolleyFactory.instance().postList(context, uriApi + uriExtra, "", header, params, paramObj, clazz, baseRequest, new VolleyFactory.VolleyErrorListener() {

            @Override
            public void onAbnormalLogin() {
                MyApp.clearUserInfo();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.mystore.employer.login");
                MyApp.getInstance().closeAllActivities();
                context.startActivity(intent);
            }
        }, isScope);

    }


    /**
     * List form of the six-argument post, with BaseUrl.host as the base.
     */
    public <T> void postList(final Context context, String uriApi, Object paramObj, Class<T> clazz, VolleyFactory.BaseRequest<List<T>> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context);
        params = new HashMap<>();
        String json = new Gson().toJson(paramObj);
        params.put("data", json);
        VolleyFactory.instance().postList(context, BaseUrl.host + uriApi, "", header, params, paramObj, clazz, baseRequest, new VolleyFactory.VolleyErrorListener() {

            @Override
            public void onAbnormalLogin() {
                MyApp.clearUserInfo();
                Intent intent = new Intent();
                intent.setAction("com.melvevo.mystore.employer.login");
                MyApp.getInstance().closeAllActivities();
                context.startActivity(intent);
            }
        }, isScope);

    }


    /**
     * Sets isScope to false.
     */
    public <T> void postImage(final Context context, String uriApi, String filePath, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest) {
        postImage( context,  uriApi,  filePath,  clazz,  baseRequest, false);
    }

    /**
     * Sets the type field to 1.
     */
    public <T> void postImage(final Context context, String uriApi, String filePath, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest, boolean isScope) {
        postImage(context, 1, uriApi, filePath, clazz, baseRequest, isScope);
    }
    /**
     * Multipart upload sent without the gzip Accept-Encoding header. The type number is sent as a
     * text field, and the file goes under the field "file" after its path is resolved by
     * FileUtil.
     */
    public <T> void postImage(final Context context , int type, String uriApi, String filePath, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context, false);
        params = new HashMap<>();

        // Form values are strings, so the number is sent as text; for example 1 becomes "1".
        params.put("type", type + "");

        Map<String, File> mFiles = new HashMap<>();
        // FileUtil.getFilePath turns filePath into the path opened here, while the raw filePath is
        // also passed to VolleyFactory unchanged.
        mFiles.put("file", new File(FileUtil.getFilePath(context ,filePath)));
        String uri = BaseUrl.host + uriApi;
        VolleyFactory.instance().postImage(context, uri, header, params, mFiles, filePath, clazz, baseRequest, isScope);
    }

    /**
     * Uses the same multipart route as postImage, but the text fields are ledgerno and filetype
     * instead of type.
     */
    public <T> void postImageQualAuth(final Context context, String uriApi, String ledgerno, String filetype, String filePath, Class<T> clazz, VolleyFactory.BaseRequest<T> baseRequest, boolean isScope) {
        Map<String, String> header = initHeader(context, false);
        params = new HashMap<>();

        // Both values go as plain text form fields; HashMap stores a null value as given.
        params.put("ledgerno", ledgerno);
        params.put("filetype", filetype);

        Map<String, File> mFiles = new HashMap<>();
        mFiles.put("file", new File(FileUtil.getFilePath(context,filePath)));
        String uri = BaseUrl.host + uriApi;
        VolleyFactory.instance().postImage(context, uri, header, params, mFiles, filePath, clazz, baseRequest, isScope);
    }


    /**
     * The JSON calls use this form, so their requests ask for a gzip reply.
     */
    private Map<String, String> initHeader(Context context) {
        return initHeader(context, true);
    }

    private Map<String, String> initHeader(Context context, boolean isGzip) {
        Map<String, String> header = new HashMap<>();
        if (isGzip) {
            header.put("Accept-Encoding", "gzip");
        }
        // These three headers are set on every request, with or without gzip.
        header.put("User-Agent", "shopapp.example");
        header.put("CLIENT-TYPE", "AND_BUSINESS");
        header.put("CLIENT-VERSION", AppInfo.getVersionName(context));

        try {
            // A fresh BaseReq is built for each request, so the header carries the user and device
            // state at the moment of sending; its JSON is URL-encoded in UTF-8 so that quotes and
            // non-ASCII text fit in a header value.
            header.put("HEADER-PARAMS", URLEncoder.encode(new Gson().toJson(new BaseReq()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run; if it did, the map would be returned without HEADER-PARAMS.
            e.printStackTrace();
        }
        return header;
    }
}
