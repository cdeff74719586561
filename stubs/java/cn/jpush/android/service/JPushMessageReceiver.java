/*
 * Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): a broadcast with the action
 * ACTION_RECEIVE_MESSAGE is handed to onMessage as a CustomMessage.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        onMessage(context, new CustomMessage());
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
