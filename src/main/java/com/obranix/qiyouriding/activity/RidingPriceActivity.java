/*
 * Shows the priced total of a ride order and lets the rider pay it from account balance, WeChat
 * Pay or Alipay, with an optional coupon. initView reads the order id and placeholder labels from
 * the launching intent, registers with EventBus and asks the server for the price. The reply fills
 * the amount, balance or tips, coupon count, bike number and ride time. onViewClicked keeps the
 * three payment checkboxes mutually exclusive, and the pay button calls one of three methods that
 * post nearly the same body to Url.PAY. The amount sent is read back from the price text, so the
 * price reply must arrive before paying.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.event.AlipayOrderEnd;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.event.OrderEnd;
import com.obranix.qiyouriding.event.RfreshOrder;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.JsonUtils;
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

public class RidingPriceActivity extends BaseActivity {
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.show_money)
    TextView showMoney;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.bike_codes)
    TextView bikeCodes;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_balance)
    CheckBox cbBalance;
    @BindView(R.id.yue_txt)
    TextView yueTxt;
    @BindView(R.id.zfb_txt)
    TextView zfbTxt;
    @BindView(R.id.yue_num)
    TextView yueNum;
    @BindView(R.id.coupon_number)
    TextView couponNumber;
    @BindView(R.id.coupon_discount)
    TextView couponDiscount;
    @BindView(R.id.click_zfb)
    RelativeLayout clickZfb;
    @BindView(R.id.click_wx)
    RelativeLayout clickWX;
    @BindView(R.id.click_balance)
    RelativeLayout clickBalance;
    @BindView(R.id.click_coupon)
    RelativeLayout clickCoupon;
    @BindView(R.id.wx_txt)
    TextView wxTxt;
    /**
     * Taken from the intent extra "id". It is sent as order_id for pricing, as ids in every pay
     * request, and as mv_id to the feedback screen.
     */
    private String orderId;
    /**
     * The bike number and start time come from the intent and are shown only until the price reply
     * supplies number and run_time.
     */
    private String number;
    private String startTime;
    /**
     * Only the exact value "1" plays the end sound in initView. Any other value, or a missing
     * extra, skips it.
     */
    private String isPayPlay;
    /**
     * Filled from the reply's coupon_number through optInt, so a missing or non-numeric value
     * gives 0.
     */
    private int couponNumbers;
    /**
     * Stays null until a coupon result arrives, and becomes "" when the user comes back without
     * one. StringUtils.isEmpty treats both as no coupon, so mc_id is left out of the pay body.
     */
    private String couponId;

    @Override
    public void initView() {
        // Must be paired with the unregister in onDestroy; otherwise the bus keeps delivering
        // OrderEnd and AlipayOrderEnd to a destroyed activity.
        EventBus.getDefault().register(this);
        customInit(true, R.color.main_color);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    orderId = extras.getString("id");
                    number = extras.getString("number");
                    startTime = extras.getString("time");
                    isPayPlay = extras.getString("isPayPlays");
                }
            }
        }
        // Labels are first filled from the intent so the screen has content while the price
        // request is in flight; the reply may replace the bike number and time.
        title.setText(this.getString(R.string.riding_price_title));
        bikeCodes.setText(this.getString(R.string.order_details_title1) + number);
        times.setText(this.getString(R.string.order_details_title2) + startTime);
        getOrderPrice();
        // Runs after the request has been sent, so the sound and the network call proceed
        // together.
        if ("1".equals(isPayPlay)) {
            openRawMusicEnd();
        }
    }

    //获取订单详细价格
    private void getOrderPrice() {
        // The body carries order_id always and member_id only when one is stored in spUtils.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("order_id", orderId);
        OkHttpRequest.getInstance().postRequests(Url.ORDERPRICE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // An empty reply is ignored without a toast, which leaves the placeholder labels
                // in place.
                if (StringUtils.isEmpty(response)) return;
                try {
                    JSONObject object = new JSONObject(response);
                    // Skips updating views once the activity is finishing, because the reply can
                    // arrive after the user has left.
                    if (object == null || RidingPriceActivity.this.isFinishing()) return;
                    if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                        String responseData = JsonUtils.getJsonStr(response, "data");
                        // A reply without a data object makes optJSONObject return null. The catch
                        // below then swallows the failure, leaving whatever views were already
                        // set.
                        if (object.optJSONObject("data").has("money")) {
                            String money = RidingPriceActivity.this.getString(R.string.riding_price_title1) + JsonUtils.getJsonStr(responseData, "money");
                            SpannableString spannableString = new SpannableString(money);
                            ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#FFBA00"));
                            // Both spans cover index 9 to the end of the text: colour #FFBA00 and
                            // 16 dip (the true flag means dip). Text before index 9 keeps the
                            // layout's style. If the text is shorter than 9 characters, setSpan
                            // throws and the catch absorbs it.
                            spannableString.setSpan(textColor, 9, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 9, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            showMoney.setText(spannableString);
                        }
                        // When the server sends non-empty tips, that text replaces the balance.
                        // Otherwise the balance is shown wrapped in parentheses, for example
                        // "(12.50)".
                        if (StringUtils.isEmpty(object.optJSONObject("data").optString("tips"))) {
                            String balance = JsonUtils.getJsonStr(responseData, "balance");
                            yueNum.setText("(" + balance + ")");
                        } else {
                            yueNum.setText(JsonUtils.getJsonStr(responseData, "tips"));
                        }
                        //优惠券
                        couponNumbers = object.optJSONObject("data").optInt("coupon_number");
                        String coupon_number = JsonUtils.getJsonStr(responseData, "coupon_number");
                        couponNumber.setText("(" + coupon_number + ")");
                        // The server's number and run_time overwrite the intent values only when
                        // those keys are present.
                        if (object.optJSONObject("data").has("number")) {
                            String number = RidingPriceActivity.this.getString(R.string.order_details_title1) + JsonUtils.getJsonStr(responseData, "number");
                            bikeCodes.setText(number);
                        }
                        if (object.optJSONObject("data").has("run_time")) {
                            String run_time = RidingPriceActivity.this.getString(R.string.order_details_title2) + JsonUtils.getJsonStr(responseData, "run_time");
                            times.setText(run_time);
                        }
                    } else {
                        // A non-success status leaves the price unset and shows the server's
                        // message.
                        ToastUtil.showToast(object.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failedRequest(String e) {
                ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.click_zfb, R.id.click_wx, R.id.pay, R.id.back,R.id.click_coupon,R.id.click_balance,R.id.cb_balance,
            R.id.cb_zfb, R.id.cb_wx, R.id.feedback_prized})
    public void onViewClicked(View view) {
        // The double-click guard covers every bound view, including pay, so a quick second tap
        // does not send a second payment request.
        if (NoDoubleClickUtils.isDoubleClick()) return;
        switch (view.getId()) {
            // Selecting balance, by its row or its box, always succeeds and clears the other two;
            // balance has no zero-amount check.
            case R.id.click_balance:
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                break;
            case R.id.cb_balance:
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                break;
            case R.id.click_zfb:
                // The comparison is an exact string match on shownAmount. If the price reads as
                // prefix plus "0.00", this branch unchecks WeChat and Alipay and shows a hint; a
                // value written as "0" would not match. Balance is left as it was, so balance
                // stays the only way to settle a zero order.
                if ("0.00".equals(shownAmount())) {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.zero_order_hint));
                } else {
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                }
                break;
            case R.id.click_wx:
                if ("0.00".equals(shownAmount())) {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.zero_order_hint));
                } else {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
                break;
            case R.id.cb_zfb:
                if ("0.00".equals(shownAmount())) {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.zero_order_hint));
                } else {
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                }
                break;
            case R.id.cb_wx:
                if ("0.00".equals(shownAmount())) {
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.zero_order_hint));
                } else {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
                break;
            // Opens the coupon list with the current couponId as mc_id and request code 9; the
            // choice comes back through onActivityResult.
            case R.id.click_coupon:
                Intent intent = new Intent(this, CouponListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mc_id", couponId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 9);
                break;
            case R.id.back:
                finish();
                break;
            // Checks run in the order balance, WeChat, Alipay. Because the click handlers keep at
            // most one box checked, only one path runs. With none checked, tapping pay does
            // nothing.
            case R.id.pay:
                if (cbBalance.isChecked()){
                    startBalancePay();
                }else if (cbWx.isChecked()) {
                    startWxPay();
                } else if (cbZfb.isChecked()) {
                    startZfbPay();
                }
                break;
            case R.id.feedback_prized:
                // Forwards orderId as mv_id so the feedback screen is tied to this order.
                startActivity(new Intent(RidingPriceActivity.this, TroubleFeedActivity.class).putExtra("mv_id", orderId));
                break;
        }
    }

    /**
     * Both subscribers run on the main thread and leave through JumpKillActivitys to
     * PaySuccessActivity. Each can fire independently of the balance and Alipay success paths
     * below, which open the same screen themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEnd event) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    //全上支付宝支付返回时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayOrderEnd event) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    /**
     * 余额支付
     */
    private void startBalancePay() {
        // The three pay methods build the same body. They differ only in payment_mode: "1" here,
        // "2" for WeChat and "3" for Alipay. mc_id is added only when a coupon is chosen.
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "1");
        // The amount sent is the displayed price text with its prefix removed, so it is a string
        // exactly as shown, not a number computed here.
        object.addProperty("money", shownAmount());
        object.addProperty("type", "3");
        object.addProperty("ids", orderId);
        if (!StringUtils.isEmpty(couponId)) {
            object.addProperty("mc_id", couponId);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null || isFinishing()) return;
                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                        // On success, OpenOrClose(false) and RfreshOrder are posted before
                        // navigating so other subscribers update. PaySuccessActivity is then
                        // opened and this screen finished.
                        RidingPriceActivity.this.dismissLoadingDialog();
                        EventBus.getDefault().post(new OpenOrClose(false));
                        EventBus.getDefault().post(new RfreshOrder());
                        ToastUtil.showToast(jsonObject.optString("message"));
                        JumpActivitys(PaySuccessActivity.class);
                        finish();
                    } else {
                        // A failed status closes the dialog and keeps the user here, so they can
                        // pick another method and retry.
                        RidingPriceActivity.this.dismissLoadingDialog();
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String e) {
                RidingPriceActivity.this.dismissLoadingDialog();
                ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.net_error));
            }
        });
    }

    //微信支付
    private void startWxPay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "2");
        object.addProperty("money", shownAmount());
        object.addProperty("type", "3");
        object.addProperty("ids", orderId);
        if (!StringUtils.isEmpty(couponId)) {
            object.addProperty("mc_id", couponId);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) return;
                try {
                    JSONObject object = new JSONObject(response);
                    // This reply is not a payment result; it carries the WeChat prepay parameters
                    // that are needed to launch the client.
                    if (object == null || RidingPriceActivity.this.isFinishing()) return;
                    if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                        RidingPriceActivity.this.dismissLoadingDialog();
                        // The dialog is closed before the install check. Without WeChat installed,
                        // the method stops after a toast and nothing has been sent to WeChat.
                        IWXAPI api = WXAPIFactory.createWXAPI(RidingPriceActivity.this, Constant.WXAppID, true);
                        //提示我们没有安装微信，请安装微信客户端
                        if (!api.isWXAppInstalled()) {
                            ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.wx_installed));
                            return;
                        }
                        // Every PayReq field is copied from the reply's data object. extData is
                        // the fixed tag "orderPay", which the WeChat SDK returns with its
                        // response.
                        PayReq req = new PayReq();
                        req.appId = object.optJSONObject("data").optString("appid");
                        req.partnerId = object.optJSONObject("data").optString("partnerid");
                        req.prepayId = object.optJSONObject("data").optString("prepayid");
                        req.packageValue = object.optJSONObject("data").optString("package");
                        req.nonceStr = object.optJSONObject("data").optString("noncestr");
                        req.timeStamp = object.optJSONObject("data").optString("timestamp");
                        req.extData = "orderPay";
                        req.sign = object.optJSONObject("data").optString("sign");
                        // sendReq only hands the request to the WeChat app. This method does not
                        // navigate afterwards; the outcome is not handled here.
                        api.sendReq(req);
                    } else {
                        RidingPriceActivity.this.dismissLoadingDialog();
                        ToastUtil.showToast(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String e) {
                RidingPriceActivity.this.dismissLoadingDialog();
                ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.net_error));
            }
        });
    }

    //支付宝支付
    private void startZfbPay() {
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("payment_mode", "3");
        object.addProperty("money", shownAmount());
        object.addProperty("type", "3");
        object.addProperty("ids", orderId);
        if (!StringUtils.isEmpty(couponId)) {
            object.addProperty("mc_id", couponId);
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(final String response) {
                if (StringUtils.isEmpty(response)) return;
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // The callback and both runnables below capture jsonObject, which is why it is
                    // final.
                    if (jsonObject == null || RidingPriceActivity.this.isFinishing()) return;
                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                        RidingPriceActivity.this.dismissLoadingDialog();
                        // The Alipay check follows the same order as WeChat: the dialog is
                        // dismissed first, then a missing app stops the flow with a toast.
                        if (!MyUtil.checkAliPayInstalled(RidingPriceActivity.this)) {
                            ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.zfb_installed));
                            return;
                        }
                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // worker thread. The result is then handed back with runOnUiThread,
                        // because toasts, EventBus navigation and finish must run on the main
                        // thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RidingPriceActivity.this);
                                // contents is the order string returned by the server and passed
                                // to Alipay unchanged. The true flag lets the SDK show its own
                                // loading indicator.
                                final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                RidingPriceActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayResult payResult = new PayResult(result);
                                        String resultStatus = payResult.getResultStatus();
                                        // 判断resultStatus 为9000则代表支付成功
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.pay_success));
                                            // The success path mirrors balance payment: post
                                            // OpenOrClose(false) and RfreshOrder, open
                                            // PaySuccessActivity, then finish.
                                            EventBus.getDefault().post(new OpenOrClose(false));
                                            EventBus.getDefault().post(new RfreshOrder());
                                            JumpActivitys(PaySuccessActivity.class);
                                            finish();
                                        } else {
                                            ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.pay_failed));
                                        }
                                    }
                                });

                            }
                        };
                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        RidingPriceActivity.this.dismissLoadingDialog();
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String e) {
                RidingPriceActivity.this.dismissLoadingDialog();
                ToastUtil.showToast(RidingPriceActivity.this.getString(R.string.net_error));
            }
        });
    }

    //显示的金额，去掉前面的文字
    private String shownAmount() {
        // Removes the riding_price_title1 prefix that getOrderPrice put in front of the money. For
        // example, prefix plus "8.00" yields "8.00", the value compared with "0.00" and sent as
        // money. Before the reply arrives, it returns whatever text the layout holds.
        return showMoney.getText().toString().replace(getString(R.string.riding_price_title1), "");
    }

    //行程结束音乐响起
    private void openRawMusicEnd() {
        // Plays the returncar raw sound once, through MyUtil.playOnce.
        MyUtil.playOnce(this, R.raw.returncar);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ridingprice;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The test is on resultCode 9, which CouponListActivity must set; the request code 9 used
        // to start it is not checked here.
        if (resultCode == 9) {
            // A blank coupon_id resets couponId to "", so a previously chosen coupon is dropped
            // from later pay requests.
            if (!StringUtils.isEmpty(data.getStringExtra("coupon_id"))) {
                couponId = data.getStringExtra("coupon_id");
            } else {
                couponId = "";
            }
            if (!StringUtils.isEmpty(data.getStringExtra("moneys"))) {
                String money = data.getStringExtra("moneys");
                // The discount label shows the returned amount with a "-￥" prefix, for example
                // "-￥3"; a blank amount clears the label.
                couponDiscount.setText("-￥"+money);
            } else {
                couponDiscount.setText("");
            }
            String isDisables = data.getStringExtra("isDisable");
            if (!StringUtils.isEmpty(isDisables)) {
                // isDisable "1" leaves only balance enabled and greys out the WeChat and Alipay
                // labels. It changes only enabled state and text colour, not which box is checked.
                if (isDisables.equals("1")) {
                    clickBalance.setEnabled(true);
                    cbBalance.setEnabled(true);
                    clickZfb.setEnabled(false);
                    clickWX.setEnabled(false);
                    cbWx.setEnabled(false);
                    cbZfb.setEnabled(false);
                    yueTxt.setTextColor(Color.BLACK);
                    zfbTxt.setTextColor(Color.GRAY);
                    wxTxt.setTextColor(Color.GRAY);
                } else {
                    clickBalance.setEnabled(true);
                    clickZfb.setEnabled(true);
                    clickWX.setEnabled(true);
                    cbBalance.setEnabled(true);
                    cbWx.setEnabled(true);
                    cbZfb.setEnabled(true);
                    yueTxt.setTextColor(Color.BLACK);
                    zfbTxt.setTextColor(Color.BLACK);
                    wxTxt.setTextColor(Color.BLACK);
                }
            } else {
                // When isDisable is absent, all three methods are enabled and drawn in black, the
                // same as any value other than "1".
                clickBalance.setEnabled(true);
                clickZfb.setEnabled(true);
                clickWX.setEnabled(true);
                cbBalance.setEnabled(true);
                cbWx.setEnabled(true);
                cbZfb.setEnabled(true);
                yueTxt.setTextColor(Color.BLACK);
                zfbTxt.setTextColor(Color.BLACK);
                wxTxt.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
