/*
 * Shows the phone number stored under "mobile", masking four middle characters when the number is
 * long enough; back closes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.util.StringUtils;

/**
 * 当前绑定的手机号
 */
public class ShowMobileActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.show_mobile_number)
    TextView showMobileNumber;

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_mobile;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.acct_show_mobile_title));
        // 手机号第4到第7位用*遮挡
        String mobile = spUtils.getString("mobile");
        // Masking needs more than 6 characters. "13812345678" becomes "138****5678" and "1234567"
        // becomes "123****"; shorter or empty values are shown unchanged.
        if (!StringUtils.isEmpty(mobile) && mobile.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                // Characters outside this range are copied as they are, so the result always has
                // the input's length.
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(mobile.charAt(i));
                }
            }
            showMobileNumber.setText(sb.toString());
        } else {
            showMobileNumber.setText(mobile);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
