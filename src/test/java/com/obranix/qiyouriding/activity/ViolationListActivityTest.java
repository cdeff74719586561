/*
 * Drives the violation list and detail screens under Robolectric against the test server that
 * ServerBacked provides. Each test signs a member in and creates violations by ending rides with
 * rideEndingAt at chosen coordinates and durations. It then builds the activities and polls with
 * waitFor, because every list and detail load is asynchronous. The first test follows a row click
 * into the details screen, then into the order screen and the photo viewer, using the intent each
 * screen starts. The others check which rides give a violation, paging in tens, and the empty view
 * when the reply has no data.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViolationListActivityTest extends ServerBacked {

    @Test
    public void listsTheViolationsAndOpensOneWithItsPhotosAndFine() {
        JsonObject member = signIn("13800000001", true, true);
        // rideEndingAt returns the violations the ride produced. Ending at this point after 20
        // minutes gives exactly one, as the second test also asserts.
        JsonObject violation = rideEndingAt(member, 30.2590, 120.1480, 20).get(0);
        String orderCode = violation.get("order_code").getAsString();

        ViolationListActivity violations = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        RecyclerView list = violations.findViewById(R.id.recyclerview);
        // Rows are filled after a network reply, so the test polls until the single row is laid
        // out before reading its texts.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("禁停区停车", text(row, R.id.violation_title));
        assertEquals("待处理", text(row, R.id.violation_state));
        assertEquals("车辆编号：10001", text(row, R.id.violation_number));
        assertEquals("订单编号：" + orderCode, text(row, R.id.violation_order));

        row.performClick();
        // The click only queues an intent on the shadow. The test builds the details screen from
        // that same intent, so the extras arrive exactly as the list sent them.
        Intent open = shadowOf(violations).getNextStartedActivity();
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, open).setup().get();
        TextView money = details.findViewById(R.id.violation_money);
        ViewPager photos = details.findViewById(R.id.image_pager);
        // The fine and the two photos come from loading that may finish at different moments, so
        // the wait covers both before any assertion.
        waitFor(() -> money.getText().length() > 0 && photos.getChildCount() == 2);
        assertEquals("10.00", money.getText().toString());
        assertEquals("禁停区停车", ((TextView) details.findViewById(R.id.violation_type)).getText().toString());
        assertEquals("北山街断桥景区禁停区", ((TextView) details.findViewById(R.id.violation_address)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.click_fines).getVisibility());

        details.findViewById(R.id.check_order_details).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order screen must be opened with the same order_id that the ride produced.
        assertEquals(violation.get("order_id").getAsString(), order.getStringExtra("order_id"));

        // Clicking the first photo must pass both photo URLs in the "data" list. The viewer's
        // index counts from one, so it shows "1/2".
        photos.getChildAt(0).performClick();
        Intent big = shadowOf(details).getNextStartedActivity();
        assertEquals(2, big.getStringArrayListExtra("data").size());
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.big_img_index)).getText().toString());
    }

    @Test
    public void aRideEndingInTheNoParkingZoneOrOverFourHoursGivesAViolation() {
        JsonObject member = signIn("13800000001", true, true);
        // Three rides are made. The first point after 20 minutes gives one violation, the second
        // point after 20 minutes gives none, and the second point after 300 minutes (5 * 60) gives
        // one for overtime.
        assertEquals(1, rideEndingAt(member, 30.2590, 120.1480, 20).size());
        assertEquals(0, rideEndingAt(member, 30.2755, 120.1564, 20).size());
        assertEquals(1, rideEndingAt(member, 30.2755, 120.1564, 5 * 60).size());

        ViolationListActivity violations = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        RecyclerView list = violations.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 2);
        // The newest violation, the overtime one, is listed first.
        assertEquals("超时用车", text(list.getChildAt(0), R.id.violation_title));
        assertEquals("禁停区停车", text(list.getChildAt(1), R.id.violation_title));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgainFromTheNewest() {
        JsonObject member = signIn("13800000001", true, true);
        // Eleven violations are one full page of ten plus one. The first load must show 10, and
        // one pull-up must add the 11th.
        for (int i = 0; i < 11; i++) {
            rideEndingAt(member, 30.2590, 120.1480, 20);
        }
        ViolationListActivity violations = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        RecyclerView list = violations.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = violations.findViewById(R.id.refreshLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // A newer overtime violation is added before the pull-down. The refresh must go back to a
        // first page of ten with it on top, instead of appending.
        rideEndingAt(member, 30.2755, 120.1564, 5 * 60);
        // Advancing the main looper by a second lets pending main-thread work from the load-more
        // run before autoRefresh is asked for. assertTrue checks that the refresh was accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.autoRefresh());
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "超时用车".equals(text(list.getChildAt(0), R.id.violation_title)));
    }

    @Test
    public void aReplyWithoutDataShowsTheEmptyView() {
        signIn("13800000001", true, true);
        // The list request is answered with status 1 but no data field. The screen must then show
        // the empty view rather than fail.
        server().answer("Violation/into", "{\"status\":\"1\",\"message\":\"ok\"}");
        ViolationListActivity violations = open(ViolationListActivity.class, null);
        RecyclerView list = violations.findViewById(R.id.recyclerview);
        // The empty view is looked up inside the RecyclerView, so it has to appear as part of the
        // list's own children.
        waitFor(() -> list.findViewById(R.id.emptyView) != null);
    }
}
