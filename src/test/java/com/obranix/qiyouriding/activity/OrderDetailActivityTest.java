/*
 * Tests the finished-ride detail screen and the trouble report screens it leads to.
 * addFinishedRide writes a 15-minute ride with TRACK as its points and its start and end
 * coordinates. openDetail starts the screen with an order_id extra and waits until the time field
 * is filled. The map checks find markers by their "type" extra, count the polylines and send a
 * synthetic tap at a marker's screen point. Other tests either add a feedback record to the store
 * or replace one endpoint's answer with fixed text, including a non-JSON body that must end in the
 * network-error toast.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.bean.Datas;
import com.obranix.qiyouriding.view.ninegride.NineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends ServerBacked {
    // the ride's track as the server keeps it, newest point first
    private static final double[][] TRACK = {{30.2600, 120.1500}, {30.2580, 120.1480}, {30.2560, 120.1460}};

    /** A finished ride of the member, 15 minutes long and 3.00 paid, with TRACK. */
    private static JsonObject addFinishedRide(String memberId, long start) {
        synchronized (server().store) {
            JsonObject order = addRide(memberId, "QY0008", "4", start, start + 900, "3.00");
            order.addProperty("start_lat", TRACK[2][0]);
            order.addProperty("start_lng", TRACK[2][1]);
            order.addProperty("end_lat", TRACK[0][0]);
            order.addProperty("end_lng", TRACK[0][1]);
            JsonArray track = new JsonArray();
            for (int i = 0; i < TRACK.length; i++) {
                JsonObject point = new JsonObject();
                point.addProperty("lat", TRACK[i][0]);
                point.addProperty("lng", TRACK[i][1]);
                // Point times come out newest first: start + 900, start + 600 and start + 300 for
                // indexes 0, 1 and 2.
                point.addProperty("time", start + 900 - i * 300);
                track.add(point);
            }
            order.add("track", track);
            return order;
        }
    }

    private static OrderDetailActivity openDetail(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView time = detail.findViewById(R.id.time);
        // The filled time field is taken as the sign that the details answer has been applied.
        waitFor(() -> time.getText().length() > 0);
        return detail;
    }

    private static Marker marker(BaiduMap map, int type) {
        for (Overlay overlay : map.getOverlays()) {
            // Returns the first marker whose "type" extra equals the argument, or null if there is
            // none; 1 is used for the start marker and 2 for the end.
            if (overlay instanceof Marker && overlay.getExtraInfo().getInt("type") == type) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    private static void tap(MapView view, Point at) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap two pixels above the
        // projected point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
    }

    @Test
    public void showsTheRideWithItsTrackBetweenStartAndEndAndOpensATroubleReport() {
        String memberId = signIn("13800000001", true, true).get("member_id").getAsString();
        long start = System.currentTimeMillis() / 1000 - 7200;
        String orderId = addFinishedRide(memberId, start).get("order_id").getAsString();

        OrderDetailActivity detail = openDetail(orderId);
        assertEquals("00:15:00", text(detail, R.id.time));
        assertEquals("3.00", text(detail, R.id.money));
        assertEquals("车辆编号:QY0008", text(detail, R.id.bike_code));
        // The expected create_time uses the same pattern in the Asia/Shanghai zone, so it matches
        // only if the screen formats its time in that zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(format.format(new Date(start * 1000)), text(detail, R.id.create_time));

        MapView mapView = detail.findViewById(R.id.map);
        BaiduMap map = mapView.getMap();
        Marker begin = marker(map, 1);
        Marker end = marker(map, 2);
        assertNotNull(begin);
        assertNotNull(end);
        assertEquals(TRACK[2][0], begin.getPosition().latitude, 1e-9);
        assertEquals(TRACK[0][1], end.getPosition().longitude, 1e-9);
        // Coordinates are kept with five decimals: 30.2560 becomes "30.25600".
        assertEquals("30.25600, 120.14600", begin.getExtraInfo().getString("start"));
        assertEquals("30.26000, 120.15000", end.getExtraInfo().getString("end"));
        int lines = 0;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                // Exactly one line joins all three track points.
                assertEquals(3, ((Polyline) overlay).getPoints().size());
                lines++;
            }
        }
        assertEquals(1, lines);
        // a marker's tap shows its address bubble over it
        tap(mapView, map.getProjection().toScreenLocation(begin.getPosition()));
        assertEquals(1, map.getAllInfoWindows().size());
        // The bubble's latitude gets a looser 1e-4 tolerance than the markers.
        assertEquals(TRACK[2][0], map.getAllInfoWindows().get(0).getPosition().latitude, 1e-4);

        // With no feedback_id on the order, the report-info entry is hidden and the submit entry
        // is offered.
        assertEquals(View.GONE, detail.findViewById(R.id.sub_feedback_info).getVisibility());
        detail.findViewById(R.id.sub_feedback).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(TroubleFeedActivity.class.getName(), report.getComponent().getClassName());
        // The order id is passed on as "mv_id".
        assertEquals(orderId, report.getStringExtra("mv_id"));
    }

    @Test
    public void aSentTroubleReportShowsWithTheServersReply() {
        String memberId = signIn("13800000001", true, true).get("member_id").getAsString();
        JsonObject order = addFinishedRide(memberId, System.currentTimeMillis() / 1000 - 7200);
        String photo = server().baseUrl() + "/index.php/Mobile/Pay/photo?name=rule_zone_sign.jpg";
        synchronized (server().store) {
            // as order_feedback/submit keeps a report: the chosen types, text, photos, no reply yet
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", server().store.nextId());
            feedback.add("order_id", order.get("order_id"));
            feedback.addProperty("member_id", memberId);
            JsonArray types = new JsonArray();
            types.add("1");
            types.add("3");
            feedback.add("types", types);
            feedback.addProperty("content", "刹车不灵，锁也打不开");
            JsonArray photos = new JsonArray();
            photos.add(photo);
            feedback.add("photos", photos);
            feedback.addProperty("reply", "");
            feedback.addProperty("time", System.currentTimeMillis() / 1000);
            server().store.list("order_feedbacks").add(feedback);
            // Giving the order a feedback_id makes the detail screen offer the report info instead
            // of a new report.
            order.add("feedback_id", feedback.get("feedback_id"));
        }

        OrderDetailActivity detail = openDetail(order.get("order_id").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.sub_feedback).getVisibility());
        detail.findViewById(R.id.sub_feedback_info).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackInfoActivity.class.getName(), open.getComponent().getClassName());

        FeedBackInfoActivity info = Robolectric.buildActivity(FeedBackInfoActivity.class, open).setup().get();
        GridView grid = info.findViewById(R.id.grid);
        // The grid lists all six trouble types, whether or not they were chosen.
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertEquals("刹车不灵，锁也打不开", text(info, R.id.input));
        synchronized (server().store) {
            // With an empty reply on the record, the screen shows the server's
            // order_feedback_reply setting.
            assertEquals(server().store.settings().get("order_feedback_reply").getAsString(), text(info, R.id.reply));
        }
        assertEquals(1, ((NineView) info.findViewById(R.id.nine)).getUrlList().size());
        assertEquals(photo, ((NineView) info.findViewById(R.id.nine)).getUrlList().get(0));
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Datas type = (Datas) grid.getAdapter().getItem(i);
            // Types "1" and "3" are checked, which are the first and third of the six names.
            if (type.isChecked == 1) {
                chosen.append(type.name).append(' ');
            }
        }
        assertEquals("刹车失灵 车锁故障 ", chosen.toString());
    }

    @Test
    public void aTroubleReportWithoutPhotosOrTypesShowsItsTextAndReply() {
        signIn("13800000001", true, true);
        // The fixed answer has no types or photos keys.
        server().answer("order_feedback/details", "{\"status\":\"1\",\"message\":\"ok\",\"data\":"
                + "{\"content\":\"刹车不灵\",\"reply\":\"已安排检修\"}}");
        // feedbackId is an int extra, unlike the string order_id used by the detail screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedBackInfoActivity.class).putExtra("feedbackId", 1);
        FeedBackInfoActivity info = open(FeedBackInfoActivity.class, open);
        waitFor(() -> "刹车不灵".equals(text(info, R.id.input)));
        assertEquals("已安排检修", text(info, R.id.reply));
        assertEquals(View.GONE, info.findViewById(R.id.nine).getVisibility());
        // With no types, the grid is empty and the photo view is gone.
        assertEquals(0, ((GridView) info.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void aReplyWithoutATrackFillsTheScreenAndAGarbledOneSaysSo() {
        signIn("13800000001", true, true);
        // feedback_id 0 leaves the report submit entry visible.
        server().answer("Order/details", "{\"status\":\"1\",\"message\":\"ok\",\"data\":{\"duration\":\"00:15:00\","
                + "\"vehicle_number\":\"QY0008\",\"money\":\"3.00\",\"start_time\":\"2026-12-15 10:00:00\",\"feedback_id\":0}}");
        OrderDetailActivity detail = openDetail("1");
        assertEquals("3.00", text(detail, R.id.money));
        // start_time is shown as the server sent it.
        assertEquals("2026-12-15 10:00:00", text(detail, R.id.create_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sub_feedback).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        server().answer("Order/details", "<html>error</html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1");
        // open() is used instead of openDetail, whose wait on the time field would never end here.
        OrderDetailActivity garbled = open(OrderDetailActivity.class, intent);
        waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(garbled, R.id.time));
    }
}
