/*
 * Shows pages of contracts in a pull-to-refresh list: pulling down reloads page 1, pulling up
 * requests the next page, and getData performs the first load. getAgreement posts the page and
 * status with the member token, parses the data array into Agree items, appends them to mAgreeList
 * and hands that list to the adapter. status comes from RfreshAgreement events, and
 * RfreshAgreementList events force a reload. The EventBus registration made in initView is dropped
 * in onDestroy. A 1002 reply clears the token and moves to the login screen.
 */
package com.obranix.qiyouriding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.activity.AgreeMentActivity;
import com.obranix.qiyouriding.activity.AgreementInfoActivity;
import com.obranix.qiyouriding.activity.LoginActivity;
import com.obranix.qiyouriding.adapter.AgreeListAdapter;
import com.obranix.qiyouriding.bean.Agree;
import com.obranix.qiyouriding.event.RfreshAgreement;
import com.obranix.qiyouriding.event.RfreshAgreementList;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshBase;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:协议窗口
 */
public class FragAgreement extends BaseFragment {


    /**
     * 1-based page number sent as p; reset to 1 on refresh and rolled back when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * The same list instance is given to the adapter and then mutated: a refresh clears it and a
     * load-more appends to it.
     */
    private List<Agree> mAgreeList=new ArrayList<>();
    private AgreeListAdapter agreeListAdapter;
    /**
     * Status filter sent with each request; stays 0 until an RfreshAgreement event sets it.
     */
    private int  status;
    /**
     * Becomes true at the end of initView; onPageSelected loads only while it is still false.
     */
    private boolean isPrepared;
    @BindView(R.id.agreement_listview)
    PullToRefreshListView agreementListview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Stores typeParam under fragmentType in the arguments; position is only logged.
     */
    public static FragAgreement newInstance(String typeParam,int position){
        FragAgreement agreement=new FragAgreement();

        Bundle bundle=new Bundle();
        bundle.putString("fragmentType",typeParam);
        Log.e("FragmnetPosition",position+"");
        agreement.setArguments(bundle);

        return agreement;
    }


    @Override
    public int getContentViewId() {
        return R.layout.frag_agreement;
    }

    @Override
    public void initView() {
        // The guard keeps a second initView, for example after the view is recreated, from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); //注册
        }
        agreeListAdapter=new AgreeListAdapter(getActivity(),mAgreeList);
        agreementListview.setAdapter(agreeListAdapter);
        //点击事件
        agreeListAdapter.setOnAgreeClickListener(new AgreeListAdapter.AgreementClickListener() {
            @Override
            public void onAgreeClick(String contractId) {
                getActivity().startActivity(new Intent(getActivity(),AgreementInfoActivity.class).putExtra("contract_id",contractId));
            }
        });

        agreementListview.setMode(PullToRefreshBase.Mode.BOTH);
        agreementListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAgreement(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request is sent, e.g. from 1 to 2, and the reply is
                // appended rather than replacing the list.
                pageIndex++;
                getAgreement(false);
            }
        });
        isPrepared=true;
    }

    @Override
    public void getData() {
        getAgreement(true);
    }

    /**
     * No threadMode is given, so this runs on the posting thread; the event's getType value
     * becomes both the activity's static fragmentPosition and this fragment's status.
     */
    @Subscribe
    public void onPageSelected(RfreshAgreement agreement){
        if (agreement!=null){
            AgreeMentActivity.fragmentPosition=agreement.getType();
            status=agreement.getType();
            Log.e("fragemnt位置---->",""+AgreeMentActivity.fragmentPosition);
            // Loads only before initView has run; after that, the new status is used on the next
            // pull or list refresh event.
            if (!isPrepared){
               getAgreement(true);
            }

        }

    }

    /**
     * Runs on the main thread and always reloads from page 1 with the current status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshAgreementList event) {
        getAgreement(true);
    }
    /**
     * 签约协议列表
     */

    private void getAgreement(final boolean isRfresh){
        // A refresh restarts from page 1; a load-more keeps the page already incremented.
        if (isRfresh){
            pageIndex=1;
        }
        JsonObject  body=new JsonObject();
        // The body is e.g. {"p":2,"status":0} for the second page with the default status.
        body.addProperty("p",pageIndex);
        body.addProperty("status",status);
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT, body.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty result skips everything below, including updating the empty view; the
                // request's empty body is reported through failedRequest, which ends the pull.
                if (!StringUtils.isEmpty(result)){
                    if (agreementListview != null) {
                        agreementListview.onRefreshComplete();
                    }
                    // Clearing happens only after a non-empty reply, so a failed refresh keeps the
                    // old rows visible.
                    if (isRfresh){
                        mAgreeList.clear();
                    }
                    try {
                        JSONObject  object=new JSONObject(result);
                        // isAdded stops parsing once the fragment is detached, since the reply can
                        // arrive after it leaves.
                        if (object!=null&&isAdded()){
                            if ( Constant.DATASUCCESS.equals(object.optString("status"))){
                                JSONArray  array=object.optJSONArray("data");
                                // An empty or missing data array adds nothing, so a load-more past
                                // the last page leaves the list unchanged.
                                if (array!=null&&array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        Agree agree=new Agree();
                                        agree.contract_id=array.optJSONObject(i).optString("contract_id");
                                        agree.order_code=array.optJSONObject(i).optString("order_code");
                                        agree.money=array.optJSONObject(i).optString("money");
                                        agree.number=array.optJSONObject(i).optString("number");
                                        agree.create_time=array.optJSONObject(i).optString("create_time");
                                        agree.status=array.optJSONObject(i).optString("status");
                                        mAgreeList.add(agree);
                                    }
                                    if (agreeListAdapter!=null){
                                        agreeListAdapter.refresh(mAgreeList);
                                    }
                                }

                            }else if ("1001".equals(object.optString("status"))){
                                ToastUtil.showToast(object.optString("message"));
                            }else if ("1002".equals(object.optString("status"))){
                                ToastUtil.showToast(object.optString("message"));
                                // The stored token is cleared before LoginActivity opens and the
                                // host activity is finished.
                                SharedUtil.setToken("");
                                JumpKillActivitys(LoginActivity.class);
                                getActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Visibility follows the whole accumulated list, not this page, so an empty
                    // later page keeps the list shown.
                    if (mAgreeList.size()<=0){
                        emptyView.setVisibility(View.VISIBLE);
                        agreementListview.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        agreementListview.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void failedRequest(String msg) {
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (agreementListview != null) {
                    agreementListview.onRefreshComplete();
                }
                if (!isRfresh) {
                    pageIndex--;
                }
            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscriptions made in initView; because of the isRegistered guard there, a
        // recreated view keeps using the same registration.
        EventBus.getDefault().unregister(this);
    }
}
