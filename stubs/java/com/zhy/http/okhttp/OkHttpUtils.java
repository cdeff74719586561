/*
 * Replacement for the okhttputils wrapper (com.zhy.http.okhttp), which no registry serves: the
 * members the app calls, handing the requests on to okhttp3.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * okhttputils lets initClient supply the client; here the client is fixed.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Callbacks run on the main thread.
     */
    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
