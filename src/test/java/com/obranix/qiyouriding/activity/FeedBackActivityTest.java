package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackActivityTest extends ServerBacked {

    private static FeedBackActivity openFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /** A photo in the device's pictures folder, which stands in for the gallery. */
    private static void takePhoto(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void clickCell(NineView nine, int index) {
        ((ViewGroup) nine.getChildAt(index)).getChildAt(0).performClick();
    }

    private static int feedbacks() {
        synchronized (server().store) {
            return server().store.list("member_feedbacks").size();
        }
    }

    @Test
    public void sendsTheTextWithTwoPhotosFromTheGalleryAndAPhotoOpensFullSize() throws IOException {
        signIn("13800000001", false, false);
        takePhoto("bike_front.jpg", Color.RED);
        takePhoto("bike_lock.jpg", Color.BLUE);
        FeedBackActivity screen = openFeedback();
        NineView nine = screen.findViewById(R.id.nine);

        clickCell(nine, 0);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choose.getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), gallery.getComponent().getClassName());
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, gallery).setup().get();
        ListView files = picker.findViewById(android.R.id.list);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        // two photos and the add tile
        assertEquals(3, nine.getChildCount());

        clickCell(nine, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> shown = viewer.getStringArrayListExtra("data");
        assertEquals(2, shown.size());
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, viewer).setup().get();
        assertEquals("2/2", ((TextView) big.findViewById(R.id.big_img_index)).getText().toString());

        ((EditText) screen.findViewById(R.id.input)).setText("车座松了，骑起来晃");
        screen.findViewById(R.id.sub_feedback).performClick();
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
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // blanks pass the screen's check; the server refuses them with the same words
        afterClickGuard();
        ((EditText) screen.findViewById(R.id.input)).setText("   ");
        screen.findViewById(R.id.sub_feedback).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedbacks());
    }
}
