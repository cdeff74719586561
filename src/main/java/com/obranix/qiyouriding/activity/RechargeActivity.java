/*
 * Lets the user pick a payment amount (10, 20, 50 or a typed whole number) and a payment channel,
 * then posts them to Url.PAY and hands the returned parameters to the WeChat or Alipay SDK. Every
 * tap goes through onViewClicked, which calls changePrice, changeType or one of the two start
 * methods; the two start methods send the same JSON body except for payment_mode. The amount sent
 * is read from editText when the user pays, while money follows the field through a TextWatcher
 * and is the value restored when input starts with zero. The screen closes after Alipay success on
 * its UI callback, or when a RechargeEnd or AlipayRechargeEnd event arrives; each of these paths
 * posts RfreshWallet first.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.event.AlipayRechargeEnd;
import com.obranix.qiyouriding.event.RechargeEnd;
import com.obranix.qiyouriding.event.RfreshWallet;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.click_ten)
    TextView clickTen;
    @BindView(R.id.click_twenty)
    TextView clickTwenty;
    @BindView(R.id.click_fifty)
    TextView clickFifty;
    @BindView(R.id.click_other)
    TextView clickOther;
    /**
     * Holds "1" after a WeChat choice and "2" after an Alipay choice; the pay branch itself checks
     * cbWx and cbZfb, not this value.
     */
    private String type;
    /**
     * The last accepted amount string: a preset ("10", "20", "50"), "" after the custom option is
     * chosen, or typed text that does not begin with 0.
     */
    private String money;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The guard stops a repeated initView call from registering twice, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.main_color);
        title.setText(getResources().getString(R.string.recharge_title));
        // Starts on the 10 preset with the field locked, matching changePrice(1); only the custom
        // option enables typing.
        money = "10";
        editText.setEnabled(false);
        editText.setText(money);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves money unchanged, so clearing the field keeps the old value in
                // money while the pay check at click time still sees an empty field.
                if(!StringUtils.isEmpty(editText.getText().toString().trim())){
                    // A leading zero is rejected by restoring money. setText re-enters this
                    // watcher with the restored value, which never starts with 0 because money is
                    // only a preset, "" or text that passed this check, so the re-entry ends after
                    // one pass. Example: money is "5" and the user types 0 in front to get "05";
                    // the field reverts to "5".
                    if(editText.getText().toString().trim().startsWith("0")){
                        editText.setText(money);
                        money = editText.getText().toString().trim();
                    }else{
                        money = editText.getText().toString().trim();
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity no longer receives
        // RechargeEnd or AlipayRechargeEnd.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back, R.id.click_ten, R.id.click_twenty, R.id.click_fifty, R.id.click_other, R.id.cb_zfb, R.id.clickZfb, R.id.cb_wx, R.id.click_wx, R.id.click_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_ten:
                changePrice(1);
                break;
            case R.id.click_twenty:
                changePrice(2);
                break;
            case R.id.click_fifty:
                changePrice(3);
                break;
            case R.id.click_other:
                changePrice(4);
                break;
            case R.id.cb_zfb:
                changeType(2);
                break;
            case R.id.clickZfb:
                changeType(2);
                break;
            case R.id.cb_wx:
                changeType(1);
                break;
            case R.id.click_wx:
                changeType(1);
                break;
            case R.id.click_pay:
                // Taps that NoDoubleClickUtils reports as repeats are ignored, so a second payment
                // request is not started.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // Uses the untrimmed text, so only a completely empty field is rejected here.
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        ToastUtil.showToast(getString(R.string.pay_txt3));
                    } else {
                        // With no stored "card" value the user is sent to AuthActivity with
                        // isBackAuth "1" instead of paying.
                        if (StringUtils.isEmpty(spUtils.getString("card"))) {
                            Intent intent = new Intent(RechargeActivity.this, AuthActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("isBackAuth", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // WeChat wins if both boxes are checked; with neither checked the tap
                            // does nothing.
                            if (cbWx.isChecked()) {
                                startWxPay();
                            } else if (cbZfb.isChecked()) {
                                startZfbPay();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RechargeEnd event) {
        Log.e("充值页面", "充值页面");
        // Posts RfreshWallet for wallet subscribers, then closes this screen.
        EventBus.getDefault().post(new RfreshWallet());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayRechargeEnd event) {
        Log.e("充值页面", "充值页面");
        EventBus.getDefault().post(new RfreshWallet());
        finish();
    }

    /**
     * Index 1 to 3 selects the 10, 20 or 50 preset and locks the field; 4 clears money and the
     * field, shows the hint and unlocks numeric entry. Each case gives its own button
     * bg_recharge_select and the other three bg_recharge_select_un; any other index changes
     * nothing.
     */
    private void changePrice(int index) {
        switch (index) {
            case 1:
                money = "10";
                // setText fires the TextWatcher; a preset does not start with 0, so the watcher
                // just copies it back into money.
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                money = "20";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                money = "50";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 4:
                money = "";
                // The watcher ignores empty text, so money stays "" until digits are typed.
                editText.setText(money);
                editText.setHint(getString(R.string.please_inputmoney_hint));
                // TYPE_CLASS_NUMBER gives a digits-only keyboard, so a custom amount is a whole
                // number.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setEnabled(true);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Keeps the two boxes mutually exclusive: 1 selects WeChat and any other value selects Alipay.
     * A CheckBox toggles itself before its click listener runs, so tapping a box that is already
     * checked would uncheck it; the explicit setChecked(true) checks it again.
     */
    private void changeType(int index) {
        if (1 == index) {
            type = "1";
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            type = "2";
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }


    private void startWxPay() {
        showLoadingDialog(getString(R.string.paying));

        JsonObject json = new JsonObject();
        // member_id and area_id are sent only when stored; an empty stored value leaves the key
        // out.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            json.addProperty("member_id", spUtils.getString("member_id"));
        }
        /* 2：微信支付 3：支付宝支付 */
        json.addProperty("payment_mode", 2 + "");
        // The amount is the field's raw text, sent as a string.
        json.addProperty("money", editText.getText().toString());
        json.addProperty("type", "1");
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            json.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, json.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only a non-empty body is parsed or closes the dialog.
                if (!StringUtils.isEmpty(result)) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // isFinishing stops the SDK call and the toasts once the screen is
                        // closing.
                        if (null != jsonObject && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, Constant.WXAppID, true);
                                // A missing app only produces a toast; the request below is still
                                // built and sent.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                // Each getString throws JSONException if data or a key is absent,
                                // which lands in the catch below, so nothing is sent to the SDK.
                                request.appId = jsonObject.getJSONObject("data").getString("appid");
                                request.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                request.prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                                request.packageValue = jsonObject.getJSONObject("data").getString("package");
                                request.nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                                request.timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                                // extData carries the fixed marker "RechargePay" along with the
                                // request.
                                request.extData = "RechargePay";
                                request.sign = jsonObject.getJSONObject("data").getString("sign");
                                api.sendReq(request);
                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // On a network failure the dialog is closed and a generic error is shown; nothing
                // is retried.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    private void startZfbPay() {
        showLoadingDialog(getString(R.string.paying));

        JsonObject json = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            json.addProperty("member_id", spUtils.getString("member_id"));
        }
        /* 2：微信支付 3：支付宝支付 */
        json.addProperty("payment_mode", 3 + "");
        json.addProperty("money", editText.getText().toString());
        json.addProperty("type", "1");
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            json.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, json.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // The dialog closes as soon as a response arrives, before the Alipay flow
                    // starts.
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (null != jsonObject && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // As with WeChat, a missing app only produces a toast and the
                                // payment is still attempted.
                                if (!MyUtil.checkAliPayInstalled(RechargeActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                }

                                //异步处理
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // payV2 blocks until the Alipay flow returns, so it
                                            // runs on payThread rather than the UI thread; passing
                                            // true asks the SDK to show its own loading indicator.
                                            PayTask alipay = new PayTask(RechargeActivity.this);
                                            // This result map shadows the outer response string;
                                            // data.contents is handed to the SDK unchanged.
                                            Map<String, String> result = alipay.payV2(jsonObject.getJSONObject("data").getString("contents"), true);
                                            // The outcome is handled on the UI thread because it
                                            // shows toasts and calls finish.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // PayResult reads resultStatus from the SDK map;
                                                    // every code other than 9000 shows the failure toast
                                                    // and keeps the screen open.
                                                    PayResult payResult = new PayResult(result);
                                                    String resultInfo = payResult.getResult();
                                                    String resultStatus = payResult.getResultStatus();
                                                    // resultStatus 为“9000”则代表支付成功
                                                    if (TextUtils.equals(resultStatus, "9000")) {
                                                        //支付成功
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        // This activity also subscribes to
                                                        // AlipayRechargeEnd, so its own handler runs too and
                                                        // posts RfreshWallet and calls finish as well.
                                                        EventBus.getDefault().post(new AlipayRechargeEnd());
                                                        EventBus.getDefault().post(new RfreshWallet());
                                                        finish();
                                                    } else {
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });

                                        } catch (JSONException e) {
                                            // A missing data or contents key is only logged; the
                                            // user gets no message.
                                            e.printStackTrace();
                                        }

                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                // Unlike startWxPay, every non-success status shows the server's
                                // message here, not just 1001.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // An unparsable response is only logged; the dialog was already closed
                        // above.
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


}
