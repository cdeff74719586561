/*
 * Checks how the app reacts to push broadcasts. push sends an intent with the given action and
 * JSON extra to the app's own package, then idles the main looper so the receivers run. Posted is
 * registered on the default EventBus around each test and records the simple name of every event
 * posted. Each test asserts the exact ordered event names and the activity started from the
 * application, for logout, order, payment-success and system messages, both received and opened.
 */
package com.obranix.qiyouriding.push;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.activity.LoginActivity;
import com.obranix.qiyouriding.activity.MainActivity;
import com.obranix.qiyouriding.activity.MessageActivity;
import com.obranix.qiyouriding.activity.MessageDeatilsActivity;
import com.obranix.qiyouriding.activity.PaySuccessActivity;
import com.obranix.qiyouriding.activity.RidingPriceActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceivedMessageTest extends ServerBacked {

    /** Records the names of the events posted while a test runs. */
    public static class Posted {
        /**
         * Names are kept in posting order. The tests compare the whole list, so an extra or
         * reordered event fails them.
         */
        final List<String> names = new ArrayList<>();

        /**
         * Subscribing to Object means every event type reaches this method, through EventBus's
         * event inheritance.
         */
        @Subscribe
        public void on(Object event) {
            names.add(event.getClass().getSimpleName());
        }
    }

    private final Posted posted = new Posted();

    @Before
    public void listen() {
        // The default bus is process-wide. Registering before and unregistering after each test
        // keeps one test's events out of another's list.
        EventBus.getDefault().register(posted);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(posted);
    }

    /** A notification as the push service broadcasts it to the app, with its JSON extra. */
    private static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers. The JSON goes in
        // JPushInterface.EXTRA_EXTRA, where the push SDK puts its extra.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling runs the receivers, and whatever they post on the main thread, before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Activities started from the receivers are recorded on the application's shadow, which is
        // read here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLogoutPushReturnsToLoginWithTheMemberCleared() {
        signIn("13800000001", true, true);
        // The location permissions are granted so MainActivity's setup can proceed past its
        // location checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the map has loaded what it asks for at start
        waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the starts made during setup makes the next started activity the one the push
        // caused.
        shadowOf(main.get()).clearNextStartedActivities();

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"login_out\"}");
        // A logout push must post these two events in this order. It must also finish the main
        // screen, toast, open login and remove member_id from preferences.
        assertEquals(Arrays.asList("OtherLogin", "RreshMy"), posted.names);
        assertTrue(main.get().isFinishing());
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, 0)
                .getString("member_id", null));
        main.destroy();
    }

    @Test
    public void anOrderPushEndsTheRideOnScreenAndOpensItsPrice() {
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // The create listener collects every MediaPlayer the app makes, so the test can count them
        // and follow their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"order\",\"ids\":\"10007\"}");
        assertEquals(Arrays.asList("PaymentEvent", "PushEndCar", "RreshMy"), posted.names);
        Intent price = nextStarted();
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        // The order id from ids is passed as the price screen's id extra.
        assertEquals("10007", price.getStringExtra("id"));
        // the ride-end sound plays once and its player is released when it has played (100 ms here)
        assertEquals(1, sounds.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
    }

    @Test
    public void aPaymentSuccessPushOpensTheSuccessScreen() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"paymentSuccess\",\"ids\":\"10007\"}");
        // A payment-success push needs no sign-in. It posts these three events in order and opens
        // the success screen.
        assertEquals(Arrays.asList("OpenOrClose", "RfreshLocations", "RreshMy"), posted.names);
        assertEquals(PaySuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSystemPushRefreshesTheMessagesAndTheBadge() {
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = messages.get().findViewById(R.id.recyclerview);
        // The member starts with three messages. One more is added on the server before the push.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        addMessage(memberId, "系统维护通知", "今晚零点至两点系统维护，暂停用车。", -60);

        // A system push with ids 0 only refreshes. It posts three events, and the open list
        // reloads to four items.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"system\",\"ids\":\"0\"}");
        assertEquals(Arrays.asList("RreshMsg", "RfreshUnread", "RreshMy"), posted.names);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        messages.destroy();
    }

    @Test
    public void openingASystemNotificationShowsThatMessage() {
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        JsonObject message;
        synchronized (server().store) {
            // The member's second message is picked, so the opened message is not simply the first
            // one.
            message = server().store.where("messages", "member_id", memberId).get(1);
        }

        // An opened notification, unlike a received one, with a message id must start the details
        // screen, which loads that message's content.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"system\",\"ids\":\"" + message.get("messages_id").getAsString() + "\"}");
        Intent open = nextStarted();
        assertEquals(MessageDeatilsActivity.class.getName(), open.getComponent().getClassName());
        MessageDeatilsActivity detail = Robolectric.buildActivity(MessageDeatilsActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.message_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals(message.get("content").getAsString(), content.getText().toString());
    }
}
