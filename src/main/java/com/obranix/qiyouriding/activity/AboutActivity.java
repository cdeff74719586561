/*
 * Shows an about page with the app name and a version line built from the installed version name,
 * plus a back button that closes the page.
 */
package com.obranix.qiyouriding.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.util.MyUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.about_name)
    TextView aboutName;
    @BindView(R.id.about_version)
    TextView aboutVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.acct_about));
        aboutName.setText(getString(R.string.app_name));
        // The version name is formatted into the acct_version string resource rather than shown
        // bare.
        aboutVersion.setText(getString(R.string.acct_version, MyUtil.getVersionName(this)));
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
