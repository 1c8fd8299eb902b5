/*
 * Turns form fields or multipart file uploads into request bytes and a content type, then hands
 * them to send. send wraps them in a single Volley POST with a 15 s timeout and no retries, and
 * optionally shows a loading dialog. It gunzips the body on the network thread and splits the JSON
 * envelope into one callback when delivering. One shared instance owns one lazily created
 * RequestQueue, so every request from the app goes through the same queue.
 */
package com.melvevo.mystore.net.volleyHelp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonParseException;
import com.melvevo.widget.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Sends MY_API's requests through Volley and reads the {code,msg,result} envelope: code 0 goes to
 * requestSucceed, CODE_ABNORMAL_LOGIN to the error listener, any other code or a network error to
 * requestFailed.
 */
public class VolleyFactory {

    /** The code the server answers for a missing or unknown token. */
    public static final int CODE_ABNORMAL_LOGIN = 401;
    /** Passed to requestFailed when no answer or no readable envelope came back. */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * The shared instance is created on the first instance() call. Because its queue is stored in
     * it, the queue also lives as long as the process.
     */
    private static VolleyFactory instance = null;
    /**
     * This stays null until the first send. It is then built from the caller's application context
     * and reused for all later requests.
     */
    private RequestQueue queue;

    public static VolleyFactory instance() {
        if (instance == null)
            instance = new VolleyFactory();
        return instance;
    }

    /**
     * Apart from the 401 path, each request ends in exactly one of these two calls. The calls come
     * from Volley's delivery on the main thread, except when postImage fails to read a file, where
     * requestFailed runs at once on the calling thread.
     */
    public interface BaseRequest<T> {
        void requestSucceed(int code, T result);

        void requestFailed(int code, String msg);
    }

    public interface VolleyErrorListener {
        void onAbnormalLogin();
    }

    /**
     * The params are sent as a URL-encoded form, and the envelope's result is parsed as a single
     * clazz object.
     */
    public <T> void post(Context context, String url, String tag, Map<String, String> header, Map<String, String> params, Object paramObj, Class<T> clazz, BaseRequest<T> baseRequest, VolleyErrorListener errorListener, boolean isScope) {
        send(context, url, header, formBody(params), "application/x-www-form-urlencoded; charset=UTF-8", clazz, false, baseRequest, errorListener, isScope);
    }

    /**
     * This is the same form request as post, except that send is told isList is true, so the
     * result is parsed as a list of clazz.
     */
    public <T> void postList(Context context, String url, String tag, Map<String, String> header, Map<String, String> params, Object paramObj, Class<T> clazz, BaseRequest<List<T>> baseRequest, VolleyErrorListener errorListener, boolean isScope) {
        send(context, url, header, formBody(params), "application/x-www-form-urlencoded; charset=UTF-8", clazz, true, baseRequest, errorListener, isScope);
    }

    /**
     * Builds the whole multipart body in memory before sending: first one text part per param,
     * then one octet-stream part per file, carrying the file's name and its full contents. The
     * errorListener passed on is null, so a 401 answer reaches requestFailed rather than
     * onAbnormalLogin.
     */
    public <T> void postImage(Context context, String url, Map<String, String> header, Map<String, String> params, Map<String, File> files, String filePath, Class<T> clazz, BaseRequest<T> baseRequest, boolean isScope) {
        // A fresh boundary is made for each request: "----" followed by the 32 hex digits of a
        // UUID without its dashes, so it is very unlikely to occur inside the field values or the
        // file bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                body.write(Files.readAllBytes(file.getValue().toPath()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary with a trailing "--". It tells the server that
            // no further parts follow.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            baseRequest.requestFailed(CODE_NETWORK_ERROR, "文件读取失败");
            return;
        }
        send(context, url, header, body.toByteArray(), "multipart/form-data; boundary=" + boundary, clazz, false, baseRequest, null, isScope);
    }

    /**
     * Each key and value is URL-encoded as UTF-8, and pairs are joined with '&'. For example
     * {a:"1", b:"x y"} gives "a=1&b=x+y", and an empty map gives an empty body.
     */
    private static byte[] formBody(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            return form.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This is unreachable in practice, because every Java runtime must support UTF-8.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(Context context, String url, final Map<String, String> header, final byte[] body, final String contentType, final Class clazz, final boolean isList,
                      final BaseRequest baseRequest, final VolleyErrorListener errorListener, boolean isScope) {
        // The loading dialog is shown only for requests made on the main thread (a poll from a
        // timer thread runs without one).
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        // A dialog needs an Activity window and must be created on the main thread, so all three
        // conditions are required. The false and the two strings are passed to LoadingDialog as
        // they are.
        final LoadingDialog loading = isScope && onMainThread && context instanceof Activity ? new LoadingDialog(context, false, "提示", "加载中，请稍后...") : null;
        if (loading != null)
            loading.show();
        // This listener receives connection failures, timeouts, error HTTP statuses and the
        // Response.error from parseNetworkResponse. The dialog is dismissed before reporting,
        // because these failures never reach deliverResponse.
        Request<String> request = new Request<String>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loading != null)
                    loading.dismiss();
                baseRequest.requestFailed(CODE_NETWORK_ERROR, "网络连接失败，请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The caller's header map is handed to Volley as it is.
                return header;
            }

            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    byte[] data = response.data;
                    // The body is decompressed only when the response declares gzip. The result is
                    // always decoded as UTF-8, whatever charset the response names.
                    if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        data = gunzip(data);
                    }
                    return Response.success(new String(data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(String json) {
                if (loading != null)
                    loading.dismiss();
                int code;
                String msg;
                Object result;
                // A NullPointerException raised while reading the envelope is treated the same as
                // malformed JSON: the caller gets requestFailed(-1, "数据解析失败").
                try {
                    if (isList) {
                        BaseListRep rep = BaseListRep.fromJson(json, clazz);
                        code = rep.code;
                        msg = rep.msg;
                        result = rep.result;
                    } else {
                        BaseRep rep = BaseRep.fromJson(json, clazz);
                        code = rep.code;
                        msg = rep.msg;
                        result = rep.result;
                    }
                } catch (JsonParseException | NullPointerException e) {
                    baseRequest.requestFailed(CODE_NETWORK_ERROR, "数据解析失败");
                    return;
                }
                // Success is checked first. A 401 goes to onAbnormalLogin only when a listener was
                // given; otherwise it falls through to requestFailed(401, msg).
                if (code == 0) {
                    baseRequest.requestSucceed(code, result);
                } else if (code == CODE_ABNORMAL_LOGIN && errorListener != null) {
                    errorListener.onAbnormalLogin();
                } else {
                    baseRequest.requestFailed(code, msg);
                }
            }
        };
        // Responses are never taken from Volley's cache, so every call reaches the server.
        request.setShouldCache(false);
        // The timeout is 15 s and the retry count is 0, so a POST is never resent automatically.
        // The backoff multiplier has no effect when there are no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        // The application context is used so that the long-lived queue does not keep the first
        // calling activity alive.
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
        queue.add(request);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream and at least 1 before that when the buffer is
        // non-empty, so the loop copies every decompressed byte.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
