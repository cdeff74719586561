/*
 * Lists the user's deposit entries by area and offers two actions on each. It fetches the entries
 * for the stored member_id and builds AreaModel objects field by field from the JSON reply. They
 * are shown in a vertical list with dividers. An item's deposit layout opens a confirmation wallet
 * dialog, then RefundDespotiSuccessActivity with that entry's price and setting id, and closes
 * this screen. Its failed-withdrawal button opens WithDrawFailedSubmitActivity without closing.
 * areaModelList is the one list shared by the adapter, the click handler and the response
 * callback.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.ChooseAddressAdapter;
import com.obranix.qiyouriding.bean.AreaModel;
import com.obranix.qiyouriding.dialog.WalletDialog;
import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddressListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * The click handler indexes this list by adapter position, which is valid only because the
     * adapter is given this very instance.
     */
    private List<AreaModel> areaModelList = new ArrayList<>();
    private ChooseAddressAdapter chooseAddressAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.address_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.despoit_money_title));
        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分隔线
        chooseAddressAdapter = new ChooseAddressAdapter(R.layout.choosearea_list_item, areaModelList);
        recyclerView.setAdapter(chooseAddressAdapter);
        getAreaList();
        chooseAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read from areaModelList rather than the adapter; the two agree because
                // setNewData is always passed this same list.
                final AreaModel areaModel = areaModelList.get(position);
                int id = view.getId();
                switch (id) {
                    case R.id.click_despoit_layout:
                        WalletDialog.createWalletDialog(ChooseAddressListActivity.this, getString(R.string.withdraws_txt), new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(ChooseAddressListActivity.this, RefundDespotiSuccessActivity.class);
                                Bundle bundle = new Bundle();
                                // The reply's "deposit" value was stored in price, so that deposit
                                // string is what goes out as "money".
                                bundle.putString("money", areaModel.price);
                                bundle.putString("settingid", areaModel.setting_id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.withdraw_failed_btn:
                        Intent intent = new Intent(ChooseAddressListActivity.this, WithDrawFailedSubmitActivity.class);
                        // finance_id is an int in the model but is sent as a string extra. optInt
                        // gives 0 when the reply lacks it, so the extra is then "0".
                        intent.putExtra("financeId", String.valueOf(areaModel.finance_id));
                        intent.putExtra("name", areaModel.name);
                        intent.putExtra("feedback", areaModel.feedback);
                        startActivity(intent);
                        // Unlike the confirm path, this leaves the list open, so the user comes
                        // back to it.
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Posts a body containing member_id when one is stored, otherwise an empty JSON object. On
     * success it appends one AreaModel per element of the data array. A transport failure only
     * shows a toast and leaves the list as it was.
     */
    private void getAreaList() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.DEPOSITAREALIST, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // org.json's opt getters turn a missing key into "" (or 0 for finance_id)
                        // rather than a JSONException; the catch is for a reply that is not a JSON
                        // object at all.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty or absent data array adds nothing and skips the rebind; the
                            // size check below then decides what is shown.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AreaModel areaModel = new AreaModel();
                                    areaModel.md_id = jsonArray.optJSONObject(i).optString("md_id");
                                    areaModel.setting_id = jsonArray.optJSONObject(i).optString("setting_id");
                                    areaModel.area_name = jsonArray.optJSONObject(i).optString("area_name");
                                    areaModel.price = jsonArray.optJSONObject(i).optString("deposit");
                                    areaModel.finance_id = jsonArray.optJSONObject(i).optInt("finance_id");
                                    areaModel.name = jsonArray.optJSONObject(i).optString("name");
                                    areaModel.feedback = jsonArray.optJSONObject(i).optString("feedback");
                                    // Entries are appended, not replaced; initView calls
                                    // getAreaList once, so the list holds a single load.
                                    areaModelList.add(areaModel);
                                }
                                // The adapter is rebound once, after the whole array is read, not
                                // per item.
                                chooseAddressAdapter.setNewData(areaModelList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every non-blank reply, whether parsing worked or not. Example: a
                    // success reply with two entries leaves size 2 and makes the RecyclerView
                    // visible. A non-success status on first load leaves size 0, and empty_view is
                    // shown through the adapter.
                    if (areaModelList.size() <= 0) {
                        chooseAddressAdapter.getData().clear();
                        chooseAddressAdapter.setEmptyView(LayoutInflater.from(ChooseAddressListActivity.this).inflate(R.layout.empty_view, null));
                        chooseAddressAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failedRequest(String failedResult) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (areaModelList != null) {
            areaModelList.clear();
        }
    }
}
