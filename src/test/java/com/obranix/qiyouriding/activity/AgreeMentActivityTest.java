package com.obranix.qiyouriding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.bean.Agree;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgreeMentActivityTest extends ServerBacked {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Screens stay subscribed to EventBus until destroyed: each test's screens go at its end, after
     * the main looper has run what is queued (ButterKnife re-enables clicks there).
     */
    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A partner (the operator's flag) signed in on the device. */
    private static JsonObject partner(String mobile) {
        JsonObject member = signIn(mobile, true, false);
        synchronized (server().store) {
            member.addProperty("is_partner", 1);
        }
        return member;
    }

    /** A contract of the member, of 2 vehicles for 12 months, as sign-up (and payment) leave it; returns its id. */
    private static String contract(JsonObject member, String status) {
        synchronized (server().store) {
            String id = server().store.nextId();
            JsonObject contract = new JsonObject();
            contract.addProperty("contract_id", id);
            contract.addProperty("order_code", "HT20260101" + id);
            contract.add("member_id", member.get("member_id"));
            contract.addProperty("name", "张三");
            contract.add("mobile", member.get("mobile"));
            contract.addProperty("card", "330106199003071236");
            contract.addProperty("number", "2");
            contract.addProperty("price", "1500.00");
            contract.addProperty("money", "3000.00");
            contract.addProperty("month", "12");
            contract.addProperty("title", "一年期");
            contract.addProperty("income", "60.00");
            contract.addProperty("contract", "");
            contract.addProperty("status", status);
            contract.addProperty("settled", 0);
            contract.addProperty("create_time", "2026-01-01 10:00:00");
            contract.addProperty("pay_time", "");
            server().store.list("partner_contracts").add(contract);
            return id;
        }
    }

    /** The contract list of the agreements' page k. */
    private static ListView rows(AgreeMentActivity agreements, int k) {
        View page = agreements.getSupportFragmentManager().getFragments().get(k).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.agreement_listview)).getRefreshableView();
    }

    private static boolean shows(ListView rows, String contractId, String status) {
        if (rows.getAdapter().getCount() != 1) {
            return false;
        }
        Agree agree = (Agree) rows.getAdapter().getItem(0);
        return contractId.equals(agree.contract_id) && status.equals(agree.status);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContractsInTabsByStatusAndOpensOne() {
        JsonObject member = partner("13800138024");
        String unpaid = contract(member, "0");
        String going = contract(member, "1");
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        TabLayout tabs = agreements.findViewById(R.id.agreement_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("进行中", tabs.getTabAt(1).getText().toString());
        ListView unpaidRows = rows(agreements, 0);
        waitFor(() -> shows(unpaidRows, unpaid, "0"));

        tabs.getTabAt(1).select();
        ListView goingRows = rows(agreements, 1);
        waitFor(() -> shows(goingRows, going, "1"));
        View row = goingRows.getAdapter().getView(0, null, goingRows);
        assertEquals("订购数量:2", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.status)).getText().toString());

        row.findViewById(R.id.show_contract).performClick();
        Intent detail = shadowOf(agreements).getNextStartedActivity();
        assertEquals(AgreementInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(going, detail.getStringExtra("contract_id"));
        AgreementInfoActivity info = open(AgreementInfoActivity.class, detail);
        waitFor(() -> text(info, R.id.info_status).length() > 0);
        assertEquals("进行中", text(info, R.id.info_status));
        assertEquals("HT20260101" + going, text(info, R.id.info_order_code));
        assertEquals("3000.00元", text(info, R.id.info_money));
        assertEquals("一年期（12个月）", text(info, R.id.info_month));
        // A contract that is paid cannot be cancelled.
        assertEquals(View.GONE, info.findViewById(R.id.cancel_contract).getVisibility());
    }

    @Test
    public void cancelsAnUnpaidContractWhichThenListsAsCancelled() {
        JsonObject member = partner("13800138024");
        String unpaid = contract(member, "0");
        AgreeMentActivity agreements = open(AgreeMentActivity.class, null);
        ListView unpaidRows = rows(agreements, 0);
        waitFor(() -> shows(unpaidRows, unpaid, "0"));
        unpaidRows.getAdapter().getView(0, null, unpaidRows).findViewById(R.id.show_contract).performClick();
        AgreementInfoActivity info = open(AgreementInfoActivity.class, shadowOf(agreements).getNextStartedActivity());
        waitFor(() -> text(info, R.id.info_status).length() > 0);
        assertEquals("未支付", text(info, R.id.info_status));
        assertEquals(View.VISIBLE, info.findViewById(R.id.cancel_contract).getVisibility());

        info.findViewById(R.id.cancel_contract).performClick();
        waitFor(info::isFinishing);
        assertEquals("合约已取消", ShadowToast.getTextOfLatestToast());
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
}
