/*
 * Drives the personal-info screen against the test server: the member's masked mobile,
 * certification and nickname appear, a gallery photo is uploaded as the new avatar, the nickname
 * is renamed through ChangNameActivity, and the mobile screen opens. The member JsonObject from
 * signIn is the server's live record, so the test edits and reads it under the store's monitor
 * while the app's requests run on other threads. Each later click on a screen follows
 * afterClickGuard, and waitFor polls until asynchronous answers land. A second test sends the
 * upload a non-JSON reply and checks the failure path.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoActivityTest extends ServerBacked {

    /**
     * Storage and camera are granted before each test so the avatar picker's permission checks
     * pass.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void showsTheMemberAndChangesTheAvatarNicknameAndShowsTheMobile() throws IOException {
        JsonObject member = signIn("13812345678", true, true);
        // The store is shared with the server's threads, so the edit holds its monitor; the screen
        // must then load this newer name rather than the one saved at sign-in.
        synchronized (server().store) {
            // changed on another phone since this one signed in
            member.addProperty("nickname", "老骑手");
        }
        // MyActivity is opened first and kept so that, once the info screen finishes, it can be
        // checked for the new name and face.
        MyActivity my = open(MyActivity.class, null);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The mobile keeps its first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", text(info, R.id.show_mobile));
        assertEquals(info.getString(R.string.certified), text(info, R.id.show_auth));
        waitFor(() -> text(info, R.id.show_names).equals("老骑手"));

        // avatar: from the gallery, sent to the server, loaded from the server's new address
        photoInGallery("me.jpg", 120, 90, Color.BLUE);
        info.findViewById(R.id.click_pic).performClick();
        pickFromGallery(0);
        // The upload counts as done only when the server's face is non-empty and equals the
        // address the screen saved in spUtils.
        waitFor(() -> !field(member, "face").isEmpty()
                && field(member, "face").equals(info.spUtils.getString("face")));
        String face = field(member, "face");
        ImageView pic = info.findViewById(R.id.pic);
        // The ImageView's tag holds the image request, cast on the next line; its private model
        // field, read by reflection, must be the new server address before completion is checked.
        waitFor(() -> face.equals(ReflectionHelpers.getField(pic.getTag(), "model")));
        waitFor(() -> ((Request) pic.getTag()).isComplete());

        // nickname
        afterClickGuard();
        info.findViewById(R.id.click_nickname).performClick();
        // The started intent carries the current nickname to the rename screen.
        Intent rename = shadowOf(info).getNextStartedActivity();
        assertEquals("老骑手", rename.getStringExtra("nickname"));
        ChangNameActivity change = Robolectric.buildActivity(ChangNameActivity.class, rename).setup().get();
        ((EditText) change.findViewById(R.id.edit_activity_change_info)).setText("风一样的骑手");
        // Confirming closes the rename screen; the new name shows on the info screen at once, then
        // reaches local storage and the server record.
        change.findViewById(R.id.top_right).performClick();
        assertTrue(change.isFinishing());
        assertEquals("风一样的骑手", text(info, R.id.show_names));
        waitFor(() -> "风一样的骑手".equals(info.spUtils.getString("nickname")));
        assertEquals("风一样的骑手", field(member, "nickname"));

        // mobile
        afterClickGuard();
        info.findViewById(R.id.click_mobile).performClick();
        Intent mobile = shadowOf(info).getNextStartedActivity();
        ShowMobileActivity show = Robolectric.buildActivity(ShowMobileActivity.class, mobile).setup().get();
        assertEquals("138****5678", text(show, R.id.show_mobile_number));

        // the title bar's arrow back to the personal centre, which shows the new name and face
        afterClickGuard();
        // Leaving the info screen must leave MyActivity showing the renamed nickname and loading
        // the uploaded face.
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertEquals("风一样的骑手", text(my, R.id.my_nickname));
        ImageView myFace = my.findViewById(R.id.my_face);
        waitFor(() -> face.equals(ReflectionHelpers.getField(myFace.getTag(), "model")));
    }

    @Test
    public void aGarbledAnswerToANewAvatarClosesTheSpinnerAndSaysSo() throws IOException {
        JsonObject member = signIn("13812345679", true, true);
        PersonInfoActivity info = open(PersonInfoActivity.class, null);
        server().answer("Member/set_info", "<html>error</html>");
        photoInGallery("me.jpg", 120, 90, Color.BLUE);
        info.findViewById(R.id.click_pic).performClick();
        pickFromGallery(0);
        // A non-JSON reply must end in the network-error toast, a dismissed spinner, and an
        // unchanged local face that still equals the server's.
        waitFor(() -> info.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(field(member, "face"), info.spUtils.getString("face"));
    }
}
