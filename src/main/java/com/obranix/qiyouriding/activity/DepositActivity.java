/*
 * Shows the deposit amount and the coupons on sale for the stored area, lets the user choose
 * WeChat or Alipay, and posts a payment order to the server. initView reads the launch extras,
 * starts the deposit and coupon requests, and wires coupon selection. Those steps fill money,
 * settingIds, currentMoney and couponId, which wxPays and alipays read to build either a deposit
 * order or a coupon order. The WeChat path hands a signed request to the WeChat app, while the
 * Alipay path runs the payment on a worker thread and handles its result here. The screen also
 * closes when a DepositEnd or AlipayDepositEnd event arrives, so initView's EventBus registration
 * is paired with unregistering in onDestroy.
 */
package com.obranix.qiyouriding.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.DespoitCouponAdapter;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.bean.Coupon;
import com.obranix.qiyouriding.event.AlipayDepositEnd;
import com.obranix.qiyouriding.event.DepositEnd;
import com.obranix.qiyouriding.event.RfreshPersionInfos;
import com.obranix.qiyouriding.event.RfreshWallet;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.HorizontalListViewNew;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * //支付押金
 */

public class DepositActivity extends BaseActivity{
    /**
     * Filled from the deposit response; when no coupon is chosen, wxPays and alipays send this
     * text as the order's money, so it must be loaded before paying.
     */
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    /**
     * Launch extras read in initView; each stays null when the extra is absent.
     */
    private String settingId;
    /**
     * Only the value "1" matters: the back button and the back key then just finish, and any other
     * value opens MainActivity first.
     */
    private String isDepositAuth;
    /**
     * After a successful Alipay payment, "1" finishes this screen and any other value calls
     * JumpKillActivitys(MainActivity.class).
     */
    private String isborrowCar;
    private String vehicleAreaIds;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.despoint_layout)
    TextView despointLayout;
    @BindView(R.id.lv_despoit_coupon)
    HorizontalListViewNew horizontalListViewNew;
    /**
     * Refilled by getCoupon and read by the item click listener by position, so its order must
     * match what the adapter shows.
     */
    private List<Coupon> mcouponList = new ArrayList<>();
    private DespoitCouponAdapter couponAdapter;
    /**
     * Sell price of the chosen coupon; empty or null means no coupon is chosen and a plain deposit
     * is paid instead.
     */
    private String currentMoney;
    /**
     * Id of the last chosen coupon; it is only sent when currentMoney is non-empty, so a stale
     * value after deselecting is never used.
     */
    private String couponId;
    /**
     * setting_id from the deposit response, sent as "ids" for a plain deposit order.
     */
    private String settingIds;

    @Override
    public int getContentViewId() {
        return R.layout.activity_despoit;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true,R.color.main_color);
        // The extras are optional; without them all four fields stay null, which the back handling
        // treats as not "1".
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                settingId = bundle.getString("setting_id");
                isDepositAuth = bundle.getString("isDespoitBack");
                vehicleAreaIds = bundle.getString("vehicle_area_id");
                isborrowCar = bundle.getString("isborrowCar");
            }
        }
        title.setText(getString(R.string.deponsit_titles));
        // Both requests are asynchronous, and their callbacks fill the views and fields used
        // later.
        deposit();
        getCoupon();
        couponAdapter = new DespoitCouponAdapter(DepositActivity.this, mcouponList);
        horizontalListViewNew.setAdapter(couponAdapter);
        // Clicking a coupon that is not checked makes it the only chosen one and switches the
        // order to a coupon purchase. For example, a coupon with sell_price "30" sets currentMoney
        // to "30" and couponId to its id. Clicking a coupon already checked clears currentMoney,
        // which returns the order to a plain deposit.
        horizontalListViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mcouponList && mcouponList.size() > 0) {
                    Coupon couponBean = mcouponList.get(position);
                    couponAdapter.setSelection(position);
                    couponAdapter.notifyDataSetChanged();
                    // Every coupon is unchecked before the new one is taken, so at most one coupon
                    // is checked.
                    if (couponBean.isChecked() == false) {
                        //选中一张卡时取消之前选中的卡
                        for (Coupon coupon : mcouponList) {
                            coupon.setChecked(false);
                        }
                        currentMoney = couponBean.sell_price;
                        couponId = couponBean.coupon_id;
                    } else {
                        currentMoney = "";
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the deposit amount, adding member_id and area_id only when they are
     * stored and non-empty. On success it shows data.deposit and keeps data.setting_id for the
     * deposit order. Network failure shows a toast, while an empty or unparsable body is dropped
     * silently.
     */
    private void deposit() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.DEPOSIT, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // Responses that arrive after the screen has started finishing are
                        // ignored, so the event handlers that call deposit() just before finish()
                        // do not update the views.
                        if (response != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(response.optString("status"))) {
                                // optJSONObject returns null when "data" is missing, so a success
                                // status without data throws a NullPointerException here, which
                                // the JSONException catch below does not handle.
                                money.setText(response.optJSONObject("data").optString("deposit"));
                                settingIds = response.optJSONObject("data").optString("setting_id");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Loads the coupons for sale in the stored area and shows the coupon strip only when at least
     * one comes back. The area id is passed in the query string and the body is empty.
     */
    private void getCoupon() {
        OkHttpRequest.getInstance().postRequests(Url.COUPON + "?area_id=" + spUtils.getString("area_id"), "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (null != object && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                // The list is cleared before filling so that a repeated call does
                                // not duplicate coupons.
                                if (null != mcouponList && mcouponList.size() > 0) {
                                    mcouponList.clear();
                                }
                                JSONArray jsonArray = object.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Each entry is read with optString, so a missing field
                                    // becomes an empty string rather than an error.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Coupon couponBean = new Coupon();
                                        couponBean.coupon_id = jsonArray.optJSONObject(i).optString("coupon_id");
                                        couponBean.name = jsonArray.optJSONObject(i).optString("name");
                                        couponBean.describe = jsonArray.optJSONObject(i).optString("describe");
                                        couponBean.picture = jsonArray.optJSONObject(i).optString("picture");
                                        couponBean.sell_price = jsonArray.optJSONObject(i).optString("sell_price");
                                        couponBean.total = jsonArray.optJSONObject(i).optString("total");
                                        mcouponList.add(couponBean);
                                    }
                                    // The null check covers a response handled before initView
                                    // assigns couponAdapter.
                                    if (null != couponAdapter) {
                                        couponAdapter.refresh(mcouponList);
                                    }
                                    despointLayout.setVisibility(View.VISIBLE);
                                    horizontalListViewNew.setVisibility(View.VISIBLE);
                                } else {
                                    horizontalListViewNew.setVisibility(View.GONE);
                                    despointLayout.setVisibility(View.GONE);
                                    return;
                                }
                            } else {
                                horizontalListViewNew.setVisibility(View.GONE);
                                despointLayout.setVisibility(View.GONE);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * When a DepositEnd event arrives, the deposit amount is requested again and the screen
     * closes. The response is then ignored because of the isFinishing check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DepositEnd depositEnd) {
        deposit();
        finish();
    }

    /**
     * Handled the same way as DepositEnd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayDepositEnd alipayDepositEnd) {
        deposit();
        finish();
    }

    /**
     * One handler serves every clickable view. Both the row and its checkbox select the same
     * payment type, so tapping either keeps exactly one method checked.
     */
    @OnClick({R.id.back, R.id.click_zfb, R.id.click_wx, R.id.cb_wx, R.id.cb_zfb, R.id.click_yes})
    public void onViewClicked(View view) {
        // Clicks that NoDoubleClickUtils reports as repeated are dropped before any branch runs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                if ("1".equals(isDepositAuth)) {
                    finish();
                } else {
                    JumpActivitys(MainActivity.class);
                    finish();
                }
                break;
            case R.id.click_zfb:
                changeType(2);
                break;
            case R.id.cb_zfb:
                changeType(2);
                break;
            case R.id.click_wx:
                changeType(1);
                break;
            case R.id.cb_wx:
                changeType(1);
                break;
            // WeChat wins if both boxes are checked. If neither is checked, the confirm button
            // does nothing.
            case R.id.click_yes:
                if (cbWx.isChecked()) {
                    wxPays();
                } else if (cbZfb.isChecked()) {
                    alipays();
                }
                break;
        }
    }

    /**
     * Type 1 selects WeChat and any other value selects Alipay, so the two checkboxes always end
     * up opposite.
     */
    private void changeType(int type) {
        if (1 == type) {
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }


    /**
     * 微信支付
     */
    private void wxPays() {
        // Builds the order body, posts it to Url.PAY with payment_mode "2", and on success
        // launches WeChat with the returned signed fields. Without a chosen coupon it sends type
        // "2" with the displayed deposit and settingIds. With a coupon it sends type "5",
        // currentMoney and couponId.
        showLoadingDialog("请稍候...");
        JsonObject jsonObject = new JsonObject();
        if (StringUtils.isEmpty(currentMoney)) {
            jsonObject.addProperty("type", "2");
            jsonObject.addProperty("payment_mode", "2");
            jsonObject.addProperty("money", money.getText().toString());
            jsonObject.addProperty("ids", settingIds);
        } else {
            jsonObject.addProperty("type", "5");
            jsonObject.addProperty("payment_mode", "2");
            jsonObject.addProperty("money", currentMoney);
            jsonObject.addProperty("ids", couponId);
        }
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        // Every failure branch dismisses the loading dialog and shows a toast. When the activity
        // is finishing, no branch runs and the dialog stays up.
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(response.optString("status"))) {
                                dismissLoadingDialog();
                                // The dialog is dismissed before the install check, so a missing
                                // WeChat app only shows a toast and ends the flow.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(DepositActivity.this, Constant.WXAppID, true);
                                if (!msgApi.isWXAppInstalled()) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                    return;
                                }
                                //开始发起请求调取微信支付接口
                                PayReq req = new PayReq();
                                req.appId = response.optJSONObject("data").optString("appid");
                                req.partnerId = response.optJSONObject("data").optString("partnerid");
                                req.prepayId = response.optJSONObject("data").optString("prepayid");
                                req.packageValue = response.optJSONObject("data").optString("package");
                                req.nonceStr = response.optJSONObject("data").optString("noncestr");
                                req.timeStamp = response.optJSONObject("data").optString("timestamp");
                                // extData travels with the request and is returned in WeChat's
                                // payment response, so the response handler can tell a deposit
                                // payment apart.
                                req.extData = "DepositPay";
                                req.sign = response.optJSONObject("data").optString("sign");
                                // This only hands the request to WeChat. The outcome arrives
                                // outside this method, and this screen closes only through the
                                // event handlers above.
                                msgApi.sendReq(req);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(response.optString("message"));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String result) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * Same order body as wxPays but with payment_mode "3". On success, data.contents is passed to
     * Alipay's PayTask on a new thread, and the result is handled back on the UI thread.
     */
    private void alipays() {
        showLoadingDialog("请稍候...");
        JsonObject jsonObject = new JsonObject();
        if (StringUtils.isEmpty(currentMoney)) {
            jsonObject.addProperty("type", "2");
            jsonObject.addProperty("payment_mode", "3");
            jsonObject.addProperty("money", money.getText().toString());
            jsonObject.addProperty("ids", settingIds);
        } else {
            jsonObject.addProperty("type", "5");
            jsonObject.addProperty("payment_mode", "3");
            jsonObject.addProperty("money", currentMoney);
            jsonObject.addProperty("ids", couponId);
        }
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(response.optString("status"))) {
                                dismissLoadingDialog();
                                // The dialog is already dismissed, so a missing Alipay app only
                                // shows a toast and stops here.
                                if (!MyUtil.checkAliPayInstalled(DepositActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // PayTask.payV2 blocks until the user finishes in Alipay, so it
                                // must not run on the main thread. That is why it is wrapped in a
                                // Runnable and started on its own thread.
                                final Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            PayTask payTask = new PayTask(DepositActivity.this);
                                            // getJSONObject, unlike optJSONObject, throws
                                            // JSONException when "data" is missing. That exception
                                            // is caught below and shown as a failed payment.
                                            Map<String, String> payV2 = payTask.payV2(response.getJSONObject("data").optString("contents"), true);
                                            // Views, toasts and navigation must be touched on the
                                            // main thread, so the result is posted back to it.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the status "9000" counts as success. Any
                                                    // other status, including a cancel by the user,
                                                    // shows the failure toast and leaves the screen open
                                                    // so the user can retry.
                                                    PayResult payResult = new PayResult(payV2);

                                                    //支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                                    if ("9000".equals(payResult.getResultStatus())) {
                                                        // The wallet and profile screens are told to reload
                                                        // through EventBus before this screen leaves.
                                                        EventBus.getDefault().post(new RfreshWallet());
                                                        EventBus.getDefault().post(new RfreshPersionInfos());
                                                        deposit();
                                                        // The stored vehicle area id is reset to an empty
                                                        // string after a successful payment.
                                                        spUtils.put("vehicle_area_id", "");
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        if ("1".equals(isborrowCar)) {
                                                            finish();
                                                        } else {
                                                            JumpKillActivitys(MainActivity.class);
                                                        }
                                                    } else {
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }

                                                }
                                            });


                                        } catch (JSONException e) {
                                            // Reached only when data is missing. The toast is
                                            // posted to the UI thread because this catch runs on
                                            // the payment thread.
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToast(getString(R.string.pay_failed));
                                                }
                                            });
                                        }
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(response.optString("message"));

                            }
                        }
                    } catch (Exception e) {
                        // Exception is caught here instead of only JSONException, so any error
                        // while parsing or starting the payment ends as a network-error toast with
                        // the dialog dismissed.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String result) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * The hardware back key follows the same rule as the on-screen back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(isDepositAuth)) {
                finish();
            } else {
                JumpActivitys(MainActivity.class);
                finish();
            }
            // Returning true consumes the event, so the default back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
