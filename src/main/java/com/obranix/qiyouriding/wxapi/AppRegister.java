/*
 * Broadcast receiver that, on each broadcast delivered to it, creates a WeChat SDK API object with
 * the app ID from Constant and registers the app with it.
 */
package com.obranix.qiyouriding.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obranix.qiyouriding.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, Constant.WXAppID, true);

		msgApi.registerApp(Constant.WXAppID);
	}
}
