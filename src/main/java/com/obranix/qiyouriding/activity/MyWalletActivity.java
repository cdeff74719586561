/*
 * Shows the member's wallet: balance and deposit labels, plus a paged transaction list filtered by
 * one of three tabs. onResume runs two independent requests: getBalance for the summary, and
 * getFinance for page 1 of the current tab. getBalance also caches setting, finance, name and
 * feedback values that later taps pass to other screens, so those taps see whatever the last
 * balance reply held. The tabs share type and mPageIndex with getFinance: choosing a tab rewrites
 * type and reloads from page 1, while pull-to-refresh and load-more keep the current type. The
 * withdraw button chooses between identity verification, paying a deposit and city selection.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.WalletAdapter;
import com.obranix.qiyouriding.bean.WalletBean;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.balance)
    TextView balances;
    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.btn_consume_click)
    Button btnConsume;
    @BindView(R.id.btn_recharge_click)
    Button btnRecharge;
    @BindView(R.id.btn_withdraws_click)
    Button btnWithDraws;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refund_failed_layout)
    LinearLayout refundFailedLayout;
    /**
     * Transaction filter sent with each finance request. The tab clicks set it to "2" for the
     * consume tab (the starting value), "1" for recharge and "3" for withdraws.
     */
    private String type = "2";
    /**
     * Follows the same paging rules as the order list: 1 after a refresh or tab change, and
     * incremented before each load-more.
     */
    private int mPageIndex = 1;
    private List<WalletBean> mWalletBeanList = new ArrayList<>();
    private WalletAdapter mWalletAdapter;
    /**
     * Filled only by a successful getBalance reply and null until then. financeId, name and
     * feedback go to the withdraw-failed screen.
     */
    private String settingId,financeId,name,feedback;
    private int depositCount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.wallet_title));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mWalletAdapter=new WalletAdapter(R.layout.item_wallet,mWalletBeanList);
        recyclerView.setAdapter(mWalletAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh reloads only the list, with the current type; the balance labels
                // update only from onResume.
                getFinance(true);
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPageIndex++;
                getFinance(false);
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two requests run side by side, with no ordering between their replies.
        getBalance();
        getFinance(true);
    }

    @Override
    public void initData() {

    }


    /**
     * Posts member_id to the balance endpoint and fills the labels from the reply's data object.
     * org.json's opt accessors return defaults such as 0 or an empty string for missing keys.
     */
    public void getBalance() {
        final JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.BALANCE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String str) {
                if (!StringUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(str);
                        if (jsonObject1!=null){
                            // The finishing check comes before any view update.
                            if (isFinishing()) return;
                            String status = jsonObject1.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // When data lacks a balance key, the label keeps its previous
                                // text.
                                if (jsonObject1.optJSONObject("data").has("balance")){
                                    balances.setText(jsonObject1.optJSONObject("data").optString("balance"));
                                }
                                // optDouble returns NaN for a missing deposit, and NaN > 0 is
                                // false. So a missing deposit and a deposit of 0 both get the
                                // second suffix, while a deposit of "50.00" gets the first.
                                if (jsonObject1.optJSONObject("data").optDouble("deposit")>0){
                                    deposit.setText(jsonObject1.optJSONObject("data").optString("deposit")+getString(R.string.despoit_money_txt));
                                    deposit.setTextColor(getResources().getColor(R.color.black));
                                }else {
                                    deposit.setText(jsonObject1.optJSONObject("data").optString("deposit")+getString(R.string.despoit_money_txt1));
                                    deposit.setTextColor(getResources().getColor(R.color.black));
                                }
                                // A positive finance_id shows the refund-failed banner, whose
                                // button opens the resubmit screen. A finance_id of 0 or a missing
                                // one hides it.
                                if (jsonObject1.optJSONObject("data").optInt("finance_id")>0){
                                    refundFailedLayout.setVisibility(View.VISIBLE);
                                }else {
                                    refundFailedLayout.setVisibility(View.GONE);
                                }
                                // These cached values are read later by the withdraw-failed button
                                // and by refund.
                                settingId=jsonObject1.optJSONObject("data").optString("setting_id");
                                financeId = jsonObject1.optJSONObject("data").optString("finance_id");
                                name = jsonObject1.optJSONObject("data").optString("name");
                                feedback = jsonObject1.optJSONObject("data").optString("feedback");
                                depositCount=jsonObject1.optJSONObject("data").optInt("deposit_count");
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


    /**
     * Posts member_id (only when stored), the tab type and the page. The result is appended to
     * mWalletBeanList, or replaces it when isRfresh is true.
     */
    private void getFinance(final boolean isRfresh){
        if (isRfresh){
            mPageIndex=1;
        }
        final JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("type",type);
        jsonObject.addProperty("p",mPageIndex);
        OkHttpRequest.getInstance().postRequests(Url.FINANCE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String str) {
                // Unlike the order screen, the list is cleared here before the finishing check
                // runs.
                if (isRfresh){
                    mWalletBeanList.clear();
                }

                if (!StringUtils.isEmpty(str)) {
                    try {
                        if (isFinishing()) return;
                        String status = JsonUtils.getJsonStr(str, "status");

                        if (Constant.DATASUCCESS.equals(status)) {
                            String data = JsonUtils.getJsonStr(str, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<WalletBean> walletBeanList = JsonUtils.jsonStrToList(data,new TypeToken<ArrayList<WalletBean>>(){}.getType());
                                // An empty page leaves earlier rows in place, so a load-more past
                                // the end adds nothing.
                                if (walletBeanList != null && walletBeanList.size() > 0) {
                                    mWalletBeanList.addAll(walletBeanList);
                                    mWalletAdapter.setNewData(mWalletBeanList);
                                    refreshLayout.finishRefresh();
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A non-success reply shows the server's message text as a toast.
                            String message=JsonUtils.getJsonStr(str,"message");
                            ToastUtil.showToast(message);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also reached after a parse error. The empty view appears only when nothing
                    // has loaded.
                    if (mWalletBeanList.size()<=0){
                        mWalletAdapter.setEmptyView(LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.empty_view, null));
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void failedRequest(String str) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * One handler serves the header buttons, the three tabs and the refund-failed banner button,
     * dispatched by view id.
     */
    @OnClick({R.id.back, R.id.recharge_btn, R.id.withdraws, R.id.btn_consume_click, R.id.btn_recharge_click, R.id.btn_withdraws_click,R.id.withdraw_failed_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.recharge_btn://充值
                JumpActivitys(RechargeActivity.class);
                break;
            case R.id.withdraws:
                // An empty stored card value sends the member to AuthActivity with isBackAuth "1"
                // before any withdrawal.
                if (StringUtils.isEmpty(spUtils.getString("card"))) {//未认证
                    Intent intent=new Intent(this,AuthActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("isBackAuth","1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    // Removes a fixed suffix from the deposit label and checks whether the rest
                    // occurs inside "0.00". For example, "0.00" plus that suffix leaves "0.00",
                    // which matches, so the deposit screen opens with isDespoitBack "1" and
                    // isborrowCar "0". "99.00" plus the suffix leaves "99.00", which doesn't
                    // match, so city selection follows. Any leftover text longer than "0.00" fails
                    // the check.
                    if (("0.00").contains(deposit.getText().toString().replace("元,缴纳押金",""))){
                        Intent intent2=new Intent(this,DepositActivity.class);
                        Bundle bundle2=new Bundle();
                        bundle2.putString("isDespoitBack","1");
                        bundle2.putString("isborrowCar","0");
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                    }else {
                        chooseArea();
                    }
                }
                break;
            // Each tab highlights its own button, resets the other two to transparent, sets type
            // and reloads from page 1.
            case R.id.btn_consume_click:
                btnConsume.setBackgroundResource(R.drawable.wallet_list_btn);
                btnConsume.setTextColor(getResources().getColor(R.color.white));
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                type="2";
                getFinance(true);
                break;
            case R.id.btn_recharge_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setBackgroundResource(R.drawable.wallet_list_btn);
                btnRecharge.setTextColor(getResources().getColor(R.color.white));
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                type="1";
                getFinance(true);
                break;
            case R.id.btn_withdraws_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setBackground(getResources().getDrawable(R.drawable.wallet_list_btn));
                btnWithDraws.setTextColor(getResources().getColor(R.color.white));
                type="3";
                getFinance(true);
                break;
            case R.id.withdraw_failed_btn:
                // Passes the values cached by the last balance reply; they are null if that reply
                // hasn't arrived.
                startActivity(new Intent(this, WithDrawFailedSubmitActivity.class)
                        .putExtra("financeId",financeId)
                        .putExtra("name",name)
                        .putExtra("feedback", feedback));
                break;
        }
    }


    /**
     * 选择城市
     */
    private void chooseArea() {

        // finish takes the wallet off the back stack, so pressing back on the city list doesn't
        // return here.
        startActivity(new Intent(this, ChooseAddressListActivity.class));
        finish();
    }


    /**
     * Opens the refund-success screen with the deposit label's full text, suffix included, as
     * money and the cached settingId.
     */
    private void refund() {
        Intent intent = new Intent(this, RefundDespotiSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("money", deposit.getText().toString());
        bundle.putString("settingid",settingId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
