/*
 * Binds each message row: title, time and content, with read messages drawn in a muted colour, a
 * dimmed icon and no red dot. Clicks on click_message and delete, and long presses on
 * click_message, are registered as child events, so the list's child listeners receive them.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.MessageModel;
import com.obranix.qiyouriding.view.SwipeMenuLayout;

import java.util.List;

/**
 * 消息列表：已读的消息文字变灰、红点隐藏；click_message 和 delete 的点击、click_message 的长按
 * 交给列表的子View监听。
 */
public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    private Context context;

    public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        //复用的行先收起菜单
        ((SwipeMenuLayout) helper.itemView).quickClose();

        helper.setText(R.id.title, item.title);
        helper.setText(R.id.time, item.time);
        helper.setText(R.id.content, item.content);

        // Only is_read equal to "1" counts as read; null or any other value is shown as unread.
        boolean read = "1".equals(item.is_read);
        // The colour, the dot and the alpha are set on both branches, so a reused row never keeps
        // the look of the message it showed before.
        int color = ContextCompat.getColor(context, read ? R.color.nav_color_txt : R.color.black);
        helper.setTextColor(R.id.title, color);
        helper.setTextColor(R.id.time, color);
        helper.setTextColor(R.id.content, color);
        helper.setVisible(R.id.msg_show_red_dot, !read);
        ImageView msgImg = helper.getView(R.id.msg_img);
        msgImg.setAlpha(read ? 0.7f : 1f);

        helper.addOnClickListener(R.id.click_message, R.id.delete);
        helper.addOnLongClickListener(R.id.click_message);
    }
}
