/*
 * Exercises the feedback screen and the full-size image viewer under Robolectric against the test
 * server. openFeedback grants the camera permission and then builds the screen. clickCell clicks
 * the first child of a cell in the NineView photo grid, and feedbacks counts stored records under
 * the store lock. The tests pick gallery photos, submit text, and check the member_feedbacks
 * records, the toasts and the loading dialog.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.view.ninegride.NineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackActivityTest extends ServerBacked {

    private static FeedBackActivity openFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the screen starts with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private static void clickCell(NineView nine, int index) {
        ((ViewGroup) nine.getChildAt(index)).getChildAt(0).performClick();
    }

    private static int feedbacks() {
        // The lock keeps the server from changing the list while it is counted.
        synchronized (server().store) {
            return server().store.list("member_feedbacks").size();
        }
    }

    @Test
    public void sendsTheTextWithTwoPhotosFromTheGalleryAndAPhotoOpensFullSize() throws IOException {
        signIn("13800000001", false, false);
        // The two photos differ in colour, so the two uploaded photos stored on the server can be
        // told apart by assertNotEquals below.
        photoInGallery("bike_front.jpg", 64, 48, Color.RED);
        photoInGallery("bike_lock.jpg", 64, 48, Color.BLUE);
        FeedBackActivity screen = openFeedback();
        NineView nine = screen.findViewById(R.id.nine);

        // With no photos yet, cell 0 is the add tile; pickFromGallery(0, 1) then picks both
        // gallery images.
        clickCell(nine, 0);
        pickFromGallery(0, 1);
        // two photos and the add tile; the photo's thumbnail is drawn from its file
        assertEquals(3, nine.getChildCount());
        ImageView thumbnail = (ImageView) ((ViewGroup) nine.getChildAt(0)).getChildAt(0);
        // The thumbnail is loaded off the click path, so the test waits for its drawable instead
        // of checking it at once.
        waitFor(() -> thumbnail.getDrawable() != null);

        clickCell(nine, 1);
        // Clicking cell 1, the second photo, starts the viewer with both paths in the "data"
        // extra.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> shown = viewer.getStringArrayListExtra("data");
        assertEquals(2, shown.size());
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, viewer).setup().get();
        // "2/2" shows the viewer opens at the photo that was clicked, not at the first one.
        assertEquals("2/2", ((TextView) big.findViewById(R.id.big_img_index)).getText().toString());

        ((EditText) screen.findViewById(R.id.input)).setText("车座松了，骑起来晃");
        screen.findViewById(R.id.sub_feedback).performClick();
        // The screen finishes only after the server accepts the feedback, so this wait marks a
        // successful send.
        waitFor(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        synchronized (server().store) {
            List<JsonObject> sent = server().store.where("member_feedbacks", "content", "车座松了，骑起来晃");
            assertEquals(1, sent.size());
            JsonArray photos = sent.get(0).getAsJsonArray("photos");
            assertEquals(2, photos.size());
            assertNotEquals(photos.get(0), photos.get(1));
        }
    }

    @Test
    public void anEmptyTextIsRefused() {
        signIn("13800000001", false, false);
        FeedBackActivity screen = openFeedback();

        screen.findViewById(R.id.sub_feedback).performClick();
        // An empty field is refused on the screen itself: exactly one toast, and no request is
        // sent.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // blanks pass the screen's check; the server refuses them with the same words
        afterClickGuard();
        ((EditText) screen.findViewById(R.id.input)).setText("   ");
        screen.findViewById(R.id.sub_feedback).performClick();
        // The server's refusal arrives as a second toast, so the wait counts toasts rather than
        // matching the text, which is the same both times.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedbacks());
    }

    @Test
    public void aFailedEmptyOrGarbledSendClosesTheSpinnerAndKeepsTheText() {
        signIn("13800000001", false, false);
        FeedBackActivity screen = openFeedback();

        ((EditText) screen.findViewById(R.id.input)).setText("车座松了");
        // Each of the three replies goes through the same error path. Resetting toasts and the
        // click guard each round makes every wait match only that round's toast.
        for (String reply : new String[]{null, "", "<html>error</html>"}) {
            server().answer("Member/feedback", reply);
            ShadowToast.reset();
            afterClickGuard();
            screen.findViewById(R.id.sub_feedback).performClick();
            waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.isFinishing());
        }
        assertEquals("车座松了", text(screen, R.id.input));
    }

    @Test
    public void theViewerHoldsOnlyThePagesBesideTheShownOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("1.jpg", "2.jpg", "3.jpg", "4.jpg")));
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        ViewPager pager = big.findViewById(R.id.big_img_pager);

        // Jumping to the last page and back without smooth scrolling, then idling, leaves page 0
        // shown. A ViewPager's default offscreen limit of one keeps just page 0 and page 1, hence
        // 2 children.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/4", text(big, R.id.big_img_index));
        assertEquals(2, pager.getChildCount());
    }
}
