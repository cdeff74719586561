/*
 * Handles JPush broadcasts for received and opened notifications. It reads the notification's JSON
 * extra and acts on its "type" field. For a received notification it posts EventBus events and,
 * for some types, starts an activity, then always posts RreshMy. For an opened notification of
 * type "system" it opens the message detail screen. Activities started here get
 * FLAG_ACTIVITY_NEW_TASK because the Context is not an Activity. Any exception thrown along the
 * way is caught and printed, so a malformed broadcast is dropped rather than crashing the
 * receiver.
 */
package com.obranix.qiyouriding.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.activity.MessageDeatilsActivity;
import com.obranix.qiyouriding.activity.PaySuccessActivity;
import com.obranix.qiyouriding.activity.RidingPriceActivity;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.event.OtherLogin;
import com.obranix.qiyouriding.event.PaymentEvent;
import com.obranix.qiyouriding.event.PushEndCar;
import com.obranix.qiyouriding.event.RfreshLocations;
import com.obranix.qiyouriding.event.RfreshUnread;
import com.obranix.qiyouriding.event.RreshMsg;
import com.obranix.qiyouriding.event.RreshMy;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.SPUtils;

import java.util.Iterator;

import cn.jpush.android.api.JPushInterface;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class ReceivedMessage extends BroadcastReceiver {
    private static final String TAG = "ReceivedMessage";
    SPUtils spUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built anew on every broadcast, because a BroadcastReceiver instance lives only for one
        // onReceive call.
        spUtils = new SPUtils(context, Constant.cfgFileName, Context.MODE_PRIVATE);
        try {
            Bundle bundle = intent.getExtras();
            // printBundle reads the bundle before the null check at 206, so a broadcast without
            // extras throws here and ends in the outer catch with nothing dispatched.
            Log.e(TAG, intent.getAction() + "\n" + "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            Log.e(TAG, bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                if (bundle != null) {
                    String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    if (!ExampleUtil.isEmpty(msg)) {
                        try {
                            msg = new JSONObject(msg).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ExampleUtil.isEmpty(msg)) {
                        try {
                            msg = new JSONObject(msg).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty or null msg also fails here, so every path below works on a parsed
                    // object.
                    JSONObject json = new JSONObject(msg);
                    // optString yields "" for a missing type, which falls to the default case.
                    String type = json.optString("type");
                    switch (type) {
                        case "login_out": //被迫下线
                            pushLoginOut(context);
                            break;
                        case "order": //骑行结束
                            pushEndCar(context, json);
                            break;
                        case "paymentSuccess": //支付成功
                            // Sent before PaySuccessActivity starts, so subscribers update their
                            // state before the new screen appears.
                            EventBus.getDefault().post(new OpenOrClose(false));
                            EventBus.getDefault().post(new RfreshLocations());
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing PaySuccessActivity
                            // forward and removes the activities above it instead of stacking
                            // another copy.
                            context.startActivity(new Intent(context, PaySuccessActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        case "system":  //系统消息
                            EventBus.getDefault().post(new RreshMsg());
                            EventBus.getDefault().post(new RfreshUnread());
                            break;
                        default:
                            break;
                    }
                    // Runs after the switch for every type, including unknown ones, as long as
                    // nothing above threw.
                    EventBus.getDefault().post(new RreshMy());
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
                // No null check on bundle here, so missing extras end in the outer catch.
                String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!ExampleUtil.isEmpty(msg)) {
                    try {
                        msg = new JSONObject(msg).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!ExampleUtil.isEmpty(msg)) {
                    try {
                        msg = new JSONObject(msg).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject json = new JSONObject(msg);
                String type = json.optString("type");
                // Only "system" notifications open a screen on tap. The message id comes from the
                // JSON field "ids" and is passed under the key "id".
                if ("system".equals(type)) {
                    Intent intent1 = new Intent(context, MessageDeatilsActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", json.optString("ids"));
                    intent1.putExtras(bundle1);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //被迫下线
    private void pushLoginOut(Context context) {
        // The context parameter is unused, and the reaction is left entirely to OtherLogin
        // subscribers.
        EventBus.getDefault().post(new OtherLogin());
    }

    //骑行结束
    public void pushEndCar(Context context, JSONObject json) {
        EventBus.getDefault().post(new PaymentEvent());
        EventBus.getDefault().post(new PushEndCar());
        MyUtil.playOnce(context, R.raw.returncar);
        Intent intent = new Intent(context, RidingPriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", json.optString("ids"));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Renders each extra as a "\nkey:…, value:…" line for logging. The notification id is read as
     * an int, the connection flag as a boolean, and the JSON extra is expanded into one line per
     * field. Any other key is read as a String, so non-string values print as null.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds no line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    continue;
                }
                try {
                    // For an extra {"type":"order","ids":"7"} this adds two lines ending in "[type
                    // - order]" and "[ids - 7]". Invalid JSON adds nothing for this key.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
