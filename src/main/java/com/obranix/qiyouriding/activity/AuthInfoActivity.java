/*
 * Shows the stored real name and a masked ID card number, both read from the preferences that
 * AuthActivity writes after a successful submit.
 */
package com.obranix.qiyouriding.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;

/**
 * 实名认证信息
 */
public class AuthInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.auth_info_name)
    TextView authInfoName;
    @BindView(R.id.auth_info_card)
    TextView authInfoCard;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth_info;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.acct_auth_info_title));
        // The name is shown as stored, with no masking.
        authInfoName.setText(spUtils.getString("name"));
        // 身份证号只显示前4位和后4位
        String card = spUtils.getString("card");
        StringBuilder sb = new StringBuilder();
        // Keeps the first and last four characters and stars the rest, e.g. "ABCDEFGHIJKL" becomes
        // "ABCD****IJKL"; a value of eight characters or fewer shows unmasked.
        for (int i = 0; i < card.length(); i++) {
            if (i >= 4 && i < card.length() - 4) {
                sb.append('*');
            } else {
                sb.append(card.charAt(i));
            }
        }
        authInfoCard.setText(sb.toString());
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
