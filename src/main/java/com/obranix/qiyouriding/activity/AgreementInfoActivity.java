/*
 * Loads one contract by the id passed in the intent, fills the detail views from the response, and
 * lets the user cancel it when its status is unpaid. Both requests share the same response
 * handling: status "1" is success, "1002" clears stored login data and sends the user to
 * LoginActivity, and anything else shows the server message. A successful cancel posts
 * RfreshAgreementList so the contract list reloads, then closes the page.
 */
package com.obranix.qiyouriding.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.RfreshAgreementList;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.util.Url;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约详情，未支付的合约可取消
 */
public class AgreementInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info_order_code)
    TextView infoOrderCode;
    @BindView(R.id.info_status)
    TextView infoStatus;
    @BindView(R.id.info_name)
    TextView infoName;
    @BindView(R.id.info_mobile)
    TextView infoMobile;
    @BindView(R.id.info_card)
    TextView infoCard;
    @BindView(R.id.info_number)
    TextView infoNumber;
    @BindView(R.id.info_price)
    TextView infoPrice;
    @BindView(R.id.info_money)
    TextView infoMoney;
    @BindView(R.id.info_month)
    TextView infoMonth;
    @BindView(R.id.info_create_time)
    TextView infoCreateTime;
    @BindView(R.id.cancel_contract)
    Button cancelContract;
    private String contractId;

    @Override
    public int getContentViewId() {
        return R.layout.partner_activity_agreement_info;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.partner_agreement_info_title));
        // Without the extra, contractId stays null and the request is still sent with it.
        if (getIntent() != null) {
            contractId = getIntent().getStringExtra("contract_id");
        }
        // The load starts from initView; initData is left empty.
        getContract();
    }

    @Override
    public void initData() {

    }

    //合约详情
    private void getContract() {
        JsonObject body = new JsonObject();
        body.addProperty("contract_id", contractId);
        OkHttpRequest.getInstance().postWithMemberToken(Url.SHOWCONTRACT, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty response is dropped without any message, unlike a failed request.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The reply may arrive after the user has left; views of a finishing
                        // activity are not touched.
                        if (!isFinishing()) {
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                showContract(json.optJSONObject("data"));
                            } else if ("1002".equals(json.optString("status"))) {
                                spUtils.clear();
                                SharedUtil.setToken("");
                                ToastUtil.showToast(json.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                            } else {
                                ToastUtil.showToast(json.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Fills the views from the data object; price and money go through partner_yuan, and the plan
     * line joins title with a formatted month count, e.g. title "Basic" and month "3" give
     * "Basic（" + partner_months(3) + "）".
     */
    private void showContract(JSONObject data) {
        infoOrderCode.setText(data.optString("order_code"));
        infoName.setText(data.optString("name"));
        infoMobile.setText(data.optString("mobile"));
        infoCard.setText(data.optString("card"));
        infoNumber.setText(data.optString("number"));
        infoPrice.setText(getString(R.string.partner_yuan, data.optString("price")));
        infoMoney.setText(getString(R.string.partner_yuan, data.optString("money")));
        infoMonth.setText(data.optString("title") + "（" + getString(R.string.partner_months, data.optString("month")) + "）");
        infoCreateTime.setText(data.optString("create_time"));
        String status = data.optString("status");
        // Each known status sets both label and color; any other value leaves the status view as
        // the layout left it, while the cancel button below is hidden.
        switch (status) {
            case "0":
                infoStatus.setText(getString(R.string.unpay));
                infoStatus.setTextColor(ContextCompat.getColor(this, R.color.nav_color_txt));
                break;
            case "1":
                infoStatus.setText(getString(R.string.going));
                infoStatus.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case "2":
                infoStatus.setText(getString(R.string.finished));
                infoStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            case "3":
                infoStatus.setText(getString(R.string.canceled));
                infoStatus.setTextColor(ContextCompat.getColor(this, R.color.nav_color_txt));
                break;
        }
        //只有未支付的合约可以取消
        cancelContract.setVisibility("0".equals(status) ? View.VISIBLE : View.GONE);
    }

    //取消合约
    private void cancel() {
        // The loading dialog covers the whole cancel request until one of the callbacks closes it.
        showLoadingDialog(getString(R.string.partner_cancelling));
        JsonObject body = new JsonObject();
        body.addProperty("contract_id", contractId);
        OkHttpRequest.getInstance().postWithMemberToken(Url.CANCLECONTRACT, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed before the isFinishing check so it closes even when the page is
                // finishing.
                dismissLoadingDialog();
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!isFinishing()) {
                            // The server message is shown for every status, success or not.
                            ToastUtil.showToast(json.optString("message"));
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                //刷新合约列表
                                EventBus.getDefault().post(new RfreshAgreementList());
                                finish();
                            } else if ("1002".equals(json.optString("status"))) {
                                spUtils.clear();
                                SharedUtil.setToken("");
                                JumpKillActivitys(LoginActivity.class);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.cancel_contract})
    public void onViewClicked(View view) {
        // Both buttons share one handler, told apart by view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel_contract:
                cancel();
                break;
        }
    }
}
