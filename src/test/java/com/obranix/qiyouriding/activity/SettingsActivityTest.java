/*
 * Drives SettingsActivity through the cache size it shows and its clearing, the about and terms
 * links, and logout behind a confirm dialog. It also checks SharedUtil.delAll. Glide is reset
 * before each test so its photo cache folder belongs to this test alone. The logout test presses
 * cancel first, then confirm. It checks that only confirm empties member_id and token, sets the
 * push alias to noaligngs, opens LoginActivity and finishes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends ServerBacked {

    /** Glide and its disk cache, set up by an earlier test, would keep that test's cache folder. */
    @Before
    public void resetGlide() {
        // Runs before every test, ahead of any Glide call the test makes, so no cache built
        // earlier is reused.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
    }

    @Test
    public void showsAndClearsTheImageCacheAndOpensAboutAndTheTerms() throws IOException {
        signIn("13800009999", true, true);
        // 2 KB of images that Glide has cached on this device
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // One file of 2048 bytes must show as "2.00KB", that is 2048 / 1024 with two decimals,
        // while the emptied folder later shows "0B".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "avatar.0"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2.00KB", text(settings, R.id.tv_cache_size));

        settings.findViewById(R.id.click_cache).performClick();
        // Clearing reports itself with a toast, and the size is read only after that toast
        // appears.
        waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0B", text(settings, R.id.tv_cache_size));

        afterClickGuard();
        settings.findViewById(R.id.click_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about intent is built into a real AboutActivity, because the version text is shown
        // there and not in the settings screen.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号：1.0.0", text(page, R.id.about_version));

        afterClickGuard();
        settings.findViewById(R.id.click_user).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page is a WebViewActivity told which text to load through its type extra.
        assertEquals("useagree", terms.getStringExtra("type"));
    }

    @Test
    public void logoutAsksFirstThenClearsTheMemberAndReturnsToLogin() {
        String token = signIn("13800009999", true, true).get("token").getAsString();
        // the push alias as login left it
        MyApplication.initJiGuangUser(token, RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.login_out_info), ((TextView) ask.findViewById(R.id.exit_dialog_message)).getText().toString());
        // Cancel must only close the dialog: the token stays stored and the activity keeps
        // running.
        ask.findViewById(R.id.exit_dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(token, settings.spUtils.getString("token"));
        assertFalse(settings.isFinishing());

        afterClickGuard();
        settings.findViewById(R.id.logout).performClick();
        // Confirm is pressed on the newly shown dialog, since the cancelled one is no longer
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        // Cleared keys read back through spUtils as empty strings, while SharedUtil's getters in
        // the last test give null.
        assertEquals("", settings.spUtils.getString("member_id"));
        assertEquals("", settings.spUtils.getString("token"));
        assertEquals("noaligngs", JPushInterface.getAlias());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void delAllEmptiesThePackageNamedPreferences() {
        signIn("13800009999", true, true);
        // delAll empties the preferences that SharedUtil's token getters read, so both come back
        // null even though a member had just signed in.
        SharedUtil.delAll(RuntimeEnvironment.getApplication());
        assertNull(SharedUtil.getToken());
        assertNull(SharedUtil.getMemberToken());
    }
}
