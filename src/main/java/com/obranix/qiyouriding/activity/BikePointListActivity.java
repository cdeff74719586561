/*
 * Shows the vehicles at one bike point. The launching intent supplies the point's fixed_id and its
 * coordinates; the id is posted to the network-point endpoint, and the reply fills a vertical
 * list. bikePointVehicleList is the one list shared by the adapter and the response callback,
 * which clears and refills it. Tapping an item's use button opens a confirmation dialog.
 * Confirming sends that vehicle's number and the stored coordinates to ScanInfoActivity and closes
 * this screen.
 */
package com.obranix.qiyouriding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.obranix.qiyouriding.adapter.StationListAdapter;
import com.obranix.qiyouriding.bean.BikePointVehicle;
import com.obranix.qiyouriding.dialog.StartCarDialog;
import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BikePointListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    private String mFixedId;
    /**
     * Set from the "lat"/"lng" extras with Bundle.getDouble, which returns 0.0 for a missing key,
     * so absent coordinates reach ScanInfoActivity as 0.0.
     */
    private Double lat;
    private Double lng;
    /**
     * This same instance is handed to the adapter and later rebound with setNewData. Its size
     * after each reply decides whether the empty view or the list is shown.
     */
    private List<BikePointVehicle> bikePointVehicleList = new ArrayList<>();
    private StationListAdapter stationListAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.bike_point_vehicle_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mFixedId = extras.getString("fixed_id");
                lat = extras.getDouble("lat");
                lng = extras.getDouble("lng");
            }
        }
        title.setText(getString(R.string.bike_point_list_txt));
        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);
        // The adapter starts with the still-empty shared list; rows appear only once
        // networkVehicle's callback fills it.
        stationListAdapter = new StationListAdapter(R.layout.item_bike_point_vehicle_list, bikePointVehicleList);
        recyclerView.setAdapter(stationListAdapter);
        // The load is asynchronous, so the item listener registered below is in place before any
        // row can be shown.
        networkVehicle();
        stationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The vehicle is read from the adapter at the tapped position and kept final so
                // the dialog callback can still use it after this handler returns.
                final BikePointVehicle bikePointVehicle = (BikePointVehicle) adapter.getItem(position);
                switch (id) {
                    // Only the use button is handled; clicks on other child views fall through the
                    // switch and do nothing.
                    case R.id.use:
                        StartCarDialog.createStartCarDialog(BikePointListActivity.this, getString(R.string.start_car_txt), new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(BikePointListActivity.this, ScanInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("devicenumber", bikePointVehicle.number);
                                // These two fixed flags, together with the device number and the
                                // coordinates, are everything ScanInfoActivity receives from this
                                // screen.
                                bundle.putString("vehicle_status", "2");
                                bundle.putString("isRomote", "2");
                                bundle.putDouble("lat", lat);
                                bundle.putDouble("lng", lng);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Finishing after startActivity removes the list from the back
                                // stack, so going back from ScanInfoActivity skips it.
                                finish();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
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
    public void initData() {

    }

    /**
     * Posts {"fixed_id": mFixedId} and rebuilds the list from the reply. A blank reply is ignored.
     * A non-success status leaves the list unchanged, and any exception is only logged. After
     * either, the size check below still picks between the empty view and the list. A transport
     * failure shows just a toast.
     */
    private void networkVehicle() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fixed_id", mFixedId);
        OkHttpRequest.getInstance().postRequests(Url.GETNETWORK_POINT, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // The reply can arrive after the user has left. Returning here keeps the
                        // callback from touching a finishing activity's adapter and views.
                        if(isFinishing()){
                            return;
                        }
                        String status = JsonUtils.getJsonStr(result, "status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            // The list is cleared only after a success status, so a failed status
                            // keeps whatever rows were already shown.
                            if (bikePointVehicleList != null) {
                                bikePointVehicleList.clear();
                            }
                            String data = JsonUtils.getJsonStr(result, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<BikePointVehicle> resultlists = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<BikePointVehicle>>() {
                                }.getType());
                                // Example: a data array of three vehicles adds three rows and
                                // rebinds the adapter. An empty or null result takes the else
                                // branch and shows the empty view.
                                if (resultlists != null && resultlists.size() > 0) {
                                    bikePointVehicleList.addAll(resultlists);
                                    stationListAdapter.setNewData(bikePointVehicleList);
                                } else {
                                    stationListAdapter.getData().clear();
                                    stationListAdapter.setEmptyView(LayoutInflater.from(BikePointListActivity.this).inflate(R.layout.empty_view, null));
                                    stationListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every non-blank reply, including parse failures. Example: on
                    // first load a non-success status leaves size 0, so empty_view is inflated
                    // into the adapter. Any positive size makes the RecyclerView visible.
                    if(bikePointVehicleList.size()<=0){
                        stationListAdapter.getData().clear();
                        stationListAdapter.setEmptyView(LayoutInflater.from(BikePointListActivity.this).inflate(R.layout.empty_view, null));
                        stationListAdapter.notifyDataSetChanged();
                    }else {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bikePointVehicleList != null) {
            bikePointVehicleList.clear();
        }
    }
}
