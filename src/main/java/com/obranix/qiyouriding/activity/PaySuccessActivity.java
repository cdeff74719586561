/*
 * Screen shown after a payment succeeds. It sets the title, and both the back arrow and the home
 * button lead to MainActivity.
 */
package com.obranix.qiyouriding.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.pay_success));
    }

    @Override
    public void initData() {

    }

    //返回首页
    @OnClick({R.id.back, R.id.pay_success_home})
    public void onViewClicked(View view) {
        // Both ids share this handler. So back does not call finish() here; like the home button,
        // it calls JumpKillActivitys with MainActivity.
        JumpKillActivitys(MainActivity.class);
    }
}
