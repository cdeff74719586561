/*
 * Replacement for the XUpdate library (com.xuexiang.xupdate), which no registry serves: fetches the
 * update URL with okhttp3 (GET) on a background thread, hands the body to the app's parser, and when
 * the parsed entity says there is a newer version prompts on the main thread with its version name
 * and content; confirming opens the download URL with ACTION_VIEW. A forced update has no cancel.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Failures are only logged here; the library passes them to its update failure listener.
 */
public class XUpdate {
    private static final String TAG = "XUpdate";
    private static final OkHttpClient client = new OkHttpClient();

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private int themeColor;
        private IUpdateParser updateParser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            this.updateParser = updateParser;
            return this;
        }

        public void update() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(updateUrl).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "update check failed: " + updateUrl, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final UpdateEntity entity;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " from " + updateUrl);
                        }
                        entity = updateParser.parseJson(response.body().string());
                    } catch (Exception e) {
                        Log.w(TAG, "update answer not usable: " + updateUrl, e);
                        return;
                    } finally {
                        response.close();
                    }
                    if (entity != null && entity.isHasUpdate()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                prompt(entity);
                            }
                        });
                    }
                }
            });
        }

        private void prompt(final UpdateEntity entity) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
            if (!entity.isForce()) {
                builder.setNegativeButton("以后再说", null);
            }
            AlertDialog dialog = builder.show();
            if (themeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                if (!entity.isForce()) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
                }
            }
        }
    }
}
