/*
 * Tests the coupon-buying web screen. It must load the coupon page URL built from the signed-in
 * member and the saved area, and read a coupon id and price from the query of a followed link to
 * offer a buy button. It must take payment through the pay dialog and tear down its WebView on
 * close. Links are followed by calling the screen's WebViewClient directly, and page bodies are
 * fetched from the test server with fetch to find links and text. Payments are read and confirmed
 * through the backend Payments helper, and server state is read under a lock on server().store.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewBuyCouponActivityTest extends ServerBacked {
    /**
     * Reads the whole body as one UTF-8 string: the \A delimiter matches only at the start of
     * input, so next() returns everything. An empty body makes Scanner.next throw
     * NoSuchElementException.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void buysACouponFromTheCouponPage() throws Exception {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        // The page URL takes area_id from the app's preferences, so it is written before the
        // activity starts. commit writes synchronously, so the value is there when setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.cfgFileName, Context.MODE_PRIVATE).edit()
                .putString("area_id", "1").commit();
        WebviewBuyCouponActivity page = Robolectric.buildActivity(WebviewBuyCouponActivity.class).setup().get();
        WebView webview = page.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webview).getLastLoadedUrl() != null);
        String url = shadowOf(webview).getLastLoadedUrl();
        // The member id and area id must be passed as query parameters on the coupon page path.
        assertEquals(Url.BASE_URL + "/index.php/Mobile/Coupon/buy?member_id=" + memberId + "&area_id=1", url);
        // The list page names no coupon, so there is nothing to buy yet.
        assertEquals(View.GONE, page.findViewById(R.id.buy_coupon_btn).getVisibility());

        // The member taps the ride coupon's link on the page.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">5元骑行券</a>").matcher(fetch(url));
        // The page served by the test server must hold a link labelled with this coupon. Group 1
        // is its relative href, which is joined to BASE_URL.
        assertTrue(link.find());
        String details = Url.BASE_URL + link.group(1);
        // Calling shouldOverrideUrlLoading stands for the tap. The client must load the URL itself
        // and switch the screen to the details title with the buy button shown, as the next
        // assertions require.
        shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, details);
        assertEquals(details, shadowOf(webview).getLastLoadedUrl());
        assertTrue(fetch(details).contains("3元购5元骑行券"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.buy_coupon_btn).getVisibility());
        assertEquals("卡券详情", ((TextView) page.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.buy_coupon_btn).performClick();
        // The pay dialog is the latest dialog shown. Its amount is the price read from the link,
        // with the yuan sign and two decimals.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥3.00", ((TextView) pay.findViewById(R.id.show_dialog_money)).getText().toString());
        pay.findViewById(R.id.pay).performClick();
        // The payment request goes over the network, so the test polls the server until a payment
        // record for the member exists.
        waitFor(() -> Payments.latest(server(), memberId) != null);
        JsonObject payment = Payments.latest(server(), memberId);
        // The store is read under its own lock because the server thread writes to it.
        synchronized (server().store) {
            assertEquals("5", payment.get("type").getAsString());
            assertEquals("2", payment.get("payment_mode").getAsString());
            // The request carries coupon id 3 from the link and the price 3.00. It stays unpaid,
            // and no coupon is granted before confirmation.
            assertEquals("3", payment.getAsJsonObject("request").get("ids").getAsString());
            assertEquals("3.00", payment.get("money").getAsString());
            assertFalse(payment.get("paid").getAsBoolean());
            assertTrue(server().store.where("coupons", "member_id", memberId).isEmpty());
        }

        // Confirming the payment by its out_trade_no is what grants the coupon, as the checks on
        // either side show.
        Payments.confirm(server(), payment.get("out_trade_no").getAsString());
        synchronized (server().store) {
            List<JsonObject> coupons = server().store.where("coupons", "member_id", memberId);
            assertEquals(1, coupons.size());
            assertEquals("5元骑行券", coupons.get(0).get("name").getAsString());
        }
        // The wallet statement must then hold exactly one row: the coupon purchase with its name
        // and minus 3.00.
        MyWalletActivity wallet = MyWalletActivityTest.openWallet().get();
        assertEquals(java.util.Collections.singletonList("购买卡券-5元骑行券 -3.00"),
                MyWalletActivityTest.rows(wallet.findViewById(R.id.recyclerview)));
    }

    @Test
    public void aLinkIsReadByItsParameterNamesAndOnlyBackLeavesThePage() {
        String memberId = signIn("13800000001", true, false).get("member_id").getAsString();
        WebviewBuyCouponActivity page = Robolectric.buildActivity(WebviewBuyCouponActivity.class).setup().get();
        WebView webview = page.findViewById(R.id.webview);
        // The client may be set after setup, so the test waits for it before calling it.
        waitFor(() -> shadowOf(webview).getWebViewClient() != null);
        // The page's WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webview.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(webview).getWebViewClient();

        // A link that names no coupon offers nothing to buy.
        client.shouldOverrideUrlLoading(webview, Url.BASE_URL + "/index.php/Mobile/Coupon/rules");
        assertEquals(View.GONE, page.findViewById(R.id.buy_coupon_btn).getVisibility());
        // Parameters in another order still name the coupon and its price.
        client.shouldOverrideUrlLoading(webview, Url.BASE_URL + "/index.php/Mobile/Coupon/details?money=3.00&coupon_id=3&member_id=" + memberId);
        // The buy button now uses coupon_id 3 and money 3.00, read by name from the reordered
        // query. The test checks them in the dialog and in the payment request's ids.
        page.findViewById(R.id.buy_coupon_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥3.00", ((TextView) pay.findViewById(R.id.show_dialog_money)).getText().toString());
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> Payments.latest(server(), memberId) != null);
        synchronized (server().store) {
            assertEquals("3", Payments.latest(server(), memberId).getAsJsonObject("request").get("ids").getAsString());
        }

        // A volume key is not back, so the page must stay open.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());
    }

    @Test
    public void closingThePageDestroysItsWebViewLast() {
        signIn("13800000001", true, false);
        // setup() returns the controller so the lifecycle can be driven through to destroy below.
        ActivityController<WebviewBuyCouponActivity> page = Robolectric.buildActivity(WebviewBuyCouponActivity.class).setup();
        WebView webview = page.get().findViewById(R.id.webview);
        // An extra child gives teardown something to remove, so the hierarchy listener fires.
        webview.addView(new View(page.get()));
        // A one-element array lets the anonymous listener write the result. It starts true, so a
        // teardown that never removes a child also fails.
        boolean[] destroyedFirst = {true};
        webview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Records whether destroy had already been called when a child was removed. The
                // assertion needs false, so children must be removed before destroy.
                destroyedFirst[0] = shadowOf(webview).wasDestroyCalled();
            }
        });
        page.pause().stop().destroy();
        assertFalse(destroyedFirst[0]);
        // History must be cleared, and destroy must still be called in the end.
        assertTrue(shadowOf(webview).wasClearHistoryCalled());
        assertTrue(shadowOf(webview).wasDestroyCalled());
    }
}
