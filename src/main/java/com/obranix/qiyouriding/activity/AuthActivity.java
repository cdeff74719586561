/*
 * Collects a real name and ID card number, submits them with the stored member_id, and on success
 * saves the returned name, card and deposit flag to preferences. Where the user goes next depends
 * on the isBackAuth extra and the saved deposit flag, and the hardware back key follows the same
 * rule as the on-screen back button.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.util.Url;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 * isBackAuth 1：认证后返回上一页  2：登录后认证，认证后去交押金或首页
 */
public class AuthActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.auth_name)
    EditText authName;
    @BindView(R.id.auth_card)
    EditText authCard;
    @BindView(R.id.auth_submit)
    Button authSubmit;
    /**
     * Stays null without extras; every check uses "2".equals(isBackAuth), so null behaves like any
     * value other than "2".
     */
    private String isBackAuth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isBackAuth = getIntent().getExtras().getString("isBackAuth");
        }
        title.setText(getString(R.string.acct_auth_title));
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.auth_submit})
    public void onViewClicked(View view) {
        // The double-click guard runs before the switch, so it throttles back presses too.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.auth_submit:
                // Fields are trimmed before checking; only the first empty field is reported, name
                // before card.
                if (StringUtils.isEmpty(authName.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.acct_auth_name_hint));
                } else if (StringUtils.isEmpty(authCard.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.acct_auth_card_hint));
                } else {
                    submitAuth();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交实名认证
     */
    private void submitAuth() {
        showLoadingDialog(getString(R.string.acct_authing));
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("member_id", spUtils.getString("member_id"));
        paramsObject.addProperty("name", authName.getText().toString().trim());
        paramsObject.addProperty("card", authCard.getText().toString().trim());
        // Unlike the contract requests, this call uses postRequests and sends the member only as
        // member_id in the body.
        OkHttpRequest.getInstance().postRequests(Url.AUTH, paramsObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The dialog is dismissed inside this check; if the page is already
                        // finishing, BaseActivity.onDestroy closes it instead.
                        if (!AuthActivity.this.isFinishing()) {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // The saved name and card are what AuthInfoActivity later shows,
                                // and is_deposit decides the next page in authDone.
                                spUtils.put("name", jsonObject.optJSONObject("data").optString("name"));
                                spUtils.put("card", jsonObject.optJSONObject("data").optString("card"));
                                spUtils.put("is_deposit", jsonObject.optJSONObject("data").optString("is_deposit"));
                                authDone();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //认证成功：登录后进入的去交押金或首页，其余返回上一页
    private void authDone() {
        // Example: isBackAuth "2" with is_deposit "0" opens DepositActivity with isDespoitBack "2"
        // and isborrowCar "0" and closes this page; "2" with any other deposit value starts
        // MainActivity and finishes this page; any other isBackAuth just finishes.
        if ("2".equals(isBackAuth)) {
            if ("0".equals(spUtils.getString("is_deposit"))) {
                Intent intent = new Intent(AuthActivity.this, DepositActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isDespoitBack", "2");
                bundle.putString("isborrowCar", "0");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                JumpKillActivitys(MainActivity.class);
            }
        } else {
            finish();
        }
    }

    //返回：登录后进入的回到首页
    private void goBack() {
        // Leaving without authenticating after login still lands on MainActivity rather than
        // returning to the previous page.
        if ("2".equals(isBackAuth)) {
            JumpKillActivitys(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs and goBack
        // alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
