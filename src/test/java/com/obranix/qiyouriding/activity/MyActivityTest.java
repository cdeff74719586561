/*
 * Tests the member screen: the mobile number, whether the partner section shows, and which
 * activity each entry starts when clicked. The second test sets is_partner on the server's member
 * record before signing in, which makes the partner entries reachable. opens() calls
 * afterClickGuard before each click, then takes the next started intent from the Robolectric
 * shadow.
 */
package com.obranix.qiyouriding.activity;

import android.view.View;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyActivityTest extends ServerBacked {

    @Test
    public void showsTheMemberAndOpensEachOfItsScreens() {
        signIn("13900000011", false, false);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("13900000011", text(my, R.id.my_mobile));
        // A member without is_partner gets the partner section hidden.
        assertEquals(View.GONE, my.findViewById(R.id.my_partner).getVisibility());

        opens(my, R.id.my_info, PersonInfoActivity.class);
        opens(my, R.id.my_wallet, MyWalletActivity.class);
        opens(my, R.id.my_order, MyOrderActivity.class);
        opens(my, R.id.my_coupon, WebviewBuyCouponActivity.class);
        opens(my, R.id.my_violation, ViolationListActivity.class);
        opens(my, R.id.my_help, HelpActivity.class);
        opens(my, R.id.my_feedback, FeedBackActivity.class);
        opens(my, R.id.my_settings, SettingsActivity.class);
        // signing up is what makes a member a partner
        assertTrue(my.findViewById(R.id.my_cooperation).isShown());
        opens(my, R.id.my_cooperation, CooperationActivity.class);
    }

    @Test
    public void aPartnerAlsoReachesThePartnerScreens() {
        synchronized (server().store) {
            // Set before sign-in and under the store's lock, since server threads read the same
            // record.
            server().member("13900000012").addProperty("is_partner", "1");
        }
        signIn("13900000012", true, true);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_partner).getVisibility());

        opens(my, R.id.my_agreement, AgreeMentActivity.class);
        opens(my, R.id.my_income, IncomeDetailsListAcitivity.class);
        opens(my, R.id.my_withdraw, WithDrawPutForwardActivity.class);
    }

    private static void opens(MyActivity my, int entry, Class<?> screen) {
        afterClickGuard();
        my.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the click
        // just made.
        assertEquals(screen.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
