/*
 * Sends the refund request from initView and turns the reply into the screen's result. The amount
 * and setting id come from the intent extras. refund() posts them, with the stored member id, to
 * Url.WITH_DRAWS behind a loading dialog. The callback then sets the result and message labels,
 * and posts RfreshWallet on EventBus only on success.
 */
package com.obranix.qiyouriding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.RfreshWallet;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.util.Url;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退押金：提交所选运营区（settingid）的押金 money 退还申请，并显示结果
 */
public class RefundDespotiSuccessActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.wallet_refund_result)
    TextView refundResult;
    @BindView(R.id.wallet_refund_money)
    TextView refundMoney;
    @BindView(R.id.wallet_refund_message)
    TextView refundMessage;
    /**
     * Both stay null when the intent has no extras; refund() still runs and sends them as they
     * are.
     */
    private String money;
    private String settingId;

    @Override
    public int getContentViewId() {
        return R.layout.wallet_refund_success;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.wallet_refund_title));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            money = bundle.getString("money");
            settingId = bundle.getString("settingid");
        }
        refundMoney.setText(getString(R.string.wallet_refund_money, money));
        // Runs from initView, so each time this activity is created one refund request goes out.
        refund();
    }

    @Override
    public void initData() {

    }

    private void refund() {
        showLoadingDialog(getString(R.string.wallet_wait));
        JsonObject jsonObject = new JsonObject();
        // When no member id is stored, member_id is left out of the body entirely rather than sent
        // empty.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("money", money);
        jsonObject.addProperty("setting_id", settingId);
        OkHttpRequest.getInstance().postRequests(Url.WITH_DRAWS, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                // Once the activity is finishing, the response is dropped so that no views of a
                // closing screen are updated.
                if (isFinishing()) return;
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Success is decided only by "status" matching Constant.DATASUCCESS; any
                        // other value shows the failed label.
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            refundResult.setText(getString(R.string.wallet_refund_ok));
                            // Posted only after a confirmed success, so RfreshWallet subscribers
                            // are never notified of a failed refund.
                            EventBus.getDefault().post(new RfreshWallet());
                        } else {
                            refundResult.setText(getString(R.string.wallet_refund_failed));
                        }
                        // The server's message is shown for both outcomes, under the success or
                        // failed label.
                        refundMessage.setText(json.optString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                dismissLoadingDialog();
                if (isFinishing()) return;
                // A network failure shows the failed label and a toast, but leaves the message
                // label untouched.
                refundResult.setText(getString(R.string.wallet_refund_failed));
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.wallet_refund_done})
    public void onViewClicked(View view) {
        // Back only closes this screen; done goes to MyWalletActivity through JumpKillActivitys.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wallet_refund_done:
                JumpKillActivitys(MyWalletActivity.class);
                break;
        }
    }
}
