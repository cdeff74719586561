/*
 * Stand-in for the JPush push service API (cn.jpush.android.api), which no registry serves. There is
 * no push server: init starts nothing and setAlias records the alias, and the push broadcasts arrive as
 * plain intents with the actions and extras named below, sent by a test or by hand.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String sAlias;

    /**
     * No push connection to start: the broadcasts come as plain intents.
     */
    public static void init(Context context) {
    }

    /**
     * Records the alias the server would push to.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /**
     * The alias last set, or null before any.
     */
    public static String getAlias() {
        return sAlias;
    }
}
