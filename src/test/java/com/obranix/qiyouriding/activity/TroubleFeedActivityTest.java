/*
 * Tests TroubleFeedActivity, the trouble report screen, opened the way the ride price screen's
 * feedback button opens it for an ended, unpaid order of 3.50. A report needs a chosen trouble
 * type. With one type and one photo, the server stores it as an order_feedbacks record and the
 * screen finishes. Without a type it is refused before anything is sent. A response that is not
 * JSON shows a network error toast, hides the dialog and keeps the screen open. The helpers open
 * the screen, tap a type and submit text, returning the toast that follows.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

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

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TroubleFeedActivityTest extends ServerBacked {
    /**
     * The unpaid order made before each test. Its order_id goes to the price screen as "id" and
     * must reach the report as "mv_id".
     */
    private JsonObject order;

    @Before
    public void rideEnded() {
        order = unpaidOrder(signIn("13800000001", true, true), "3.50");
        // Camera permission is granted so that the photo cell's press reaches the picker instead
        // of a permission request.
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
        // The grid is filled once the six trouble types arrive from the server, so taps wait for
        // the adapter's count.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6);
        return feed;
    }

    private static void tapType(TroubleFeedActivity feed, int position) {
        GridView types = feed.findViewById(R.id.grid);
        // performItemClick needs the row view, so one is built from the adapter at the same
        // position, and that position doubles as the item id.
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    private static String submit(TroubleFeedActivity feed, String content) {
        ((EditText) feed.findViewById(R.id.input)).setText(content);
        // Reset first, so the wait below only sees a toast raised by this submit.
        ShadowToast.reset();
        feed.findViewById(R.id.sub_feedback).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReportWithATypeAndAPhotoReachesTheServer() throws IOException {
        photoInGallery("brake.jpg", 64, 48, Color.BLACK);
        TroubleFeedActivity feed = openFromThePriceScreen();
        tapType(feed, 0);

        NineView nine = feed.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        pickFromGallery(0);
        assertEquals(2, nine.getChildCount());

        assertEquals("反馈提交成功，感谢您的反馈", submit(feed, "刹车失灵，下坡很危险"));
        assertTrue(feed.isFinishing());
        synchronized (server().store) {
            JsonObject feedback = server().store.find("order_feedbacks", "order_id", order.get("order_id").getAsString());
            assertEquals("刹车失灵，下坡很危险", feedback.get("content").getAsString());
            // Tapping position 0 is expected to send type id "1", stored as a JSON array of
            // strings.
            assertEquals("[\"1\"]", feedback.get("types").toString());
            assertEquals(1, feedback.getAsJsonArray("photos").size());
        }
    }

    @Test
    public void aReportWithoutATypeIsRefused() {
        TroubleFeedActivity feed = openFromThePriceScreen();
        assertEquals("请选择故障类型", submit(feed, "车锁打不开"));

        // A type tapped a second time is no longer chosen, and nothing is sent.
        server().answer("order_feedback/submit", "{\"status\":\"1\",\"message\":\"反馈提交成功\"}");
        tapType(feed, 2);
        // The second tap on the same position unchooses it, leaving no type selected.
        tapType(feed, 2);
        // The guard is awaited because this submit follows the earlier one in the same test.
        afterClickGuard();
        assertEquals("请选择故障类型", submit(feed, "车锁打不开"));
        synchronized (server().store) {
            assertEquals(new JsonArray(), server().store.list("order_feedbacks"));
        }
    }

    @Test
    public void aGarbledAnswerClosesTheSpinnerAndKeepsTheReport() {
        TroubleFeedActivity feed = openFromThePriceScreen();
        tapType(feed, 0);
        // An HTML body cannot be parsed as the expected JSON, so the submit must end in the
        // network error toast.
        server().answer("order_feedback/submit", "<html>error</html>");

        assertEquals("网络错误，请稍后重试", submit(feed, "刹车失灵"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feed.isFinishing());
    }
}
