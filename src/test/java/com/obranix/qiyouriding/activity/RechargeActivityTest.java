/*
 * Checks the recharge screen end to end against the test server: a preset amount paid by WeChat, a
 * typed amount paid by Alipay, and the two cases that create no payment. Payments are read back
 * from the server store through Payments.latest, which the tests poll because the app creates them
 * asynchronously. A WeChat payment credits the balance only after Payments.confirm, which the test
 * calls itself. Clicks go through a helper that drains the main looper so each tap is handled
 * before the next one.
 */
package com.obranix.qiyouriding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends ServerBacked {
    /** A bound click, then an idle main looper so that ButterKnife takes the next one. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the server holds a payment for the member, then returns the latest one.
     */
    private static JsonObject newPayment(String memberId) {
        waitFor(() -> Payments.latest(server(), memberId) != null);
        return Payments.latest(server(), memberId);
    }

    @Test
    public void rechargesTwentyByWeChatAndTheBalanceShowsOnceConfirmed() {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        MyWalletActivity wallet = MyWalletActivityTest.openWallet().get();
        click(wallet, R.id.recharge_btn);
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        click(recharge, R.id.click_twenty);
        assertEquals("20", text(recharge, R.id.editText));
        click(recharge, R.id.click_pay);
        JsonObject payment = newPayment(memberId);
        // Payment fields are read under the store's monitor because the server's threads write
        // them; type 1 is a recharge, payment_mode 2 is WeChat, and the amount is stored with two
        // decimals, 20 becoming 20.00.
        synchronized (server().store) {
            assertEquals("1", payment.get("type").getAsString());
            assertEquals("2", payment.get("payment_mode").getAsString());
            assertEquals("20.00", payment.get("money").getAsString());
            assertFalse(payment.get("paid").getAsBoolean());
        }
        // No WeChat app here: the app says so, and the payment waits for the payment service.
        waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened wallet still shows 0.00, since an unconfirmed payment credits nothing.
        assertEquals("0.00", text(MyWalletActivityTest.openWallet().get(), R.id.balance));

        // Confirming by out_trade_no marks the payment paid and credits 20.00, which a newly
        // opened wallet shows, along with the entry in its recharge tab.
        Payments.confirm(server(), payment.get("out_trade_no").getAsString());
        MyWalletActivity after = MyWalletActivityTest.openWallet().get();
        assertEquals("20.00", text(after, R.id.balance));
        MyWalletActivityTest.showTab(after, R.id.btn_recharge_click, "余额充值 +20.00");
    }

    @Test
    public void aTypedAmountGoesToAlipayAndStaysUnpaid() {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Choosing the other amount enables the text field; 35 typed there becomes 35.00 on the
        // payment, and payment_mode 3 comes from choosing Alipay.
        click(recharge, R.id.click_other);
        EditText amount = recharge.findViewById(R.id.editText);
        assertTrue(amount.isEnabled());
        amount.setText("35");
        click(recharge, R.id.clickZfb);
        click(recharge, R.id.click_pay);

        JsonObject payment = newPayment(memberId);
        synchronized (server().store) {
            assertEquals("3", payment.get("payment_mode").getAsString());
            assertEquals("35.00", payment.get("money").getAsString());
        }
        // The Alipay stand-in answers unpaid: the screen stays, and so does the balance.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        // The failed Alipay answer leaves both the payment and the member's balance untouched.
        synchronized (server().store) {
            assertFalse(payment.get("paid").getAsBoolean());
            assertEquals("0.00", server().member("13800000001").get("balance").getAsString());
        }
    }

    @Test
    public void noAmountOrNoRealNameStartsNoPayment() {
        // The second sign-in flag is false here, which is why a valid amount leads to AuthActivity
        // instead of a payment.
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // With the custom amount chosen and nothing typed, pay stops at the amount toast.
        click(recharge, R.id.click_other);
        click(recharge, R.id.click_pay);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        afterClickGuard();
        // The ten preset fills the amount, so pay reaches the real-name check, which opens
        // AuthActivity with isBackAuth 1 and leaves no payment on the server.
        click(recharge, R.id.click_ten);
        click(recharge, R.id.click_pay);
        Intent auth = shadowOf(recharge).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1", auth.getStringExtra("isBackAuth"));
        assertNull(Payments.latest(server(), memberId));
    }
}
