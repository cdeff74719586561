/*
 * Runs the login screen that uses a phone number and an SMS code. The user types an 11-digit
 * mobile number, requests a code and submits it with device details; the member data that comes
 * back is saved and the user is sent on to another screen. initView sets the pieces up in order:
 * it subscribes to EventBus so a NewMobile event can prefill the number, requests SMS permissions,
 * connects the countdown button to getVerificationCode, adds text watchers that switch the login
 * button's look, and registers mPhoneCode on the SMS content URI so an incoming code is written
 * into the code field. getVerificationCode and startLogin each post JSON through OkHttpRequest and
 * act in callbacks that first check the activity is not finishing. onDestroy undoes the EventBus,
 * countdown and SMS-observer setup made in initView.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.MyApplication;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.NewMobile;
import com.obranix.qiyouriding.event.RfreshUnread;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.PhoneCode;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.CountDownButton;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {
    /**
     * Fields marked with BindView are assigned directly by LoginActivity_ViewBinding by id, so
     * they cannot be private; the back icon's clicks reach onViewClicked.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.login_mobile)
    EditText loginMobile;
    /**
     * Tapping this button asks for a code, and it also shows the remaining wait; its current
     * remaining milliseconds are what getVerificationCode checks before allowing another request.
     */
    @BindView(R.id.countdown)
    CountDownButton countdown;
    /**
     * Holds the SMS verification code despite the login_password id; a six-character entry hides
     * the keyboard, and mPhoneCode's listener can fill it automatically.
     */
    @BindView(R.id.login_password)
    EditText loginCode;
    @BindView(R.id.login_btn)
    Button loginBtn;
    /**
     * SMS observer created and registered in initView; it is unregistered after a successful login
     * that reaches the state switch, and again in onDestroy.
     */
    private PhoneCode mPhoneCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Without this registration onMessageEvent never receives NewMobile events; it is paired
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.login_txt));
        // Both SMS permissions are requested together if either one is missing; the observer below
        // is registered whatever the outcome of this request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 1);
        }
        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {

            // The tap only sends the request; the timer is started in getVerificationCode's
            // success branch and cancelled on a rejected or failed send, so the button is ready
            // again after an error.
            @Override
            public void onClickFromUser(boolean isClicked, final long mCurrentmillis, final CountDownButton mTimerBtn) {

                //这里是发送验证码网络操作
                getVerificationCode();
            }

            @Override
            public void onFinish() {

                // Resets the duration to 60 * 1000 ms, so the next start counts down a full minute
                // again.
                countdown.millisInFuture(60 * 1000L);
                countdown.setText(getString(R.string.login_txt2));
                countdown.setTextColor(Color.WHITE);
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton mTimerBtn) {
                // Integer division drops the fraction, so 59 500 ms left shows as "59秒后再试"
                // (seconds before retrying).
                String time = (millisUntilFinished / 1000 + "秒后再试");
                countdown.setText(time);
                countdown.setTextColor(Color.WHITE);
            }
        });
        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only an input of exactly 11 characters hides the keyboard and can turn the button
            // yellow; if the code field is also non-empty, the button is enabled. For any other
            // length this watcher only grays the background and leaves the enabled state as it
            // was.
            @Override
            public void afterTextChanged(Editable s) {
                //输入手机号码后键盘消失，获取按钮颜色改变。
                if (s.length() == 11) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(loginMobile.getWindowToken(), 0);
                    }
                    // The mobile half of this test always passes at length 11; what decides the
                    // result is whether a code has been typed yet.
                    if (!StringUtils.isEmpty(loginMobile.getText().toString()) && !StringUtils.isEmpty(loginCode.getText().toString())) {
                        loginBtn.setBackgroundResource(R.drawable.yellow_gradient);
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    }
                } else {
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });

        loginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Works like the mobile watcher but at six characters, and any other length also
            // disables the button, so deleting one digit of the code blocks submission until six
            // are typed again.
            @Override
            public void afterTextChanged(Editable s) {
                //输入验证码后键盘消失，登录按钮颜色改变。
                if (s.length() == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(loginCode.getWindowToken(), 0);
                    }
                    if (!StringUtils.isEmpty(loginMobile.getText().toString()) && !StringUtils.isEmpty(loginCode.getText().toString())) {
                        loginBtn.setBackgroundResource(R.drawable.yellow_gradient);
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    }
                } else {
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    loginBtn.setEnabled(false);
                }
            }
        });
        // The mobile number is read once, here, as a String; later edits to loginMobile do not
        // reach PhoneCode. The listener fills the code field when a code is found.
        mPhoneCode = new PhoneCode(this, new Handler(), loginMobile.getText().toString(), new PhoneCode.SmsListener() {

            @Override
            public void onResult(String data) {
                loginCode.setText(data);
            }
        });
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mPhoneCode);

    }

    /**
     * Runs on the main thread, so the EditText may be changed here; setting the text also runs the
     * mobile watcher, which may hide the keyboard and restyle the login button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMobile newMobile) {
        loginMobile.setText(newMobile.number);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*
     * 获取验证码
     * */
    public void getVerificationCode() {
        // These checks run in order and each one stops the request: an empty number, fewer than 11
        // characters, then a countdown with more than 2000 ms left. For example, 45 000 ms
        // remaining gives the toast "45秒后再试", because of integer division.
        if (StringUtils.isEmpty(loginMobile.getText().toString())) {
            ToastUtil.showToast("请输入你的手机号码");
            return;
        } else if (loginMobile.getText().length() < 11) {
            ToastUtil.showToast("手机号码必须是11位");
            return;
        } else if (countdown.getmCurrentmillis() > 2000) {
            ToastUtil.showToast(countdown.getmCurrentmillis() / 1000 +
                    "秒后再试");
            return;
        }
        // The request body is {"account": trimmed number, "type": 1}, posted to Url.GETCODE while
        // the loading dialog is shown.
        showLoadingDialog("正在发送短信中...");
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("account", loginMobile.getText().toString().trim());
        jsonobject.addProperty("type", 1);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, jsonobject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only a status equal to Constant.DATASUCCESS starts the countdown. Any other
                // status cancels it and restores the getcode label. In both cases the server's
                // message is shown as a toast.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The isFinishing guard keeps views and the dialog untouched once the
                        // screen is closing. jsonObject cannot be null here, because the
                        // constructor either returns an object or throws.
                        if (jsonObject != null && !LoginActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                countdown.start();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else {
                                dismissLoadingDialog();
                                countdown.cancel();
                                countdown.setText(getString(R.string.getcode_txt));
                                countdown.setTextColor(Color.WHITE);
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is reported to the user the same way as a
                        // network error.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                // A transport failure resets the button just like a rejected request, so the user
                // can tap again at once.
                dismissLoadingDialog();
                countdown.cancel();
                countdown.setText(getString(R.string.getcode_txt));
                countdown.setTextColor(Color.WHITE);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.login_btn, R.id.user_protocol,R.id.user_privacy})
    public void onViewClicked(View view) {
        // This check drops rapid repeat taps, on top of the debouncing listeners set in the
        // binding class.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // Back does not pop the stack; it always opens MainActivity and closes this
                // screen.
                JumpActivitys(MainActivity.class);
                finish();
                break;
            case R.id.login_btn:
                // Only emptiness is checked here, mobile first. Both inner breaks exit the switch
                // just as the shared break below does.
                if (StringUtils.isEmpty(loginMobile.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.login_txt7));
                    break;
                } else if (StringUtils.isEmpty(loginCode.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.login_txt8));
                    break;
                } else {
                    startLogin();
                }
                break;
            case R.id.user_protocol:
                // The two links open the same WebViewActivity and differ only in the "type" extra
                // passed to it.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "useagree"));
                break;
            case R.id.user_privacy:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "secret"));
                break;
            default:
                break;
        }
    }

    /**
     * 确定登录
     */
    private void startLogin() {
        showLoadingDialog(getString(R.string.login_txt9));
        // Besides the account and code, the body carries device identity. type "1" marks Android,
        // and device_type joins brand and model with two spaces, so brand "A" and model "B" give
        // "A  B".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("account", loginMobile.getText().toString().trim());
        jsonObject.addProperty("verify_code", loginCode.getText().toString().trim());
        jsonObject.addProperty("device_number", MyUtil.getUniqueId(LoginActivity.this));
        jsonObject.addProperty("type", "1");//android 1
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("device_version", MyUtil.getOS());
        OkHttpRequest.getInstance().postRequests(Url.LOGIN, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !LoginActivity.this.isFinishing()) {
                            // On success every listed field of data is copied into spUtils:
                            // is_partner as an int, the rest as strings, with optString giving an
                            // empty string for an absent key. The tokens also go to SharedUtil and
                            // to initJiGuangUser before any routing takes place.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                spUtils.put("member_id", jsonObject.optJSONObject("data").optString("member_id"));
                                spUtils.put("account", jsonObject.optJSONObject("data").optString("account"));
                                spUtils.put("email", jsonObject.optJSONObject("data").optString("email"));
                                spUtils.put("mobile", jsonObject.optJSONObject("data").optString("mobile"));
                                spUtils.put("nickname", jsonObject.optJSONObject("data").optString("nickname"));
                                spUtils.put("scan_url", jsonObject.optJSONObject("data").optString("scan_url"));
                                spUtils.put("name", jsonObject.optJSONObject("data").optString("name"));
                                spUtils.put("card", jsonObject.optJSONObject("data").optString("card"));
                                spUtils.put("face", jsonObject.optJSONObject("data").optString("face"));
                                spUtils.put("token", jsonObject.optJSONObject("data").optString("token"));
                                spUtils.put("is_account", jsonObject.optJSONObject("data").optString("is_account"));
                                spUtils.put("state", jsonObject.optJSONObject("data").optString("state"));
                                spUtils.put("join_tel", jsonObject.optJSONObject("data").optString("join_tel"));
                                spUtils.put("service_tel", jsonObject.optJSONObject("data").optString("service_tel"));
                                spUtils.put("safety_url", jsonObject.optJSONObject("data").optString("safety_url"));
                                spUtils.put("remark", jsonObject.optJSONObject("data").optString("remark"));
                                spUtils.put("is_partner", jsonObject.optJSONObject("data").optInt("is_partner"));
                                spUtils.put("is_deposit", jsonObject.optJSONObject("data").optString("is_deposit"));
                                spUtils.put("is_bank_card", jsonObject.optJSONObject("data").optString("is_bank_card"));
                                SharedUtil.setToken(jsonObject.optJSONObject("data").optString("token"));
                                SharedUtil.setMemberToken(jsonObject.optJSONObject("data").optString("member_token"));
                                MyApplication.initJiGuangUser(jsonObject.optJSONObject("data").optString("token"), LoginActivity.this);
                                // The order of routing matters. An empty card goes to AuthActivity
                                // first, and only a user with a card and is_deposit "0" goes to
                                // DepositActivity. Both branches return early, so the steps below
                                // run only for users who pass both checks.
                                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("card"))) {
                                    Intent intent = new Intent(LoginActivity.this, AuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isBackAuth", "2");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }else if ("0".equals(jsonObject.optJSONObject("data").optString("is_deposit"))) {
                                    Intent intent=new Intent(LoginActivity.this, DepositActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("isDespoitBack","2");
                                    bundle.putString("isborrowCar","0");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                // The timer and SMS observer are stopped now rather than left to
                                // onDestroy, so a late SMS cannot rewrite the code field while the
                                // next screen opens.
                                if (countdown != null) {
                                    countdown.cancel();
                                }
                                if (mPhoneCode != null) {
                                    getContentResolver().unregisterContentObserver(mPhoneCode);
                                }
                                // Posted before the state switch, so it goes out even for accounts
                                // that are then rejected as locked, banned or unknown.
                                EventBus.getDefault().post(new RfreshUnread());
                                // States "0" and "1" both continue to MainActivity. "2", "3" and
                                // any other value wipe spUtils and keep the user on this screen
                                // with a locked, banned or unknown-status message.
                                switch (jsonObject.optJSONObject("data").optString("state")) {
                                    case "0":
                                        JumpActivitys(MainActivity.class);
                                        finish();
                                        break;
                                    case "1":
                                        JumpActivitys(MainActivity.class);
                                        finish();
                                        break;
                                    case "2":
                                        spUtils.clear();
                                        ToastUtil.showToast("您的账号已被锁定,请联系后台");
                                        break;
                                    case "3":
                                        spUtils.clear();
                                        ToastUtil.showToast("您的账号已被封号,请联系后台");
                                        break;
                                    default:
                                        spUtils.clear();
                                        ToastUtil.showToast("您的账号状态未知,请联系后台");
                                }
                            } else {
                                // A rejected login shows the server's message and keeps both
                                // fields as typed, so the user can correct the code and submit
                                // again.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                // Only the dialog and a toast are handled here; the countdown keeps running,
                // because a code may already have been sent.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back icon: it opens MainActivity and finishes this
        // screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpActivitys(MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Each release matches a setup step in initView; the null checks skip anything that was
        // never created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countdown != null) {
            countdown.destroy();
        }
        if (mPhoneCode != null) {
            getContentResolver().unregisterContentObserver(mPhoneCode);
        }
    }
}
