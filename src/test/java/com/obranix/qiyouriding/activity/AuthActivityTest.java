/*
 * Tests the real-name check screen against the server. launch() builds AuthActivity with an
 * isBackAuth extra that picks where it goes after success, and submit() fills in name and card and
 * clicks submit. card() reads the member's stored card while holding the store's lock. Success is
 * judged on the toast, the card stored on the server and in spUtils, and the next started
 * activity. Refusals are judged on the toast and on nothing being stored or started.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthActivityTest extends ServerBacked {

    /**
     * As the tests show, "2" is the after-login path, which leads to the deposit screen or the
     * map, while "1" only finishes the screen.
     */
    private static AuthActivity launch(String isBackAuth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("isBackAuth", isBackAuth);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Fills in name and card, submits, and returns once the answer (or the screen's own refusal) is shown. */
    private static void submit(AuthActivity auth, String name, String card) {
        // The toast count is taken before the click and the wait is for it to grow. That way
        // submit() returns on either outcome: the screen's own refusal, which sends no request, or
        // the server's answer.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) auth.findViewById(R.id.auth_name)).setText(name);
        ((EditText) auth.findViewById(R.id.auth_card)).setText(card);
        auth.findViewById(R.id.auth_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static String card(JsonObject member) {
        synchronized (server().store) {
            return member.get("card").getAsString();
        }
    }

    @Test
    public void aMemberAfterLoginAuthenticatesGoesToDepositAndSeesTheAuthInfo() {
        JsonObject member = signIn("13800005555", false, false);
        AuthActivity auth = launch("2");
        // The card is sent with a lowercase final x; the test expects it stored on the server and
        // in spUtils with an uppercase X.
        submit(auth, "李四", "11010519491231002x");

        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("11010519491231002X", card(member));
        assertEquals("11010519491231002X", auth.spUtils.getString("card"));
        assertEquals("李四", auth.spUtils.getString("name"));
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        // With the deposit unpaid, success opens DepositActivity with isDespoitBack "2" and
        // finishes this screen.
        assertEquals("2", next.getStringExtra("isDespoitBack"));
        assertTrue(auth.isFinishing());

        AuthInfoActivity info = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
        assertEquals("李四", ((TextView) info.findViewById(R.id.auth_info_name)).getText().toString());
        // The 18-character card shows its first 4 and last 4 characters with 10 asterisks between.
        assertEquals("1101**********002X", ((TextView) info.findViewById(R.id.auth_info_card)).getText().toString());
    }

    @Test
    public void anEmptyFieldOrAnInvalidCardIsRefused() {
        JsonObject member = signIn("13800006666", false, false);
        AuthActivity auth = launch("2");
        // Each case has one fault: an empty name, then an empty card, then cards that fail the
        // check.
        submit(auth, "", "330106199003071236");
        assertEquals(auth.getString(R.string.acct_auth_name_hint), ShadowToast.getTextOfLatestToast());
        afterClickGuard();
        submit(auth, "王五", "");
        assertEquals(auth.getString(R.string.acct_auth_card_hint), ShadowToast.getTextOfLatestToast());
        // a wrong check digit, then a date that does not exist
        for (String wrong : new String[]{"330106199003071235", "330106199002301234"}) {
            afterClickGuard();
            submit(auth, "王五", wrong);
            assertEquals("身份证号码有误，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        }

        // Nothing refused may reach the server or local storage, and the screen stays open with
        // nothing started.
        assertEquals("", card(member));
        assertEquals("", auth.spUtils.getString("card"));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void afterAuthTheScreenReturnsWhereItWasOpenedFrom() {
        // from the personal info or the wallet: back there
        signIn("13800007777", false, false);
        AuthActivity fromInfo = launch("1");
        submit(fromInfo, "赵六", "330106199003071236");
        assertTrue(fromInfo.isFinishing());
        // On path "1" the screen finishes without starting anything, which returns to whatever
        // opened it.
        assertNull(shadowOf(fromInfo).getNextStartedActivity());

        // after login with the deposit already paid: the map
        afterClickGuard();
        signIn("13800008888", false, true);
        AuthActivity afterLogin = launch("2");
        submit(afterLogin, "钱七", "11010519491231002X");
        assertEquals(MainActivity.class.getName(),
                shadowOf(afterLogin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(afterLogin.isFinishing());
    }
}
