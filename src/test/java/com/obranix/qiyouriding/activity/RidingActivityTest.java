/*
 * Covers the riding screen from unlock to stop against the test server: the fare and clock
 * ticking, the map's track start, stations and area, ringing the bike, pausing and resuming,
 * Bluetooth locks and both ways of ending a ride. Each test unlocks bike 10001, or 10007 for the
 * Bluetooth lock, through ScanInfoActivity and waits for the start price before acting. Helpers
 * read and back-date the order and read the newest bike command straight from the server store
 * under its monitor, since the server's threads write the same objects. Time moves by idling
 * Robolectric's main looper, and a last-known GPS fix can be set before the screen opens to place
 * the rider.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RidingActivityTest extends ServerBacked {

    /**
     * Runs before every test: the member signs in with both flags true, and location permissions
     * are granted so the screen can read fixes.
     */
    @Before
    public void member() {
        signIn("13800000061", true, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The riding screen as an unlock opens it, once it shows the start price of the bike's area. */
    private static RidingActivity riding(Intent unlocked) {
        assertEquals(RidingActivity.class.getName(), unlocked.getComponent().getClassName());
        RidingActivity riding = Robolectric.buildActivity(RidingActivity.class, unlocked).setup().get();
        TextView money = riding.findViewById(R.id.money);
        // 2.00 is the start price; once it shows, the trip's answer has reached the screen.
        waitFor(() -> "2.00".equals(money.getText().toString()));
        return riding;
    }

    /**
     * Opens the bike's info screen, taps start and follows the resulting intent into the riding
     * screen.
     */
    private static RidingActivity ride(String number) {
        ScanInfoActivity scan = bikeInfo(number);
        scan.findViewById(R.id.start_car).performClick();
        return riding(nextStarted(scan));
    }

    /** The view of that id in the dialog shown last, while it shows. */
    private static View inLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the last one is dismissed, so waitFor keeps polling
        // until it is up.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    private static JsonObject order(RidingActivity riding) {
        // Finds the order by the order_id extra that the unlock put on the riding intent; the
        // callers hold the store's monitor.
        return server().store.find("orders", "order_id", riding.getIntent().getStringExtra("order_id"));
    }

    private static String orderField(RidingActivity riding, String field) {
        synchronized (server().store) {
            return order(riding).get(field).getAsString();
        }
    }

    private static void startedMinutesAgo(RidingActivity riding, int minutes) {
        synchronized (server().store) {
            JsonObject order = order(riding);
            // start_time is in seconds, so 45 minutes moves it back 2700; the screen's next fare
            // request then prices a 45-minute ride.
            order.addProperty("start_time", order.get("start_time").getAsLong() - minutes * 60);
        }
    }

    private static String lastBikeCommand() {
        synchronized (server().store) {
            JsonArray commands = server().store.list("bike_commands");
            // Commands are appended, so the last element is the newest, and on an empty list the
            // get throws. The result reads like "1 lock": the vehicle id, a space, then the
            // command.
            JsonObject last = commands.get(commands.size() - 1).getAsJsonObject();
            return last.get("vehicle_id").getAsString() + " " + last.get("command").getAsString();
        }
    }

    private static void lastKnownFix(double lat, double lng) {
        // The fix is marked current and accurate to 10 m, then set as the GPS provider's last
        // known location, where the screen finds it when it starts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static int seconds(String clock) {
        // Parses an H:MM:SS clock into seconds, so 00:20:00 gives 20 * 60 = 1200.
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static boolean any(List<Overlay> overlays, Predicate<Overlay> test) {
        return overlays.stream().anyMatch(test);
    }

    @Test
    public void fareAndTimeTick() {
        RidingActivity riding = ride("10001");
        assertEquals("10001", text(riding, R.id.bike_code));

        int before = seconds(text(riding, R.id.time));
        // Idling the main looper for 3 s runs the per-second ticks, so the clock advances by
        // exactly 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 3, seconds(text(riding, R.id.time)));

        // The fare is asked again every 61 seconds: past the start price's 30 minutes it grows.
        startedMinutesAgo(riding, 45);
        // 61 s covers one fare refresh; with the start 45 minutes back, the price rises from 2.00
        // to 3.50, and the clock, counted from start_time, passes 2700 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> "3.50".equals(text(riding, R.id.money)));
        assertTrue(text(riding, R.id.time), seconds(text(riding, R.id.time)) >= 45 * 60);
    }

    @Test
    public void showsTheTrackStartTheStationsAndTheArea() {
        lastKnownFix(30.2700, 120.1600);
        RidingActivity riding = ride("10001");
        MapView map = riding.findViewById(R.id.map);
        // The start of the track (where the bike stood), the round station 3, the outline of area 1 (closed:
        // 7 points), the free stations' counts.
        waitFor(() -> {
            List<Overlay> shown = map.getMap().getOverlays();
            // The start marker carries no extra info and sits where the bike stood, unlike the
            // station-count markers, which carry extra info; the circle of radius 60 is station 3.
            return any(shown, o -> o instanceof Marker && o.getExtraInfo() == null
                    && ((Marker) o).getPosition().latitude == 30.2755 && ((Marker) o).getPosition().longitude == 120.1564)
                    && any(shown, o -> o instanceof Circle && ((Circle) o).getRadius() == 60
                    && ((Circle) o).getCenter().latitude == 30.277)
                    && any(shown, o -> o instanceof Polyline && ((Polyline) o).getPoints().size() == 7)
                    && any(shown, o -> o instanceof Marker && o.getExtraInfo() != null);
        });
        // the first fix and the trip's answer each ask for the stations; whichever answer comes second may draw them again
        List<Overlay> shown = map.getMap().getOverlays();
        // Counting distinct first-point latitudes and distinct marker positions folds any repeated
        // drawing, so three areas and three counts are expected however often they were drawn.
        assertEquals(3, shown.stream().filter(o -> o instanceof Polygon)
                .map(o -> ((Polygon) o).getPoints().get(0).latitude).distinct().count());
        assertEquals(3, shown.stream().filter(o -> o instanceof Marker && o.getExtraInfo() != null)
                .map(o -> ((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude).distinct().count());
    }

    @Test
    public void findTheBikeRingsIt() {
        RidingActivity riding = ride("10001");
        // Ringing sends a ring command for vehicle 1, the id behind bike 10001, and the app shows
        // the ringing toast.
        riding.findViewById(R.id.riding_findcar).performClick();
        waitFor(() -> "车辆正在响铃，请注意查找".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 ring", lastBikeCommand());
    }

    @Test
    public void pauseAndContinue() {
        RidingActivity riding = ride("10001");
        View pause = riding.findViewById(R.id.btn_pause);
        View go = riding.findViewById(R.id.btn_continue);

        // Pausing swaps the buttons, sets the order's status to 2 and locks the bike; continuing
        // reverses all three, back to status 1 and an unlock.
        pause.performClick();
        waitFor(() -> go.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals("2", orderField(riding, "status"));
        assertEquals("1 lock", lastBikeCommand());

        afterClickGuard();
        go.performClick();
        waitFor(() -> pause.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, go.getVisibility());
        assertEquals("1", orderField(riding, "status"));
        assertEquals("1 unlock", lastBikeCommand());
    }

    @Test
    public void aFailedBluetoothConnectionClosesTheSpinnerAndSaysSo() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RidingActivity riding = ride("10001");
        // the server asks for the lock by Bluetooth, and the lock cannot be reached
        server().answer("Vehicle/open_off", "{\"status\":\"0\",\"message\":\"请用蓝牙暂停\",\"data\":{\"type\":1,\"device\":\"\",\"token\":\"\"}}");
        riding.findViewById(R.id.btn_pause).performClick();
        waitFor(() -> inLatestDialog(R.id.start_cars) != null);
        inLatestDialog(R.id.start_cars).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("蓝牙连接失败"));
        Dialog loading = ReflectionHelpers.getField(riding, "loadingDialog");
        assertFalse(loading.isShowing());
    }

    @Test
    public void comingBackToTheRideKeepsOneLocationClientAndOneStartMarker() {
        lastKnownFix(30.2700, 120.1600);
        ScanInfoActivity scan = bikeInfo("10001");
        scan.findViewById(R.id.start_car).performClick();
        ActivityController<RidingActivity> controller = Robolectric.buildActivity(RidingActivity.class, nextStarted(scan)).setup();
        RidingActivity riding = controller.get();
        MapView map = riding.findViewById(R.id.map);
        Predicate<Overlay> start = o -> o instanceof Marker && o.getExtraInfo() == null
                && ((Marker) o).getPosition().latitude == 30.2755 && ((Marker) o).getPosition().longitude == 120.1564;
        waitFor(() -> any(map.getMap().getOverlays(), start) && any(map.getMap().getOverlays(), o -> o instanceof Circle));

        // the user leaves the app and returns; the track is polled again meanwhile
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> any(map.getMap().getOverlays(), o -> o instanceof Circle));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // After the return, only one GPS listener may be registered and the start marker may be
        // drawn only once.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, map.getMap().getOverlays().stream().filter(start).count());
    }

    @Test
    public void stopInAStationEndsTheRideIntoItsPriceByTheAreasBilling() {
        RidingActivity riding = ride("10001");
        startedMinutesAgo(riding, 45);
        // With no fix set, stop goes straight to RidingPriceActivity with the order id, the bike
        // number and isPayPlays 1, and finishes the riding screen.
        riding.findViewById(R.id.btn_stop).performClick();

        Intent price = nextStarted(riding);
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(riding.getIntent().getStringExtra("order_id"), price.getStringExtra("id"));
        assertEquals("10001", price.getStringExtra("number"));
        assertEquals("1", price.getStringExtra("isPayPlays"));
        assertTrue(riding.isFinishing());
        // The order ends at status 3 with 3.50 for the back-dated 45 minutes, no dispatch fee, and
        // a lock command for vehicle 1.
        assertEquals("3", orderField(riding, "status"));
        assertEquals("3.50", orderField(riding, "money"));
        assertEquals("0.00", orderField(riding, "dispatch_fee"));
        assertEquals("1 lock", lastBikeCommand());
    }

    @Test
    public void stopOutsideAStationAsksAndLocksWithTheDispatchFee() {
        lastKnownFix(30.2700, 120.1600);
        RidingActivity riding = ride("10001");
        // Stopping only after the map holds the fix makes the app check the stop against that
        // position.
        waitFor(() -> ((MapView) riding.findViewById(R.id.map)).getMap().getLocationData() != null);
        riding.findViewById(R.id.btn_stop).performClick();

        waitFor(() -> inLatestDialog(R.id.shownostation_txt) != null);
        assertEquals("您当前不在还车网点内，网点外还车需支付调度费5.00元，确定还车吗？",
                ((TextView) inLatestDialog(R.id.shownostation_txt)).getText().toString());
        // The order stays running at status 1 until the dialog is confirmed.
        assertEquals("1", orderField(riding, "status"));
        inLatestDialog(R.id.nostationsure).performClick();

        assertEquals(RidingPriceActivity.class.getName(), nextStarted(riding).getComponent().getClassName());
        assertEquals("3", orderField(riding, "status"));
        assertEquals("5.00", orderField(riding, "dispatch_fee"));
        // The money is the 2.00 start price plus the 5.00 dispatch fee, which gives 7.00; the end
        // latitude is the fix's 30.2700, stored as 30.27.
        assertEquals("7.00", orderField(riding, "money"));
        assertEquals("30.27", orderField(riding, "end_lat"));
    }

    @Test
    public void aBluetoothBikeUnlocksAndLocksThroughItsLock() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ScanInfoActivity scan = bikeInfo("10007");
        scan.findViewById(R.id.start_car).performClick();
        // Bike 10007 needs a Bluetooth confirmation before the ride starts; confirming unlocks
        // vehicle 7.
        waitFor(() -> inLatestDialog(R.id.start_cars) != null);
        inLatestDialog(R.id.start_cars).performClick();
        RidingActivity riding = riding(nextStarted(scan));
        assertEquals("1", orderField(riding, "status"));
        assertEquals("7 unlock", lastBikeCommand());

        // The bike stands outside the stations: the no-station dialog, then the lock by Bluetooth.
        riding.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> inLatestDialog(R.id.nostationsure) != null);
        inLatestDialog(R.id.nostationsure).performClick();
        // Ending needs two confirmations, the outside-station dialog and then the Bluetooth lock;
        // the status stays 1 between them.
        waitFor(() -> inLatestDialog(R.id.start_cars) != null);
        assertEquals("1", orderField(riding, "status"));
        inLatestDialog(R.id.start_cars).performClick();

        assertEquals(RidingPriceActivity.class.getName(), nextStarted(riding).getComponent().getClassName());
        assertEquals("3", orderField(riding, "status"));
        assertEquals("5.00", orderField(riding, "dispatch_fee"));
        assertEquals("7 lock", lastBikeCommand());
    }
}
