/*
 * Runs an application form: on start it loads a per-vehicle price and a list of income plans from
 * the server, and it shows a running total as the vehicle count is typed. It requests SMS codes
 * behind a countdown button, and it has the user sign an agreement that is drawn into a one-page
 * PDF and kept as Base64 in mContracts. Submission needs every field, a tapped plan (months) and
 * that encoded contract. A successful submission opens a payment sheet whose ids and amount come
 * from the server, and the chosen method then asks the server for WeChat or Alipay payment
 * parameters. EventBus events link this screen to the signature screen (the bitmap lands in the
 * dialog) and to the end-of-signing and Alipay-completion events, both of which close it.
 */
package com.obranix.qiyouriding.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.RegularAdapter;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.bean.Regular;
import com.obranix.qiyouriding.event.AlipaCoopetrion;
import com.obranix.qiyouriding.event.CoopertionEnd;
import com.obranix.qiyouriding.event.GetPartABitmap;
import com.obranix.qiyouriding.event.RreshMy;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.CountDownButton;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Relies on members it inherits rather than declares (spUtils, customInit, showLoadingDialog,
 * dismissLoadingDialog, JumpKillActivitys), plus the getContentViewId/initData/initView hooks it
 * overrides.
 */
public class CooperationActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.signup_clause_choose)
    CheckBox signupClauseChoose;
    /**
     * Holds label + price + unit as one display string, written by getContractMemberInfo; the
     * vehicle-count watcher strips label and unit back off to get the number.
     */
    @BindView(R.id.car_price_ed)
    EditText carPriceEd;
    @BindView(R.id.car_numbers)
    EditText carNumbers;
    @BindView(R.id.money_result)
    TextView moneyResult;
    @BindView(R.id.franchise_contract_txt)
    TextView franchiseContractTxt;
    @BindView(R.id.show_name)
    EditText showName;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.show_code)
    EditText showCode;
    @BindView(R.id.countdown)
    CountDownButton countdown;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.regular)
    LinearLayout regulars;
    @BindView(R.id.show_auth_code)
    EditText showAuthCode;
    /**
     * Wraps the same regularsList instance that getContractMemberInfo fills, so refresh and
     * notifyDataSetChanged see appended and re-checked items directly.
     */
    private RegularAdapter regularAdapter;
    /**
     * Filled once from the contract-member response; after any plan tap exactly one entry has
     * isChecked set.
     */
    private List<Regular> regularsList = new ArrayList<>();
    //保存的合同pdf
    private String mContracts;
    /**
     * The signing dialog; the signature image's click handler only acts while this dialog is
     * showing.
     */
    private AlertDialog dialog;
    /**
     * Reassigned every time showAgreementDialog inflates a new dialog view, and it is where
     * GetPartABitmap events put the signature.
     */
    private ImageView imgPartA;
    /**
     * Value handed over by the last plan tap; stays null until a plan is tapped, and submission
     * refuses to go on while it is empty.
     */
    private String months;
    /**
     * Raised only while the total is being computed; an afterTextChanged arriving while it is up
     * takes the else branch and writes (0.00).
     */
    private boolean mInputflag = false;


    @Override
    public int getContentViewId() {
        return R.layout.activity_cooperation;
    }

    @Override
    public void initData() {
    }

    /**
     * Wires every listener, then starts the price and plan request; the isRegistered guard matters
     * because EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.coopertion_title));
        // setFlags replaces all paint flags with underline alone, so the contract link looks like
        // a link; anti-aliasing therefore has to be turned back on in the next statement.
        franchiseContractTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        franchiseContractTxt.getPaint().setAntiAlias(true);//抗锯齿

        regularAdapter = new RegularAdapter(this, regularsList);
        listView.setAdapter(regularAdapter);
        // Recomputes the total shown in moneyResult each time the vehicle count changes.
        carNumbers.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input (or the raised flag) resets the total to (0.00).
                if (!mInputflag && !TextUtils.isEmpty(s.toString())) {
                    // A lone "0" is rejected by clearing the field; clearing fires this watcher
                    // again with empty text, which lands in the else branch below. Input such as
                    // "00" is not caught here and simply gives a total of 0.
                    if ("0".equals(s.toString())) {
                        ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                        carNumbers.setText("");
                        moneyResult.setText("(0.00)");
                    } else {
                        mInputflag = true;
                        // Float.valueOf parses the whole field text, so the count may carry
                        // decimals.
                        Float count = Float.valueOf(carNumbers.getText().toString());
                        // The unit price is read back from the price field's display text by
                        // removing the label and unit strings. Until the price has arrived the
                        // field is empty, and the price counts as 0.
                        String priceText = carPriceEd.getText().toString().replace(getString(R.string.price_of_vehicle), "").replace(getString(R.string.yuan_vehicle), "");
                        Float price = TextUtils.isEmpty(priceText) ? 0f : Float.valueOf(priceText);
                        // Example: count 3 with a price text of 199.5 gives 598.5, which
                        // formatBy2Float(…, 2) turns into the bracketed string.
                        float total = count * price;
                        moneyResult.setText("(" + MyUtil.formatBy2Float(total, 2) + ")");
                        mInputflag = false;
                    }
                } else {
                    moneyResult.setText("(0.00)");
                }
            }
        });

        // The countdown button only calls onClickFromUser on a tap; the countdown itself starts
        // from getVerificationCode after the server accepts the request.
        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                //倒计时完成
                countdown.millisInFuture(60 * 1000);
                // Sets the duration back to 60 seconds so the next start runs the full minute
                // again, then puts back the idle label.
                countdown.setText(CooperationActivity.this.getString(R.string.login_txt2));
                countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton countDownButton) {
                // Integer division drops the milliseconds, e.g. 59,500 ms left shows 59 followed
                // by the unit string.
                String text = millisUntilFinished / 1000 + CooperationActivity.this.getString(R.string.getcode_txt4);
                countdown.setText(text);
                countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));
            }

            @Override
            public void onClickFromUser(boolean isFromUser, long millisInFuture, CountDownButton countDownButton) {
                getVerificationCode();
            }
        });
        // Runs once per initView; the plan list is appended to, so another call would add the same
        // plans again.
        getContractMemberInfo();

        // Makes the plan list behave as a single choice and records the tapped plan's months for
        // submission.
        regularAdapter.setOnButtonClickListener(new RegularAdapter.RegularClickListener() {
            @Override
            public void onRegularClick(int position, String months) {
                // Clears every other entry first, e.g. tapping position 2 of three plans leaves
                // only item 2 checked.
                for (int i = 0; i < regularsList.size(); i++) {
                    if (position != i) {
                        regularsList.get(i).isChecked = false;
                    }
                }
                regularsList.get(position).isChecked = true;
                CooperationActivity.this.months = months;
                regularAdapter.notifyDataSetChanged();
            }
        });

        //手机号11位关闭键盘
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts any 11 characters, not only digits, before hiding the keyboard.
                if (s.length() == 11) {
                    // getSystemService can return null, hence the null check before hiding the
                    // keyboard.
                    InputMethodManager manager = ((InputMethodManager) CooperationActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if (manager != null)
                        manager.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
                }
            }
        });
        //验证码6位输入完成关闭键盘
        showCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    InputMethodManager manager = ((InputMethodManager) CooperationActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if (manager != null)
                        manager.hideSoftInputFromWindow(showCode.getWindowToken(), 0);
                }
            }
        });
    }

    //签字
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetPartABitmap bitmap) {
        // Delivered on the main thread after the user signs in WriteSignActivity; it needs
        // showAgreementDialog to have run first, since that is the only place imgPartA is
        // assigned.
        imgPartA.setImageBitmap(bitmap.bitmap);
    }

    //获后台的加盟金额
    private void getContractMemberInfo() {
        // Posts an empty body with the member token; the reply supplies the price text and the
        // plan list.
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new OkHttpRequest.XCallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String data) {
                // Empty responses and parse errors are dropped silently, and failedRequest does
                // nothing, so the price field and total stay at their defaults.
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (null != obj) {
                            // Skips all view updates once the activity is finishing.
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(obj.optString("status"))) {
                                    // A missing data object makes optJSONObject return null; the
                                    // resulting exception is caught below and only printed.
                                    carPriceEd.setText(getString(R.string.price_of_vehicle) + obj.optJSONObject("data").optString("price") + getString(R.string.yuan_vehicle));
                                    // A missing or empty regular array hides both the plan header
                                    // and the list; with plans hidden no months can be chosen, and
                                    // submission then stops at the choose-income check.
                                    JSONArray regular = obj.optJSONObject("data").optJSONArray("regular");
                                    if (regular != null && regular.length() > 0) {
                                        for (int i = 0; i < regular.length(); i++) {
                                            Regular item = new Regular();
                                            item.title = regular.optJSONObject(i).optString("title");
                                            item.name = regular.optJSONObject(i).optString("name");
                                            item.type = regular.optJSONObject(i).optString("type");
                                            item.money = regular.optJSONObject(i).optString("money");
                                            // Each plan's title, name, type and money are copied
                                            // as strings, with missing keys read as empty strings
                                            // by optString.
                                            regularsList.add(item);
                                        }
                                        if (null != regularAdapter) {
                                            // Passes the same list the adapter already holds.
                                            regularAdapter.refresh(regularsList);
                                        }
                                        regulars.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.VISIBLE);
                                    } else {
                                        regulars.setVisibility(View.GONE);
                                        listView.setVisibility(View.GONE);
                                    }
                                } else if ("1001".equals(obj.optString("status"))) {
                                    // Status 1001 only shows the server message and leaves the
                                    // screen as it is.
                                    ToastUtil.showToast(obj.optString("message"));
                                } else if ("1002".equals(obj.optString("status"))) {
                                    // Status 1002 wipes stored preferences and the token, then
                                    // sends the user to LoginActivity and closes this screen.
                                    spUtils.clear();
                                    SharedUtil.setToken("");
                                    ToastUtil.showToast(obj.optString("message"));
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
            public void failedRequest(String errorMessage) {

            }
        });
    }

    //签订结束刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoopertionEnd end) {
        // Posts RreshMy before finishing, so subscribers elsewhere hear about it while this screen
        // closes.
        EventBus.getDefault().post(new RreshMy());
        finish();
    }

    //支付宝支付完成关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipaCoopetrion coopetrion) {
        // The Alipay success path in payszfb posts this event and also finishes directly.
        finish();
    }

    //获取验证码
    public void getVerificationCode() {
        // Validation runs in order: empty mobile, then fewer than 11 characters, then a countdown
        // still running; only when all three pass is a code requested.
        if (StringUtils.isEmpty(mobile.getText().toString())) {
            ToastUtil.showToast(CooperationActivity.this.getString(R.string.coopertion_mobile_hint));
        } else if (mobile.getText().length() < 11) {
            ToastUtil.showToast(CooperationActivity.this.getString(R.string.mobile_number_must_be_11_digits));
        } else {
            // Over 2 seconds still to run only shows the remaining seconds, e.g. 45,300 ms gives
            // 45 plus the unit string; in the last 2 seconds a new request is allowed.
            if (countdown.getmCurrentmillis() > 2000) {
                ToastUtil.showToast(((countdown.getmCurrentmillis() / 1000) + getString(R.string.getcode_txt4)));
            } else {
                // The loading dialog is dismissed in every path that gets a non-empty response and
                // in failedRequest.
                showLoadingDialog(getString(R.string.send_sms));
                JsonObject object = new JsonObject();
                object.addProperty("account", mobile.getText().toString().trim());
                object.addProperty("type", "4");  //报名时获取验证码type固定传4
                OkHttpRequest.getInstance().postRequests(Url.GETCODE, object.toString(), new OkHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                if (null != obj) {
                                    if (isFinishing()) {
                                        return;
                                    } else {
                                        // Success starts the countdown; any other status cancels
                                        // it and restores the idle label, so the user can ask
                                        // again at once.
                                        if (Constant.DATASUCCESS.equals(obj.optString("status"))) {
                                            dismissLoadingDialog();
                                            countdown.start();
                                            ToastUtil.showToast(obj.optString("message"));
                                        } else {
                                            dismissLoadingDialog();
                                            countdown.cancel();
                                            countdown.setText(CooperationActivity.this.getString(R.string.getcode_txt));
                                            countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));
                                            ToastUtil.showToast(obj.optString("message"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed reply is treated like a network error for the user.
                                e.printStackTrace();
                                dismissLoadingDialog();
                                ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
                            }
                        }
                    }

                    @Override
                    public void failedRequest(String errorMessage) {
                        // Cancels the countdown and restores the label, but keeps the current text
                        // colour.
                        dismissLoadingDialog();
                        countdown.cancel();
                        countdown.setText(CooperationActivity.this.getString(R.string.getcode_txt));
                        ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initView, and cancelling stops countdown
        // callbacks after the views are gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countdown != null)
            countdown.cancel();
    }

    @OnClick({R.id.back, R.id.franchise_contract_txt, R.id.signup_payment})
    public void onViewClicked(View view) {
        // The first failing check shows its message and returns, so the user sees one problem at a
        // time.
        switch (view.getId()) {
            case R.id.back:       //返回
                CooperationActivity.this.finish();
                break;
            case R.id.franchise_contract_txt:    //加盟协议
                showAgreementDialog();
                break;
            case R.id.signup_payment:
                // Only trimmed emptiness is checked here; the 11-character rule for the mobile
                // lives in getVerificationCode.
                if (StringUtils.isEmpty(showName.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_name_hint));
                    return;
                }
                if (StringUtils.isEmpty(mobile.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_mobile_hint));
                    return;
                }
                if (StringUtils.isEmpty(showCode.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.login_txt3));
                    return;
                }
                if (StringUtils.isEmpty(showAuthCode.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_auth_code_hint));
                    return;
                }
                // The count is only checked for emptiness here; a lone "0" is already cleared by
                // the count watcher.
                if (StringUtils.isEmpty(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                    return;
                }
                if (!signupClauseChoose.isChecked()) {
                    ToastUtil.showToast(getString(R.string.agree_franchise_contract));
                    return;
                }
                // months is set only by tapping a plan in the list.
                if (StringUtils.isEmpty(months)) {
                    ToastUtil.showToast(getString(R.string.choose_income));
                    return;
                }
                // mContracts is set only when the signing dialog's save handler writes and encodes
                // the PDF.
                if (StringUtils.isEmpty(mContracts)) {
                    ToastUtil.showToast(getString(R.string.please_sign));
                    return;
                }
                //提交信息
                submitCoopetion();
                break;
        }
    }

    //加盟合同签署并保存为PDF
    @SuppressLint("InflateParams")
    private void showAgreementDialog() {
        // A new dialog and view are built on every tap, so each opening starts unsigned and
        // imgPartA points at the newest view.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialogs);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_write_sign, null);
        imgPartA = view.findViewById(R.id.parta);
        final CheckBox arrangementCb = view.findViewById(R.id.franchise_arrangement_choose);
        final LinearLayout linearLayout = view.findViewById(R.id.line);
        final TextView clickSign = view.findViewById(R.id.click_sign);
        imgPartA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the signature screen needs the dialog still showing and the arrangement
                // box ticked; the signed bitmap comes back through the GetPartABitmap event.
                if (dialog != null && dialog.isShowing()) {
                    if (!arrangementCb.isChecked()) {
                        ToastUtil.showToast(CooperationActivity.this.getString(R.string.youmustsign));
                        return;
                    }
                    CooperationActivity.this.startActivity(new Intent(CooperationActivity.this, WriteSignActivity.class));
                }
            }
        });
        // The save handler is the only path in this code that dismisses the dialog, since back and
        // outside taps are disabled below.
        final Button save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            // PdfDocument exists from API 19 (KitKat) on.
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Dismisses first, then hides the save button and the sign prompt; as GONE
                // children they are left out of the drawing, but no new layout pass runs, so the
                // page keeps the size measured before.
                dialog.dismiss();
                save.setVisibility(View.GONE);
                clickSign.setVisibility(View.GONE);
                // Builds a one-page PDF with the whole signing layout, signature included, drawn
                // onto it.
                PdfDocument document = new PdfDocument();
                // Page size is the layout's last measured width and height in pixels, and the page
                // number is 1.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.
                        Builder(linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight(), 1)
                        .create();
                PdfDocument.Page page = document.startPage(pageInfo);
                // 用户从画布来绘制
                final Canvas canvas = page.getCanvas();
                // 画图
                linearLayout.draw(canvas);
                // The page must be finished before writeTo, or PdfDocument refuses to write.
                document.finishPage(page);
                // 写入SD卡中
                try {
                    // Always the same file name at the external storage root, deleted first so
                    // each save replaces the last one.
                    File myfile = new File(Environment.getExternalStorageDirectory(), "yh_agreement.pdf");
                    // 如果文件已经存在
                    if (myfile.exists()) {
                        // 删除源文件
                        myfile.delete();
                    }
                    // Try-with-resources closes the stream even if writeTo throws.
                    try (FileOutputStream out = new FileOutputStream(myfile)) {
                        document.writeTo(out);
                    }
                    // If writing throws, this step is skipped and mContracts keeps its previous
                    // value, which stays empty on a first attempt, so submission is still blocked.
                    mContracts = MyUtil.PDFToBase64(myfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Closed after the write attempt whether or not it succeeded.
                document.close();
            }
        });
        dialog = builder.create();
        dialog.setView(view);
        // Outside taps and the back key are both disabled, so the dialog stays up until save is
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    //提交报名信息
    private void submitCoopetion() {
        // Sends all form fields, the Base64 contract and the chosen months in one request with the
        // member token.
        showLoadingDialog(getString(R.string.submitting_contract_application));
        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile.getText().toString().trim());
        object.addProperty("name", showName.getText().toString().trim());
        // The auth-code field is sent under the key card, and the vehicle count goes as the raw
        // trimmed text.
        object.addProperty("card", showAuthCode.getText().toString().trim());
        object.addProperty("number", carNumbers.getText().toString().trim());
        object.addProperty("verify_code", showCode.getText().toString().trim());
        object.addProperty("contract", mContracts);
        object.addProperty("month", months); //传选择的月份
        object.addProperty("type", "2");    //类型 传2固定
        OkHttpRequest.getInstance().postWithMemberToken(Url.SUBMIT_COOPERTION, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (null != obj) {
                            if (isFinishing()) {
                                return;
                            } else {
                                // On success the activity stays open and shows the payment sheet
                                // for the ids and amount the server returned.
                                if (Constant.DATASUCCESS.equals(obj.optString("status"))) {
                                    dismissLoadingDialog();
                                    //合作伙伴的数据刷新
                                    EventBus.getDefault().post(new RreshMy());
                                    ToastUtil.showToast(obj.optString("message"));
                                    // A missing data object throws here, and the catch below
                                    // reports it as a network error.
                                    createPayDialog(obj.optJSONObject("data").optString("ids"), obj.optJSONObject("data").optString("money"));
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String errorMessage) {
                dismissLoadingDialog();
                ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
            }
        });
    }

    //唤起支付弹窗
    private void createPayDialog(final String ids, final String money) {
        // Builds a bottom sheet where the Alipay and WeChat rows and their check boxes act as one
        // two-way choice.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button button = view.findViewById(R.id.pay);
        final ImageView closeImage = view.findViewById(R.id.close);
        final LinearLayout clickZfb = view.findViewById(R.id.click_zfb);
        final LinearLayout clickWx = view.findViewById(R.id.click_wx);
        TextView moneyText = view.findViewById(R.id.show_dialog_money);
        final CheckBox cbZfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = view.findViewById(R.id.cb_wx);
        // The amount is shown with a yuan sign in front; the pay handler strips any such sign
        // before sending the amount on.
        moneyText.setText("￥" + money);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Row taps and check-box taps both set one option and clear the other, so at most one is
        // ticked after any tap.
        clickZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        clickWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        // If neither box is ticked the tap does nothing and the sheet stays open; WeChat is tried
        // first when both are ticked.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbWx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payWx(money.replace("￥", ""), ids);
                } else if (cbZfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payszfb(money.replace("￥", ""), ids);
                }
            }
        });
        // Outside taps are ignored; the close icon or a successful method choice dismisses the
        // sheet.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    //微信支付
    private void payWx(String money, String ids) {
        // member_id is left out entirely when no id is stored.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            object.addProperty("member_id", spUtils.getString("member_id"));//member_id： 传后台返回给你的会员id
        object.addProperty("payment_mode", "2"); //2是微信3是支付宝
        object.addProperty("money", money);
        object.addProperty("type", "33");        //合作伙伴支付固定传33
        object.addProperty("ids", ids);
        // Asks the server for signed WeChat payment parameters for these ids and this amount.
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (null != obj) {
                            if (isFinishing()) {
                                return;
                            } else {
                                // Only JSONException is caught in this callback, unlike the
                                // submission callback, which catches every exception.
                                if (Constant.DATASUCCESS.equals(obj.optString("status"))) {
                                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                    IWXAPI api = WXAPIFactory.createWXAPI(CooperationActivity.this, Constant.WXAppID, true);
                                    if (!api.isWXAppInstalled()) {
                                        ToastUtil.showToast(getString(R.string.wx_installed));
                                    }
                                    // Every PayReq field is copied as the server signed it, since
                                    // the WeChat app checks sign against the other fields.
                                    PayReq req = new PayReq();
                                    req.appId = obj.optJSONObject("data").optString("appid");
                                    req.partnerId = obj.optJSONObject("data").optString("partnerid");
                                    req.prepayId = obj.optJSONObject("data").optString("prepayid");
                                    req.packageValue = obj.optJSONObject("data").optString("package");
                                    req.nonceStr = obj.optJSONObject("data").optString("noncestr");
                                    req.timeStamp = obj.optJSONObject("data").optString("timestamp");
                                    // extData goes out with the request and comes back in WeChat's
                                    // payment response, where it can tell this payment apart from
                                    // others.
                                    req.extData = "coopertionPay"; // optional
                                    //签名
                                    req.sign = obj.optJSONObject("data").optString("sign");
                                    // Only hands the request to the WeChat app; the payment
                                    // outcome is not handled in this class.
                                    api.sendReq(req);
                                } else {
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorMessage) {
                ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
            }
        });
    }

    //支付宝支付
    private void payszfb(String money, String ids) {
        // Same body as payWx except payment_mode, so the server returns an Alipay order string
        // instead of WeChat fields.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            object.addProperty("member_id", spUtils.getString("member_id"));//member_id： 传后台返回给你的会员id
        object.addProperty("payment_mode", "3"); //2是微信3是支付宝
        object.addProperty("money", money);
        object.addProperty("type", "33");        //合作伙伴支付固定传33
        object.addProperty("ids", ids);
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (null != jsonObject) {
                            if (isFinishing()) {
                                return;
                            } else {
                                // Stops with a message when Alipay is not installed, before any
                                // payment thread starts.
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    if (!MyUtil.checkAliPayInstalled(CooperationActivity.this)) {
                                        ToastUtil.showToast(getString(R.string.zfb_installed));
                                        return;
                                    }
                                    // payV2 blocks until the user leaves the payment screen, so it
                                    // runs on a new thread and hands the result back to the UI
                                    // thread.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(CooperationActivity.this);
                                            // The order string comes from data.contents; true lets
                                            // the SDK show its own loading view while it works.
                                            Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                            CooperationActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // PayResult wraps the raw result map; only its
                                                    // status code decides success.
                                                    PayResult payResult = new PayResult(result);
                                                    Log.e("支付结果:", payResult.getResult());
                                                    /**
                                                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                                     */
                                                    String resultStatus = payResult.getResultStatus();
                                                    Log.e("支付结果状态:", resultStatus);
                                                    // 判断resultStatus 为9000则代表支付成功
                                                    if (TextUtils.equals(resultStatus, "9000")) {
                                                        //支付成功
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        // This activity's own AlipaCoopetrion subscriber
                                                        // also receives the event and finishes; calling
                                                        // finish again below then has no further effect.
                                                        EventBus.getDefault().post(new AlipaCoopetrion());
                                                        // Posted before finishing so subscribers elsewhere
                                                        // update after the payment.
                                                        EventBus.getDefault().post(new RreshMy());
                                                        CooperationActivity.this.finish();
                                                    } else {
                                                        // 判断resultStatus 为非9000则代表可能支付失败
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    // The thread is not tracked, so the result callback can still
                                    // run after the activity has finished.
                                    payThread.start();
                                } else {
                                    // A non-success status only shows the server message, and the
                                    // payment sheet is already dismissed by then.
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorMessage) {
                ToastUtil.showToast(CooperationActivity.this.getString(R.string.net_error));
            }
        });
    }
}
