/*
 * Base class for the app tests, which run against an in-process BackendServer. The server starts
 * lazily on a free port, and its base URL is published as a system property. Before each test, the
 * server's store and answers are reset, and static state that earlier tests left in the app and
 * libraries is cleared. Screens launched through open are recorded so the @After step can drain
 * the main looper and destroy them. The helpers seed the store under its lock, mirror in
 * SharedPreferences what sign-in leaves on the device, and poll the main looper, because server
 * replies arrive on other threads.
 */
package com.obranix.qiyouriding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.activity.ScanInfoActivity;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PayApi;
import butterknife.internal.DebouncingOnClickListener;
import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs in-process, started once per Robolectric sandbox
 * with util.Url pointed at it before Url is first used, and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBacked {
    private static BackendServer server;
    /**
     * Static because open() is static; emptied after every test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls start only one server. The property is set
     * before the server is returned to anyone.
     */
    protected static synchronized BackendServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port; baseUrl() reports the one it got.
                server = new BackendServer().start(0);
            } catch (java.io.IOException e) {
                // Rethrown unchecked so that callers need no throws clause; a failed start fails
                // the test that asked for the server.
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    @Before
    public void resetServer() {
        // Calling server() here also starts the server on the sandbox's first test, so the URL
        // property is set before any screen runs.
        server().store.reset();
        server().clearAnswers();
        // The device plays the app's sounds. What earlier tests left in static state is dropped: the
        // screens they left subscribed to EventBus, NoDoubleClickUtils' clicks, and ButterKnife's click
        // guard, which stays shut when a click's re-enabling post never ran.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // With the static instance null, EventBus.getDefault() builds a fresh bus, dropping every
        // subscriber an earlier test left registered.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "records", new HashMap<String, Long>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Screens stay subscribed to EventBus until destroyed: the screens open() launched go at the test's end,
     * after the main looper has run what is queued (ButterKnife re-enables clicks there).
     */
    @After
    public void closeScreens() {
        // Tests that opened nothing skip the looper drain.
        if (screens.isEmpty()) {
            return;
        }
        // Queued main-thread tasks run first, so click re-enabling posts and pending replies are
        // not left behind when the screens go.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            // Runs the normal teardown order, so each screen's onDestroy (and any unregistering
            // there) happens.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** A screen launched for this test and destroyed at its end. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible before
        // it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * A member of that mobile on the server, signed in on the device as LoginActivity leaves it;
     * authenticated (name and ID card) and with a deposit paid when asked.
     */
    protected static JsonObject signIn(String mobile, boolean authenticated, boolean deposit) {
        // The store's member object is changed in place under the store's lock, because server
        // threads read it concurrently.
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
        // Each of these keys must exist on the member; a missing one makes get() return null and
        // the call throw. Every value is stored as a string, including numeric ones.
        for (String key : new String[]{"member_id", "account", "mobile", "nickname", "name", "card", "face",
                "token", "state", "is_deposit", "is_partner"}) {
            prefs.putString(key, member.get(key).getAsString());
        }
        prefs.putString("service_tel", server().store.settings().get("service_tel").getAsString());
        // Copies the server's scan_url so CaptureActivity's bikeNumber strips the same prefix the
        // server uses.
        prefs.putString("scan_url", server().store.settings().get("scan_url").getAsString());
        // commit() writes synchronously, so the preferences are in place before any screen reads
        // them.
        prefs.commit();
        SharedUtil.setToken(member.get("token").getAsString());
        SharedUtil.setMemberToken(member.get("member_token").getAsString());
        return member;
    }

    /** Idles the main looper until the condition holds: the app's answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, so a reply that arrives
        // about 30 ms in is seen within a few rounds of the 10 ms loop.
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
                // Gives the server and network threads time to post their results between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets NoDoubleClickUtils take the next click at a call site it saw less than 500 ms ago. */
    public static void afterClickGuard() {
        try {
            // Fifty milliseconds past the 500 ms window. The idle after it runs main-thread tasks
            // that became due during the sleep.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the activity's TextView of that id. */
    protected static String text(Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is not found.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of that id inside the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a TextView. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A field of an object of the store, read under the store's lock. */
    protected static String field(JsonObject object, String name) {
        synchronized (server().store) {
            // Read under the lock because server threads may be writing the same object.
            return object.get(name).getAsString();
        }
    }

    /** The list's row at that position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout; the holder exists once the looper has run that layout,
        // which waitFor drives.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows of the list once laid out, else -1. */
    protected static int count(RecyclerView list) {
        // Returns -1 while adapter changes or a layout are still pending, so a check such as
        // waitFor(() -> count(list) == 3) does not pass on a count the screen has not drawn yet.
        return list.hasPendingAdapterUpdates() || list.isLayoutRequested() ? -1 : list.getAdapter().getItemCount();
    }

    /** The screen the activity starts next, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent: getNextStartedActivity removes it
        // from the queue, so it cannot be read again afterwards.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The device's GPS on, with a fix at that point. */
    protected static void deviceAt(double latitude, double longitude) {
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Both location services and the GPS provider are turned on, so a check on either one
        // passes.
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        // Timestamped now; the fix is what getLastKnownLocation(GPS_PROVIDER) returns until it is
        // replaced.
        fix.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** An Alipay app on the device, which takes the alipays: links. */
    protected static void installAlipay() {
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        // Registers an activity for the Alipay view intent, so the package manager resolves that
        // intent to an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
    }

    /** A photo in the device's pictures folder, which stands in for the gallery. */
    protected static void photoInGallery(String name, int width, int height, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails the test if the public pictures folder neither exists nor can be created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // A single-colour bitmap of the given size, saved as a JPEG at quality 90 under the given
        // name.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** In the photo dialog that is up: the gallery (item 1), the photos at those positions ticked, and done. */
    protected static void pickFromGallery(int... positions) {
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click uses the row view the adapter builds for position 1, with position and id both
        // 1.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), gallery.getComponent().getClassName());
        // Robolectric does not launch started activities, so the gallery screen is built by hand
        // from the intent the dialog fired.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, gallery).setup().get();
        ListView files = select.findViewById(android.R.id.list);
        for (int position : positions) {
            files.performItemClick(files.getAdapter().getView(position, null, files), position, position);
        }
        // button1 is the gallery screen's confirm button, which returns the ticked photos.
        select.findViewById(android.R.id.button1).performClick();
    }

    /** The bike's info screen as the scanner opens it, once its info is shown. */
    protected static ScanInfoActivity bikeInfo(String number) {
        // The same extras that CaptureActivity's onDecoded sends, except lat and lng.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanInfoActivity.class)
                .putExtra("devicenumber", number).putExtra("isRomote", "1").putExtra("vehicle_status", "1");
        ScanInfoActivity scan = Robolectric.buildActivity(ScanInfoActivity.class, intent).setup().get();
        TextView shown = scan.findViewById(R.id.number);
        // Returns only once the number view shows the number, that is, after the server's answer
        // has been rendered.
        waitFor(() -> number.equals(shown.getText().toString()));
        return scan;
    }

    /** A ride of the member as RideApi keeps it: status "1" riding to "4" paid, end 0 while open, money its fare. */
    protected static JsonObject addRide(String memberId, String number, String status, long start, long end, String money) {
        synchronized (server().store) {
            String id = server().store.nextId();
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            // The codes are built from start and the new id. For example, start 1000 and id 7 give
            // order code "QY10007", and bike 10001 gives vehicle "V10001".
            order.addProperty("order_code", "QY" + start + id);
            order.addProperty("member_id", memberId);
            order.addProperty("vehicle_id", "V" + number);
            order.addProperty("number", number);
            order.addProperty("area_id", "1");
            order.addProperty("status", status);
            order.addProperty("start_time", start);
            order.addProperty("end_time", end);
            // Duration is in seconds. Start 1000 and end 2200 give 1200; an open ride (end 0)
            // gives 0.
            order.addProperty("duration", end > 0 ? end - start : 0);
            order.addProperty("ride_money", money);
            order.addProperty("dispatch_fee", "0.00");
            // ride_money and money both equal the fare, because the dispatch fee is zero.
            order.addProperty("money", money);
            order.add("track", new JsonArray());
            server().store.list("orders").add(order);
            return order;
        }
    }

    /** The order a locked ride of bike 10001 leaves on the server: unpaid, priced, 20 minutes long. */
    protected static JsonObject unpaidOrder(JsonObject member, String money) {
        // Server times are Unix seconds; starting 1200 s ago gives the 20-minute ride, with status
        // "3".
        long now = System.currentTimeMillis() / 1000;
        return addRide(member.get("member_id").getAsString(), "10001", "3", now - 1200, now, money);
    }

    /** A ride of the member locked at lat, lng after that many minutes, as the lock leaves it; answers the violations it gave. */
    protected static List<JsonObject> rideEndingAt(JsonObject member, double lat, double lng, int minutes) {
        synchronized (server().store) {
            long now = System.currentTimeMillis() / 1000;
            // minutes * 60L is done in long arithmetic. The fare is always 3.50.
            JsonObject order = addRide(member.get("member_id").getAsString(), "10001", "3", now - minutes * 60L, now, "3.50");
            order.addProperty("end_lat", lat);
            order.addProperty("end_lng", lng);
            // Everything runs under one lock, so no server thread sees the order before its end
            // coordinates and afterRide's effects are in place.
            return PayApi.afterRide(server().store, order);
        }
    }

    /** A message for the member on the server, secondsAgo old (negative: newer than the welcome ones). */
    protected static void addMessage(String memberId, String title, String content, long secondsAgo) {
        synchronized (server().store) {
            JsonObject message = new JsonObject();
            message.addProperty("messages_id", server().store.nextId());
            message.addProperty("member_id", memberId);
            message.addProperty("title", title);
            message.addProperty("content", content);
            // Dated secondsAgo before now. A negative value puts the message in the future, which
            // sorts it ahead of older ones. The message starts out unread (is_read 0).
            message.addProperty("time", System.currentTimeMillis() / 1000 - secondsAgo);
            message.addProperty("is_read", 0);
            server().store.list("messages").add(message);
        }
    }

    /** A partner (the operator's flag) signed in on the device. */
    protected static JsonObject partner(String mobile) {
        JsonObject member = signIn(mobile, true, false);
        synchronized (server().store) {
            // Set as the number 1 on the server's member, after signIn has already written the
            // preferences.
            member.addProperty("is_partner", 1);
        }
        return member;
    }

    /** A contract of the member for 12 months at 1500.00 a vehicle, as sign-up (and payment) leave it; returns its id. */
    protected static String addContract(JsonObject member, String number, String money, String status) {
        synchronized (server().store) {
            String id = server().store.nextId();
            JsonObject contract = new JsonObject();
            contract.addProperty("contract_id", id);
            contract.addProperty("order_code", "HT20260101" + id);
            // member_id and mobile are copied as the member's own JSON values, not as strings.
            contract.add("member_id", member.get("member_id"));
            contract.addProperty("name", "张三");
            contract.add("mobile", member.get("mobile"));
            contract.addProperty("card", "330106199003071236");
            contract.addProperty("number", number);
            contract.addProperty("price", "1500.00");
            contract.addProperty("money", money);
            contract.addProperty("month", "12");
            contract.addProperty("title", "一年期");
            contract.addProperty("income", "60.00");
            contract.addProperty("contract", "");
            contract.addProperty("status", status);
            // The contract starts unsettled and without a payment time; the caller chooses money
            // and status.
            contract.addProperty("settled", 0);
            contract.addProperty("create_time", "2026-01-01 10:00:00");
            contract.addProperty("pay_time", "");
            server().store.list("partner_contracts").add(contract);
            return id;
        }
    }
}
