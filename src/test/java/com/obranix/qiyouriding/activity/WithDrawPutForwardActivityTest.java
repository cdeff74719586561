/*
 * Tests a partner's income list and the withdrawal flow against the test server. partnerWithIncome
 * makes a partner with one contract and runs one settlement. openWithdrawal waits until the
 * balance and the stored mobile are shown. withdrawByWeChat enters an amount, picks WeChat and
 * presses withdraw, then feeds a WeChat auth answer through WXEntryActivity. typeSmsCode then
 * types the SMS code from the server's log into the code dialog. The tests check the server's
 * partner_withdraws rows, toasts, and the progress and record screens. They also cover refusal
 * above the balance, a failed Alipay authorisation, and a garbled submit reply on both routes, the
 * last with the AuthorisingAlipay shadow.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import backend.PartnerApi;
import backend.Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithDrawPutForwardActivityTest extends ServerBacked {
    /**
     * The partner's mobile is used both to create the partner and to look up the SMS code sent to
     * it.
     */
    private static final String MOBILE = "13800138025";

    /**
     * A partner (the operator's flag) signed in on the device, with a going contract of 3 vehicles
     * at 60.00 a vehicle and month, settled for one month: 180.00 to withdraw.
     */
    private static JsonObject partnerWithIncome() {
        JsonObject member = partner(MOBILE);
        addContract(member, "3", "4500.00", "1");
        // Each settle call credits one month. listsIncomeByMonth calls it a second time to reach
        // 360.00.
        PartnerApi.settle(server());
        return member;
    }

    /** The withdrawal screen with the balance and the member's mobile in. */
    private WithDrawPutForwardActivity openWithdrawal(String balance) {
        WithDrawPutForwardActivity withdrawal = open(WithDrawPutForwardActivity.class, null);
        // Both the balance and the mobile are filled in asynchronously after opening. The wait
        // needs both, so later steps start on a fully loaded screen.
        waitFor(() -> balance.equals(text(withdrawal.findViewById(R.id.show_balance)))
                && MOBILE.equals(withdrawal.spUtils.getString("mobiles")));
        return withdrawal;
    }

    /**
     * Asks a withdrawal of that money by WeChat: WeChat answers with the auth code, and the type-5
     * SMS code sent to the member is typed into the code dialog.
     */
    private void withdrawByWeChat(WithDrawPutForwardActivity withdrawal, String money, String wxCode) {
        ((EditText) withdrawal.findViewById(R.id.with_moneys)).setText(money);
        withdrawal.findViewById(R.id.click_wx).performClick();
        // Idling the looper lets the main-thread work from the payment choice finish before
        // withdraw is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        withdrawal.findViewById(R.id.withdraw).performClick();
        // errCode 0 is the WeChat SDK's success code. Handing the answer to WXEntryActivity.onResp
        // delivers the auth code the way the SDK callback would.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = wxCode;
        open(WXEntryActivity.class, null).onResp(answer);
        typeSmsCode(money);
    }

    /** Types the type-5 SMS code sent to the member into the code dialog, once it is up. */
    private void typeSmsCode(String money) {
        // The dialog may not be up yet, and another dialog may be the latest one. The wait
        // therefore also requires the code input inside it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verificationCodeInput) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must echo the requested amount exactly as typed, such as "100".
        assertEquals(money, text(dialog.findViewById(R.id.show_money)));
        // Sms.lastCode gives the latest code sent to the mobile. The loop puts one character in
        // each of the six boxes, so a code shorter than six would make substring throw.
        String code = Sms.lastCode(server(), MOBILE);
        ViewGroup boxes = dialog.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** An Alipay client on the device, which authorises the account to withdraw to. */
    @Implements(AuthTask.class)
    public static class AuthorisingAlipay {
        @Implementation
        protected Map<String, String> authV2(String authInfo, boolean isShowLoading) {
            // The fixed result reports a completed authorisation carrying auth_code
            // zfb-auth-code-1. No network or UI is involved, and authInfo and isShowLoading are
            // ignored.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=zfb-auth-code-1");
            return result;
        }
    }

    @Test
    public void listsIncomeByMonth() {
        partnerWithIncome();
        // A second settlement adds another 180.00. The single month group then totals 360.00 over
        // two entries of 180.00 each.
        PartnerApi.settle(server());
        IncomeDetailsListAcitivity income = open(IncomeDetailsListAcitivity.class, null);
        ListView groups = income.findViewById(R.id.listview);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        View group = groups.getAdapter().getView(0, null, groups);
        // The group label is the current month in China's time zone, so the expected text is
        // formatted the same way rather than fixed.
        SimpleDateFormat chinaMonth = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        chinaMonth.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(chinaMonth.format(new Date()), text(group.findViewById(R.id.income_date)));
        assertEquals("合计：360.00元", text(group.findViewById(R.id.income_total)));
        ViewGroup entries = group.findViewById(R.id.income_entries);
        assertEquals(2, entries.getChildCount());
        assertEquals("180.00元", text(entries.getChildAt(0).findViewById(R.id.entry_money)));
        // The entry's info joins the contract's term with its vehicle count, 3 here.
        assertEquals("一年期  3辆", text(entries.getChildAt(0).findViewById(R.id.entry_info)));
    }

    @Test
    public void incomeWithoutRecordsOrWithAMonthWithoutEntriesListsNothing() {
        partner(MOBILE);
        // Two replies are tried, one without data and one with a month that has no entries. Both
        // must leave the adapter empty.
        for (String body : new String[]{"{\"status\":\"1\",\"message\":\"ok\"}",
                "{\"status\":\"1\",\"message\":\"ok\",\"data\":[{\"create_time\":\"2026年01月\",\"total\":\"0.00\"}]}"}) {
            server().answer("v2.Invest/into", body);
            IncomeDetailsListAcitivity income = open(IncomeDetailsListAcitivity.class, null);
            // The wait ends once OkHttp has no running or queued calls. Idling then delivers the
            // reply on the main thread, so an empty adapter is a settled result rather than a load
            // not yet done.
            waitFor(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount()
                    + OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The reply body is the failure message, so a failure shows which reply broke the
            // test.
            assertEquals(body, 0, ((ListView) income.findViewById(R.id.listview)).getAdapter().getCount());
        }
    }

    @Test
    public void withdrawsByWeChatWithTheSmsCodeThenShowsProgressAndRecords() {
        JsonObject member = partnerWithIncome();
        WithDrawPutForwardActivity withdrawal = openWithdrawal("180.00");
        withdrawByWeChat(withdrawal, "100", "wx-auth-code-1");
        // A successful withdrawal finishes the screen, shows a toast and starts the progress
        // screen.
        waitFor(withdrawal::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Intent progress = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals(WithDrawProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("提现进度", text(open(WithDrawProgressActivity.class, progress).findViewById(R.id.title)));
        synchronized (server().store) {
            List<JsonObject> withdraws = server().store.where("partner_withdraws", "member_id", member.get("member_id").getAsString());
            assertEquals(1, withdraws.size());
            // The typed "100" is stored as 100.00. It has payment mode 1 for this WeChat
            // withdrawal and the auth code passed through onResp.
            assertEquals("100.00", withdraws.get(0).get("money").getAsString());
            assertEquals("1", withdraws.get(0).get("payment_mode").getAsString());
            assertEquals("wx-auth-code-1", withdraws.get(0).get("auth_code").getAsString());
        }

        // Reopening shows 180.00 less the 100.00 withdrawn, which is 80.00.
        WithDrawPutForwardActivity again = openWithdrawal("80.00");
        again.findViewById(R.id.right_img).performClick();
        Intent records = shadowOf(again).getNextStartedActivity();
        assertEquals(WithDrawRecordListActivity.class.getName(), records.getComponent().getClassName());
        WithDrawRecordListActivity list = open(WithDrawRecordListActivity.class, records);
        ListView groups = list.findViewById(R.id.listview);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("合计：100.00元", text(group.findViewById(R.id.income_total)));
        View entry = ((ViewGroup) group.findViewById(R.id.income_entries)).getChildAt(0);
        // The single record must read as a WeChat withdrawal still in progress.
        assertEquals("微信提现 · 处理中", text(entry.findViewById(R.id.entry_info)));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        JsonObject member = partnerWithIncome();
        WithDrawPutForwardActivity withdrawal = openWithdrawal("180.00");
        // 180.01 is one cent over the 180.00 balance. It is refused: the screen stays open,
        // nothing is recorded and the balance is unchanged.
        withdrawByWeChat(withdrawal, "180.01", "wx-auth-code-2");
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdrawal.isFinishing());
        synchronized (server().store) {
            assertTrue(server().store.where("partner_withdraws", "member_id", member.get("member_id").getAsString()).isEmpty());
            assertEquals("180.00", member.get("partner_balance").getAsString());
        }
    }

    @Test
    public void aWithdrawalByAlipayStopsWhenAlipayDoesNotAuthorise() {
        partnerWithIncome();
        WithDrawPutForwardActivity withdrawal = openWithdrawal("180.00");
        ((EditText) withdrawal.findViewById(R.id.with_moneys)).setText("100");
        // Here AuthTask is not shadowed by AuthorisingAlipay. The flow must stop at the failure
        // toast before any SMS code is sent, and the screen stays open.
        withdrawal.findViewById(R.id.click_zfb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withdrawal.findViewById(R.id.withdraw).performClick();
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Sms.lastCode(server(), MOBILE));
        assertFalse(withdrawal.isFinishing());
    }

    @Test
    @Config(shadows = AuthorisingAlipay.class)
    public void aGarbledAnswerToAWithdrawalByWeChatOrAlipayClosesTheSpinnerAndSaysSo() {
        partnerWithIncome();
        // Any submit reply that is not JSON must close the spinner and toast net_error on both
        // routes. The Config shadow lets the Alipay half get past authorisation to the submit.
        server().answer("v2.Withdraw/submit", "<html>error</html>");
        WithDrawPutForwardActivity withdrawal = openWithdrawal("180.00");
        String netError = withdrawal.getString(R.string.net_error);
        withdrawByWeChat(withdrawal, "100", "wx-auth-code-3");
        waitFor(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must no longer be showing once the error toast is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        withdrawal.findViewById(R.id.click_zfb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withdrawal.findViewById(R.id.withdraw).performClick();
        waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // After Alipay authorises, the same SMS dialog appears and the code is typed again.
        typeSmsCode("100");
        waitFor(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(withdrawal.isFinishing());
    }
}
