/*
 * Sets or clears the unread count on the launcher icon through ShortcutBadger, passing the
 * application context so that no screen is held by the call.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标未读角标
 */
public class BadgerUtils {

    //显示未读数
    public static void addBadger(Context context, int count) {
        ShortcutBadger.applyCount(context.getApplicationContext(), count);
    }

    //清除角标
    public static void removeCount(Context context) {
        ShortcutBadger.removeCount(context.getApplicationContext());
    }
}
