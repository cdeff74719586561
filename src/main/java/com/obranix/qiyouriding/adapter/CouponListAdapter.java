/*
 * Fills each coupon row from a CouponModel: the discount with a "￥" prefix, the type name, the
 * name, the remark text, and a checkbox set from the is_check string. Taps on the row layout and
 * on the checkbox are registered as child clicks, so the list's child-click listener decides what
 * they do.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.CouponModel;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponModel,BaseViewHolder>{
    public CouponListAdapter(int layoutResId, @Nullable List<CouponModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
        helper.setText(R.id.coupon_price,"￥"+item.discount);
        helper.setText(R.id.remark,item.type_name);
        helper.setText(R.id.coupon_name,item.name);
        helper.setText(R.id.coupon_time,item.remark);

        // Comparing with the constant first keeps a null is_check from throwing; only "1" and "0"
        // set the box.
        if ("1".equals(item.is_check)){
            helper.setChecked(R.id.coupon_cb_balance,true);
        }else if ("0".equals(item.is_check)){
            helper.setChecked(R.id.coupon_cb_balance,false);
        }else if ("2".equals(item.is_check)){
        }
        helper.addOnClickListener(R.id.click_coupen_layout);
        helper.addOnClickListener(R.id.coupon_cb_balance);
    }
}
