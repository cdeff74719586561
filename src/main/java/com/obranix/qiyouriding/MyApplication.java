/*
 * Runs once per process before any activity: it publishes the application context and an inflater
 * through Static, then starts the push and gallery libraries, and offers a lazily built gallery
 * configuration and a push-alias setter.
 */
package com.obranix.qiyouriding;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.obranix.qiyouriding.util.Static;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    private static FunctionConfig functionConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        Static.CONTEXT = this;
        Static.INFLATER = LayoutInflater.from(this);
        JPushInterface.init(this);
        GalleryFinal.init(this);
    }

    //图片选择配置
    public static synchronized FunctionConfig getFunctionConfig() {
        // Built once and then shared; synchronized keeps two threads from building separate
        // instances.
        if (functionConfig == null) {
            functionConfig = new FunctionConfig.Builder().setEnableCamera(true).build();
        }
        return functionConfig;
    }

    //极光推送别名，登录时为会员token，退出时换掉
    public static void initJiGuangUser(String alias, Context context) {
        JPushInterface.setAlias(context.getApplicationContext(), 1, alias);
    }
}
