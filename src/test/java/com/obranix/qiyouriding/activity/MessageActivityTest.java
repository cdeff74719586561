/*
 * Robolectric tests for the message list screen, run against the in-process server store: paging
 * with load-more, pull-to-refresh, the unread red dot, tapping a row to mark it read and open its
 * detail, and deleting a row after a long press. Each test signs a member in and, under the
 * store's lock, seeds or edits that member's "messages" records. It then builds MessageActivity
 * and blocks on a waitFor condition until the expected rows have arrived before asserting.
 * settle() advances the main looper between pulls. The last test queues a push-driven refresh
 * answer ahead of a delete to check which message the delete removes.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.ServerBacked;
import com.obranix.qiyouriding.adapter.MessageAdapter;
import com.obranix.qiyouriding.event.RreshMsg;
import com.obranix.qiyouriding.view.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ServerBacked {

    /**
     * Reads the title from the adapter's data list rather than from a bound view, so it also works
     * for positions that are not laid out; it assumes the adapter is a MessageAdapter.
     */
    private static String titleOf(RecyclerView list, int position) {
        return ((MessageAdapter) list.getAdapter()).getData().get(position).title;
    }

    private static JsonObject serverMessage(String title) {
        // The store is shared with the server's request threads, so the scan holds its lock; the
        // returned object is the live record, which is why callers lock again when they read it
        // later.
        synchronized (server().store) {
            for (JsonElement message : server().store.list("messages")) {
                if (title.equals(message.getAsJsonObject().get("title").getAsString())) {
                    return message.getAsJsonObject();
                }
            }
        }
        // Null means no message has that title; the delete test relies on this to show that a
        // record is gone from the server.
        return null;
    }

    /** Lets the refresh layout's finish animation run out, so that it takes the next pull. */
    private static void settle() {
        // Advances the main looper's clock by one second, running every delayed post that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listsTheMessagesReadAndUnreadApartThenLoadsMoreAndRefreshes() {
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        synchronized (server().store) {
            // Marks the third welcome message read before the screen loads, so row 2 gets an
            // invisible dot while row 0 keeps a visible one.
            serverMessage("新用户须知").addProperty("is_read", 1);
        }
        // 3 welcome messages and 9 older ones: a page of 10, then 2
        for (int i = 1; i <= 9; i++) {
            // Larger offsets sort later in the list, so "通知1" comes right after the welcome
            // messages and the highest number is always last.
            addMessage(memberId, "通知" + i, "通知" + i + "的内容", i * 3600L);
        }
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        waitFor(() -> count(list) == 10);
        assertEquals("欢迎使用骑友出行", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.msg_show_red_dot).getVisibility());
        assertEquals("新用户须知", ((TextView) row(list, 2).findViewById(R.id.title)).getText().toString());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.msg_show_red_dot).getVisibility());

        // autoLoadMore returns false when the layout refuses the pull, so asserting true also
        // shows that the previous load has fully settled.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 12);
        settle();
        // a later page with nothing on it keeps what is shown
        assertTrue(refresh.autoLoadMore());
        // An empty page is reported with a toast and leaves the rows already shown in place.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(list));
        settle();
        // ...and gives its page back: with 9 older messages more, the next pull brings page 3's one
        for (int i = 10; i <= 18; i++) {
            addMessage(memberId, "通知" + i, "通知" + i + "的内容", i * 3600L);
        }
        // Without this reset, the earlier "暂无数据" toast would satisfy the next wait at once.
        ShadowToast.reset();
        assertTrue(refresh.autoLoadMore());
        // The wait also ends on a toast, so a wrong empty answer fails on the count below instead
        // of timing out.
        waitFor(() -> count(list) > 12 || ShadowToast.getTextOfLatestToast() != null);
        // 3 welcome messages plus 18 notices make 21, so pages hold 10, 10 and 1; the one on page
        // 3 is the oldest, "通知18", added at index 12.
        assertEquals(13, count(list));
        assertEquals("通知18", titleOf(list, 12));
        settle();

        // A negative offset makes it newer than every seeded message, so it lands at position 0.
        addMessage(memberId, "新的系统消息", "新的系统消息的内容", -3600L);
        assertTrue(refresh.autoRefresh());
        // A refresh starts again from page one, so the list drops back to 10 rows instead of
        // growing to 14.
        waitFor(() -> count(list) == 10 && "新的系统消息".equals(titleOf(list, 0)));
    }

    @Test
    public void tappingAMessageMarksItReadOnTheServerAndOpensItsDetail() {
        signIn("13800000001", false, false);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 3);
        // Keeps the dot view itself, so the wait below watches that same view turn invisible.
        View dot = row(list, 1).findViewById(R.id.msg_show_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Row 1 is "安全骑行提示", the message whose server record is checked next.
        row(list, 1).findViewById(R.id.click_message).performClick();
        waitFor(() -> dot.getVisibility() == View.INVISIBLE);
        JsonObject message = serverMessage("安全骑行提示");
        synchronized (server().store) {
            assertEquals("1", message.get("is_read").getAsString());
        }
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageDeatilsActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the server's messages_id as the string extra "id".
        assertEquals(message.get("messages_id").getAsString(), open.getStringExtra("id"));

        MessageDeatilsActivity detail = Robolectric.buildActivity(MessageDeatilsActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.message_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals(message.get("content").getAsString(), content.getText().toString());
        assertEquals("安全骑行提示", ((TextView) detail.findViewById(R.id.message_title)).getText().toString());
    }

    @Test
    public void aLongPressOpensTheRowAndDeleteRemovesTheMessageOnTheServer() {
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 3);
        // Rows are SwipeMenuLayout roots; isExpand is read straight from that layout.
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(list, 0);

        swipe.findViewById(R.id.click_message).performLongClick();
        assertTrue(swipe.isExpand);
        swipe.findViewById(R.id.delete).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("安全骑行提示", titleOf(list, 0));
        synchronized (server().store) {
            // The server keeps only 2 of the member's 3 welcome messages, and the deleted title is
            // no longer found.
            assertEquals(2, server().store.where("messages", "member_id", memberId).size());
            assertEquals(null, serverMessage("欢迎使用骑友出行"));
        }
    }

    @Test
    public void aDeleteAnsweredAfterARefreshRemovesThatMessage() throws InterruptedException {
        String memberId = signIn("13800000001", false, false).get("member_id").getAsString();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 3);
        // whatever the first page set off (a load-more, pictures) is answered before the push, so the next post is its answer
        for (long quiet = System.currentTimeMillis() + 500; System.currentTimeMillis() < quiet; Thread.sleep(10)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis() + 500;
            }
        }
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(list, 0);
        swipe.findViewById(R.id.click_message).performLongClick();

        // a push refreshes the list; its answer is queued before the delete is tapped, so it is read first
        addMessage(memberId, "新的系统消息", "新的系统消息的内容", -3600L);
        // Drains the looper first, so the only work queued after the post is the refresh answer.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new RreshMsg());
        long end = System.currentTimeMillis() + 10000;
        // Sleeps without idling, for at most 10 seconds, so the refresh answer stays queued and
        // unprocessed.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Fails if no answer arrived in time; otherwise the refresh answer is still pending when
        // the delete is tapped.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        swipe.findViewById(R.id.delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh gives 4 rows and the delete removes "欢迎使用骑友出行", the message whose row was
        // opened, not the new message that has moved to position 0; 3 rows remain.
        assertEquals(3, ((MessageAdapter) list.getAdapter()).getData().size());
        assertEquals("新的系统消息", titleOf(list, 0));
        assertEquals("安全骑行提示", titleOf(list, 1));
    }
}
