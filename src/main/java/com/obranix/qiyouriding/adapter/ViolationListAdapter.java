/*
 * Fills a violation row with the title and status name, plus the vehicle number, order code and
 * time, each appended to its own label string, and colours the status by state.
 */
package com.obranix.qiyouriding.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.ViolationModel;

import java.util.List;

/**
 * 违章列表
 */
public class ViolationListAdapter extends BaseQuickAdapter<ViolationModel, BaseViewHolder> {
    private Context context;

    public ViolationListAdapter(Context context, int layoutResId, @Nullable List<ViolationModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ViolationModel item) {
        helper.setText(R.id.violation_title, item.title);
        helper.setText(R.id.violation_state, item.status_name);
        // Each label string is joined directly to its value, so any spacing has to live in the
        // string resource.
        helper.setText(R.id.violation_number, context.getString(R.string.order_details_title1) + item.vehicle_number);
        helper.setText(R.id.violation_order, context.getString(R.string.pay_violation_order) + item.order_code);
        helper.setText(R.id.violation_time, context.getString(R.string.pay_violation_time) + item.create_time);
        //待处理的标红
        if ("0".equals(item.state) || "2".equals(item.state)) {
            helper.setTextColor(R.id.violation_state, context.getResources().getColor(R.color.red));
        } else {
            helper.setTextColor(R.id.violation_state, context.getResources().getColor(R.color.grayness));
        }
    }
}
