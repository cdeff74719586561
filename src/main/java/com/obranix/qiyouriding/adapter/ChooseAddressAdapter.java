/*
 * Binds AreaModel items into BaseQuickAdapter rows showing the area name and price. The
 * refund_failed_layout appears only when finance_id is positive. Taps on click_despoit_layout and
 * withdraw_failed_btn are reported through the adapter's child-click listener.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.AreaModel;

import java.util.List;

public class ChooseAddressAdapter extends BaseQuickAdapter<AreaModel, BaseViewHolder> {

    public ChooseAddressAdapter(int layoutResId, @Nullable List<AreaModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaModel item) {
        helper.setText(R.id.areaname, item.area_name);
        helper.setText(R.id.price, item.price);
        // A finance_id of 0 or less hides the layout. Both branches set visibility because a
        // recycled row may still carry the previous item's state.
        if (item.finance_id > 0) {
            helper.getView(R.id.refund_failed_layout).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.refund_failed_layout).setVisibility(View.GONE);

        }
        // Registers these child views so their taps reach the item child click listener set on the
        // adapter.
        helper.addOnClickListener(R.id.click_despoit_layout);
        helper.addOnClickListener(R.id.withdraw_failed_btn);
    }
}
