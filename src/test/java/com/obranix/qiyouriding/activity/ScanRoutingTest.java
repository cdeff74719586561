/*
 * Checks where MainActivity's scan button leads as the member's state changes. With nobody signed
 * in it opens login. Once signed in it opens the QR scanner with request code 100. While an order
 * is open it opens the riding screen, and once that order's status is "3" it opens the price
 * screen. The order comes from starting bike 10001 on ScanInfoActivity. Its order_id, read from
 * the intent that start opens, must come back in the extras of the later scan presses.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.view.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's scan button: login, the scanner, the ride in progress or its price, by the member's ride. */
public class ScanRoutingTest extends ServerBacked {

    private static ShadowActivity.IntentForResult nextStarted(MainActivity main) {
        // getNextStartedActivityForResult removes what it returns, so the lambda stores the result
        // it tested in this array rather than calling the method a second time.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    @Test
    public void scanOpensLoginTheScannerTheRideOrItsPrice() {
        // Location and camera are granted up front, so each press goes straight to its routing and
        // not to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View scan = main.findViewById(R.id.scan);
        scan.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).intent.getComponent().getClassName());

        signIn("13800000051", true, true);
        afterClickGuard();
        scan.performClick();
        ShadowActivity.IntentForResult capture = nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(100, capture.requestCode);

        // The ride opened from the bike's info screen.
        Intent info = new Intent(main, ScanInfoActivity.class)
                .putExtra("devicenumber", "10001").putExtra("isRomote", "1").putExtra("vehicle_status", "1");
        // Opening the info screen with isRomote and vehicle_status "1" lets its start button begin
        // a ride for this member.
        ScanInfoActivity bike = Robolectric.buildActivity(ScanInfoActivity.class, info).setup().get();
        TextView number = bike.findViewById(R.id.number);
        // The number text is filled only once the bike's info has loaded, so start is pressed
        // after that.
        waitFor(() -> "10001".equals(number.getText().toString()));
        bike.findViewById(R.id.start_car).performClick();
        // The ride's order_id is kept so that both later scans can be checked against the same
        // order.
        String orderId = nextStarted(main).intent.getStringExtra("order_id");

        afterClickGuard();
        scan.performClick();
        Intent riding = nextStarted(main).intent;
        assertEquals(RidingActivity.class.getName(), riding.getComponent().getClassName());
        assertEquals(orderId, riding.getStringExtra("order_id"));
        assertEquals("1", riding.getStringExtra("vehicle_id"));
        assertEquals("1", riding.getStringExtra("vehicle_status"));

        // Locked and not yet paid.
        synchronized (server().store) {
            // Setting status "3" on the stored order is what turns the next scan from the riding
            // screen to the price screen, which gets the order id under "id".
            server().store.find("orders", "order_id", orderId).addProperty("status", "3");
        }
        afterClickGuard();
        scan.performClick();
        Intent price = nextStarted(main).intent;
        assertEquals(RidingPriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals(orderId, price.getStringExtra("id"));
        assertEquals("10001", price.getStringExtra("number"));
    }
}
