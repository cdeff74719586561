/*
 * Tests partner sign-up from start to finish: filling in the form, asking for an SMS code, signing
 * the contract on the pad, saving it as a PDF, then submitting and paying. It also covers the
 * refusals and error paths. For a full submit, openAndFill(), askCode() and sign() run in that
 * order, since the screen checks for a signature before the server checks the code.
 * ShadowPdfDocument replaces PdfDocument's native methods, so a saved contract yields a small
 * one-page PDF. The test checks those bytes and that the server kept them Base64-encoded.
 */
package com.obranix.qiyouriding.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.view.CountDownButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CooperationActivityTest.ShadowPdfDocument.class)
public class CooperationActivityTest extends ServerBacked {

    /** The device's PDF engine, which Robolectric lacks: a one-page PDF of the page's size. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * The static nativeStartPage has no instance to write to, so it sets last, and finishing
         * the page copies last into the instance; a finish with no start before it fails on the
         * null array.
         */
        static int[] last;
        int width;
        int height;

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle; none of the methods here read it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            last = new int[]{width, height};
            return 1;
        }

        @Implementation
        protected void nativeFinishPage(long document) {
            width = last[0];
            height = last[1];
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            // The MediaBox takes the size saved at the last finish, so a document with several
            // pages would be written as one page of the last page's size.
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + width + " " + height + "]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    private static final String MOBILE = "13800138023";
    private static final String CARD = "330106199003071236";

    /** The sign-up screen with its offer in, filled in as a new partner does, short of the SMS code and the signature. */
    private CooperationActivity openAndFill() {
        CooperationActivity coop = open(CooperationActivity.class, null);
        ListView plans = coop.findViewById(R.id.listview);
        // Three plans are offered; the one at index 1, picked below, is the one the test expects
        // at 1500.00 per vehicle for 12 months.
        waitFor(() -> plans.getAdapter().getCount() == 3);
        ((TextView) coop.findViewById(R.id.show_name)).setText("张三");
        ((TextView) coop.findViewById(R.id.mobile)).setText(MOBILE);
        ((TextView) coop.findViewById(R.id.show_auth_code)).setText(CARD);
        ((TextView) coop.findViewById(R.id.car_numbers)).setText("2");
        // Clicking the row built from the adapter picks plan 1; with 2 vehicles the total shown is
        // 2 x 1500.00 = 3000.00.
        plans.getAdapter().getView(1, null, plans).performClick();
        ((CheckBox) coop.findViewById(R.id.signup_clause_choose)).setChecked(true);
        return coop;
    }

    /** Asks the type-4 SMS code for MOBILE and returns it. */
    private static String askCode(CooperationActivity coop) {
        CountDownButton countdown = coop.findViewById(R.id.countdown);
        countdown.performClick();
        // A running countdown is taken as the sign that the code request was sent; the code is
        // then read back from the server's record for MOBILE.
        waitFor(() -> countdown.getmCurrentmillis() > 0);
        return backend.Sms.lastCode(server(), MOBILE);
    }

    /** Opens the contract, signs it on the signature pad and saves it as PDF; returns the contract dialog. */
    private Dialog sign(CooperationActivity coop) {
        coop.findViewById(R.id.franchise_contract_txt).performClick();
        Dialog contract = ShadowDialog.getLatestDialog();
        ((CheckBox) contract.findViewById(R.id.franchise_arrangement_choose)).setChecked(true);
        // Tapping party A's signature image starts the writing pad as its own activity, which is
        // built from the started intent.
        contract.findViewById(R.id.parta).performClick();
        Intent pad = shadowOf(coop).getNextStartedActivity();
        assertEquals(WriteSignActivity.class.getName(), pad.getComponent().getClassName());
        WriteSignActivity write = open(WriteSignActivity.class, pad);
        View line = write.findViewById(R.id.linepathview);
        // Four touch events draw one stroke through four points, so the pad has something to save.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 100, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 160, 80, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 120, 0));
        write.findViewById(R.id.save_path).performClick();
        // Saving finishes the pad. Saving the contract dialog then leads to the image and PDF that
        // the main test checks, and idling runs what that posts to the main thread.
        assertTrue(write.isFinishing());
        contract.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return contract;
    }

    @Test
    public void signsUpWithSmsCodeSignatureAndContractThenPaysByWeChat() throws Exception {
        JsonObject member = signIn(MOBILE, false, false);
        String memberId = member.get("member_id").getAsString();
        CooperationActivity coop = openAndFill();
        assertEquals("车辆单价：1500.00元/辆", text(coop.findViewById(R.id.car_price_ed)));
        assertEquals("(3000.00)", text(coop.findViewById(R.id.money_result)));
        ((TextView) coop.findViewById(R.id.show_code)).setText(askCode(coop));

        Dialog contract = sign(coop);
        assertFalse(contract.isShowing());
        assertNotNull(((ImageView) contract.findViewById(R.id.parta)).getDrawable());
        // Both files are expected in external storage: the signature image and the PDF made
        // through ShadowPdfDocument.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "qy_agreement.jpg").length() > 0);
        byte[] pdf = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "yh_agreement.pdf").toPath());
        assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF-"));

        coop.findViewById(R.id.signup_payment).performClick();
        // The payment sheet is the dialog that has a pay button, so waiting for it also covers the
        // submit request that comes before it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥3000.00", text(sheet.findViewById(R.id.show_dialog_money)));
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != null);

        JsonObject payment = Payments.latest(server(), memberId);
        JsonObject signed;
        synchronized (server().store) {
            signed = server().store.where("partner_contracts", "member_id", memberId).get(0);
            assertEquals("张三", signed.get("name").getAsString());
            assertEquals(CARD, signed.get("card").getAsString());
            assertEquals("2", signed.get("number").getAsString());
            assertEquals("12", signed.get("month").getAsString());
            // The stored contract must equal the PDF's bytes in Base64 with no line breaks, which
            // shows the submit sent the file as it was saved.
            assertEquals(Base64.encodeToString(pdf, Base64.NO_WRAP), signed.get("contract").getAsString());
            assertEquals("33", payment.get("type").getAsString());
            // The payment's request ids name the new contract; until it is confirmed, the payment
            // is unpaid and the contract stays at status 0.
            assertEquals(signed.get("contract_id").getAsString(), payment.getAsJsonObject("request").get("ids").getAsString());
            assertEquals("3000.00", payment.get("money").getAsString());
            assertFalse(payment.get("paid").getAsBoolean());
            assertEquals("0", signed.get("status").getAsString());
        }

        // Confirming the trade moves the contract to status 1 and makes the member a partner.
        Payments.confirm(server(), payment.get("out_trade_no").getAsString());
        synchronized (server().store) {
            assertEquals("1", signed.get("status").getAsString());
            assertEquals("1", member.get("is_partner").getAsString());
        }
    }

    @Test
    public void refusesASubmitWithoutSignatureOrWithAWrongSmsCode() {
        JsonObject member = signIn(MOBILE, false, false);
        CooperationActivity coop = openAndFill();
        // Of two fixed codes, whichever differs from the real one is typed in, so the code entered
        // is always wrong.
        String code = askCode(coop);
        ((TextView) coop.findViewById(R.id.show_code)).setText(code.equals("000000") ? "111111" : "000000");

        coop.findViewById(R.id.signup_payment).performClick();
        // Without a signature the screen refuses by itself, before any request.
        assertEquals("请先签署加盟合作协议", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        sign(coop);
        coop.findViewById(R.id.signup_payment).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server().store) {
            // The wrong code stops the submit before any contract is stored, and no payment sheet
            // opens.
            assertTrue(server().store.where("partner_contracts", "member_id", member.get("member_id").getAsString()).isEmpty());
        }
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay));
    }

    @Test
    public void partnerScreensSendAMemberWithoutItsTokenToLogin() {
        signIn(MOBILE, true, false);
        // With the member token cleared, each partner screen below must finish and start
        // LoginActivity with the expired-login toast.
        SharedUtil.setMemberToken("");
        for (Class<? extends Activity> type : new Class[]{CooperationActivity.class, AgreeMentActivity.class,
                IncomeDetailsListAcitivity.class, WithDrawPutForwardActivity.class, WithDrawRecordListActivity.class}) {
            Activity screen = open(type, null);
            waitFor(screen::isFinishing);
            // The screen's simple name is the failure message, so a failure names the screen that
            // did not send the member to login.
            assertEquals(type.getSimpleName(), LoginActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        }
        // getToken() is still empty after all five redirects.
        assertEquals("", SharedUtil.getToken());
    }

    @Test
    public void aVehicleCountTypedBeforeThePriceIsInTotalsNothing() {
        signIn(MOBILE, false, false);
        // With no reply to memberInfo the unit price never arrives, so 2 vehicles total 0.00.
        server().answer("v2.Contract/memberInfo", null);
        CooperationActivity coop = open(CooperationActivity.class, null);
        ((TextView) coop.findViewById(R.id.car_numbers)).setText("2");
        assertEquals("(0.00)", text(coop.findViewById(R.id.money_result)));
    }

    @Test
    public void aGarbledAnswerToTheSmsCodeOrTheSubmitClosesTheSpinnerAndSaysSo() {
        signIn(MOBILE, false, false);
        CooperationActivity coop = openAndFill();
        String netError = coop.getString(R.string.net_error);
        // An HTML body where JSON is expected is sent first for the code request and later for the
        // submit; each time the spinner dialog must close and the net_error text must show.
        server().answer("Sms/into", "<html>error</html>");
        coop.findViewById(R.id.countdown).performClick();
        waitFor(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) coop.findViewById(R.id.show_code)).setText("123456");
        sign(coop);
        server().answer("v2.Contract/submit", "<html>error</html>");
        // Toasts are counted rather than matched by text, since the net_error toast from the code
        // request would already match.
        int toasts = ShadowToast.shownToastCount();
        coop.findViewById(R.id.signup_payment).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(netError, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignatureThatCannotBeWrittenSaysSoAndKeepsThePad() {
        // no storage card: its folder is not there
        ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-card").toPath());
        WriteSignActivity write = open(WriteSignActivity.class, null);
        View line = write.findViewById(R.id.linepathview);
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 100, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 80, 0));
        write.findViewById(R.id.save_path).performClick();
        assertEquals("签名保存失败，请重试", ShadowToast.getTextOfLatestToast());
        // After the failed save the pad stays open, so the signature can be saved again.
        assertFalse(write.isFinishing());
    }
}
