/*
 * Shows one violation record fetched from the server and lets the user start an appeal or pay the
 * fine. initView reads the violation id from the launching intent, registers for EventBus events
 * and calls getViolationsInfo. That response fills the text fields, refills the image list behind
 * the ViewPager adapter and, through showState, decides which buttons and sections are visible and
 * enabled. The fine button opens a bottom-sheet dialog that routes to payWx or paysZfb; both post
 * the same body to the pay endpoint and differ only in payment_mode and in how the result comes
 * back. After a successful Alipay payment the screen posts refresh events, one of which its own
 * subscriber answers by reloading, and then finishes.
 */
package com.obranix.qiyouriding.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.alipay.PayResult;
import com.obranix.qiyouriding.event.AlipayviolationEnd;
import com.obranix.qiyouriding.event.violatonInfoChanged;
import com.obranix.qiyouriding.event.violatonListChanged;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * spUtils, used below for the stored member id, is not declared in this class and is inherited, as
 * are customInit and the getContentViewId/initData/initView hooks.
 */
public class ViolationDetailsActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife binding against activity_violationdetails, so
     * they are only usable after binding has run.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mission_number)
    TextView missionNumber;
    @BindView(R.id.violation_type)
    TextView violationType;
    @BindView(R.id.violation_address)
    TextView violationAddress;
    @BindView(R.id.violation_money)
    TextView violationmoney;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.image_pager)
    ViewPager imagePager;

    /**
     * Picture URLs from the latest successful detail response, in server order. The pager adapter
     * reads it for its page count and page content, and the big-image viewer receives a copy of
     * it, so every reload must keep list and adapter in step.
     */
    private List<String> imgIdArray = new ArrayList<>();
    /**
     * Created lazily on the first response that has pictures; later loads keep this instance and
     * only notify it.
     */
    private MainPageAdapter mainPageAdapter;
    @BindView(R.id.click_illegal_handling)
    TextView clickIllegalhandling;
    @BindView(R.id.click_fines)
    TextView clickFines;
    @BindView(R.id.explain)
    TextView explains;
    @BindView(R.id.deteal_layout)
    LinearLayout detealLayout;
    @BindView(R.id.deteal_line)
    TextView detealLine;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.reply_line)
    TextView replyLine;
    /**
     * Read from the "violation_id" extra and stays null when the intent has no extras. It is sent
     * with the detail request and reused as the id for the appeal screen and both payment
     * requests.
     */
    private String mViolationsId;
    @BindView(R.id.check_order_details)
    TextView checkOrderDetails;

    /**
     * 布局id
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_violationdetails;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The id must be read before getViolationsInfo below, because that request sends whatever
        // mViolationsId holds at call time.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mViolationsId = extras.getString("violation_id");
            }
        }
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.violation_record_txt));
        getViolationsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pager's page views after the superclass teardown; the null check covers a
        // pager that was never bound.
        if (imagePager != null) {
            imagePager.removeAllViews();
        }
    }

    /**
     * 获取违章通知详情
     */
    private void getViolationsInfo() {
        JsonObject jsonObject = new JsonObject();
        // member_id is added only when a non-empty one is stored, while violation_id is always
        // added.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("violation_id", mViolationsId);
        OkHttpRequest.getInstance().postRequests(Url.VIOLATIONINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String result) {
                // An empty body is ignored silently, and a body that is not valid JSON is caught
                // below and only printed, so in both cases the screen keeps whatever it showed
                // before.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            // Returns before touching any view when the activity is already
                            // finishing, for example a reply that arrives after the Alipay success
                            // path has called finish.
                            if (isFinishing()) {
                                return;
                            }
                            // A status other than DATASUCCESS leaves the screen unchanged and
                            // shows no message, unlike the pay callbacks which toast the server
                            // message.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // Clearing first makes a reload replace the old picture list
                                // rather than append to it.
                                if (imgIdArray != null && imgIdArray.size() > 0) {
                                    imgIdArray.clear();
                                }
                                // Each entry of data.picture becomes one pager page; optString
                                // turns a non-string entry into its text form, so a response with
                                // three URLs gives getCount 3.
                                JSONArray image = jsonObject.optJSONObject("data").optJSONArray("picture");
                                if (image != null && image.length() > 0) {
                                    for (int i = 0; i < image.length(); i++) {
                                        imgIdArray.add(image.optString(i));
                                    }
                                    // The adapter is attached only once; later loads call
                                    // notifyDataSetChanged so the pager asks getCount again and
                                    // picks up the new size.
                                    if (mainPageAdapter == null) {
                                        mainPageAdapter = new MainPageAdapter();
                                        imagePager.setAdapter(mainPageAdapter);
                                    } else {
                                        mainPageAdapter.notifyDataSetChanged();
                                    }
                                }

                                //根据状态显示不同界面
                                showState(jsonObject);

                                // All fields come from data via optString, which yields an empty
                                // string for a missing key rather than null.
                                missionNumber.setText(jsonObject.optJSONObject("data").optString("vehicle_number"));
                                violationType.setText(jsonObject.optJSONObject("data").optString("title"));
                                remarks.setText(jsonObject.optJSONObject("data").optString("remark"));
                                violationAddress.setText(jsonObject.optJSONObject("data").optString("address"));
                                // This text is read back by the fine button as the amount shown in
                                // the pay dialog and sent to the pay endpoint, so the amount is
                                // only meaningful after a successful load.
                                violationmoney.setText(jsonObject.optJSONObject("data").optString("money"));

                                // The listener is replaced on each successful load and captures
                                // this response, so the order detail screen always receives the
                                // order_id from the latest reply.
                                checkOrderDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ViolationDetailsActivity.this, OrderDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_id", jsonObject.optJSONObject("data").optString("order_id"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 根据状态显示UI
     */
    private void showState(JSONObject jsonObject) {
        // Chooses the layout from data.state. optInt returns 0 for a missing or non-numeric state,
        // so such a response is shown like state 0, while values outside 0 to 4 match no case and
        // leave all views as the previous render set them.
        switch (jsonObject.optJSONObject("data").optInt("state")) {
            // State 0: both action buttons are visible and the explanation and reply sections with
            // their divider lines are hidden.
            case 0:
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickFines.setVisibility(View.VISIBLE);
                detealLayout.setVisibility(View.GONE);
                detealLine.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                replyLine.setVisibility(View.GONE);
                break;
            // State 1: the handling button stays visible but disabled, with the reviewing text on
            // a red background, the fine button is hidden, and the explanation and reply sections
            // are shown.
            case 1:
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setText(getString(R.string.reviewing));
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.red1));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickFines.setVisibility(View.GONE);
                // is_payment is compared as the string "1"; any other value, including a missing
                // key, selects the violation_details_txt explanation. Cases 2 to 4 repeat this
                // same check.
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                // An empty or missing reply is shown as the no string instead of leaving the field
                // blank.
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            // State 2 sets enabled, text and both colors explicitly because the same views may
            // still carry the disabled red look from an earlier state 1 render when a reload
            // changes the state.
            case 2:
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickIllegalhandling.setEnabled(true);
                clickIllegalhandling.setText(getString(R.string.pay_appeal_txt));
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.black));
                clickFines.setVisibility(View.VISIBLE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                // State 3: the handling button becomes a disabled succed_pass label on deep blue
                // and the fine button is hidden, with both detail sections shown.
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.deep_blue));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.succed_pass));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText(getString(R.string.no));
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
            case 4:
                // State 4 disables both buttons, shows the undo text on a gray background and
                // hides the fine button; the sections below are shown as in states 1 to 3.
                clickIllegalhandling.setEnabled(false);
                clickFines.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.grayness));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.undo));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))) {
                    explains.setText(getString(R.string.pay_penalty_txt));
                } else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))) {
                    reply.setText("无");
                } else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        // The back button only finishes this screen; no result is returned to the caller.
        finish();
    }

    /**
     * Pages over imgIdArray by building a fresh ImageView for each position and returning that
     * view itself as the page key, which is what lets isViewFromObject be a plain comparison and
     * destroyItem cast the key back to a View.
     */
    private class MainPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count tracks the list size, so after a reload with a different number of
            // pictures notifyDataSetChanged changes how many pages the pager shows.
            return imgIdArray == null ? 0 : imgIdArray.size();
        }

        @Override
        @RequiresApi(api = 19)
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Objects.equals needs API 19, which is why this method carries RequiresApi; since the
            // key is the view, this amounts to an identity check.
            return Objects.equals(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(ViolationDetailsActivity.this);
            // The size check keeps get(position) from running while the list is empty; the blank
            // ImageView is still added so the pager receives a page.
            if (imgIdArray.size() > 0) {
                GlideUtil.loadImageView(ViolationDetailsActivity.this, imgIdArray.get(position), imageView);
                // 监听事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看大图
                        if (imgIdArray != null && imgIdArray.size() > 0) {
                            // A copy of the whole list is sent as "data" together with the tapped
                            // position as "current", so the big-image viewer opens on the same
                            // picture; position is captured when the page is built, so a tap
                            // always reports the page this view belongs to.
                            ArrayList<String> images = new ArrayList<>();
                            int size = imgIdArray.size();
                            for (int i = 0; i < size; i++) {
                                images.add(imgIdArray.get(i));
                            }
                            startActivity(new Intent(ViolationDetailsActivity.this, BigImageActivity.class).putStringArrayListExtra("data", images).putExtra("current", position));
                        }
                    }
                });
            }
            // PagerAdapter expects the page to be added to the container here; destroyItem removes
            // the same object when the pager drops the page.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.click_illegal_handling, R.id.click_fines, R.id.click_left, R.id.click_right})
    public void onViewClicked(View view) {
        // Any click that NoDoubleClickUtils reports as repeated is dropped, which applies to the
        // arrow buttons as well as the appeal and fine buttons.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.click_left:
                // The arrows move one page at a time; ViewPager clamps the index to the valid
                // range, so left on the first picture or right on the last one stays put.
                int currentItem1 = imagePager.getCurrentItem();
                imagePager.setCurrentItem(currentItem1 - 1);
                break;
            case R.id.click_right:
                int currentItem = imagePager.getCurrentItem();
                imagePager.setCurrentItem(currentItem + 1);
                break;
            case R.id.click_illegal_handling:
                //去违章处理
                Intent intent = new Intent(this, ViolationDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("violations_id", mViolationsId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.click_fines:
                // 弹出支付对话框
                String money = violationmoney.getText().toString();
                createPayDialog(money);
                break;
        }
    }

    /**
     * 接收违章信息刷新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violatonInfoChanged violatonInfochanged) {
        // Reloads the details whenever a violatonInfoChanged event is posted, including the one
        // this screen posts itself after an Alipay success; ThreadMode.MAIN delivers it on the
        // main thread, so the views may be touched from the response path.
        getViolationsInfo();
    }

    /**
     * 支付弹窗
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String money) {
        // A new sheet and view tree are built on every fine click. No checkbox is checked by this
        // code, so the pay button does nothing until one method has been chosen, unless the layout
        // checks one itself.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button pay = view.findViewById(R.id.pay);
        ImageView close = view.findViewById(R.id.close);
        LinearLayout click_zfb = view.findViewById(R.id.click_zfb);
        LinearLayout click_wx = view.findViewById(R.id.click_wx);
        TextView show_dialog_money = view.findViewById(R.id.show_dialog_money);
        final CheckBox cb_zfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = view.findViewById(R.id.cb_wx);
        // The yuan sign is added only for display; the pay handler strips any ￥ from the raw
        // amount before sending it.
        show_dialog_money.setText("￥" + money);

        //离开按钮
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        //支付宝
        click_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row forces the pair into opposite states, so after any tap exactly one
                // payment method is checked.
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });

        //微信
        click_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });

        //支付宝选择
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a checkbox toggles it before this listener runs, so setting it back
                // to true keeps a checked box from being unchecked by tapping it again.
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });

        //微信选择
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });

        //支付按钮
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat is tested first, though the listeners above never leave both boxes
                // checked; in either branch the sheet is dismissed before the request starts.
                if (cb_wx.isChecked()) {
                    //微信
                    bottomSheetDialog.dismiss();
                    payWx(money.replace("￥", ""), mViolationsId);
                } else if (cb_zfb.isChecked()) {
                    //支付宝
                    bottomSheetDialog.dismiss();
                    paysZfb(money.replace("￥", ""), mViolationsId);
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        // Outside taps no longer close the sheet, leaving the close icon or the back key as the
        // ways out without paying.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * 调用微信支付
     */
    private void payWx(String num, String id) {
        // Same body as paysZfb apart from payment_mode; member_id is sent even when none is
        // stored, unlike the detail request.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("payment_mode", "2");
        jsonObject.addProperty("money", num);
        jsonObject.addProperty("type", "4");
        jsonObject.addProperty("ids", id);
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            // getString throws when status is absent; the catch of Exception below
                            // swallows that, so the user then sees no message at all.
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                //将用户设备与微信交互的权限交给开发者，意思是跳转微信，该api提供了一系列与微信交互的接口
                                IWXAPI api = WXAPIFactory.createWXAPI(ViolationDetailsActivity.this, Constant.WXAppID, true);
                                // The missing-app toast does not return, so the request below is
                                // still built and sent.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                //微信支付实体类，用来存放服务器返回的商家信息
                                PayReq payRequest = new PayReq();
                                // Every PayReq field is copied from the server's data object; a
                                // missing key becomes an empty string.
                                payRequest.appId = jsonObject.optJSONObject("data").optString("appid");
                                payRequest.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                payRequest.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                payRequest.packageValue = jsonObject.optJSONObject("data").optString("package");
                                payRequest.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                payRequest.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                payRequest.extData = "violationPay";
                                payRequest.sign = jsonObject.optJSONObject("data").optString("sign");

                                // sendReq hands the payment to the WeChat app; this screen stays
                                // open and posts no refresh events on this path.
                                api.sendReq(payRequest);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 调用支付宝支付(确认支付)
     */
    private void paysZfb(String num, String id) {
        JsonObject jsonObject = new JsonObject();
        // The body matches payWx except for payment_mode, and also carries the violation id under
        // "ids" and the fixed type "4".
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("payment_mode", "3");
        jsonObject.addProperty("money", num);
        jsonObject.addProperty("type", "4");
        jsonObject.addProperty("ids", id);
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                //判断支付宝app是否安装
                                if (!MyUtil.checkAliPayInstalled(ViolationDetailsActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 blocks until the Alipay flow ends, so it runs on a
                                // separate thread and its result is handed back through
                                // runOnUiThread before any toast, EventBus post or finish.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ViolationDetailsActivity.this);
                                        // contents is the order string the server returned; the
                                        // second argument asks the SDK to show its own loading
                                        // indicator.
                                        final Map<String, String> res = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(res);
                                                payResult.getResult();
                                                String resultStatus = payResult.getResultStatus();
                                                // 判断resultStatus 为9000则代表支付成功
                                                if ("9000".equals(resultStatus)) {
                                                    ToastUtil.showToast("支付成功");
                                                    // AlipayviolationEnd and violatonListChanged go to
                                                    // other subscribers, while violatonInfoChanged is
                                                    // delivered synchronously to this activity's own
                                                    // onMessageEvent because the post runs on the main
                                                    // thread. That starts a reload whose reply is then
                                                    // dropped by the isFinishing check after finish
                                                    // below.
                                                    EventBus.getDefault().post(new AlipayviolationEnd());
                                                    EventBus.getDefault().post(new violatonListChanged());
                                                    EventBus.getDefault().post(new violatonInfoChanged());
                                                    ViolationDetailsActivity.this.finish();
                                                } else {
                                                    // Every status other than 9000, a user cancel
                                                    // included, gets the same failure toast and the
                                                    // screen stays open, so the user can try again.
                                                    ToastUtil.showToast("支付失败");
                                                }
                                            }
                                        });
                                    }
                                };
                                // A new plain thread is started for each payment and is not tied
                                // to the activity lifecycle.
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
        });
    }

}
