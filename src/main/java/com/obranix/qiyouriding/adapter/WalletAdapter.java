/*
 * Fills a wallet row with the title, time, a signed amount and an optional remark.
 */
package com.obranix.qiyouriding.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.WalletBean;
import com.obranix.qiyouriding.util.StringUtils;

import java.util.List;

/**
 * 钱包明细：名目、时间、金额（消费为负）和退款状态。
 */
public class WalletAdapter extends BaseQuickAdapter<WalletBean, BaseViewHolder> {

    public WalletAdapter(int layoutResId, @Nullable List<WalletBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean item) {
        helper.setText(R.id.wallet_item_title, item.title);
        helper.setText(R.id.wallet_item_time, item.time);
        // Only type "2" gets a minus sign; any other type, null included, gets a plus, so money
        // "5.00" with type "2" reads "-5.00".
        helper.setText(R.id.wallet_item_money, ("2".equals(item.type) ? "-" : "+") + item.money);
        helper.setText(R.id.wallet_item_remark, item.remark);
        // The remark view stays visible exactly when StringUtils.isEmpty reports false; otherwise
        // it is set GONE and takes no space.
        helper.setGone(R.id.wallet_item_remark, !StringUtils.isEmpty(item.remark));
    }
}
