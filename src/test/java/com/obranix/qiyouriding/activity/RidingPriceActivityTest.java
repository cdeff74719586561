/*
 * Tests the end-of-ride payment screen against the test server: the price, balance and coupon
 * count it shows, choosing a coupon through CouponListActivity, and paying by balance, WeChat and
 * Alipay, including refusals and a free ride. Each test signs in a member and, where needed, funds
 * it by posting a WeChat payment straight to the server and confirming it. It then creates an
 * unpaid order and opens the screen once the price answer has filled in the coupon count. Paying
 * goes through a helper that clears old toasts and returns the toast the answer shows; in every
 * assertion, order status 3 is unpaid and 4 is paid.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Payments;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RidingPriceActivityTest extends ServerBacked {

    /** A payment of that type made in WeChat and confirmed by the payment service: a recharge (1), a coupon bought (5). */
    private static void paidByWeChat(JsonObject member, String type, String ids, String money) throws IOException {
        // The request is built by hand and posted synchronously to Payment/into with the member's
        // id, so no screen is involved; a reply without status 1 fails the test.
        JsonObject body = new JsonObject();
        body.add("member_id", member.get("member_id"));
        body.addProperty("payment_mode", "2");
        body.addProperty("type", type);
        body.addProperty("ids", ids);
        body.addProperty("money", money);
        okhttp3.Request request = new okhttp3.Request.Builder().url(server().baseUrl() + "/api.php/Payment/into")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"status\":\"1\""));
        }
        // The payment just opened is the member's latest; confirming it credits the recharge or
        // issues the coupon.
        Payments.confirm(server(), latestPayment(member).get("out_trade_no").getAsString());
    }

    private static JsonObject latestPayment(JsonObject member) {
        return Payments.latest(server(), member.get("member_id").getAsString());
    }

    private static RidingPriceActivity open(JsonObject order) {
        // The time extra is shown as the ride length, while the screen's own request fills in the
        // price, the balance and the coupon count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RidingPriceActivity.class)
                .putExtra("id", field(order, "order_id")).putExtra("number", "10001").putExtra("time", "00:20:00");
        RidingPriceActivity price = Robolectric.buildActivity(RidingPriceActivity.class, intent).setup().get();
        TextView couponNumber = price.findViewById(R.id.coupon_number);
        // A non-empty coupon count shows that the price answer has arrived.
        waitFor(() -> couponNumber.getText().length() > 0);
        return price;
    }

    /** Picks a payment way and pays; answers the toast that the answer shows. */
    private static String pay(RidingPriceActivity price, int way) {
        // Resetting first means the awaited toast can only come from this payment; the guard lets
        // the pay click count after the payment way was picked.
        ShadowToast.reset();
        price.findViewById(way).performClick();
        afterClickGuard();
        price.findViewById(R.id.pay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the coupon list from the price screen, taps its only coupon and hands the choice back. */
    private static void chooseTheOnlyCoupon(RidingPriceActivity price) {
        price.findViewById(R.id.click_coupon).performClick();
        // Tapping the coupon row starts the list for a result, and the test builds that list from
        // the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(price).getNextStartedActivityForResult();
        assertEquals(CouponListActivity.class.getName(), pick.intent.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, pick.intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("2元无门槛骑行券", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_name)).getText().toString());
        assertEquals("￥2.00", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_price)).getText().toString());
        list.getChildAt(0).findViewById(R.id.click_coupen_layout).performClick();
        assertTrue(coupons.isFinishing());
        // The list's result code and intent are handed back to the price screen as the system
        // would hand them, and the screen then applies the coupon.
        shadowOf(price).receiveResult(pick.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void showsTheOrdersPriceTheBalanceAndTheUsableCoupons() throws IOException {
        JsonObject member = signIn("13800000001", true, true);
        // A 20.00 recharge and one bought coupon (type 5, ids 4, 1.00) give the balance and the
        // count shown.
        paidByWeChat(member, "1", "", "20.00");
        paidByWeChat(member, "5", "4", "1.00");
        RidingPriceActivity price = open(unpaidOrder(member, "3.50"));

        assertEquals("行程结算", text(price, R.id.title));
        assertEquals("本次骑行共需支付：￥3.50", text(price, R.id.show_money));
        assertEquals("车辆编号：10001", text(price, R.id.bike_codes));
        assertEquals("骑行时长：00:20:00", text(price, R.id.times));
        assertEquals("(20.00)", text(price, R.id.yue_num));
        assertEquals("(1)", text(price, R.id.coupon_number));
    }

    @Test
    public void aCouponChosenFromTheListIsShownAndLowersTheAmountCharged() throws IOException {
        JsonObject member = signIn("13800000001", true, true);
        paidByWeChat(member, "1", "", "20.00");
        paidByWeChat(member, "5", "4", "1.00");
        JsonObject order = unpaidOrder(member, "3.50");
        RidingPriceActivity price = open(order);

        chooseTheOnlyCoupon(price);
        // The 2.00 coupon takes 3.50 down to 1.50, so the balance falls from 20.00 to 18.50; the
        // order records the coupon and the coupon's status becomes 1.
        assertEquals("-￥2.00", text(price, R.id.coupon_discount));

        afterClickGuard();
        assertEquals("支付成功", pay(price, R.id.cb_balance));
        synchronized (server().store) {
            JsonObject coupon = server().store.where("coupons", "member_id", field(member, "member_id")).get(0);
            assertEquals("1.50", field(order, "pay_money"));
            assertEquals(field(coupon, "coupon_id"), field(order, "coupon_id"));
            assertEquals("1", field(coupon, "status"));
            assertEquals("18.50", field(member, "balance"));
        }
    }

    @Test
    public void payingByBalanceClosesTheOrderOpensTheSuccessScreenAndCannotBeRepeated() throws IOException {
        JsonObject member = signIn("13800000001", true, true);
        paidByWeChat(member, "1", "", "20.00");
        JsonObject order = unpaidOrder(member, "3.50");
        RidingPriceActivity price = open(order);

        // The balance pays 3.50 of 20.00 and leaves 16.50, the order reaches status 4, and the
        // success screen follows; its home button leads to MainActivity.
        assertEquals("支付成功", pay(price, R.id.click_balance));
        assertEquals("4", field(order, "status"));
        assertEquals("16.50", field(member, "balance"));
        assertTrue(price.isFinishing());
        Intent next = shadowOf(price).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        assertEquals("支付成功", ((TextView) success.findViewById(R.id.title)).getText().toString());
        success.findViewById(R.id.pay_success_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        afterClickGuard();
        // A new screen on the same paid order is refused with the already-paid toast, charges
        // nothing and opens nothing.
        RidingPriceActivity again = open(order);
        assertEquals("该订单已支付", pay(again, R.id.click_balance));
        assertEquals("16.50", field(member, "balance"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tooLittleBalanceIsRefusedWithTheServersMessage() {
        JsonObject member = signIn("13800000001", true, true);
        JsonObject order = unpaidOrder(member, "3.50");
        RidingPriceActivity price = open(order);
        // With no recharge, the balance label carries the shortfall message, and paying is refused
        // without leaving the screen.
        assertEquals("(余额不足，当前余额0.00元)", text(price, R.id.yue_num));

        assertEquals("余额不足，请先充值", pay(price, R.id.click_balance));
        assertEquals("3", field(order, "status"));
        assertFalse(price.isFinishing());
        assertNull(shadowOf(price).getNextStartedActivity());
    }

    @Test
    public void aWeChatPaymentConfirmedByTheServiceReachesTheSuccessScreen() {
        JsonObject member = signIn("13800000001", true, true);
        JsonObject order = unpaidOrder(member, "3.50");
        RidingPriceActivity price = open(order);

        // No WeChat app on the device: the code says so and hands no request to the SDK; the payment
        // the server opened is confirmed by the payment service here.
        assertEquals("请先安装微信客户端", pay(price, R.id.click_wx));
        // The order stays unpaid at status 3 while the payment the server opened waits for the
        // service.
        JsonObject payment = latestPayment(member);
        assertEquals("3.50", field(payment, "money"));
        assertEquals("3", field(order, "status"));

        Payments.confirm(server(), field(payment, "out_trade_no"));
        // After the confirmation, a successful WeChat response with extData orderPay shows
        // success, opens PaySuccessActivity and leaves the order at status 4.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "orderPay";
        entry.onResp(resp);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", field(order, "status"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheFailureShows() {
        // installAlipay is called before the screen opens; the Alipay answer is a failure, so the
        // payment stays unpaid and no screen follows.
        installAlipay();
        JsonObject member = signIn("13800000001", true, true);
        JsonObject order = unpaidOrder(member, "3.50");
        RidingPriceActivity price = open(order);

        assertEquals("支付失败", pay(price, R.id.click_zfb));
        assertFalse(latestPayment(member).get("paid").getAsBoolean());
        assertEquals("3", field(order, "status"));
        assertNull(shadowOf(price).getNextStartedActivity());
    }

    @Test
    public void aCouponCoveringTheWholeFareLeavesOnlyTheBalanceWhichPaysNothing() throws IOException {
        JsonObject member = signIn("13800000001", true, true);
        paidByWeChat(member, "5", "4", "1.00");
        // The 2.00 coupon equals the fare, so 0.00 is due: WeChat and Alipay are disabled and the
        // balance pays. The balance stays 0.00 because the coupon was bought by WeChat.
        JsonObject order = unpaidOrder(member, "2.00");
        RidingPriceActivity price = open(order);

        chooseTheOnlyCoupon(price);
        assertFalse(price.findViewById(R.id.click_wx).isEnabled());
        assertFalse(price.findViewById(R.id.click_zfb).isEnabled());
        afterClickGuard();
        assertEquals("支付成功", pay(price, R.id.cb_balance));
        assertEquals("0.00", field(order, "pay_money"));
        assertEquals("4", field(order, "status"));
        assertEquals("0.00", field(member, "balance"));
    }

    @Test
    public void aShortAmountIsShownWithTheBalanceAndPaidAsAPlainNumber() throws IOException {
        JsonObject member = signIn("13800000001", true, true);
        paidByWeChat(member, "1", "", "20.00");
        JsonObject order = unpaidOrder(member, "5.00");
        // The price answer is overridden with money "5", which has no decimals; the screen shows
        // it as given, and the balance payment's request carries 5, not 5.00.
        server().answer("Order/price",
                "{\"status\":\"1\",\"data\":{\"money\":\"5\",\"balance\":\"20.00\",\"tips\":\"\",\"coupon_number\":\"0\"}}");
        RidingPriceActivity price = open(order);
        assertEquals("本次骑行共需支付：￥5", text(price, R.id.show_money));
        assertEquals("(20.00)", text(price, R.id.yue_num));

        assertEquals("支付成功", pay(price, R.id.click_balance));
        assertEquals("5", field(latestPayment(member).getAsJsonObject("request"), "money"));
    }

    @Test
    public void aFreeRideEndedReleasesItsSoundAndOffersNoThirdPartyWay() {
        JsonObject member = signIn("13800000001", true, true);
        JsonObject order = unpaidOrder(member, "0.00");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, to check the sound that isPayPlays
        // 1 brings.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RidingPriceActivity.class)
                .putExtra("id", field(order, "order_id")).putExtra("number", "10001").putExtra("time", "00:20:00")
                .putExtra("isPayPlays", "1");
        RidingPriceActivity price = Robolectric.buildActivity(RidingPriceActivity.class, intent).setup().get();
        waitFor(() -> text(price, R.id.coupon_number).length() > 0);
        assertEquals("本次骑行共需支付：￥0.00", text(price, R.id.show_money));
        // After a second, the single player must be in the END state, which it reaches once it is
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // For a 0.00 order, each third-party way only shows the use-balance toast and leaves both
        // checkboxes unchecked.
        for (int way : new int[]{R.id.click_wx, R.id.click_zfb}) {
            afterClickGuard();
            ShadowToast.reset();
            price.findViewById(way).performClick();
            assertEquals("本次订单金额为0，请使用余额支付", ShadowToast.getTextOfLatestToast());
            assertFalse(((CheckBox) price.findViewById(R.id.cb_wx)).isChecked());
            assertFalse(((CheckBox) price.findViewById(R.id.cb_zfb)).isChecked());
        }
    }
}
