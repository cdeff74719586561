/*
 * Lists the member's coupons, marks the one already applied, and hands the chosen coupon back to
 * the calling screen. initView reads the applied id, sets up the list and starts the request. The
 * response fills the shared list and shows or hides the empty view. A tap on an item's child view
 * ends the screen with the result, and tapping the coupon already marked clears the choice
 * instead.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.CouponListAdapter;
import com.obranix.qiyouriding.bean.CouponModel;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠券：选中后以结果码9返回 coupon_id、moneys、isDisable，再点已选中的一张则取消使用
 */
public class CouponListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private List<CouponModel> list = new ArrayList<>();
    private CouponListAdapter couponListAdapter;
    //已选的优惠券
    private String mcIds;

    @Override
    public int getContentViewId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        // Without extras, mcIds stays null and no coupon is marked as chosen.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mcIds = extras.getString("mc_id");
        }
        title.setText(getString(R.string.pay_coupon_title));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        couponListAdapter = new CouponListAdapter(R.layout.coupon_item, list);
        recyclerview.setAdapter(couponListAdapter);
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Quick repeat taps are ignored, so only one result is set before finish.
                if (NoDoubleClickUtils.isDoubleClick()) return;
                CouponModel couponModel = (CouponModel) adapter.getItem(position);
                if (couponModel != null) {
                    chooseCoupon(couponModel);
                }
            }
        });
        // Loading starts here rather than in initData, which is empty.
        getCoupons();
    }

    @Override
    public void initData() {

    }

    //订单可用的优惠券
    private void getCoupons() {
        JsonObject object = new JsonObject();
        // member_id is sent only when it is stored; otherwise an empty JSON object is posted.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.COUPONLIST, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // A blank reply leaves the old list in place, and a screen that is already closing
                // is not updated at all.
                if (StringUtils.isEmpty(response) || isFinishing()) return;
                // The list is cleared before parsing, so an error status or bad JSON ends with an
                // empty list and the empty view shown.
                list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                CouponModel couponModel = new CouponModel();
                                couponModel.coupon_id = item.optString("coupon_id");
                                couponModel.name = item.optString("name");
                                couponModel.type_name = item.optString("type_name");
                                couponModel.discount = item.optString("discount");
                                couponModel.remark = item.optString("remark");
                                couponModel.is_disable = item.optString("is_disable");
                                // is_check is "1" only for the coupon whose id equals the one
                                // passed in. With mc_id "12", coupon "12" is marked and the rest
                                // get "0"; a null mcIds marks none.
                                couponModel.is_check = couponModel.coupon_id.equals(mcIds) ? "1" : "0";
                                list.add(couponModel);
                            }
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is handed the same list object that this activity fills.
                couponListAdapter.setNewData(list);
                emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void failedRequest(String e) {
                // A network failure only shows a toast; the list and the empty view keep their
                // previous state.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //选中或取消优惠券，返回支付页面
    private void chooseCoupon(CouponModel couponModel) {
        Intent intent = new Intent();
        // An already marked coupon returns empty coupon_id, moneys and isDisable. Any other coupon
        // returns its id, its discount and its is_disable value.
        if ("1".equals(couponModel.is_check)) {
            intent.putExtra("coupon_id", "");
            intent.putExtra("moneys", "");
            intent.putExtra("isDisable", "");
        } else {
            intent.putExtra("coupon_id", couponModel.coupon_id);
            intent.putExtra("moneys", couponModel.discount);
            intent.putExtra("isDisable", couponModel.is_disable);
        }
        // The caller must check for result code 9, not RESULT_OK.
        setResult(9, intent);
        finish();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
