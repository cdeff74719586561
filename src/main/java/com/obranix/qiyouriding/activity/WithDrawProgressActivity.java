/*
 * Shows the withdrawal progress screen from activity_withdraw_prgroess with the shared header
 * setup and title; it loads no data, and back only closes it.
 */
package com.obranix.qiyouriding.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;

public class WithDrawProgressActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.withdrawprgress_title));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_prgroess;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
