/*
 * Shows a web page of coupon activities for the stored member and area, and lets the user buy the
 * coupon that a tapped link points at. The inner web client catches each link tap, loads the link
 * itself and reads coupon_id and money from its query into the couponId and money fields. Those
 * fields then decide whether the buy button shows and what the payment dialog charges. The buy
 * button first checks for a stored card value, then opens a bottom sheet whose pay button posts an
 * order to the pay endpoint and passes the server's answer to the WeChat or Alipay SDK. Load
 * errors switch between the page layout and an error layout with a retry button, and a CouponEnd
 * or AlipayCouponEnd event on EventBus closes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.event.AlipayCouponEnd;
import com.obranix.qiyouriding.event.CouponEnd;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewBuyCouponActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.buy_coupon_btn)
    Button buyCouponBtn;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.show_webview_layout)
    LinearLayout showWebviewLayout;
    private LinearLayout ll_control_error;    //加载错误显示页面
    /**
     * Written only by shouldOverrideUrlLoading, which resets both to empty on every intercepted
     * link. Going back in the page history does not clear them; it only hides the button that uses
     * them.
     */
    private String couponId, money;
    protected TextView showMoney;
    private boolean isSuccess = false;
    /**
     * Set by either onReceivedError overload and read in onPageFinished, which shows the error
     * layout and resets it to false so the next load starts clean.
     */
    private boolean isError = false;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        // Guarded because EventBus throws if the same subscriber registers twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText(getString(R.string.active_list));
        buyCouponBtn.setVisibility(View.GONE);
        // Deferred with post so loading starts once the view is attached. The client and settings
        // are applied in the same runnable, before control returns to the main loop, so page
        // callbacks already reach AreaWebClient.
        couponWebview.post(new Runnable() {
            @Override
            public void run() {
                // member_id is appended directly after the path constant with no separator, and
                // area_id follows as a second query parameter.
                couponWebview.loadUrl(Url.BASE_URL + Constant.my_activity_url + spUtils.getString("member_id") + "&area_id=" + spUtils.getString("area_id"));
                WebSettings settings = couponWebview.getSettings();
                settings.setJavaScriptEnabled(true);
                //设置webview界面的宽高根据屏幕进行填充，需要设置这两句代码
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setAppCacheEnabled(false);
                //设置支持缩放
                settings.setSupportZoom(true);
                //设置是否出现缩放工具
                settings.setBuiltInZoomControls(true);
                //隐藏缩放按钮
                settings.setDisplayZoomControls(false);
                settings.setDomStorageEnabled(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    // An HTTPS page may not load HTTP sub-resources. The setter only exists from
                    // API 21, hence the version check.
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Without a client, link taps would go to an outside app and no coupon parameters
                // would be captured.
                couponWebview.setWebViewClient(new AreaWebClient());
            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                couponWebview.removeView(couponWebview);
            }
        });
        // The error layout's title and back button are searched within ll_control_error, because
        // the ids title and back are reused there.
        ll_control_error = findViewById(R.id.ll_control_error);
        Button retry = ll_control_error.findViewById(R.id.online_error_btn_retry);
        TextView tv_error = ll_control_error.findViewById(R.id.title);
        ImageView back = ll_control_error.findViewById(R.id.back);
        tv_error.setText("找不到网页");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page layout is shown again before reloading. If the reload fails, an error
                // callback hides it and brings back the error layout.
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                couponWebview.reload();
            }
        });
    }

    /**
     * Both subscribers only close this screen, on the main thread, when one of these events is
     * posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CouponEnd couponEnd) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayCouponEnd alipayCouponEnd) {
        finish();
    }

    @Override
    public void initData() {

    }

    /**
     * Back and buy taps reach here through the binding class, which debounces them.
     */
    @OnClick({R.id.back, R.id.buy_coupon_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //需要考虑回退操作
            case R.id.back:
                // Going back in the page history returns to the list, so the buy button is hidden
                // and the list title restored; the activity closes only when there is no history
                // left.
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack();
                    buyCouponBtn.setVisibility(View.GONE);
                    title.setText(getString(R.string.active_list));
                } else {
                    finish();
                }
                break;
            case R.id.buy_coupon_btn:
                //判断是否实名认证
                if (StringUtils.isEmpty(spUtils.getString("card"))) {
                    // The user goes to authentication instead of paying. The purchase is not
                    // resumed on return, so buy must be tapped again.
                    Intent intent = new Intent(this, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    //返回标志
                    bundle.putString("isBackAuth", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // These are the values from the last intercepted link. The button is visible
                    // only when both were non-empty.
                    createPayDialog(money, couponId);
                }
                break;
        }
    }

    /**
     * Neither checkbox is checked by this code, so pay does nothing until Alipay or WeChat is
     * picked, unless the layout checks one.
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String money, final String couponId) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogVIew = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_pay, null);
        Button pay_btn = dialogVIew.findViewById(R.id.pay);
        ImageView close = dialogVIew.findViewById(R.id.close);
        LinearLayout click_balance = dialogVIew.findViewById(R.id.click_balance);
        LinearLayout click_zfb = dialogVIew.findViewById(R.id.click_zfb);
        LinearLayout click_wx = dialogVIew.findViewById(R.id.click_wx);
        showMoney = dialogVIew.findViewById(R.id.show_dialog_money);
        final CheckBox cb_balance = dialogVIew.findViewById(R.id.cb_balance);
        final CheckBox cb_zfb = dialogVIew.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = dialogVIew.findViewById(R.id.cb_wx);
        // Shown with a ￥ prefix. Pay removes every ￥ before sending, so both "￥9.9" and "9.9" go
        // out as "9.9".
        showMoney.setText("￥" + money);
        // The rows and the boxes themselves set both states outright. Tapping an already checked
        // box therefore keeps it checked instead of toggling it off, and exactly one stays checked
        // after any tap.
        click_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        click_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent, but the listeners above keep at most one box
                // checked, so only one payment starts.
                if (cb_wx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    wxPays(money.replace("￥", ""), couponId);
                }
                if (cb_zfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    zfbPays(money.replace("￥", ""), couponId);
                }
            }
        });
        bottomSheetDialog.setContentView(dialogVIew);
        // Touching outside does not dismiss the sheet; close or a chosen payment does.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }


    /**
     * member_id and area_id are sent only when stored and non-empty; the other fields are always
     * sent. On a success status, the data object from the reply fills a PayReq that is handed to
     * the WeChat app.
     */
    private void wxPays(String money, String couponId) {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        //微信
        jsonObject.addProperty("payment_mode", "2");
        jsonObject.addProperty("money", money);
        //购买卡券为5
        jsonObject.addProperty("type", "5");
        jsonObject.addProperty("ids", couponId);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String str) {
                if (!StringUtils.isEmpty(str)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(str);
                        // The reply can arrive after the user has left, so nothing is shown once
                        // the activity is finishing.
                        if (null != jsonObject && !isFinishing()) {
                            // getString throws JSONException when status is missing. The catch
                            // below only prints it, so the user gets no toast in that case.
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(WebviewBuyCouponActivity.this, Constant.WXAppID, true);
                                // Checked only after a success reply; without the app the reply is
                                // dropped with a toast.
                                if (!msgApi.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                    return;
                                }
                                PayReq re = new PayReq();
                                // Each field uses optString, so a missing key becomes an empty
                                // string rather than an error.
                                re.appId = jsonObject.optJSONObject("data").optString("appid");
                                re.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                re.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                re.packageValue = jsonObject.optJSONObject("data").optString("package");
                                re.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                //标识来源，接收到消息好区分
                                re.extData = "CouponPay";
                                re.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                re.sign = jsonObject.optJSONObject("data").optString("sign");
                                // The payment continues in the WeChat app; its result is delivered
                                // outside this activity.
                                msgApi.sendReq(re);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String str) {
                // Covers transport failures only; a reply with a non-success status is handled in
                // onResponse.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Builds the same request as wxPays apart from the payment mode. On success, data.contents
     * goes to Alipay's payV2 on a new thread, because that call blocks until the user finishes in
     * the Alipay UI.
     */
    private void zfbPays(String money, String couponId) {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        //支付宝
        jsonObject.addProperty("payment_mode", "3");
        jsonObject.addProperty("money", money);
        //购买卡券为5
        jsonObject.addProperty("type", "5");
        jsonObject.addProperty("ids", couponId);
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String str) {
                if (!StringUtils.isEmpty(str)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(str);
                        if (null != jsonObject && !isFinishing()) {
                            // Unlike wxPays, optString is used here, so a missing status counts as
                            // failure and shows the message field.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                if (!MyUtil.checkAliPayInstalled(WebviewBuyCouponActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(WebviewBuyCouponActivity.this);
                                        Map<String, String> result;
                                        try {
                                            // 调用支付接口，获取支付结果
                                            result = alipay.payV2(jsonObject.getJSONObject("data").optString("contents"), true);
                                            // Toasts are shown back on the UI thread, since the
                                            // payment thread has no looper.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // This path only shows a toast; closing the screen
                                                    // is left to the event subscribers.
                                                    PayResult payResult = new PayResult(result);
                                                    /**
                                                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                                     */
                                                    payResult.getResult();
                                                    String resultStatus = payResult.getResultStatus();
                                                    // 判断resultStatus 为9000则代表支付成功
                                                    if (TextUtils.equals(resultStatus, "9000")) {
                                                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                    } else {
                                                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // Reached when the reply has no data object; a missing
                                            // contents string gives an empty order instead. The
                                            // user sees the failure toast.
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

                                // A plain thread, not tied to the activity lifecycle; its UI work
                                // goes through runOnUiThread.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String str) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history, restoring the list title and hiding buy;
        // otherwise onBackPressed closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponWebview.canGoBack()) {
            buyCouponBtn.setVisibility(View.GONE);
            couponWebview.goBack();
            title.setText(getString(R.string.active_list));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // Returning true consumes the key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back view and onKeyDown, so every way back behaves alike.
        if (couponWebview.canGoBack()) {
            couponWebview.goBack();
            buyCouponBtn.setVisibility(View.GONE);
            title.setText(getString(R.string.active_list));
        } else {
            finish();
        }
    }


    /**
     * Tracks load state through isError. Error callbacks set it and show the error layout, and
     * onPageFinished, which still fires after a failed load, reads it and clears it.
     */
    class AreaWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden after the first finished load and never shown again in this class.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (!isError) {
                isSuccess = true;
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                couponWebview.setVisibility(View.VISIBLE);
            } else {
                isError = false;
                couponWebview.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.GONE);
                ll_control_error.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the overload below calls super, and by default that forwards main-frame
            // errors to this method. Handling them here too would repeat the work.
            if (Build.VERSION.SDK_INT >= 23) {
                //如果是6.0以上 处理逻辑在onReceivedError（@NonNull WebView view, WebResourceRequest request, WebResourceError error ）这个方法里面处理，6.0以下在这个方法中处理
            } else {
                isError = true;
                isSuccess = false;
                couponWebview.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.GONE);
                ll_control_error.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //6.0以上执行
            isError = true;
            isSuccess = false;
            couponWebview.setVisibility(View.GONE);
            showWebviewLayout.setVisibility(View.GONE);
            ll_control_error.setVisibility(View.VISIBLE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            //显示购买按钮
            buyCouponBtn.setVisibility(View.VISIBLE);
            title.setText("卡券详情");
            //对Uri进行截取
            Uri uri = Uri.parse(url);
            Log.e("lzy", "得到的url是-------> " + uri);

            //得到拼接的参数
            String encodedQuery = uri.getEncodedQuery();
            Log.e("lzy", "得到拼接的参数是-----> " + encodedQuery);
            // Cleared first so values from an earlier link never carry over to a link without
            // them.
            couponId = "";
            money = "";

            if (!TextUtils.isEmpty(encodedQuery)) {
                // The query is cut at its first '?', URL-decoded as UTF-8, then split on '&'. For
                // example, "coupon_id=7&money=5?x=1" keeps "coupon_id=7&money=5". Because decoding
                // comes before splitting, an encoded %26 inside a value also splits it.
                try {
                    //对参数进行utf8解码操作
                    String decode = URLDecoder.decode(encodedQuery.split("\\?")[0], "utf-8");
                    //再对参数转换的结果进行拆分
                    String[] split = decode.split("&");
                    //按名称获取到卡券的Id和money
                    for (String param : split) {
                        // Matched by prefix. If a name repeats, the last occurrence wins.
                        if (param.startsWith("coupon_id=")) {
                            couponId = param.substring("coupon_id=".length());
                        } else if (param.startsWith("money=")) {
                            money = param.substring("money=".length());
                        }
                    }
                    Log.e("该优惠券money是---->", money);
                    Log.e("该优惠券Id是---->", couponId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Reached when the query is made only of '?' characters, because split then
                    // returns an empty array. Both values stay empty, and the button is hidden
                    // below.
                    e.printStackTrace();
                }
            }
            // The button was shown above and is hidden again when either value is missing.
            if (StringUtils.isEmpty(couponId) || StringUtils.isEmpty(money)) {
                //链接里没有卡券，不显示购买按钮
                buyCouponBtn.setVisibility(View.GONE);
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponWebview != null) {
            // Pauses and resumes the page's extra processing together with the activity.
            couponWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (couponWebview != null) {
            couponWebview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
        couponWebview.clearHistory();
        couponWebview.removeAllViews();
        couponWebview.stopLoading();
        couponWebview.destroy();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) couponWebview.getParent()).removeView(couponWebview);
            }
        });
    }

    @Override
    public int getContentViewId() {
        // This layout must hold every id that the binding class and initView look up, because
        // those lookups are required or dereferenced.
        return R.layout.buy_coupon_webview;
    }
}
