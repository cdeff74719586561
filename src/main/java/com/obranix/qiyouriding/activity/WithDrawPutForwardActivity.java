/*
 * Lets a logged-in member withdraw their balance through one of two payout paths, zfb or wx. On
 * start it subscribes to EventBus and fires two requests: one fills the balance label, the other
 * stores the member's mobile under "mobiles" for later SMS requests. The withdraw button checks
 * that the amount is at least 1, then branches. The zfb path fetches an auth string, runs AuthTask
 * on a worker thread and hands its result back through mHandler. It then requests an SMS code,
 * collects it in a dialog and submits with payment_mode "2". The wx path sends a SendAuth request
 * and resumes only when a WxCode event arrives; from there it follows the same SMS-and-dialog
 * steps and submits with mode "1". Both paths post to the same submit URL and open the progress
 * screen on success.
 */
package com.obranix.qiyouriding.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.alipay.AuthResult;
import com.obranix.qiyouriding.bean.WxCode;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.VerificationCodeInput;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请
 */

public class WithDrawPutForwardActivity extends BaseActivity {

    /**
     * The generated WithDrawPutForwardActivity_ViewBinding assigns these fields directly, so they
     * must stay non-private.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.with_moneys)
    EditText withMoneys;
    @BindView(R.id.show_balance)
    TextView showBalance;
    @BindView(R.id.withdraw)
    Button withdraw;
    @BindView(R.id.right_img)
    ImageView rightImg;
    /**
     * A new instance is created on every wx withdraw attempt and is used only to send the SendAuth
     * request.
     */
    private IWXAPI wxApi;

    @Override
    public int getContentViewId() {
        return R.layout.act_withdraw_put_forward;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initView harmless; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.withdrawputforwordtitle));
        rightImg.setImageResource(R.mipmap.more);
        rightImg.setVisibility(View.VISIBLE);
        // Both requests run at the same time and in no fixed order; getSms and getSmsWx read the
        // "mobiles" value that the second one stores, so until it returns they use whatever was
        // stored earlier.
        getBalanceInfo();
        getContractMemberInfo();
        withMoneys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes with the input; the button stays clickable when the
                // field is empty, and onViewClicked does the real validation.
                if (s.length() > 0) {
                    withdraw.setBackgroundResource(R.drawable.green_gradient);
                } else {
                    withdraw.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
    }

    private void getBalanceInfo() {
        // Posts an empty body. The response's data.balance is shown as text and later copied
        // verbatim by the all_withdraw click.
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWBALANCE, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            // Replies that arrive while the activity is finishing are dropped. A
                            // "1002" status clears spUtils and the token and sends the user to
                            // LoginActivity. Statuses other than success, "1001" and "1002" are
                            // ignored silently.
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    showBalance.setText(object.optJSONObject("data").optString("balance"));
                                } else if ("1001".equals(object.optString("status"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                } else if ("1002".equals(object.optString("status"))) {
                                    spUtils.clear();
                                    ToastUtil.showToast(object.optString("message"));
                                    SharedUtil.setToken("");
                                    JumpKillActivitys(LoginActivity.class);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, so the balance label keeps its layout
                        // default.
                        e.printStackTrace();
                    }

                }
            }

            // Network failure shows nothing here, unlike the SMS and submit requests.
            @Override
            public void failedRequest(String errmsg) {

            }
        });
    }

    private void getContractMemberInfo() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    // The stored mobile becomes the "account" of the SMS requests
                                    // made later in both payout paths.
                                    spUtils.put("mobiles", object.optJSONObject("data").optString("mobile"));
                                } else if ("1001".equals(object.optString("status"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                } else if ("1002".equals(object.optString("status"))) {
                                    spUtils.clear();
                                    SharedUtil.setToken("");
                                    ToastUtil.showToast(object.optString("message"));
                                    JumpKillActivitys(LoginActivity.class);
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failedRequest(String errmsg) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.cb_zfb, R.id.click_zfb, R.id.click_wx, R.id.cb_wx, R.id.all_withdraw, R.id.withdraw, R.id.right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The checkbox and its row both force the same exclusive choice. After any of these
            // four clicks exactly one option is checked; before that, the state comes from the
            // layout.
            case R.id.cb_zfb:
                cbWx.setChecked(false);
                cbZfb.setChecked(true);
                break;
            case R.id.click_zfb:
                cbWx.setChecked(false);
                cbZfb.setChecked(true);
                break;
            case R.id.click_wx:
                cbWx.setChecked(true);
                cbZfb.setChecked(false);
                break;
            case R.id.cb_wx:
                cbWx.setChecked(true);
                cbZfb.setChecked(false);
                break;
            case R.id.all_withdraw:
                // Copies the label text as shown, for example "12.50". This fires afterTextChanged
                // and so turns the button green.
                withMoneys.setText(showBalance.getText().toString());
                break;
            case R.id.withdraw:
                String money = withMoneys.getText().toString().trim();
                if (StringUtils.isEmpty(money)) {
                    ToastUtil.showToast(getString(R.string.please_enter_the_withdrawal_amount));
                } else if (StringUtils.toFloat(money) < 1) {
                    ToastUtil.showToast(getString(R.string.balance_cannot_be_zero));
                } else {
                    // cbZfb is tested first, so it wins if both were somehow checked; if neither
                    // is checked, a valid amount does nothing.
                    if (cbZfb.isChecked()) {
                        getZfbAuth();
                    } else if (cbWx.isChecked()) {
                        // Nothing continues in this method; the flow picks up again only when a
                        // WxCode event reaches onMessageEvent.
                        wxApi = WXAPIFactory.createWXAPI(this, Constant.WXAppID, true);
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login_duzun";
                        wxApi.sendReq(req);
                    }
                }
                break;
            case R.id.right_img:
                JumpActivitys(WithDrawRecordListActivity.class);
                break;
        }
    }

    /**
     * Requests an SMS code (type 5) for the stored mobile. The authcode is not sent here, only
     * carried through to showSmsZfbDialog. Both outcomes dismiss the loading dialog before showing
     * anything else.
     */
    private void getSms(final String authcode) {
        showLoadingDialog(getString(R.string.send_sms));
        JsonObject object = new JsonObject();
        object.addProperty("account", spUtils.getString("mobiles"));
        object.addProperty("type", 5);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    showSmsZfbDialog(authcode);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errmsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Shows the entered amount and a code input. The pending authcode reaches the submit step only
     * through this closure, so cancelling the dialog loses it.
     */
    private void showSmsZfbDialog(final String authcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WithDrawPutForwardActivity.this, R.style.RcDialogs);
        final View view = LayoutInflater.from(WithDrawPutForwardActivity.this).inflate(R.layout.start_auth_dialog, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        TextView showMoney = view.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());
        final VerificationCodeInput verificationCodeInput = view.findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                // Shorter input is ignored and the dialog stays open. At six characters it submits
                // the field's getContent() value rather than the callback argument.
                if (content.length() == 6) {
                    dialog.cancel();
                    // Mode "2" marks this path, and the AuthTask auth code is sent as
                    // payee_account.
                    submitWithDrawZfb("2", authcode, verificationCodeInput.getContent());
                }
            }
        });
        // Closing submits nothing; a new attempt restarts from the withdraw button with a fresh
        // authorization and SMS.
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Same SMS request as getSms, but it continues into the wx dialog with the code taken from the
     * WxCode event.
     */
    private void getSmsWx(final String code) {
        showLoadingDialog(getString(R.string.send_sms));
        JsonObject object = new JsonObject();
        object.addProperty("account", spUtils.getString("mobiles"));
        object.addProperty("type", 5);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    showSmsWxDialog(code);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errmsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Same layout and six-character rule as the zfb dialog, but it submits with mode "1". It uses
     * dismiss rather than cancel; with no cancel listener set, both have the same effect here.
     */
    private void showSmsWxDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WithDrawPutForwardActivity.this, R.style.RcDialogs);
        final View view = LayoutInflater.from(WithDrawPutForwardActivity.this).inflate(R.layout.start_auth_dialog, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        TextView showMoney = view.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());
        final VerificationCodeInput verificationCodeInput = view.findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if (content.length() == 6) {
                    dialog.dismiss();
                    submitWithDrawWx("1", code, verificationCodeInput.getContent());
                }
            }
        });
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * On success, the server's data.contents string is passed unchanged to AuthTask. An empty
     * reply toasts net_error, while failedRequest stays silent.
     */
    private void getZfbAuth() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.ZFBAUTH, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    getAuthResultFromAuthInfo(object.optJSONObject("data").optString("contents"));
                                } else {
                                    ToastUtil.showToast(object.optString("message"));
                                }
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
            public void failedRequest(String errmsg) {
            }
        });
    }

    /**
     * MAIN thread mode makes getSmsWx's dialog and toast calls run on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxCode event) {
        getSmsWx(event.code);
    }

    /**
     * Created while the activity is built on the main thread, so the no-argument Handler binds to
     * the main Looper. That lets handleMessage safely touch the UI for results posted by the auth
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Must match the what value set in getAuthResultFromAuthInfo; other message values
                // are ignored.
                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast("授权成功");
                        getSms(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        if (TextUtils.isEmpty(authResult.getAuthCode())) {
                            ToastUtil.showToast("授权失败");
                        } else {
                            ToastUtil.showToast(authResult.getResult());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * authV2 returns its result map directly, so it runs on a new thread to keep the UI thread
     * free. The map goes back through mHandler, because the follow-up toast and SMS request belong
     * on the main thread.
     */
    private void getAuthResultFromAuthInfo(final String alipaySdkAuthInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(WithDrawPutForwardActivity.this);
                Map<String, String> result = authTask.authV2(alipaySdkAuthInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The amount is read from the field again at submit time, after the SMS round trip. The WxCode
     * code is sent as "code" and the SMS input as "verify_code".
     */
    private void submitWithDrawWx(final String payment_mode, String authCode, String code) {

        showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));

        JsonObject object = new JsonObject();
        object.addProperty("money", withMoneys.getText().toString().trim());
        object.addProperty("payment_mode", payment_mode);
        object.addProperty("code", authCode);
        object.addProperty("verify_code", code);
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                // On success the server message is toasted and JumpKillActivitys
                                // opens WithDrawProgressActivity.
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                    //提交成功，查看提现进度
                                    JumpKillActivitys(WithDrawProgressActivity.class);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errmsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Differs from submitWithDrawWx only in sending the auth code as payee_account and in catching
     * any Exception while parsing.
     */
    private void submitWithDrawZfb(final String payment_mode, String payee_account, String code) {

        showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));

        JsonObject object = new JsonObject();
        object.addProperty("money", withMoneys.getText().toString().trim());
        object.addProperty("payment_mode", payment_mode);
        object.addProperty("payee_account", payee_account);
        object.addProperty("verify_code", code);
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String contents) {
                if (!StringUtils.isEmpty(contents)) {
                    try {
                        JSONObject object = new JSONObject(contents);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                    //提交成功，查看提现进度
                                    JumpKillActivitys(WithDrawProgressActivity.class);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errmsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so a WxCode event posted after destruction no
        // longer reaches this activity.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops any pending auth-result message so handleMessage does not start an SMS request
            // for a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


}
