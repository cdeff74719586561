package com.obranix.qiyouriding.wxapi;

import android.content.Intent;

import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.activity.MainActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends ServerBacked {

    /** Notes the app's own events, by class name. */
    public static class Recorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            if (event.getClass().getName().startsWith("com.obranix.qiyouriding.event.")) {
                events.add(event.getClass().getSimpleName());
            }
        }
    }

    /** WeChat's answer to a payment the app asked for with that extData, as the SDK hands it to the screen. */
    private static WXPayEntryActivity answer(int errCode, String extData, Recorder recorder) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        ShadowToast.reset();
        EventBus.getDefault().register(recorder);
        try {
            entry.onResp(resp);
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
        return entry;
    }

    @Test
    public void aPaymentMadeInWeChatPostsTheEventsOfItsKind() {
        String[][] kinds = {
                {"DepositPay", "[DepositEnd, RfreshWallet, RfreshPersionInfos]"},
                {"RechargePay", "[RfreshWallet, RechargeEnd]"},
                {"violationPay", "[violationEnd, violatonListChanged, violatonInfoChanged]"},
                {"CouponPay", "[CouponEnd]"},
                {"PartnerPay", "[]"},
                {"coopertionPay", "[CoopertionEnd, RreshMy]"},
        };
        for (String[] kind : kinds) {
            Recorder recorder = new Recorder();
            WXPayEntryActivity entry = answer(0, kind[0], recorder);
            assertEquals(kind[0], kind[1], recorder.events.toString());
            assertEquals(kind[0], "支付成功", ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(entry).getNextStartedActivity();
            if ("DepositPay".equals(kind[0])) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(kind[0], next);
            }
            assertTrue(kind[0], entry.isFinishing());
        }
    }

    @Test
    public void aFailedOrCancelledPaymentSaysSoAndPostsNothing() {
        String[][] answers = {{"-1", "支付失败了"}, {"-2", "用户支付取消了"}};
        for (String[] answer : answers) {
            Recorder recorder = new Recorder();
            WXPayEntryActivity entry = answer(Integer.parseInt(answer[0]), "orderPay", recorder);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            assertEquals("[]", recorder.events.toString());
            assertNull(shadowOf(entry).getNextStartedActivity());
            assertTrue(entry.isFinishing());
        }
    }
}
