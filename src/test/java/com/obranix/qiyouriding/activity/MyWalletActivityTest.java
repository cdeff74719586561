/*
 * Tests the wallet screen: its balance and deposit text, the records under its consume, recharge
 * and withdraw tabs, and paging with a reload on resume. It also checks where the withdraw button
 * sends a member, depending on sign-in state. record() adds finance rows to the server store under
 * its lock. openWallet stores an area_id in the app's preferences and waits until the deposit text
 * and at least one adapter item are there. rows() binds every adapter position into a fresh
 * holder, so it also sees rows that are not laid out. showTab clicks a tab and polls rows() until
 * the list matches the expected one exactly.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWalletActivityTest extends ServerBacked {
    /** A money record of the member as the job that moves the money writes it. */
    private static void record(JsonObject member, String type, String money, String title) {
        synchronized (server().store) {
            JsonObject record = new JsonObject();
            record.addProperty("finance_id", server().store.nextId());
            // Copies the member's member_id, which ties the record to the signed-in member.
            record.add("member_id", member.get("member_id"));
            record.addProperty("type", type);
            record.addProperty("money", money);
            record.addProperty("title", title);
            // Epoch seconds; records added in a loop can share the same second.
            record.addProperty("time", System.currentTimeMillis() / 1000);
            record.addProperty("status", "1");
            server().store.list("finance").add(record);
        }
    }

    /** The wallet with its balance and first records in. */
    static ActivityController<MyWalletActivity> openWallet() {
        // commit() writes at once, so the value is in place before the activity is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, 0).edit()
                .putString("area_id", "1").commit();
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        TextView deposit = controller.get().findViewById(R.id.deposit);
        RecyclerView records = controller.get().findViewById(R.id.recyclerview);
        // Item count alone is not proof of records, since rows() skips items that lack a
        // wallet_item_title view.
        waitFor(() -> deposit.length() > 0 && records.getAdapter().getItemCount() > 0);
        return controller;
    }

    /** The rows the records list shows, as "title money". */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The holder is detached from the list; binding it only fills its views for reading.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.wallet_item_title);
            // Items whose layout has no title view are left out, so a tab with no records gives an
            // empty list.
            if (title != null) {
                TextView money = holder.itemView.findViewById(R.id.wallet_item_money);
                rows.add(title.getText() + " " + money.getText());
            }
        }
        return rows;
    }

    /** Opens the tab of that button; times out unless it comes to show exactly the expected rows. */
    static void showTab(MyWalletActivity wallet, int button, String... expected) {
        RecyclerView records = wallet.findViewById(R.id.recyclerview);
        wallet.findViewById(button).performClick();
        // Exact equality makes a row left over from the previous tab fail the wait, which then
        // times out.
        waitFor(() -> rows(records).equals(Arrays.asList(expected)));
    }

    @Test
    public void showsBalanceDepositAndEachTabsOwnRecords() {
        JsonObject member = signIn("13800000001", true, true);
        synchronized (server().store) {
            // The wallet later shows 12.50, so the balance is read from this member record.
            member.addProperty("balance", "12.50");
        }
        // Type "2" shows under consume as "-3.50" and type "1" under recharge as "+20.00".
        record(member, "2", "3.50", "骑行消费");
        record(member, "1", "20.00", "余额充值");

        MyWalletActivity wallet = openWallet().get();
        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
        assertEquals("99.00元", ((TextView) wallet.findViewById(R.id.deposit)).getText().toString());
        RecyclerView records = wallet.findViewById(R.id.recyclerview);
        // Consume is the tab shown on opening.
        assertEquals(Collections.singletonList("骑行消费 -3.50"), rows(records));

        showTab(wallet, R.id.btn_recharge_click, "余额充值 +20.00");
        // No refund records: the recharge row must not stay behind.
        showTab(wallet, R.id.btn_withdraws_click);
        showTab(wallet, R.id.btn_consume_click, "骑行消费 -3.50");
    }

    @Test
    public void moreAddsTheNextPageAndComingBackReadsTheFirstAgain() {
        JsonObject member = signIn("13800000001", true, true);
        // All records are type 2, and "骑行消费12" is listed first, so page one holds 12 down to 3 and
        // page two holds 2 and 1.
        for (int i = 1; i <= 12; i++) {
            record(member, "2", "1.00", "骑行消费" + i);
        }
        ActivityController<MyWalletActivity> screen = openWallet();
        RecyclerView records = screen.get().findViewById(R.id.recyclerview);
        assertEquals(10, rows(records).size());
        assertEquals("骑行消费12 -1.00", rows(records).get(0));

        ((SmartRefreshLayout) screen.get().findViewById(R.id.refreshLayout)).autoLoadMore();
        // Runs two seconds of main-looper posts so the load-more pull actually starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits for any change from 10, so a wrong count fails on the assertion below instead of
        // timing out.
        waitFor(() -> rows(records).size() != 10);
        List<String> shown = rows(records);
        assertEquals(12, shown.size());
        assertEquals(Arrays.asList("骑行消费12 -1.00", "骑行消费2 -1.00", "骑行消费1 -1.00"),
                Arrays.asList(shown.get(0), shown.get(10), shown.get(11)));

        // Coming back reloads page one only: 10 rows again, with "骑行消费3" last.
        screen.pause().resume();
        waitFor(() -> rows(records).size() == 10);
        assertEquals("骑行消费3 -1.00", rows(records).get(9));
    }

    @Test
    public void withdrawsAsksForAuthThenADepositThenAnArea() {
        // Going by the screens reached, the first sign-in flag gates the auth step and the second
        // the deposit step; each sign-in gets a fresh wallet.
        signIn("13800000001", false, false);
        MyWalletActivity wallet = openWallet().get();
        assertEquals("0.00元,缴纳押金", ((TextView) wallet.findViewById(R.id.deposit)).getText().toString());
        wallet.findViewById(R.id.withdraws).performClick();
        Intent auth = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1", auth.getStringExtra("isBackAuth"));

        signIn("13800000001", true, false);
        wallet = openWallet().get();
        wallet.findViewById(R.id.withdraws).performClick();
        Intent deposit = shadowOf(wallet).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("1", deposit.getStringExtra("isDespoitBack"));

        signIn("13800000001", true, true);
        wallet = openWallet().get();
        wallet.findViewById(R.id.withdraws).performClick();
        Intent areas = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChooseAddressListActivity.class.getName(), areas.getComponent().getClassName());
        // With both steps done, the wallet opens the area list and finishes itself.
        assertTrue(wallet.isFinishing());
    }
}
