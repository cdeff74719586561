/*
 * Tests ViolationDetailsActivity and the appeal screen ViolationDealActivity for a no-parking fine
 * of 10.00, made before each test by ending a ride inside that zone. Paying opens a sheet that
 * shows the amount. By Alipay, the payment is recorded unpaid and the violation stays at state
 * "0". By WeChat, the payment is confirmed on the server and WXPayEntryActivity gets a success
 * reply tagged violationPay. The open details screen then reloads to state "3". An appeal with
 * text and two photos moves the violation to state "1". After the operator refuses it, a
 * violatonInfoChanged event makes the open screen show the reply and accept another appeal.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.event.violatonInfoChanged;
import com.obranix.qiyouriding.view.ninegride.NineView;
import com.obranix.qiyouriding.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.PayApi;
import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViolationDetailsActivityTest extends ServerBacked {
    private JsonObject member;
    /**
     * Read through field() and getAsJsonArray under the store's lock, which the test treats as the
     * live record the server updates.
     */
    private JsonObject violation;

    /** The member's ride ended in the no-parking zone: an open fine of 10.00. */
    @Before
    public void rideEndedInTheNoParkingZone() {
        member = signIn("13800000001", true, true);
        // The first entry of the list rideEndingAt returns is taken as the fine these tests act
        // on.
        violation = rideEndingAt(member, 30.2590, 120.1480, 20).get(0);
    }

    private String state() {
        // State as the tests below expect it: "0" open, "1" under review and "3" handled.
        return field(violation, "state");
    }

    private ViolationDetailsActivity openDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailsActivity.class)
                .putExtra("violation_id", violation.get("violation_id").getAsString());
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, intent).setup().get();
        TextView money = details.findViewById(R.id.violation_money);
        // The money text is set only once the details answer has loaded, so waiting on it keeps
        // later presses from racing that load.
        waitFor(() -> money.getText().length() > 0);
        return details;
    }

    /** Opens the pay sheet, picks the way and pays. */
    private static void payFine(ViolationDetailsActivity details, int way) {
        details.findViewById(R.id.click_fines).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must show the 10.00 fine with a currency sign and two decimals before a way is
        // picked.
        assertEquals("￥10.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(way).performClick();
        // The toast is reset just before pay, so callers waiting for a toast see only this
        // payment's outcome.
        ShadowToast.reset();
        sheet.findViewById(R.id.pay).performClick();
    }

    private static String shownState(ViolationDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.click_illegal_handling)).getText().toString();
    }

    @Test
    public void payingTheFineByAlipayAnswersUnpaid() {
        // With Alipay installed the pay goes through it, and the test server answers with the
        // failure toast.
        installAlipay();
        ViolationDetailsActivity details = openDetails();

        payFine(details, R.id.click_zfb);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The payment is still recorded for the member, with the fine's amount and paid false,
        // while the violation stays open.
        JsonObject payment = Payments.latest(server(), member.get("member_id").getAsString());
        assertEquals("10.00", payment.get("money").getAsString());
        assertFalse(payment.get("paid").getAsBoolean());
        assertEquals("0", state());
        assertFalse(details.isFinishing());
    }

    @Test
    public void aFinePaidInWeChatClosesTheViolation() {
        ViolationDetailsActivity details = openDetails();
        payFine(details, R.id.click_wx);
        // The WeChat payment record appears on the server asynchronously. It is confirmed by its
        // out_trade_no before the success reply arrives.
        waitFor(() -> Payments.latest(server(), member.get("member_id").getAsString()) != null);
        Payments.confirm(server(), Payments.latest(server(), member.get("member_id").getAsString()).get("out_trade_no").getAsString());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        // With errCode 0 and the violationPay tag, the entry activity is expected to make the open
        // details screen reload, which shows the handled state and hides the pay button.
        resp.extData = "violationPay";
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "已处理".equals(shownState(details)));
        assertEquals("3", state());
        assertEquals(View.GONE, details.findViewById(R.id.click_fines).getVisibility());
        assertEquals("缴纳罚款", ((TextView) details.findViewById(R.id.explain)).getText().toString());
    }

    @Test
    public void anAppealWithTwoPhotosGoesUnderReviewAndShowsTheOperatorsAnswer() throws IOException {
        photoInGallery("parked.jpg", 64, 48, Color.BLACK);
        photoInGallery("sign.jpg", 48, 64, Color.BLACK);
        ViolationDetailsActivity details = openDetails();
        details.findViewById(R.id.click_illegal_handling).performClick();
        Intent appeal = shadowOf(details).getNextStartedActivity();
        ViolationDealActivity deal = Robolectric.buildActivity(ViolationDealActivity.class, appeal).setup().get();

        // Send with an empty input is refused with a toast before any request.
        deal.findViewById(R.id.send).performClick();
        assertEquals("请您输入内容", ShadowToast.getTextOfLatestToast());

        NineView nine = deal.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        // Picking both gallery photos grows the grid from one child to three.
        pickFromGallery(0, 1);
        assertEquals(3, nine.getChildCount());

        ((EditText) deal.findViewById(R.id.input)).setText("停车时不在禁停区内，见照片");
        ShadowToast.reset();
        // Pending main-thread work is run before send, so the typed text and photos are in place
        // when it is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        deal.findViewById(R.id.send).performClick();
        waitFor(() -> "审核中".equals(shownState(details)));
        assertEquals("申诉已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("1", state());
        synchronized (server().store) {
            assertEquals(2, violation.getAsJsonArray("handing").size());
        }
        // While the appeal is under review, both appealing again and paying are unavailable on the
        // screen left open.
        assertFalse(details.findViewById(R.id.click_illegal_handling).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.click_fines).getVisibility());

        // A refused review with its reply. Only the event below makes the open screen reload,
        // since nothing else is sent to it.
        PayApi.review(server(), violation.get("violation_id").getAsString(), false, "照片无法证明停车位置");
        // the screen still open reloads on the refresh event and takes an appeal again
        EventBus.getDefault().post(new violatonInfoChanged());
        waitFor(() -> "照片无法证明停车位置".equals(text(details, R.id.reply)));
        TextView appealAgain = details.findViewById(R.id.click_illegal_handling);
        assertEquals("违章申诉", appealAgain.getText().toString());
        assertTrue(appealAgain.isEnabled());
        // The refused state restyles the appeal button to a white background with text colour
        // 0xFF333333.
        assertEquals(Color.WHITE, ((ColorDrawable) appealAgain.getBackground()).getColor());
        assertEquals(0xFF333333, appealAgain.getCurrentTextColor());
        // A freshly opened screen must show the same reply and offer paying the fine again.
        ViolationDetailsActivity refused = openDetails();
        assertEquals("照片无法证明停车位置", ((TextView) refused.findViewById(R.id.reply)).getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.click_fines).getVisibility());
    }

    @Test
    public void aViolationWithoutPhotosShowsItsFine() {
        // A details answer with no photo field: the pager stays empty, and the fine is still shown
        // and payable.
        server().answer("Violation/details", "{\"status\":\"1\",\"message\":\"ok\",\"data\":"
                + "{\"state\":0,\"title\":\"禁停区停车\",\"money\":\"10.00\"}}");
        ViolationDetailsActivity details = openDetails();
        assertEquals("10.00", ((TextView) details.findViewById(R.id.violation_money)).getText().toString());
        assertEquals(0, ((ViewPager) details.findViewById(R.id.image_pager)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.click_fines).getVisibility());
    }

    @Test
    public void aGarbledAnswerToAnAppealClosesTheSpinnerAndKeepsTheScreen() {
        // The appeal screen takes its id as violations_id, not violation_id as the details screen
        // does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDealActivity.class)
                .putExtra("violations_id", violation.get("violation_id").getAsString());
        ViolationDealActivity deal = open(ViolationDealActivity.class, intent);
        server().answer("Violation/handing", "<html>error</html>");

        ((EditText) deal.findViewById(R.id.input)).setText("停车时不在禁停区内");
        deal.findViewById(R.id.send).performClick();
        waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(deal.isFinishing());
        // The failed appeal leaves the stored violation open at state "0".
        assertEquals("0", state());
    }
}
