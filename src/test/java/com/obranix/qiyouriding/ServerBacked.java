package com.obranix.qiyouriding;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs in-process, started once per Robolectric sandbox
 * with util.Url pointed at it before Url is first used, and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBacked {
    private static BackendServer server;

    protected static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    @Before
    public void resetServer() {
        server().store.reset();
        // The device plays the app's sounds. What earlier tests left in static state is dropped: the
        // screens they left subscribed to EventBus, NoDoubleClickUtils' clicks, and ButterKnife's click
        // guard, which stays shut when a click's re-enabling post never ran.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "records", new HashMap<String, Long>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * A member of that mobile on the server, signed in on the device as LoginActivity leaves it;
     * authenticated (name and ID card) and with a deposit paid when asked.
     */
    protected static JsonObject signIn(String mobile, boolean authenticated, boolean deposit) {
        JsonObject member = server().member(mobile);
        synchronized (server().store) {
            if (authenticated) {
                member.addProperty("name", "张三");
                member.addProperty("card", "330106199003071236");
            }
            if (deposit) {
                member.addProperty("is_deposit", "1");
                member.addProperty("deposit", "99.00");
            }
        }
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constant.cfgFileName, 0).edit();
        for (String key : new String[]{"member_id", "account", "mobile", "nickname", "name", "card", "face",
                "token", "state", "is_deposit", "is_partner"}) {
            prefs.putString(key, member.get(key).getAsString());
        }
        prefs.putString("service_tel", server().store.settings().get("service_tel").getAsString());
        prefs.putString("scan_url", server().store.settings().get("scan_url").getAsString());
        prefs.commit();
        SharedUtil.setToken(member.get("token").getAsString());
        SharedUtil.setMemberToken(member.get("member_token").getAsString());
        return member;
    }

    /** Idles the main looper until the condition holds: the app's answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets NoDoubleClickUtils take the next click at a call site it saw less than 500 ms ago. */
    public static void afterClickGuard() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
