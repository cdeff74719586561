/*
 * Lets the user edit their nickname. The current name comes in as the "nickname" extra and fills
 * the text field. The top-right view is shown as the save button, and a clear icon empties the
 * field. Saving rejects an empty field with a toast. Otherwise it posts a ChangeName event with
 * the trimmed text on the default EventBus and closes, leaving subscribers to apply the change.
 */
package com.obranix.qiyouriding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.ChangeName;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称界面
 */
public class ChangNameActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit_activity_change_info)
    EditText editActivityChangeInfo;
    @BindView(R.id.top_right)
    TextView topRight;
    private String mName;//原有昵称信息

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mName = extras.getString("nickname");
            }
        }
        title.setText(getString(R.string.change_name));
        // A missing extra leaves mName null, and TextView treats null text as empty, so the field
        // then starts blank.
        editActivityChangeInfo.setText(mName);
        topRight.setText(getString(R.string.save));
        topRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.top_right, R.id.name_update_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.top_right:
                if(StringUtils.isEmpty(editActivityChangeInfo.getText().toString())){
                    ToastUtil.showToast(getString(R.string.please_input_names));
                }else{
                    // Nothing is sent to a server here; the new name leaves this screen only
                    // through this event, posted before finish so it goes out while the screen is
                    // still alive.
                    EventBus.getDefault().post(new ChangeName(editActivityChangeInfo.getText().toString().trim()));
                    finish();
                }
                break;
            case R.id.name_update_img:
                // Only empties the field; the original name is not restored, and saving now would
                // hit the empty-input toast.
                editActivityChangeInfo.setText("");
                break;
        }
    }
}
