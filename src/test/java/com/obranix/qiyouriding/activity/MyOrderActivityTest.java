/*
 * Tests the ride order list. The tests cover the row text for each status, the duration and money,
 * paging with refresh and load-more, which screen each status opens, and leaving the screen before
 * the server answers. addOrder sets a start time minutesAgo minutes back, in epoch seconds. For
 * statuses "3" and "4" it also sets an end 900 seconds later and 3.00 paid; other statuses get no
 * end and 0.00. The list shows newer rides first, which the row index assertions rely on.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends ServerBacked {

    /** An order of the member as a ride leaves it on the server: started minutesAgo, status as RideApi keeps it. */
    private static JsonObject addOrder(String memberId, String number, String status, int minutesAgo) {
        // For example, minutesAgo 120 gives a start 7200 seconds before now.
        long start = System.currentTimeMillis() / 1000 - minutesAgo * 60L;
        // Only statuses 3 and 4 count as ended; the list shows 3 as "待支付" and 4 as "已完成".
        boolean ended = "3".equals(status) || "4".equals(status);
        return addRide(memberId, number, status, start, ended ? start + 900 : 0, ended ? "3.00" : "0.00");
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersRidesWithTheirStateThenRefreshesAndLoadsMore() {
        String memberId = signIn("13800000001", true, true).get("member_id").getAsString();
        addOrder(memberId, "QY0001", "4", 120);
        addOrder(memberId, "QY0002", "3", 30);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 2);
        assertEquals("车辆编号：QY0002", text(list, 0, R.id.order_number));
        assertEquals("待支付", text(list, 0, R.id.order_status));
        assertEquals("车辆编号：QY0001", text(list, 1, R.id.order_number));
        assertEquals("已完成", text(list, 1, R.id.order_status));
        // An end 900 seconds after the start is shown as 00:15:00.
        assertEquals("00:15:00", text(list, 1, R.id.order_duration));
        assertEquals("3.00", text(list, 1, R.id.order_money));

        // ten older rides: a page of 10, then 2
        for (int i = 1; i <= 10; i++) {
            // 1440 * i minutes puts ride i that many days back, older than the first two rides.
            addOrder(memberId, "QY10" + i, "4", 1440 * i);
        }
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // A refresh reloads page one, so the ten new rides are counted.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> count(list) == 10);
        // Lets the refresh finish running out, or the load-more pull is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 12);
    }

    @Test
    public void anOrderRowGoesByItsStatus() {
        String memberId = signIn("13800000001", true, true).get("member_id").getAsString();
        JsonObject finished = addOrder(memberId, "QY0004", "4", 40);
        JsonObject unpaid = addOrder(memberId, "QY0003", "3", 30);
        addOrder(memberId, "QY0002", "2", 20);
        // Status 1 is the newest, so rows 0 to 3 carry statuses 1, 2, 3 and 4, in the order of the
        // expected table.
        addOrder(memberId, "QY0001", "1", 10);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 4);

        // the screen, and the extra that tells it which ride
        String[][] expected = {
                {RidingActivity.class.getName(), "vehicle_status", "1"},
                {RidingActivity.class.getName(), "vehicle_status", "2"},
                {RidingPriceActivity.class.getName(), "id", unpaid.get("order_id").getAsString()},
                {OrderDetailActivity.class.getName(), "order_id", finished.get("order_id").getAsString()}};
        // Unfinished rides reopen the riding screen with their status, an unpaid one opens the
        // price screen with its order id, and a finished one opens its detail.
        for (int i = 0; i < 4; i++) {
            row(list, i).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(expected[i][0], next.getComponent().getClassName());
            assertEquals(expected[i][2], next.getStringExtra(expected[i][1]));
        }
    }

    @Test
    public void leavingBeforeTheRidesArriveIsNoCrash() {
        String memberId = signIn("13800000001", true, true).get("member_id").getAsString();
        addOrder(memberId, "QY0001", "4", 120);
        // The server takes this same lock to answer, so the request made at setup stays unanswered
        // until the activity has been destroyed.
        synchronized (server().store) {
            // the server answers once the screen is gone
            ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
            screen.get().findViewById(R.id.back).performClick();
            screen.pause().stop().destroy();
        }
        // Once the lock is released, waits until OkHttp has no running calls, then runs the main
        // looper so the late callback executes after the destroy; any exception it throws fails
        // the test.
        waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
