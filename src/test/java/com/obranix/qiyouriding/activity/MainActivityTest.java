/*
 * Drives the map screen MainActivity under Robolectric against the test server. A test places the
 * device at a point, launches the screen, reads the map's overlays and follows the intents and
 * dialogs it opens. The overlays include markers tagged by a "type" in their extra Bundle, the
 * area outline and the walking route. Taps and drags are synthetic touches sent to the MapView.
 * Constant.type and Constant.latLng are static and outlive one activity, so newProcess resets them
 * before each test. Every launched controller is kept in maps and torn down by closeMaps. Server
 * data is changed under the store's lock before launch.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.event.RfreshUnread;
import com.obranix.qiyouriding.update.utils.MainUpdateParser;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerBacked {
    /** The device's fix: in the seed's area 1, about 206 m from 武林广场站. */
    private static final LatLng HERE = new LatLng(30.2741, 120.1551);
    /**
     * Holds every controller that launch() builds, so closeMaps can take each one through pause,
     * stop and destroy after the test.
     */
    private final List<ActivityController<MainActivity>> maps = new ArrayList<>();

    @Before
    public void newProcess() {
        // a new process starts in stations mode with no map centre
        Constant.type = 1;
        Constant.latLng = null;
    }

    @After
    public void closeMaps() {
        // their ad timers end with them
        for (ActivityController<MainActivity> map : maps) {
            // Steps the activity down through the lifecycle in the order Android would use.
            map.pause().stop().destroy();
        }
    }

    @Test
    public void startLocatesThenShowsTheAreaAndItsStationsWithZoomAndLocateButtons() {
        MainActivity main = launchAt(HERE);
        waitFor(() -> markers(main, 1).size() == 2);
        // Stations are listed nearest first, each as its name and bike count.
        assertEquals(Arrays.asList("武林广场站 2", "湖滨银泰站 1"), markers(main, 1));
        waitFor(() -> "1".equals(prefs("area_id")));
        Polyline boundary = null;
        // Takes the last Polyline with exactly seven points as the area outline. The walking route
        // is recognised elsewhere by its start point.
        for (Overlay overlay : map(main).getMap().getOverlays()) {
            if (overlay instanceof Polyline && ((Polyline) overlay).getPoints().size() == 7) {
                boundary = (Polyline) overlay;
            }
        }
        assertNotNull(boundary);
        // the outline is closed: it ends where it began
        assertAt(new LatLng(30.286, 120.14), boundary.getPoints().get(0));
        assertAt(new LatLng(30.286, 120.14), boundary.getPoints().get(6));
        assertAt(HERE, map(main).getMap().getMapStatus().target);
        // The map opens at zoom 18, and the bigger and smaller buttons step it by one level.
        assertEquals(18, map(main).getMap().getMapStatus().zoom, 0);

        main.findViewById(R.id.bigger).performClick();
        assertEquals(19, map(main).getMap().getMapStatus().zoom, 0);
        afterClickGuard();
        main.findViewById(R.id.smaller).performClick();
        assertEquals(18, map(main).getMap().getMapStatus().zoom, 0);

        // A drag of 300 by 200 pixels from the centre moves the map's centre away from the device.
        drag(map(main), 300, 200);
        assertNotEquals(HERE.latitude, map(main).getMap().getMapStatus().target.latitude, 1e-6);
        afterClickGuard();
        main.findViewById(R.id.location).performClick();
        // The re-centre is checked only after a second of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertAt(HERE, map(main).getMap().getMapStatus().target);
    }

    @Test
    public void eachModeLoadsItsKindAroundTheCentre() {
        MainActivity main = launchAt(HERE);
        waitFor(() -> markers(main, 1).size() == 2);

        main.findViewById(R.id.ele_car_mode).performClick();
        // The stations button is disabled while the bike request is pending and enabled again once
        // the reply arrives.
        assertFalse(main.findViewById(R.id.network_ele_mode).isEnabled());
        waitFor(() -> main.findViewById(R.id.network_ele_mode).isEnabled());
        // Bike numbers are listed nearest first. Switching modes removes the station markers.
        assertEquals(Arrays.asList("10005", "10006", "10007", "10001", "10002", "10003", "10004"), markers(main, 2));
        assertTrue(markers(main, 1).isEmpty());

        afterClickGuard();
        main.findViewById(R.id.network_ele_mode).performClick();
        waitFor(() -> markers(main, 1).size() == 2);
        assertTrue(markers(main, 2).isEmpty());
    }

    @Test
    public void aPanReloadsTheStationsAroundTheNewCentre() {
        MainActivity main = launchAt(HERE);
        waitFor(() -> markers(main, 1).size() == 2);

        // drag the map until the 滨江 area's station is at its centre
        MapView map = map(main);
        // The station's screen point is found first. Dragging by the centre minus that point
        // brings it to the centre. For example, on a map 1080 px wide a point at x=900 gives
        // dx=540-900=-360.
        Point there = map.getMap().getProjection().toScreenLocation(new LatLng(30.2105, 120.2125));
        drag(map, map.getWidth() / 2f - there.x, map.getHeight() / 2f - there.y);
        waitFor(() -> markers(main, 1).size() == 1);
        assertEquals(Arrays.asList("江陵路站 1"), markers(main, 1));
    }

    @Test
    public void aPanAfterAFailedStationRequestLoadsTheStations() {
        // A null answer makes the station request fail, so the screen shows the net_error toast
        // and no markers.
        server().answer("Vehicle/network", null);
        MainActivity main = launchAt(HERE);
        waitFor(() -> main.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(markers(main, 1).isEmpty());

        // the network is back: moving the map asks again
        server().clearAnswers();
        // Any drag after the failure makes the screen request the stations again.
        drag(map(main), 100, 100);
        waitFor(() -> markers(main, 1).size() == 2);
    }

    @Test
    public void tappingAStationShowsItsPanelAndRouteThenItsBikesOpenScanInfo() {
        signIn("13900000001", true, true);
        MainActivity main = launchAt(HERE);
        waitFor(() -> markers(main, 1).size() == 2);

        LatLng station = new LatLng(30.2755, 120.1565);
        tap(map(main), station);
        assertEquals(View.VISIBLE, main.findViewById(R.id.parent_bike_point).getVisibility());
        assertEquals("武林广场站", text(main, R.id.show_name_address));
        assertEquals("浙江省杭州市下城区武林广场东侧", text(main, R.id.address));
        // These values match HERE, which lies about 206 m from this station.
        assertEquals("206", text(main, R.id.distance));
        assertEquals("9", text(main, R.id.min));
        assertEquals("2", text(main, R.id.bike_number));
        waitFor(() -> route(main) != null);
        // The route runs from the device to the tapped station.
        assertAt(station, route(main).getPoints().get(route(main).getPoints().size() - 1));

        main.findViewById(R.id.see_bike_point).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BikePointListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("fixed_id"));
        // Opening the bike list clears the walking route from the map.
        assertNull(route(main));

        BikePointListActivity list = Robolectric.buildActivity(BikePointListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // The list holds the same two bikes that the station's panel counted.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // the list lays out its rows on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10001", ((TextView) first.findViewById(R.id.number)).getText().toString());
        assertEquals("92%", ((TextView) first.findViewById(R.id.battery)).getText().toString());
        assertEquals("37km", ((TextView) first.findViewById(R.id.journey)).getText().toString());

        first.findViewById(R.id.use).performClick();
        // Confirming the dialog opens ScanInfo for that bike and finishes the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals(ScanInfoActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("10001", scan.getStringExtra("devicenumber"));
        assertEquals("2", scan.getStringExtra("isRomote"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void tappingABikeShowsItsPanelAndRouteAndRemoteUnlockOpensScanInfo() {
        signIn("13900000001", true, true);
        MainActivity main = launchAt(HERE);
        waitFor(() -> markers(main, 1).size() == 2);
        main.findViewById(R.id.ele_car_mode).performClick();
        waitFor(() -> markers(main, 2).size() == 7);

        LatLng bike = new LatLng(30.2743, 120.1556);
        tap(map(main), bike);
        assertEquals(View.VISIBLE, main.findViewById(R.id.parent_bike).getVisibility());
        // The bike marker at this point is 10005, the nearest in the list checked by the earlier
        // test.
        assertEquals("车辆编号：10005", text(main, R.id.number));
        assertEquals("25", text(main, R.id.bike_power));
        assertEquals("53", text(main, R.id.walk_distance));
        assertEquals("2", text(main, R.id.walk_min));
        waitFor(() -> route(main) != null);
        assertAt(bike, route(main).getPoints().get(route(main).getPoints().size() - 1));

        afterClickGuard();
        // Runs between the tap and the unlock click.
        main.findViewById(R.id.open_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanInfoActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("5", scan.getStringExtra("vehicle_id"));
        assertEquals("10005", scan.getStringExtra("devicenumber"));
        // Starting the unlock hides the bike panel.
        assertEquals(View.GONE, main.findViewById(R.id.parent_bike).getVisibility());
    }

    @Test
    public void thePopupAndTheTopBannerOpenTheirAdsPages() throws Exception {
        MainActivity main = launchAt(HERE);
        // Waits for both the popup dialog and the top banner to show, since both are loaded after
        // launch.
        waitFor(() -> dialogWith(R.id.viewpager) != null && main.findViewById(R.id.top_viewpager).getVisibility() == View.VISIBLE);

        ViewPager pages = dialogWith(R.id.viewpager).findViewById(R.id.viewpager);
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        // Popup pages must open an ad of type "2"; top banner pages must open an ad of type "3".
        AdWebViewActivity page = openAd(shadowOf(main).getNextStartedActivity(), "2");
        WebView web = page.findViewById(R.id.webview);
        // Fetches the page the WebView loaded and checks that it holds the ad's title.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // With "\A" as the delimiter, Scanner returns the whole stream as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains(text(page, R.id.title)));
        }

        ViewPager top = main.findViewById(R.id.top_viewpager);
        waitFor(() -> top.getChildCount() > 0);
        top.getChildAt(0).performClick();
        openAd(shadowOf(main).getNextStartedActivity(), "3");
    }

    @Test
    public void refreshingTheTopBannerLeavesThePopupsPictures() {
        MainActivity main = launchAt(HERE);
        ViewGroup dots = main.findViewById(R.id.top_viewGroup);
        waitFor(() -> dialogWith(R.id.viewpager) != null && dots.getChildCount() == 2);

        // the app asks for the top banner once per map; a second ask must leave the popup's list alone
        ReflectionHelpers.callInstanceMethod(main, "getTopAd");
        // More than two dots means the second reply added banner pages.
        waitFor(() -> dots.getChildCount() > 2);
        ViewPager pages = dialogWith(R.id.viewpager).findViewById(R.id.viewpager);
        int shown = pages.getCurrentItem();
        // Waiting for the popup to move past its current page shows that it still cycles after the
        // refresh.
        waitFor(() -> pages.getCurrentItem() > shown);
        // each page the popup holds, the new one too, still opens its ad
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            openAd(shadowOf(main).getNextStartedActivity(), "2");
        }
    }

    @Test
    public void returningFromTheLocationSettingsStartsLocating() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission is granted but location is off, so the screen shows a dialog whose yes button
        // opens the location settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        MainActivity main = launch();
        dialogWith(R.id.yes).findViewById(R.id.yes).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        // The settings screen is started for result with request code 6.
        assertEquals(6, asked.requestCode);

        // the user turns location on and comes back
        deviceAt(HERE.latitude, HERE.longitude);
        // The result comes back with request code 6 and RESULT_CANCELED. The screen still goes on
        // to locate and load the stations.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> markers(main, 1).size() == 2);
    }

    @Test
    public void allowingLocationAtTheFirstStartLocatesAndShowsTheStations() {
        // No location permission is granted here, so launching asks for coarse location with
        // request code 1.
        deviceAt(HERE.latitude, HERE.longitude);
        MainActivity main = launch();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Three seconds without stations shows that nothing is loaded before the permission is
        // granted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(markers(main, 1).isEmpty());

        // the user allows it in the phone's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivers the grant to the screen as the system would after its dialog.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> markers(main, 1).size() == 2);
        assertAt(HERE, map(main).getMap().getMapStatus().target);
    }

    @Test
    public void outsideEveryAreaThereIsNoAreaAndNoStations() {
        // This point lies outside every area in the seed.
        MainActivity main = launchAt(new LatLng(31.2304, 121.4737));
        // The saved area_id becomes "0" when the device is outside every area.
        waitFor(() -> "0".equals(prefs("area_id")));
        // asked again for the stations, the map holds nothing once the answer is in
        main.findViewById(R.id.network_ele_mode).performClick();
        waitFor(() -> main.findViewById(R.id.network_ele_mode).isEnabled());
        // Not even an area outline is drawn.
        assertTrue(map(main).getMap().getOverlays().isEmpty());
    }

    @Test
    public void startShowsTheUnreadBadgeAndLogsInAgainSilently() {
        // signIn returns the member record, which the test then changes under the lock.
        JsonObject member = signIn("13900000002", false, false);
        synchronized (server().store) {
            // renamed on another phone since this one logged in
            member.addProperty("nickname", "骑友小王");
        }
        MainActivity main = launchAt(HERE);
        // The new nickname reaching the preferences shows that the start-up login ran again and
        // saved the server's copy.
        waitFor(() -> "骑友小王".equals(prefs("nickname")));
        waitFor(() -> main.findViewById(R.id.unread_msg).getVisibility() == View.VISIBLE);
        synchronized (server().store) {
            // The login also stores the device as brand, two spaces, then model.
            assertEquals(MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel(), member.get("device_type").getAsString());
        }

        synchronized (server().store) {
            // Marks all of this member's messages as read.
            for (JsonObject message : server().store.where("messages", "member_id", member.get("member_id").getAsString())) {
                message.addProperty("is_read", "1");
            }
        }
        // Posting RfreshUnread makes the screen check again, and the badge hides once nothing is
        // unread.
        EventBus.getDefault().post(new RfreshUnread());
        waitFor(() -> main.findViewById(R.id.unread_msg).getVisibility() == View.GONE);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedForDownload() throws Exception {
        // Asking as version 1.0.0 against the unchanged seed must report no update.
        String updateUrl = Url.BASE_URL + "/api.php/Apply/update/version_code/1.0.0/apply_type/1";
        try (InputStream in = new URL(updateUrl).openStream()) {
            String same = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertFalse(new MainUpdateParser().parseJson(same).isHasUpdate());
        }
        JsonObject version;
        synchronized (server().store) {
            version = server().store.list("app_versions").get(0).getAsJsonObject();
            // Raising the stored version to code 2 and name 1.1.0 makes the screen offer it.
            // updatePrompt looks for that name in the dialog title.
            version.addProperty("version_code", 2);
            version.addProperty("version_name", "1.1.0");
        }
        MainActivity main = launchAt(HERE);
        waitFor(() -> updatePrompt() != null);
        updatePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued work from the button click before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens the version's url with ACTION_VIEW.
        assertEquals(version.get("url").getAsString(), download.getDataString());
    }

    @Test
    public void menuOpensTheMemberCentreAndCustomTheServicePage() {
        signIn("13900000003", false, false);
        MainActivity main = launchAt(HERE);
        // A signed-in member's menu opens MyActivity.
        main.findViewById(R.id.menu).performClick();
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        afterClickGuard();
        main.findViewById(R.id.custom).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CustomerWebViewActivity page = Robolectric.buildActivity(CustomerWebViewActivity.class, intent).setup().get();
        // The customer page loads the service address.
        assertEquals(WebViewActivity.PAGE_SERVICE, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void menuGoesToLoginWhenLoggedOut() {
        // No signIn here, so the menu sends the user to login.
        MainActivity main = launchAt(HERE);
        main.findViewById(R.id.menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The map screen on a device whose GPS has a fix at the point. */
    private MainActivity launchAt(LatLng at) {
        // Grants both location permissions before launch, so the screen goes straight to locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(at.latitude, at.longitude);
        return launch();
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        maps.add(controller);
        return controller.get();
    }

    private static MapView map(MainActivity main) {
        return main.findViewById(R.id.map);
    }

    /** The map's markers of a kind, nearest first: stations (1) as name and bike count, bikes (2) as number. */
    private static List<String> markers(MainActivity main, int type) {
        List<String> found = new ArrayList<>();
        for (Overlay overlay : map(main).getMap().getOverlays()) {
            Bundle info = overlay.getExtraInfo();
            // Overlays without extra info, or of another type, are skipped. Stations give "name
            // count"; bikes give their number.
            if (overlay instanceof Marker && info != null && info.getInt("type") == type) {
                found.add(type == 1 ? info.getString("name") + " " + info.getString("vehicle_number") : info.getString("number"));
            }
        }
        return found;
    }

    /** The walking route on the map: the line that starts where the device is. */
    private static Polyline route(MainActivity main) {
        for (Overlay overlay : map(main).getMap().getOverlays()) {
            if (overlay instanceof Polyline) {
                LatLng start = ((Polyline) overlay).getPoints().get(0);
                // The route is the first Polyline whose first point lies within 1e-6 degrees of
                // HERE. Any other line is ignored.
                if (Math.abs(start.latitude - HERE.latitude) < 1e-6 && Math.abs(start.longitude - HERE.longitude) < 1e-6) {
                    return (Polyline) overlay;
                }
            }
        }
        return null;
    }

    private static void tap(MapView map, LatLng at) {
        // a marker's icon stands above its point
        Point point = map.getMap().getProjection().toScreenLocation(at);
        // Touching 5 px above the point hits the icon and not the ground below it.
        touch(map, MotionEvent.ACTION_DOWN, point.x, point.y - 5);
        touch(map, MotionEvent.ACTION_UP, point.x, point.y - 5);
    }

    private static void drag(MapView map, float dx, float dy) {
        // Every drag starts at the map's centre and ends dx, dy pixels away, with a single move in
        // between.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(map, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time, event time and meta state are all 0. The event is recycled once it has
        // been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-6 degrees is about a tenth of a metre.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    private static String prefs(String key) {
        // Reads the app's config preferences, giving "" until the key is written, so waits on a
        // key keep polling until the screen saves it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, 0).getString(key, "");
    }

    /** The shown dialog holding that view (R.id.viewpager: the ad popup), if any. */
    private static Dialog dialogWith(int id) {
        // Returns the first shown dialog that contains that view, or null if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static AlertDialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without an AppCompat alert title give null and are skipped.
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && title != null && title.getText().toString().equals("发现新版本 1.1.0")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Opens the page that an ad's tap asked for: it must be one of the seed's ads of that type, with its own page. */
    private static AdWebViewActivity openAd(Intent intent, String type) {
        assertEquals(AdWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String title = intent.getStringExtra("titles");
        JsonObject ad = null;
        synchronized (server().store) {
            // If several seed ads share the title and type, the last one found is used.
            for (JsonElement element : server().store.list("ads")) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("title").getAsString().equals(title) && candidate.get("type").getAsString().equals(type)) {
                    ad = candidate;
                }
            }
        }
        // Fails with the ad's title as the message when no seed ad of that type has it.
        assertNotNull(title, ad);
        // The ad's link_url is relative and is appended to the test server's base address.
        String url = server().baseUrl() + ad.get("link_url").getAsString();
        assertEquals(url, intent.getStringExtra("url"));
        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
        assertEquals(title, text(page, R.id.title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        return page;
    }
}
