/*
 * Drives the deposit screen under Robolectric against the test server that ServerBacked provides,
 * and checks which payment records each action opens and what confirming them changes. openDeposit
 * stores the area in the app's shared preferences and then builds the screen, waiting until the
 * amount and the card rows have both arrived; payDeposit and the tests build on it. Payments are
 * watched through Payments.latest and completed with Payments.confirm. Server records are read
 * inside synchronized(server().store), because the server writes to them while the test runs.
 * afterClickGuard comes before clicks that follow earlier clicks in the same test.
 */
package com.obranix.qiyouriding.activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.view.HorizontalListViewNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositActivityTest extends ServerBacked {
    /** The deposit screen of the area with its deposit and deposit-free cards in. */
    static DepositActivity openDeposit(String areaId) {
        // commit() writes the area synchronously, so the activity built on the next line already
        // sees this area when it first loads.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, Context.MODE_PRIVATE).edit()
                .putString("area_id", areaId).commit();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        HorizontalListViewNew cards = deposit.findViewById(R.id.lv_despoit_coupon);
        // Both conditions must hold, so a server reply with no cards would keep this wait from
        // ever ending; anAreaAnsweredWithoutCardsStillPaysItsDeposit builds its screen by hand for
        // that reason.
        waitFor(() -> text(deposit, R.id.money).length() > 0 && cards.getChildCount() > 0);
        return deposit;
    }

    /** The member's deposit of the area, paid by WeChat through the deposit screen and confirmed. */
    static void payDeposit(String memberId, String areaId) {
        // The wait below compares references with !=, so it ends as soon as a different record
        // object becomes the latest one. A stale record that is still the latest does not end it.
        JsonObject before = Payments.latest(server(), memberId);
        openDeposit(areaId).findViewById(R.id.click_yes).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != before);
        // Confirming by out_trade_no settles the record that the click opened, so only the payment
        // made here is marked paid.
        Payments.confirm(server(), Payments.latest(server(), memberId).get("out_trade_no").getAsString());
    }

    @Test
    public void paysTheAreaDepositOnceAndOnlyWhenConfirmed() {
        JsonObject member = signIn("13800000001", true, false);
        String memberId = member.get("member_id").getAsString();
        DepositActivity deposit = openDeposit("1");
        assertEquals("99.00", text(deposit, R.id.money));
        deposit.findViewById(R.id.click_yes).performClick();
        // The payment record exists on the server before the screen reaches WeChat, so it is
        // opened even when WeChat is missing.
        waitFor(() -> Payments.latest(server(), memberId) != null);
        // No WeChat app on the device: the screen says so and hands WeChat's SDK no request.
        waitFor(() -> "没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // No log line of the SDK's tag starting with sendReq shows that no request went out.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().noneMatch(log -> log.msg.startsWith("sendReq")));
        JsonObject payment = Payments.latest(server(), memberId);
        synchronized (server().store) {
            // A deposit records type "2", while a card purchase records "5" in the next test. In
            // both, the request's ids is "1".
            assertEquals("2", payment.get("type").getAsString());
            assertEquals("1", payment.getAsJsonObject("request").get("ids").getAsString());
            assertEquals("99.00", payment.get("money").getAsString());
            assertFalse(payment.get("paid").getAsBoolean());
            // member is the server's own stored object, so it shows the live state: paying alone
            // leaves is_deposit at "0" until the confirm below.
            assertEquals("0", member.get("is_deposit").getAsString());
        }

        Payments.confirm(server(), payment.get("out_trade_no").getAsString());
        synchronized (server().store) {
            assertEquals("1", member.get("is_deposit").getAsString());
        }
        // The wallet screen reads the deposit back from the server, showing the confirmed 99.00 as
        // "99.00元".
        MyWalletActivity wallet = MyWalletActivityTest.openWallet().get();
        assertEquals("99.00元", text(wallet, R.id.deposit));

        // A second deposit of the same area is refused, and no payment is opened for it.
        DepositActivity again = openDeposit("1");
        afterClickGuard();
        again.findViewById(R.id.click_yes).performClick();
        waitFor(() -> "您已缴纳该运营区的押金".equals(ShadowToast.getTextOfLatestToast()));
        // assertSame proves the earlier record is still the latest, so the refused click stored no
        // new payment.
        assertSame(payment, Payments.latest(server(), memberId));
    }

    @Test
    public void aDepositFreeCardIsBoughtInsteadOfTheDeposit() {
        JsonObject member = signIn("13800000001", true, false);
        String memberId = member.get("member_id").getAsString();
        DepositActivity deposit = openDeposit("1");
        HorizontalListViewNew cards = deposit.findViewById(R.id.lv_despoit_coupon);
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.despoint_layout).getVisibility());
        // Area 1 serves two cards, and the first is the 30-day card that is bought below.
        assertEquals(2, cards.getChildCount());
        assertEquals("30天免押金卡", ((TextView) cards.getChildAt(0).findViewById(R.id.coupon_name)).getText().toString());

        cards.performItemClick(cards.getChildAt(0), 0, 0);
        // Idling the main looper runs the work that the item click posted, so the choice is in
        // place before paying.
        shadowOf(Looper.getMainLooper()).idle();
        deposit.findViewById(R.id.click_yes).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != null);
        JsonObject payment = Payments.latest(server(), memberId);
        synchronized (server().store) {
            assertEquals("5", payment.get("type").getAsString());
            assertEquals("1", payment.getAsJsonObject("request").get("ids").getAsString());
            // The charge is the card's 9.90, not the area's 99.00 deposit.
            assertEquals("9.90", payment.get("money").getAsString());
            assertFalse(payment.get("paid").getAsBoolean());
        }

        Payments.confirm(server(), payment.get("out_trade_no").getAsString());
        synchronized (server().store) {
            // One confirmed purchase yields exactly one coupon of kind "2". It also sets
            // is_deposit to "1", so the card stands in for the deposit.
            List<JsonObject> coupons = server().store.where("coupons", "member_id", memberId);
            assertEquals(1, coupons.size());
            assertEquals("2", coupons.get(0).get("kind").getAsString());
            assertEquals("1", member.get("is_deposit").getAsString());
        }
    }

    private static int background(View row) {
        // getCreatedFromResId gives the drawable resource the row's background came from, so tests
        // can compare it with R.drawable.green_dots, the chosen look.
        return shadowOf(row.findViewById(R.id.rl_main).getBackground()).getCreatedFromResId();
    }

    @Test
    public void anAreaAnsweredWithoutCardsStillPaysItsDeposit() {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        // A reply with status but no data field gives the screen no cards, so openDeposit's wait
        // for card rows would never end.
        server().answer("Coupon/into", "{\"status\":\"1\",\"message\":\"ok\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, Context.MODE_PRIVATE).edit()
                .putString("area_id", "1").commit();
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        waitFor(() -> text(deposit, R.id.money).length() > 0);
        afterClickGuard();
        // With no cards, the card section is hidden and the click below pays the plain deposit
        // (type "2").
        assertEquals(View.GONE, deposit.findViewById(R.id.despoint_layout).getVisibility());
        deposit.findViewById(R.id.click_yes).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != null);
        assertEquals("2", Payments.latest(server(), memberId).get("type").getAsString());
    }

    @Test
    public void aChosenCardStaysChosenWhenDrawnAgainEvenPastTheTwentySixth() {
        signIn("13800000001", true, false);
        StringBuilder cards = new StringBuilder();
        // Builds 27 card objects separated by commas, the comma skipped only for i = 1. The ids
        // and names run 1 to 27, so the last row sits at index 26.
        for (int i = 1; i <= 27; i++) {
            cards.append(i > 1 ? "," : "").append("{\"coupon_id\":\"").append(i).append("\",\"name\":\"免押金卡")
                    .append(i).append("\",\"sell_price\":\"9.90\",\"total\":\"10\"}");
        }
        server().answer("Coupon/into", "{\"status\":\"1\",\"message\":\"ok\",\"data\":[" + cards + "]}");
        HorizontalListViewNew list = openDeposit("1").findViewById(R.id.lv_despoit_coupon);
        assertEquals(27, list.getChildCount());

        list.performItemClick(list.getChildAt(26), 26, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.green_dots, background(list.getChildAt(26)));
        // The same rows drawn again keep the choice; a chosen row's view drawn for another card does not.
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.green_dots, background(list.getChildAt(26)));
        // Passing row 26's view as convertView makes the adapter redraw it for card 0, which must
        // lose the chosen background.
        View reused = list.getAdapter().getView(0, list.getChildAt(26), list);
        assertNotEquals(R.drawable.green_dots, background(reused));
    }

    @Test
    public void aCardChosenAgainAfterAnotherIsTheOneHighlightedAndPaid() {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        DepositActivity deposit = openDeposit("1");
        HorizontalListViewNew cards = deposit.findViewById(R.id.lv_despoit_coupon);
        // Choosing 0, then 1, then 0 again checks that the latest choice wins, both in the
        // highlight and in the payment that is opened.
        for (int position : new int[]{0, 1, 0}) {
            cards.performItemClick(cards.getChildAt(position), position, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.green_dots, background(cards.getChildAt(0)));
        assertNotEquals(R.drawable.green_dots, background(cards.getChildAt(1)));
        deposit.findViewById(R.id.click_yes).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != null);
        synchronized (server().store) {
            assertEquals("5", Payments.latest(server(), memberId).get("type").getAsString());
            assertEquals("1", Payments.latest(server(), memberId).getAsJsonObject("request").get("ids").getAsString());
        }
    }

    /** Pays by that way; answers the toast that the payment's answer shows. */
    private static String pay(DepositActivity deposit, int way) {
        // The guard runs both before choosing the way and before paying. The toast reset makes the
        // wait end only on a toast from this payment's answer.
        afterClickGuard();
        deposit.findViewById(way).performClick();
        afterClickGuard();
        ShadowToast.reset();
        deposit.findViewById(R.id.click_yes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGarbledOrEmptyPaymentAnswerClosesTheSpinnerAndSaysSo() {
        signIn("13800000001", true, false);
        // With Alipay installed, the Alipay way gets as far as asking the server for an order.
        installAlipay();
        DepositActivity deposit = openDeposit("1");
        // An HTML body where JSON is expected must be handled as a network error by both ways.
        server().answer("Payment/into", "<html>error</html>");
        assertEquals("网络错误，请稍后重试", pay(deposit, R.id.click_wx));
        // The loading dialog opened for the request must be closed again on the error path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络错误，请稍后重试", pay(deposit, R.id.click_zfb));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Alipay's order answered without its data: no payment starts, and the screen says so.
        server().answer("Payment/into", "{\"status\":\"1\",\"message\":\"ok\"}");
        assertEquals("支付失败", pay(deposit, R.id.click_zfb));
    }
}
