/*
 * Drives the login screen under Robolectric against the test server from ServerBacked. Each test
 * launches a LoginActivity, fills its mobile and code fields, and clicks the countdown and login
 * buttons. It then checks toasts, started intents, saved preferences and the server's store.
 * requestCode must run before logIn so that a code exists, and logIn waits until the screen either
 * finishes or shows a new toast. Every read or change of server().store is made while holding the
 * store's monitor.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.view.CountDownButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Sms;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerBacked {

    /**
     * Runs before every test, so each launched screen already holds both SMS permissions.
     */
    @Before
    public void grantSmsPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    private static EditText field(LoginActivity login, int id) {
        return login.findViewById(id);
    }

    /**
     * Counts the stored sms records for that account while holding the store's lock. requestCode
     * compares the count before and after its click.
     */
    private static int codesSent(String mobile) {
        synchronized (server().store) {
            return server().store.where("sms", "account", mobile).size();
        }
    }

    /** Types the mobile and has a code sent to it; returns the code once the button counts down. */
    private static String requestCode(LoginActivity login, String mobile) {
        CountDownButton countdown = login.findViewById(R.id.countdown);
        // The count is taken before the click, so the assertion below passes only if this click
        // added exactly one record (2 before means 3 after).
        int sent = codesSent(mobile);
        field(login, R.id.login_mobile).setText(mobile);
        countdown.performClick();
        // The button's remaining time turns positive only once its countdown has begun, so this
        // wait ends after the click has been accepted.
        waitFor(() -> countdown.getmCurrentmillis() > 0);
        assertEquals(sent + 1, codesSent(mobile));
        // Reads from the server the newest code stored for that mobile, which is the code this
        // click produced.
        return Sms.lastCode(server(), mobile);
    }

    /** Enters the code, logs in, and returns once the screen has left or told why not. */
    private static void logIn(LoginActivity login, String code) {
        // The toast count is taken before the click, so any new toast ends the wait, even one
        // whose text matches an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        field(login, R.id.login_password).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // Either outcome ends the wait. A finishing screen means the login went through and moved
        // on; a new toast means it was refused.
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    private static LoginActivity launch() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void aNewPhoneGetsACodeLogsInIsStoredAndGoesToAuth() {
        LoginActivity login = launch();
        logIn(login, requestCode(login, "13800001111"));

        JsonObject member;
        synchronized (server().store) {
            member = server().store.find("members", "mobile", "13800001111");
        }
        // The saved id, mobile and token must match the member record that the server stored for
        // this phone, read under the lock above.
        assertEquals(member.get("member_id").getAsString(), login.spUtils.getString("member_id"));
        assertEquals("13800001111", login.spUtils.getString("mobile"));
        assertEquals(member.get("token").getAsString(), login.spUtils.getString("token"));
        assertEquals(member.get("member_token").getAsString(), SharedUtil.getMemberToken());
        // The push alias is set to the same token the member record holds.
        assertEquals(member.get("token").getAsString(), JPushInterface.getAlias());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("isBackAuth"));
        // Exactly one activity is started: a second call finds nothing left.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = launch();
        login.findViewById(R.id.user_protocol).performClick();
        assertEquals("useagree", shadowOf(login).getNextStartedActivity().getStringExtra("type"));
        // Runs between the two clicks on the same screen.
        afterClickGuard();
        login.findViewById(R.id.user_privacy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("secret", privacy.getStringExtra("type"));
    }

    @Test
    public void theMembersStateChoosesTheScreenAfterLogin() {
        // An authenticated member: {is_deposit, state, the screen started or the toast shown}
        String[][] cases = {
                {"0", "0", DepositActivity.class.getName()},
                {"1", "0", MainActivity.class.getName()},
                {"1", "1", MainActivity.class.getName()},
                {"1", "2", "您的账号已被锁定,请联系后台"},
                {"1", "3", "您的账号已被封号,请联系后台"},
        };
        // Each case gets its own mobile ending in its index, 13900000000 to 13900000004, so no two
        // cases share a member.
        for (int i = 0; i < cases.length; i++) {
            String mobile = "1390000000" + i;
            // The member's fields are set under the store's lock before the screen is launched, so
            // the login reply carries these values.
            JsonObject member = server().member(mobile);
            synchronized (server().store) {
                member.addProperty("card", "330106199003071236");
                member.addProperty("is_deposit", cases[i][0]);
                member.addProperty("state", cases[i][1]);
            }
            // Runs before the next case's screen is launched and clicked.
            afterClickGuard();
            LoginActivity login = launch();
            logIn(login, requestCode(login, mobile));
            Intent next = shadowOf(login).getNextStartedActivity();
            // A third column ending in "Activity" names the expected screen; any other value is
            // the expected toast text.
            if (cases[i][2].endsWith("Activity")) {
                assertEquals(mobile, cases[i][2], next.getComponent().getClassName());
                assertNull(mobile, shadowOf(login).getNextStartedActivity());
                assertTrue(login.isFinishing());
            } else {
                assertEquals(cases[i][2], ShadowToast.getTextOfLatestToast());
                assertNull(mobile, next);
                assertFalse(login.isFinishing());
                // a locked or banned account is not left signed in
                assertEquals(mobile, "", login.spUtils.getString("member_id"));
            }
            // Only the deposit case passes these two extras.
            if (cases[i][2].equals(DepositActivity.class.getName())) {
                assertEquals("2", next.getStringExtra("isDespoitBack"));
                assertEquals("0", next.getStringExtra("isborrowCar"));
            }
        }
    }

    @Test
    public void aWrongOrSupersededCodeIsRefusedWithTheServersMessage() {
        LoginActivity login = launch();
        String first = requestCode(login, "13800002222");
        // the code with its last digit changed
        String wrong = first.substring(0, 5) + (char) ('0' + (first.charAt(5) - '0' + 1) % 10);
        logIn(login, wrong);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        // a newer code, once the button lets the user ask again, puts the first one out of use
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        requestCode(login, "13800002222");
        // Runs between the code request and the login click.
        afterClickGuard();
        logIn(login, first);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After the refusal no member id is saved, so the user stays signed out.
        assertEquals("", login.spUtils.getString("member_id"));
    }

    @Test
    public void theCodeButtonCountsDownRefusesAnEarlyResendAndRestoresItsText() {
        LoginActivity login = launch();
        CountDownButton countdown = login.findViewById(R.id.countdown);
        // Before any request, the button shows the getcode_txt string.
        assertEquals(login.getString(R.string.getcode_txt), countdown.getText().toString());
        requestCode(login, "13800003333");
        // The label is the remaining milliseconds divided by 1000, truncated. For example, 59999
        // ms shows 59.
        long sent = countdown.getmCurrentmillis();
        assertEquals(sent / 1000 + "秒后再试", countdown.getText().toString());

        // half-way: the button shows the seconds left, and a new request is refused with them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        long left = countdown.getmCurrentmillis();
        // Loose bounds: more than 20 s must have gone from the start and more than 2 s must
        // remain, so tick timing does not matter.
        assertTrue(left + " of " + sent, left > 2000 && left < sent - 20000);
        assertEquals(left / 1000 + "秒后再试", countdown.getText().toString());
        countdown.performClick();
        assertEquals(left / 1000 + "秒后再试", ShadowToast.getTextOfLatestToast());
        // The refused click sent no second code.
        assertEquals(1, codesSent("13800003333"));

        // A total of 70 seconds has now passed, which ends the countdown. The label becomes
        // login_txt2, not the getcode_txt shown before the first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(login.getString(R.string.login_txt2), countdown.getText().toString());
        assertEquals(0, countdown.getmCurrentmillis());
        // Once the countdown is over, a new request is accepted and sends a second code.
        requestCode(login, "13800003333");
    }

    @Test
    public void anEmptyOrShortPhoneOrAnEmptyCodeIsRefusedBeforeAnyRequest() {
        LoginActivity login = launch();
        login.findViewById(R.id.countdown).performClick();
        assertEquals("请输入你的手机号码", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the length check.
        field(login, R.id.login_mobile).setText("1380000");
        login.findViewById(R.id.countdown).performClick();
        assertEquals("手机号码必须是11位", ShadowToast.getTextOfLatestToast());

        // The login button checks its fields too. An empty mobile is refused first, then a mobile
        // with no code.
        field(login, R.id.login_mobile).setText("");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_txt7), ShadowToast.getTextOfLatestToast());
        afterClickGuard();
        field(login, R.id.login_mobile).setText("13800004444");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_txt8), ShadowToast.getTextOfLatestToast());

        // None of the refused clicks reached the server: no code was stored and no member was
        // created.
        synchronized (server().store) {
            assertEquals(0, server().store.list("sms").size());
            assertNull(server().store.find("members", "mobile", "13800004444"));
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aGarbledCodeOrLoginReplyClosesTheSpinnerAndSaysSo() {
        LoginActivity login = launch();
        // The server answers this route with HTML instead of the expected reply until told
        // otherwise.
        server().answer("Sms/into", "<html>error</html>");
        field(login, R.id.login_mobile).setText("13800005555");
        login.findViewById(R.id.countdown).performClick();
        waitFor(() -> login.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed even though the reply could not be read.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server().answer("Login/into", "<html>error</html>");
        // Any code will do, because the login reply is garbled as well.
        logIn(login, "123456");
        assertEquals(login.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", login.spUtils.getString("member_id"));
    }
}
