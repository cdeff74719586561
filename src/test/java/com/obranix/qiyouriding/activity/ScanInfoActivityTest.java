/*
 * Tests ScanInfoActivity's start button against the test server. Each refusal of an unlock must
 * lead to the screen that fixes it: auth, deposit, the violation list or recharge. A refusal with
 * any other status must close the loading dialog and show the server's message as a toast. The
 * unlock helper opens the bike's info screen, presses start and returns whatever that press
 * started. Every read or edit of server().store is made while holding the store's lock.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ScanInfoActivityTest extends ServerBacked {

    /** Opens the bike's info as the scanner does and presses start; the screen the refusal leads to. */
    private static Intent unlock(String number) {
        ScanInfoActivity scan = bikeInfo(number);
        // Waits out the click guard first, so this press is not lost when it closely follows an
        // earlier press in the same test.
        afterClickGuard();
        scan.findViewById(R.id.start_car).performClick();
        return nextStarted(scan);
    }

    @Test
    public void unlockIsRefusedWithoutAuthDepositOrWithAnOpenViolationOrADebt() {
        // Both flags false. The press is expected to stop at AuthActivity, with isBackAuth set to
        // "1".
        signIn("13800000041", false, false);
        Intent auth = unlock("10002");
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1", auth.getStringExtra("isBackAuth"));

        // With only the first flag set, the refusal moves on to DepositActivity, which gets three
        // extras that are each "1".
        signIn("13800000042", true, false);
        Intent deposit = unlock("10002");
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("1", deposit.getStringExtra("isDespoitBack"));
        assertEquals("1", deposit.getStringExtra("isborrowCar"));
        assertEquals("1", deposit.getStringExtra("setting_id"));

        // Both flags set, so the refusal can only come from the violation added next, with state
        // and status both "0".
        JsonObject offender = signIn("13800000043", true, true);
        synchronized (server().store) {
            JsonObject violation = new JsonObject();
            violation.addProperty("violation_id", "9001");
            violation.add("member_id", offender.get("member_id"));
            violation.addProperty("state", "0");
            violation.addProperty("status", "0");
            server().store.list("violations").add(violation);
        }
        assertEquals(ViolationListActivity.class.getName(), unlock("10002").getComponent().getClassName());

        JsonObject debtor = signIn("13800000044", true, true);
        synchronized (server().store) {
            // The test relies on signIn returning the store's own member record, so this edit
            // changes what the server sees.
            debtor.addProperty("balance", "-3.00");
        }
        assertEquals(RechargeActivity.class.getName(), unlock("10002").getComponent().getClassName());

        synchronized (server().store) {
            // None of the four refused unlocks may leave an order behind.
            assertEquals(0, server().store.list("orders").size());
        }
    }

    @Test
    public void anUnlockRefusedForAnyOtherReasonClosesTheSpinnerAndSaysWhy() {
        signIn("13800000045", true, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bike 10007 with Bluetooth on: the first press is expected to open a dialog holding
        // start_cars rather than leave the screen.
        ScanInfoActivity scan = bikeInfo("10007");
        scan.findViewById(R.id.start_car).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.start_cars) != null);

        // the Bluetooth unlock, then the plain one, refused with a status of no other branch
        server().answer("Vehicle/unlock", "{\"status\":\"0\",\"message\":\"车辆已被他人使用\",\"data\":{}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.start_cars).performClick();
        waitFor(() -> "车辆已被他人使用".equals(ShadowToast.getTextOfLatestToast()));
        // The spinner is read by reflection under its field name, and the same instance is checked
        // after both refusals.
        Dialog loading = ReflectionHelpers.getField(scan, "loadingDialog");
        assertFalse(loading.isShowing());

        // A second refusal with a new message. The toast must change to it, and the same dialog
        // must be hidden again.
        server().answer("Vehicle/unlock", "{\"status\":\"0\",\"message\":\"车辆电量不足\",\"data\":{}}");
        afterClickGuard();
        scan.findViewById(R.id.start_car).performClick();
        waitFor(() -> "车辆电量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }
}
