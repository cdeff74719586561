/*
 * Shows the member's orders as a paged list with pull-to-refresh and load-more, and sends a tapped
 * order to a screen chosen by its status. initView wires the RecyclerView, the adapter and the
 * refresh listeners. Every fetch goes through getMyOrder, which posts the member id and page
 * number to the order-list endpoint and adds the parsed OrderBean items to the shared list that
 * the adapter displays. pageIndex and list are shared state: a refresh resets the page to 1 and
 * clears the list when the reply arrives, while load-more advances the page and appends. onResume
 * reloads from page 1 every time the screen comes back into view.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.MyOrderAdapter;
import com.obranix.qiyouriding.bean.OrderBean;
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

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent as "p". A refresh resets it to 1 and each load-more increments it before
     * its request, so after two load-mores it is 3 and the next refresh sends 1 again.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter. getMyOrder clears it only on refresh replies and
     * otherwise appends, so load-more pages pile up in reply order.
     */
    private List<OrderBean> list = new ArrayList<>();
    private MyOrderAdapter myOrderAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.my_txt1));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);

        myOrderAdapter = new MyOrderAdapter(R.layout.order_list_item, list, this);
        recyclerview.setAdapter(myOrderAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner closes at once rather than when the reply lands, because getMyOrder
                // only starts an asynchronous request.
                getMyOrder(true);
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before the request and isn't stepped back if the reply is
                // empty or fails.
                pageIndex++;
                getMyOrder(false);
                refreshlayout.finishLoadMore();
            }
        });
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean mOrderBean= (OrderBean) adapter.getItem(position);
                // Taps for which the adapter yields no item are ignored.
                if (mOrderBean!=null){
                    // The status picks the destination. "1" and "2" both open the riding screen
                    // with vehicle_status set to that same value. "3" opens the price screen with
                    // the end time and order id. "4" opens order details with only the order id.
                    // Any other status does nothing.
                    switch (mOrderBean.status){
                        case "1":
                            Intent intent=new Intent(MyOrderActivity.this,RidingActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("number", mOrderBean.number);
                            bundle.putString("vehicle_id",mOrderBean.vehicle_id);
                            bundle.putString("vehicle_status","1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case "2":
                            Intent intent1=new Intent(MyOrderActivity.this,RidingActivity.class);
                            Bundle bundle1=new Bundle();
                            bundle1.putString("number",mOrderBean.number);
                            bundle1.putString("vehicle_id",mOrderBean.vehicle_id);
                            bundle1.putString("vehicle_status","2");
                            intent1.putExtras(bundle1);
                            startActivity(intent1);
                            break;
                                case "3":
                                    Intent mIntent=new Intent(MyOrderActivity.this,RidingPriceActivity.class);
                                    Bundle bundle3=new Bundle();
                                    bundle3.putString("number", mOrderBean.number);
                                    bundle3.putString("time",mOrderBean.end_time);
                                    bundle3.putString("id",mOrderBean.order_id);
                                    mIntent.putExtras(bundle3);
                                    startActivity(mIntent);
                                    break;
                        case "4":
                            Intent mIntent4=new Intent(MyOrderActivity.this,OrderDetailActivity.class);
                            Bundle bundle4=new Bundle();
                            bundle4.putString("order_id", mOrderBean.order_id);
                            mIntent4.putExtras(bundle4);
                            startActivity(mIntent4);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 here means that returning from the riding, price or detail screens
        // shows current order states. It also performs the first load, since initData is empty.
        getMyOrder(true);
    }

    @Override
    public void initData() {

    }


    /**
     * With isRfresh true it starts over at page 1 and replaces the list; with false it requests
     * the current pageIndex and appends. member_id is left out of the body when the stored value
     * is empty.
     */
    private void getMyOrder(final boolean isRfresh) {
        if (isRfresh){
            pageIndex=1;
        }
        final JsonObject jsonObject = new JsonObject();

        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("p", pageIndex);

        OkHttpRequest.getInstance().postRequests(Url.ORDER_LIST, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String str) {
                // Returns before touching the list or views once the activity is finishing;
                // onDestroy later sets list to null.
                if (isFinishing()) return;
                // Clearing happens when the reply arrives rather than when the request is sent, so
                // the old rows stay on screen while the page loads.
                if (isRfresh){
                    list.clear();
                }
                if (!StringUtils.isEmpty(str)) {
                    try {
                        String status = JsonUtils.getJsonStr(str, "status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            String data = JsonUtils.getJsonStr(str, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<OrderBean> mOrderBeans = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<OrderBean>>() {
                                }.getType());
                                // An empty or missing page leaves the list as it was, so a
                                // load-more past the last page adds nothing.
                                if (mOrderBeans != null && mOrderBeans.size() > 0) {
                                    list.addAll(mOrderBeans);
                                    if (myOrderAdapter!=null){
                                        myOrderAdapter.setNewData(list);
                                        refreshLayout.finishRefresh();
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also reached when parsing threw. An empty list swaps in the empty view;
                    // otherwise the list is made visible.
                    if (list.size()<=0){
                        myOrderAdapter.getData().clear();
                        myOrderAdapter.setEmptyView(LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.empty_view, null));
                        myOrderAdapter.notifyDataSetChanged();
                    }else {
                        recyclerview.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void failedRequest(String str) {
                // Keeps load-more enabled so the user can retry after a network error.
                refreshLayout.setNoMoreData(false);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
