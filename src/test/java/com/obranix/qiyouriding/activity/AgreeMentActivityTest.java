/*
 * Tests the partner contract list screen against the server. Contracts are added to the server's
 * store, the screen is opened, and each test waits on the adapters of its tab pages. rows() and
 * pullUp() reach a page's list through the fragment manager by index, which these tests take to
 * follow the tab order. By the statuses asserted, page 0 holds status 0, page 1 status 1 and page
 * 3 status 3. settle() waits out network calls before idling the main looper, so their callbacks
 * have run before the test asserts.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.bean.Agree;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgreeMentActivityTest extends ServerBacked {
    /** The contract list of the agreements' page k. */
    private static ListView rows(AgreeMentActivity agreements, int k) {
        // getFragments() is read by position, so page k's fragment must already be added and its
        // view created; the adapter sits on the ListView inside the PullToRefreshListView.
        View page = agreements.getSupportFragmentManager().getFragments().get(k).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.agreement_listview)).getRefreshableView();
    }

    /** Idles until every request the app made is answered and its answer handled. */
    private static void settle() {
        // OkHttp's dispatcher counts calls in flight and calls waiting, and both at zero means the
        // shared client has no request open. The looper is idled only after that, so answers
        // already posted to the main thread get handled.
        waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount()
                + OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls page k's list to its end and pulls it up, as a user asks for more. */
    private static void pullUp(AgreeMentActivity agreements, int k) {
        View page = agreements.getSupportFragmentManager().getFragments().get(k).getView();
        PullToRefreshListView pull = page.findViewById(R.id.agreement_listview);
        ListView list = pull.getRefreshableView();
        // Selecting the last row puts the list at its end, which a pull-up needs; idling lets the
        // selection lay out before the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag starts at mid-height and moves 200 pixels up, sent as down, move and up 10 ms
        // apart.
        float y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - 200, 0));
    }

    private static boolean shows(ListView rows, String contractId, String status) {
        // True only when the list holds exactly one contract with this id and status, so a stale
        // list or an extra row keeps the wait going.
        if (rows.getAdapter().getCount() != 1) {
            return false;
        }
        Agree agree = (Agree) rows.getAdapter().getItem(0);
        return contractId.equals(agree.contract_id) && status.equals(agree.status);
    }

    @Test
    public void listsContractsInTabsByStatusAndOpensOne() {
        JsonObject member = partner("13800138024");
        // One contract with status 0 and one with status 1, each for 2 vehicles at 3000.00, so
        // each status page should list exactly one.
        String unpaid = addContract(member, "2", "3000.00", "0");
        String going = addContract(member, "2", "3000.00", "1");
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        TabLayout tabs = agreements.findViewById(R.id.agreement_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("进行中", tabs.getTabAt(1).getText().toString());
        ListView unpaidRows = rows(agreements, 0);
        waitFor(() -> shows(unpaidRows, unpaid, "0"));

        // Selecting tab 1 lets its page load; the wait then covers its fetch of the status 1
        // contract.
        tabs.getTabAt(1).select();
        ListView goingRows = rows(agreements, 1);
        waitFor(() -> shows(goingRows, going, "1"));
        // The row is built straight from the adapter, without a layout pass, to read its bound
        // texts and click its button.
        View row = goingRows.getAdapter().getView(0, null, goingRows);
        assertEquals("订购数量:2", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.status)).getText().toString());

        // The row's button starts the detail screen with a contract_id extra; the started intent
        // is then opened by hand.
        row.findViewById(R.id.show_contract).performClick();
        Intent detail = shadowOf(agreements).getNextStartedActivity();
        assertEquals(AgreementInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(going, detail.getStringExtra("contract_id"));
        AgreementInfoActivity info = open(AgreementInfoActivity.class, detail);
        waitFor(() -> text(info, R.id.info_status).length() > 0);
        assertEquals("进行中", text(info, R.id.info_status));
        // The order code shown is a fixed prefix followed by the contract id.
        assertEquals("HT20260101" + going, text(info, R.id.info_order_code));
        assertEquals("3000.00元", text(info, R.id.info_money));
        assertEquals("一年期（12个月）", text(info, R.id.info_month));
        // A contract that is paid cannot be cancelled.
        assertEquals(View.GONE, info.findViewById(R.id.cancel_contract).getVisibility());
    }

    @Test
    public void cancelsAnUnpaidContractWhichThenListsAsCancelled() {
        JsonObject member = partner("13800138024");
        String unpaid = addContract(member, "2", "3000.00", "0");
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        ListView unpaidRows = rows(agreements, 0);
        waitFor(() -> shows(unpaidRows, unpaid, "0"));
        unpaidRows.getAdapter().getView(0, null, unpaidRows).findViewById(R.id.show_contract).performClick();
        AgreementInfoActivity info = open(AgreementInfoActivity.class, shadowOf(agreements).getNextStartedActivity());
        waitFor(() -> text(info, R.id.info_status).length() > 0);
        assertEquals("未支付", text(info, R.id.info_status));
        assertEquals(View.VISIBLE, info.findViewById(R.id.cancel_contract).getVisibility());

        info.findViewById(R.id.cancel_contract).performClick();
        // Cancelling closes the detail screen; the toast and the stored status 3 are checked once
        // it is finishing.
        waitFor(info::isFinishing);
        assertEquals("合约已取消", ShadowToast.getTextOfLatestToast());
        // The store is read while holding its lock, as all store access in these tests does.
        synchronized (server().store) {
            assertEquals("3", server().store.find("partner_contracts", "contract_id", unpaid).get("status").getAsString());
        }
        // The list of the unpaid page is reloaded and is empty now.
        View emptyView = agreements.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.emptyView);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        ((TabLayout) agreements.findViewById(R.id.agreement_tabs)).getTabAt(3).select();
        ListView cancelledRows = rows(agreements, 3);
        waitFor(() -> shows(cancelledRows, unpaid, "3"));
    }

    @Test
    public void aReplyWithoutContractsShowsTheEmptyPage() {
        partner("13800138024");
        // The list endpoint answers success with no contract list, so page 0 must show its empty
        // view and no rows.
        server().answer("v2.Contract/into", "{\"status\":\"1\",\"message\":\"ok\"}");
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        settle();
        View page = agreements.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, rows(agreements, 0).getAdapter().getCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAtTheNextPull() {
        JsonObject member = partner("13800138024");
        // There are eleven unpaid contracts and the first load shows 10, so the 11th can only come
        // with a further page.
        for (int i = 0; i < 11; i++) {
            addContract(member, "1", "1500.00", "0");
        }
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        ListView unpaidRows = rows(agreements, 0);
        waitFor(() -> unpaidRows.getAdapter().getCount() == 10);
        settle();

        // With the list endpoint answering null, the first pull-up fails. settle() lets that call
        // finish before clearAnswers restores the normal reply.
        server().answer("v2.Contract/into", null);
        pullUp(agreements, 0);
        settle();
        server().clearAnswers();
        pullUp(agreements, 0);
        // Reaching 11 rows shows that the second pull fetched the page the failed pull had asked
        // for.
        waitFor(() -> unpaidRows.getAdapter().getCount() == 11);
    }
}
