/*
 * Fills an order row with the vehicle number, start time, duration and amount as given, and turns
 * the status code into a label and a colour.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.OrderBean;

import java.util.List;

/**
 * 我的订单列表：车辆编号、状态、开始时间、时长和金额。
 */
public class MyOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;

    public MyOrderAdapter(int layoutResId, @Nullable List<OrderBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // The vehicle number is appended straight after the order_details_title1 string, with no
        // separator added here.
        helper.setText(R.id.order_number, context.getString(R.string.order_details_title1) + item.number);
        helper.setText(R.id.order_start_time, item.start_time);
        helper.setText(R.id.order_duration, item.duration);
        helper.setText(R.id.order_money, item.money);

        //1骑行中 2临时停车 3待支付 4已完成
        String status = "";
        // Defaults: an unknown or null status leaves an empty label in main_color, which is also
        // the colour for riding (1) and paused (2); unpaid turns red and finished grayness.
        int color = R.color.main_color;
        if ("1".equals(item.status)) {
            status = context.getString(R.string.msg_order_riding);
        } else if ("2".equals(item.status)) {
            status = context.getString(R.string.msg_order_paused);
        } else if ("3".equals(item.status)) {
            status = context.getString(R.string.msg_order_unpaid);
            color = R.color.red;
        } else if ("4".equals(item.status)) {
            status = context.getString(R.string.msg_order_finished);
            color = R.color.grayness;
        }
        helper.setText(R.id.order_status, status);
        // color holds a resource id, so it is resolved to an ARGB value before it is applied.
        helper.setTextColor(R.id.order_status, ContextCompat.getColor(context, color));
    }
}
