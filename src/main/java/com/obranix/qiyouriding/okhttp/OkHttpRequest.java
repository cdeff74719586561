/*
 * Sends JSON POST requests through OkHttpUtils and passes the outcome to a caller-supplied
 * XCallBack on the main thread. A single shared instance is reached through getInstance. Both
 * request methods send the body as "application/json; charset=utf-8" and differ only in the extra
 * token header and in the text passed on error. A non-empty body goes to onSuccessResponse. An
 * empty body or a transport error goes to onFailedResponse. Both of those post to a main-looper
 * Handler, so the callback runs later as a separate message on the UI thread.
 */
package com.obranix.qiyouriding.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class OkHttpRequest {
    private static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so every XCallBack method runs on the UI thread whatever thread
     * the HTTP result arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static OkHttpRequest instance;

    /**
     * Lazy double-checked creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static OkHttpRequest getInstance() {
        if (instance == null) {
            synchronized (OkHttpRequest.class) {
                if (instance == null) {
                    instance = new OkHttpRequest();
                }
            }
        }
        return instance;
    }

    //post请求
    public void postRequests(final String url, final String requestparams, final XCallBack callback) {
        OkHttpUtils.postString().url(url).content(requestparams).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "请求失败=" + e.getMessage());
                onFailedResponse(e.getMessage(), callback);
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty or null body counts as a failure and is handed to failedRequest as it
                // is. Only a non-empty body reaches onResponse.
                if (!StringUtils.isEmpty(response)) {
                    // The callback is posted before the log line below, but it runs only after
                    // this method returns, because it is queued on the main looper.
                    onSuccessResponse(response, callback);
                    Log.e("服务器返回数据---->", "====================================网络请求[" + "],请求日志如下" + "===================================" + "\n\n" +
                            "传给服务器地址:" + url + "\n\n" + "传给服务器的参数:" + requestparams + "\n\n" + "服务器返回的数据>" + response);

                } else {
                    Log.e("服务器返回数据---->", "====================================网络请求[" + "],请求日志如下" + "===================================" + "\n\n" +
                            "传给服务器地址:" + url + "\n\n" + "服务器返回的数据>" + response);
                    onFailedResponse(response, callback);
                }

            }
        });

    }

    //带会员token的post请求
    public void postWithMemberToken(final String url, final String requestparams, final XCallBack callback) {
        // The token is read when the request is built, so a token stored after this call is not
        // used for this request.
        String memberToken = SharedUtil.getMemberToken();
        OkHttpUtils.postString().url(url).content(requestparams).addHeader("token", memberToken).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "请求失败=" + e.getMessage());
                // Unlike postRequests, the failure text here is the Call's toString(), not the
                // exception message.
                onFailedResponse(call.toString(), callback);
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    onSuccessResponse(response, callback);
                    Log.e("服务器返回数据---->", "====================================网络请求[" + "],请求日志如下" + "===================================" + "\n\n" +
                            "传给服务器地址:" + url + "\n\n" + "传给服务器的参数:" + requestparams + "\n\n" + "服务器返回的数据>" + response);
                } else {
                    Log.e("服务器返回数据---->", "====================================网络请求[" + "],请求日志如下" + "===================================" + "\n\n" +
                            "传给服务器地址:" + url + "\n\n" + "服务器返回的数据>" + response);
                    onFailedResponse(response, callback);
                }

            }
        });

    }

    /**
     * A null callback is allowed: the posted Runnable checks for it and then does nothing.
     */
    private void onSuccessResponse(final String result, final XCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onResponse(result);
                }
            }
        });
    }

    private void onFailedResponse(final String result, final XCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.failedRequest(result);
                }
            }
        });
    }

    /**
     * Exactly one of the two methods is invoked per request, always on the main thread.
     */
    public interface XCallBack {
        void onResponse(String result);

        void failedRequest(String result);
    }

}
