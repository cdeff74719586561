package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.view.ninegride.NineView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TroubleFeedActivityTest extends ServerBacked {
    private JsonObject member;
    private JsonObject order;

    @Before
    public void rideEnded() {
        member = signIn("13800000001", true, true);
        synchronized (server().store) {
            long now = System.currentTimeMillis() / 1000;
            order = new JsonObject();
            order.addProperty("order_id", server().store.nextId());
            order.add("member_id", member.get("member_id"));
            order.addProperty("number", "10001");
            order.addProperty("area_id", "1");
            order.addProperty("status", "3");
            order.addProperty("start_time", now - 1200);
            order.addProperty("end_time", now);
            order.addProperty("money", "3.50");
            server().store.list("orders").add(order);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The report screen as the price screen's feedback button opens it, its trouble types loaded. */
    private TroubleFeedActivity openFromThePriceScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RidingPriceActivity.class)
                .putExtra("id", order.get("order_id").getAsString()).putExtra("number", "10001").putExtra("time", "00:20:00");
        RidingPriceActivity price = Robolectric.buildActivity(RidingPriceActivity.class, intent).setup().get();
        price.findViewById(R.id.feedback_prized).performClick();
        Intent report = shadowOf(price).getNextStartedActivity();
        assertEquals(order.get("order_id").getAsString(), report.getStringExtra("mv_id"));
        TroubleFeedActivity feed = Robolectric.buildActivity(TroubleFeedActivity.class, report).setup().get();
        GridView types = feed.findViewById(R.id.grid);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6);
        return feed;
    }

    private static void tapType(TroubleFeedActivity feed, int position) {
        GridView types = feed.findViewById(R.id.grid);
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    private static String submit(TroubleFeedActivity feed, String content) {
        ((EditText) feed.findViewById(R.id.input)).setText(content);
        ShadowToast.reset();
        feed.findViewById(R.id.sub_feedback).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReportWithATypeAndAPhotoReachesTheServer() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "brake.jpg"));
        TroubleFeedActivity feed = openFromThePriceScreen();
        tapType(feed, 0);

        NineView nine = feed.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, gallery).setup().get();
        ListView files = select.findViewById(android.R.id.list);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        select.findViewById(android.R.id.button1).performClick();
        assertEquals(2, nine.getChildCount());

        assertEquals("反馈提交成功，感谢您的反馈", submit(feed, "刹车失灵，下坡很危险"));
        assertTrue(feed.isFinishing());
        synchronized (server().store) {
            JsonObject feedback = server().store.find("order_feedbacks", "order_id", order.get("order_id").getAsString());
            assertEquals("刹车失灵，下坡很危险", feedback.get("content").getAsString());
            assertEquals("[\"1\"]", feedback.get("types").toString());
            assertEquals(1, feedback.getAsJsonArray("photos").size());
        }
    }

    @Test
    public void aReportWithoutATypeIsRefused() {
        TroubleFeedActivity feed = openFromThePriceScreen();
        assertEquals("请选择故障类型", submit(feed, "车锁打不开"));

        // A type tapped a second time is no longer chosen.
        tapType(feed, 2);
        tapType(feed, 2);
        afterClickGuard();
        assertEquals("请选择故障类型", submit(feed, "车锁打不开"));
        synchronized (server().store) {
            assertEquals(new JsonArray(), server().store.list("order_feedbacks"));
        }
    }
}
