/*
 * Lets the user open the user agreement and about pages, clear the image disk cache, and log out.
 * initView shows the cache size reported by GlideUtil. Clicks on the listed views pass a
 * double-click filter in onViewClicked. Logging out goes through a confirm dialog that clears the
 * stored preferences, posts OpenOrClose(false), calls MyApplication.initJiGuangUser with a fixed
 * string, and returns to LoginActivity.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.dialog.ExitDialog;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Used only to check that GlideUtil.getInstance returns non-null before the cache size is
     * read; the size and clear calls are static.
     */
    private GlideUtil glideUtil;

    @Override
    public int getContentViewId() {
        return R.layout.setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.settings));
        glideUtil = GlideUtil.getInstance();
        if (glideUtil != null) {
            tvCacheSize.setText(GlideUtil.getCacheSize(this));
        }
    }

    @OnClick({R.id.back, R.id.click_user, R.id.logout, R.id.click_cache, R.id.click_about})
    public void onViewClicked(View view) {
        // Taps that the helper reports as a double click are dropped before any branch runs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_user:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "useagree"));
                break;
            case R.id.click_about:
                //关于页面
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.logout:
                ExitDialog.createExitDialog(this, getString(R.string.login_out_info), new OnAskDialogCallBack() {
                    @Override
                    public void onokey(Dialog dialog) {
                        dialog.dismiss();
                        // Order matters here: stored data is cleared first, then the event is
                        // posted and the login screen opened.
                        spUtils.clear();
                        EventBus.getDefault().post(new OpenOrClose(false));
                        MyApplication.initJiGuangUser("noaligngs", SettingsActivity.this);
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // LoginActivity in the task, and finish also removes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.click_cache:
                clearCache();
                break;
        }
    }

    /**
     * Shows a loading dialog while Glide's disk cache is cleared. On success the size is read
     * again so the label shows the cleared cache; on failure the old label stays.
     */
    private void clearCache() {
        showLoadingDialog("正在清除");
        GlideUtil.clearImageDiskCache(this, new GlideUtil.ClearListener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                ToastUtil.showToast("清除完成");
                tvCacheSize.setText(GlideUtil.getCacheSize(SettingsActivity.this));
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
                ToastUtil.showToast("清除失败,请稍候再试");
            }
        });
    }
}
