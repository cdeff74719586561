package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.view.ninegride.NineView;
import com.obranix.qiyouriding.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import backend.PayApi;
import backend.Payments;
import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ViolationDetailsActivityTest extends ServerBacked {
    private JsonObject member;
    private JsonObject violation;

    /** The member's ride ended in the no-parking zone: an open fine of 10.00. */
    @Before
    public void rideEndedInTheNoParkingZone() {
        member = signIn("13800000001", true, true);
        synchronized (server().store) {
            long now = System.currentTimeMillis() / 1000;
            JsonObject order = new JsonObject();
            order.addProperty("order_id", server().store.nextId());
            order.add("member_id", member.get("member_id"));
            order.addProperty("number", "10001");
            order.addProperty("status", "3");
            order.addProperty("start_time", now - 1200);
            order.addProperty("end_time", now);
            order.addProperty("end_lat", 30.2590);
            order.addProperty("end_lng", 120.1480);
            server().store.list("orders").add(order);
            violation = PayApi.afterRide(server().store, order).get(0);
        }
    }

    private String state() {
        synchronized (server().store) {
            return violation.get("state").getAsString();
        }
    }

    private ViolationDetailsActivity openDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationDetailsActivity.class)
                .putExtra("violation_id", violation.get("violation_id").getAsString());
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, intent).setup().get();
        TextView money = details.findViewById(R.id.violation_money);
        waitFor(() -> money.getText().length() > 0);
        return details;
    }

    /** Opens the pay sheet, picks the way and pays. */
    private static void payFine(ViolationDetailsActivity details, int way) {
        details.findViewById(R.id.click_fines).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥10.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(way).performClick();
        ShadowToast.reset();
        sheet.findViewById(R.id.pay).performClick();
    }

    private static String shownState(ViolationDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.click_illegal_handling)).getText().toString();
    }

    @Test
    public void payingTheFineByAlipayAnswersUnpaid() {
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        ViolationDetailsActivity details = openDetails();

        payFine(details, R.id.click_zfb);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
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
        waitFor(() -> Payments.latest(server(), member.get("member_id").getAsString()) != null);
        Payments.confirm(server(), Payments.latest(server(), member.get("member_id").getAsString()).get("out_trade_no").getAsString());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "violationPay";
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "已处理".equals(shownState(details)));
        assertEquals("3", state());
        assertEquals(View.GONE, details.findViewById(R.id.click_fines).getVisibility());
        assertEquals("缴纳罚款", ((TextView) details.findViewById(R.id.explain)).getText().toString());
    }

    @Test
    public void anAppealWithTwoPhotosGoesUnderReviewAndShowsTheOperatorsAnswer() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "parked.jpg"));
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "sign.jpg"));
        ViolationDetailsActivity details = openDetails();
        details.findViewById(R.id.click_illegal_handling).performClick();
        Intent appeal = shadowOf(details).getNextStartedActivity();
        ViolationDealActivity deal = Robolectric.buildActivity(ViolationDealActivity.class, appeal).setup().get();

        deal.findViewById(R.id.send).performClick();
        assertEquals("请您输入内容", ShadowToast.getTextOfLatestToast());

        NineView nine = deal.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, gallery).setup().get();
        ListView files = select.findViewById(android.R.id.list);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
        select.findViewById(android.R.id.button1).performClick();
        assertEquals(3, nine.getChildCount());

        ((EditText) deal.findViewById(R.id.input)).setText("停车时不在禁停区内，见照片");
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        deal.findViewById(R.id.send).performClick();
        waitFor(() -> "审核中".equals(shownState(details)));
        assertEquals("申诉已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("1", state());
        synchronized (server().store) {
            assertEquals(2, violation.getAsJsonArray("handing").size());
        }
        assertFalse(details.findViewById(R.id.click_illegal_handling).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.click_fines).getVisibility());

        PayApi.review(server(), violation.get("violation_id").getAsString(), false, "照片无法证明停车位置");
        ViolationDetailsActivity refused = openDetails();
        assertEquals("照片无法证明停车位置", ((TextView) refused.findViewById(R.id.reply)).getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.click_fines).getVisibility());
    }
}
