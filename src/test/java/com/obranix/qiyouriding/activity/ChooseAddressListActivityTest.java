/*
 * Tests the per-area deposit list reached from the wallet's refund button, the refund result
 * screen, and resending a failed refund. Deposits are paid through DepositActivityTest.payDeposit
 * and the wallet comes from MyWalletActivityTest.openWallet, so these tests depend on those
 * helpers. openAreas() follows the wallet's click to the list and waits for its first row, and
 * row() reads a row's view holder. refund() starts the result screen for area 1 directly. Outcomes
 * are checked on the screens and in the server's store, read under its lock.
 */
package com.obranix.qiyouriding.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChooseAddressListActivityTest extends ServerBacked {
    /** The area list opened from the wallet's refund button, with its rows in. */
    private static ChooseAddressListActivity openAreas(MyWalletActivity wallet) {
        // The wallet's button only starts the list, so the started intent is taken and built by
        // hand; waiting for position 0 makes sure row() finds a bound view holder.
        wallet.findViewById(R.id.withdraws).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChooseAddressListActivity.class.getName(), next.getComponent().getClassName());
        ChooseAddressListActivity areas = Robolectric.buildActivity(ChooseAddressListActivity.class, next).setup().get();
        RecyclerView list = areas.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return areas;
    }

    private static View row(Activity areas, int position) {
        RecyclerView list = areas.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row not laid out yet, so this is
        // called only after a wait for the list's rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The refund of area 1's deposit as the area list starts it, with its answer in. */
    private static RefundDespotiSuccessActivity refund() {
        // These are the extras the list passes in the first test, money 99.00 and settingid 1; the
        // wait ends once the server's answer has filled in the message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDespotiSuccessActivity.class)
                .putExtra("money", "99.00").putExtra("settingid", "1");
        RefundDespotiSuccessActivity result = Robolectric.buildActivity(RefundDespotiSuccessActivity.class, intent).setup().get();
        waitFor(() -> text(result.getWindow().getDecorView(), R.id.wallet_refund_message).length() > 0);
        return result;
    }

    @Test
    public void refundsAnAreasDepositAfterTheDialogAndShowsTheResult() {
        JsonObject member = signIn("13800000001", true, false);
        DepositActivityTest.payDeposit(member.get("member_id").getAsString(), "1");
        ChooseAddressListActivity areas = openAreas(MyWalletActivityTest.openWallet().get());
        assertEquals("西湖区运营区", text(row(areas, 0), R.id.areaname));
        assertEquals("99.00", text(row(areas, 0), R.id.price));

        // A row click opens a confirmation dialog; only its OK button starts the refund screen and
        // finishes the list.
        row(areas, 0).findViewById(R.id.click_despoit_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.exit_dialog_ok).performClick();
        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(RefundDespotiSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("99.00", next.getStringExtra("money"));
        assertEquals("1", next.getStringExtra("settingid"));
        assertTrue(areas.isFinishing());

        RefundDespotiSuccessActivity result = Robolectric.buildActivity(RefundDespotiSuccessActivity.class, next).setup().get();
        View screen = result.getWindow().getDecorView();
        assertEquals("退还押金：99.00元", text(screen, R.id.wallet_refund_money));
        // The money line comes from the extra at once, while the result text waits for the
        // server's answer.
        waitFor(() -> "退款申请已提交".equals(text(screen, R.id.wallet_refund_result)));
        synchronized (server().store) {
            // A completed refund sets the member's deposit to 0.00 and the deposit record's status
            // to 2.
            assertEquals("0.00", member.get("deposit").getAsString());
            JsonObject deposit = server().store.where("deposits", "member_id", member.get("member_id").getAsString()).get(0);
            assertEquals("2", deposit.get("status").getAsString());
        }
        MyWalletActivity wallet = MyWalletActivityTest.openWallet().get();
        assertEquals("0.00元,缴纳押金", text(wallet.getWindow().getDecorView(), R.id.deposit));
    }

    @Test
    public void aRefundWhileARideIsOpenIsRefused() {
        JsonObject member = signIn("13800000001", true, false);
        DepositActivityTest.payDeposit(member.get("member_id").getAsString(), "1");
        synchronized (server().store) {
            // A ride under way, as unlocking opens it.
            JsonObject order = new JsonObject();
            // nextId() gives the order a new id; an order with status 1 in area 1 is the open ride
            // that must block the refund.
            order.addProperty("order_id", server().store.nextId());
            order.add("member_id", member.get("member_id"));
            order.addProperty("area_id", "1");
            order.addProperty("status", "1");
            server().store.list("orders").add(order);
        }
        View screen = refund().getWindow().getDecorView();
        // The refusal leaves the deposit at the 99.00 paid.
        assertEquals("退款申请失败", text(screen, R.id.wallet_refund_result));
        assertEquals("您有未完成的订单，暂不能退还押金", text(screen, R.id.wallet_refund_message));
        synchronized (server().store) {
            assertEquals("99.00", member.get("deposit").getAsString());
        }
    }

    @Test
    public void aFailedRefundIsSentAgainWithAnAlipayAccount() {
        JsonObject member = signIn("13800000001", true, false);
        String memberId = member.get("member_id").getAsString();
        DepositActivityTest.payDeposit(memberId, "1");
        afterClickGuard();
        DepositActivityTest.payDeposit(memberId, "2");
        refund();
        String financeId;
        synchronized (server().store) {
            // The finance id is taken from the member's first deposit record and then reported
            // back to the server with false.
            financeId = server().store.where("deposits", "member_id", memberId).get(0).get("finance_id").getAsString();
        }
        WalletApi.refunded(server(), financeId, false);

        // With area 2's deposit still held, the wallet's refund button leads to the area list.
        MyWalletActivity wallet = MyWalletActivityTest.openWallet().get();
        assertEquals("199.00元", text(wallet.getWindow().getDecorView(), R.id.deposit));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.refund_failed_layout).getVisibility());
        ChooseAddressListActivity areas = openAreas(wallet);
        assertEquals(View.GONE, row(areas, 1).findViewById(R.id.refund_failed_layout).getVisibility());
        assertEquals(View.VISIBLE, row(areas, 0).findViewById(R.id.refund_failed_layout).getVisibility());
        row(areas, 0).findViewById(R.id.withdraw_failed_btn).performClick();
        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(WithDrawFailedSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(financeId, next.getStringExtra("financeId"));
        // With no account given before, name and feedback arrive as empty strings, so the form
        // opens blank.
        assertEquals("", next.getStringExtra("name"));
        assertEquals("", next.getStringExtra("feedback"));

        WithDrawFailedSubmitActivity submit = Robolectric.buildActivity(WithDrawFailedSubmitActivity.class, next).setup().get();
        submit.findViewById(R.id.refund_faild_btn).performClick();
        // The blank form is refused on the missing name before any request goes out.
        assertEquals("请输入支付宝实名", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.zfb_real_name)).setText("张三");
        ((EditText) submit.findViewById(R.id.zfb_account)).setText("zhangsan@example.com");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        submit.findViewById(R.id.refund_faild_btn).performClick();
        waitFor(submit::isFinishing);
        assertEquals("提交成功，我们将尽快为您退款", ShadowToast.getTextOfLatestToast());
        synchronized (server().store) {
            JsonObject record = server().store.find("finance", "finance_id", financeId);
            // Resending sets the finance record back to status 0 and stores the typed name and
            // account.
            assertEquals("0", record.get("status").getAsString());
            assertEquals("张三", record.get("name").getAsString());
            assertEquals("zhangsan@example.com", record.get("feedback").getAsString());
        }
    }

    @Test
    public void aListAnsweredWithoutRowsShowsTheEmptyView() {
        signIn("13800000001", true, false);
        // The list endpoint answers success without rows; the adapter then shows one row holding
        // the empty view, which is why position 0 exists.
        server().answer("Member/depositList", "{\"status\":\"1\",\"message\":\"ok\"}");
        ChooseAddressListActivity areas = Robolectric.buildActivity(ChooseAddressListActivity.class).setup().get();
        RecyclerView list = areas.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(row(areas, 0).findViewById(R.id.emptyView));
    }

    @Test
    public void aGarbledAnswerToAResubmittedRefundSaysSo() {
        signIn("13800000001", true, false);
        server().answer("Member/depositFeedback", "<html>error</html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDrawFailedSubmitActivity.class)
                .putExtra("financeId", "1").putExtra("name", "张三").putExtra("feedback", "zhangsan@example.com");
        WithDrawFailedSubmitActivity submit = Robolectric.buildActivity(WithDrawFailedSubmitActivity.class, intent).setup().get();
        // Clearing toasts makes getTextOfLatestToast return null until this screen shows one, so
        // the wait cannot end on an older toast.
        ShadowToast.reset();
        submit.findViewById(R.id.refund_faild_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The garbled reply keeps the form open for another try.
        assertFalse(submit.isFinishing());
    }
}
