/*
 * Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): a broadcast with the action
 * ACTION_RECEIVE_MESSAGE is turned into a CustomMessage (extras JPushInterface.EXTRA_MSG_ID,
 * EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA) and handed to onMessage.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        CustomMessage customMessage = new CustomMessage();
        customMessage.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        customMessage.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        customMessage.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        customMessage.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        onMessage(context, customMessage);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
