/*
 * Shows the details of a scanned vehicle and starts a ride on it. initView reads the number,
 * remote flag, status and coordinates from the launching intent, then getInfoPrice posts them to
 * the check endpoint, fills the text views, and keeps vehicleId and area_id from the reply.
 * Tapping start_car calls unLock, which posts an unlock request. On success the app moves to
 * RidingActivity; on a 1001 reply it either offers a Bluetooth path or opens the auth, deposit,
 * violation or recharge screens. The Bluetooth path chains connectBlueTeeth, unlockDevice and
 * BlueopenLock, and the last of these repeats the unlock request with type 1.
 */
package com.obranix.qiyouriding.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.SecretProtocolAdapter;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tbit.tbitblesdk.Bike.TbitBle;
import com.tbit.tbitblesdk.Bike.model.BikeState;
import com.tbit.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ScanInfoActivity extends BaseActivity {
    @BindView(R.id.start_car)
    Button startCar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.battery)
    TextView battery;
    @BindView(R.id.billing)
    TextView billing;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.journey)
    TextView journey;
    @BindView(R.id.address)
    TextView address;
    /**
     * Launch values taken from the intent extras. They stay null when the intent carries no
     * extras, and each request sends them exactly as they are.
     */
    private String deviceNumber;
    private String isRemote;
    /**
     * When extras exist, getDouble gives 0.0 for a missing key, so lng and lat are null only when
     * the intent had no extras at all. unLock adds gps only while both are non-null.
     */
    private Double lng;
    private Double lat;
    /**
     * Only a successful getInfoPrice reply fills vehicleId, and start_car sends that value.
     * vehicleStatus is copied from the intent and passed on to RidingActivity.
     */
    private String vehicleId, vehicleStatus;
    /**
     * The device's default Bluetooth adapter. The Bluetooth dialog's start button checks it before
     * trying to connect.
     */
    private BluetoothAdapter blueadapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_scaninfo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The Bluetooth SDK is initialised here, before any connect, unlock or lock call below
        // uses it, with SecretProtocolAdapter as its protocol adapter.
        TbitBle.initialize(this, new SecretProtocolAdapter());
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.scan_info));
        Bundle bundle;
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                // The launching screen must put the extras under these exact keys; a missing
                // string key yields null.
                deviceNumber = bundle.getString("devicenumber");
                isRemote = bundle.getString("isRomote");
                vehicleStatus = bundle.getString("vehicle_status");
                lat = bundle.getDouble("lat");
                lng = bundle.getDouble("lng");
            }
        }
        // Vehicle details are requested once per creation, and the text views are filled only when
        // the reply arrives.
        getInfoPrice();
    }

    /**
     * Posts number, is_remote and member_id to the check endpoint. A success reply fills the
     * detail views and stores vehicleId and area_id for the unlock step.
     */
    private void getInfoPrice() {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("number", deviceNumber);
        requestJson.addProperty("is_remote", isRemote);
        requestJson.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.CHECK_BIKE, requestJson.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            // The callback can arrive after the user has left. Returning here
                            // keeps it from writing into the views and preferences of a finishing
                            // activity.
                            if (isFinishing()) {
                                return;
                            }
                            // Only a status equal to Constant.DATASUCCESS fills the views; any
                            // other status shows the server's message instead.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // data is pulled out as a string, and each field is then read from
                                // it through JsonUtils.
                                String data = JsonUtils.getJsonStr(response, "data");
                                number.setText(JsonUtils.getJsonStr(data, "number"));
                                battery.setText(JsonUtils.getJsonStr(data, "battery"));
                                billing.setText(JsonUtils.getJsonStr(data, "billing"));
                                content.setText(JsonUtils.getJsonStr(data, "content"));
                                String journeys = JsonUtils.getJsonStr(data, "journey");
                                journey.setText("预计行驶:" + journeys);
                                address.setText(JsonUtils.getJsonStr(data, "city_path"));
                                vehicleId = JsonUtils.getJsonStr(data, "vehicle_id");
                                // area_id is stored through spUtils, so it outlives this screen.
                                spUtils.put("area_id", JsonUtils.getJsonStr(data, "area_id"));
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed is only logged, and the views keep their
                        // previous text.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String ex) {
                // A network failure only shows a toast, and vehicleId stays unset.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.start_car})
    public void onViewClicked(View view) {
        // Taps that the helper reports as a double click are dropped, so a quick second tap does
        // not send a second unlock request.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start_car:
                // Uses the vehicleId stored by getInfoPrice and the isRemote value from the
                // intent.
                unLock(vehicleId, isRemote);
                break;
        }
    }

    //点击开始骑行的车辆
    private void unLock(final String vehicleId, final String isRemote) {
        // Sends the unlock request with type 0 and an optional gps field, keeping the loading
        // dialog up until a reply or failure arrives. The branches below decide where the user
        // goes next.
        showLoadingDialog(getString(R.string.open_locking));
        JsonObject requestJson = new JsonObject();
        // member_id is left out entirely when none is stored, rather than sent empty.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            requestJson.addProperty("member_id", spUtils.getString("member_id"));
        }
        requestJson.addProperty("is_remote", isRemote);
        requestJson.addProperty("vehicle_id", vehicleId);
        requestJson.addProperty("app_type", "1");
        // device_type joins brand and model with two spaces; for example, brand X and model Y give
        // "X  Y".
        requestJson.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        requestJson.addProperty("app_version", MyUtil.getAppInfo(this));
        // type is 0 here and 1 in BlueopenLock. Apart from gps, it is the only field that tells
        // the two unlock requests apart.
        requestJson.addProperty("type", 0);
        if (lng != null && lat != null) {
            // gps puts longitude first; for example, lng 113.2 and lat 23.1 give "113.2,23.1".
            requestJson.addProperty("gps", lng + "," + lat);
        }
        OkHttpRequest.getInstance().postRequests(Url.UNLOCK, requestJson.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // On success the loading dialog closes, OpenOrClose(true) is
                                // posted on the default EventBus, and RidingActivity starts with
                                // order_id and number taken from data. finish then removes this
                                // screen, so back does not return to it.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                EventBus.getDefault().post(new OpenOrClose(true));
                                Intent intent = new Intent(ScanInfoActivity.this, RidingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("vehicle_id", vehicleId);
                                bundle.putString("isPlay", "1");
                                bundle.putString("order_id", jsonObject.optJSONObject("data").optString("order_id"));
                                bundle.putString("number", jsonObject.optJSONObject("data").optString("number"));
                                bundle.putString("vehicle_status", vehicleStatus);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                    // The inflated dialog offers the Bluetooth route. Inside this
                                    // block its local content view shadows the activity's content
                                    // field.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanInfoActivity.this, R.style.activity_dialog);
                                    View inflate = LayoutInflater.from(ScanInfoActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                    final AlertDialog dialog = builder.create();
                                    dialog.setView(inflate);
                                    dialog.show();
                                    TextView content = inflate.findViewById(R.id.content);
                                    Button starts = inflate.findViewById(R.id.start_cars);
                                    Button cancel = inflate.findViewById(R.id.cancel);
                                    content.setText(jsonObject.optString("message"));
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    starts.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // With Bluetooth off, the user is sent to the system
                                            // Bluetooth settings and the dialog stays open, so
                                            // start can be tapped again after returning.
                                            if (!blueadapter.isEnabled()) {
                                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                                ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                            } else {
                                                dialog.dismiss();
                                                showLoadingDialog("正在连接蓝牙中,请稍候...");
                                                // device and token come from the same 1001 reply,
                                                // captured through the final jsonObject.
                                                connectBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                            }
                                        }
                                    });

                                } else if ("0".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    Intent intent = new Intent(ScanInfoActivity.this, AuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isBackAuth", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    Intent intent = new Intent(ScanInfoActivity.this, DepositActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isDespoitBack", "1");
                                    bundle.putString("isborrowCar", "1");
                                    // setting_id is forwarded from data to the deposit screen
                                    // along with the two flag extras.
                                    bundle.putString("setting_id", jsonObject.optJSONObject("data").optString("setting_id"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("3".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //跳转到违章列表页面
                                    startActivity(new Intent(ScanInfoActivity.this, ViolationListActivity.class));
                                } else if ("4".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //跳转到充值页面
                                    startActivity(new Intent(ScanInfoActivity.this, RechargeActivity.class));
                                }
                            } else {
                                // Any other status closes the dialog and shows the server's
                                // message.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON is only logged.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String ex) {
                // A network failure closes the loading dialog and shows the generic network error.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

    /**
     * Connects to the vehicle over Bluetooth with the device id and token from the 1001 reply; the
     * result code decides whether to continue.
     */
    private void connectBlueTeeth(String device, String token) {
        TbitBle.connect(device, token, new ResultCallback() {
            @Override
            public void onResult(int code) {
                Log.e("连接成功后回应状态码-->", code + "");
                // Code 0 means connected. The lock is sent the unlock command, and BlueopenLock
                // reports to the server right away without waiting for that command's result. Any
                // other code is shown to the user in a toast.
                if (code == 0) {
                    dismissLoadingDialog();
                    //蓝牙连接成功
                    unlockDevice();
                    BlueopenLock(vehicleId, isRemote);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("错误码: " + code + " 蓝牙连接失败，请重新再试");
                }
            }
        }, new StateCallback() {
            // State updates from the SDK are ignored.
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    /**
     * 解锁
     */
    private void unlockDevice() {
        // The result code of the Bluetooth unlock is only logged; nothing is shown to the user or
        // acted on.
        TbitBle.unlock(new ResultCallback() {
            @Override
            public void onResult(int code) {
                Log.e("解锁回应-->", code + "");
            }
        });
    }

    /**
     * 上锁
     */
    private void lockDevice() {
        // Locks through the SDK; as with unlockDevice, the result code is only logged.
        TbitBle.lock(new ResultCallback() {
            @Override
            public void onResult(int code) {
                Log.e("上锁回应-->", code + "");
            }
        });
    }

    //点击开始骑行的车辆
    private void BlueopenLock(final String vehicleId, final String isRemote) {
        // Repeats unLock's request with type 1 and no gps after a Bluetooth connection. Reply
        // handling mirrors unLock, except that a 1001 reply never opens the Bluetooth dialog and
        // each state branch shows the message before navigating.
        showLoadingDialog(getString(R.string.open_locking));
        JsonObject requestJson = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            requestJson.addProperty("member_id", spUtils.getString("member_id"));
        }
        requestJson.addProperty("is_remote", isRemote);
        requestJson.addProperty("vehicle_id", vehicleId);
        requestJson.addProperty("app_type", "1");
        requestJson.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        requestJson.addProperty("app_version", MyUtil.getAppInfo(this));
        requestJson.addProperty("type", 1);
        OkHttpRequest.getInstance().postRequests(Url.UNLOCK, requestJson.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            // Success is handled as in unLock: the event is posted, RidingActivity
                            // opens, and this screen finishes.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                EventBus.getDefault().post(new OpenOrClose(true));
                                Intent intent = new Intent(ScanInfoActivity.this, RidingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("vehicle_id", vehicleId);
                                bundle.putString("isPlay", "1");
                                bundle.putString("order_id", jsonObject.optJSONObject("data").optString("order_id"));
                                bundle.putString("number", jsonObject.optJSONObject("data").optString("number"));
                                bundle.putString("vehicle_status", vehicleStatus);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                // Here the state branches are checked directly, with no test of
                                // data.type.
                                if ("0".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if ("1".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    Intent intent = new Intent(ScanInfoActivity.this, AuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isBackAuth", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    Intent intent = new Intent(ScanInfoActivity.this, DepositActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isDespoitBack", "1");
                                    bundle.putString("isborrowCar", "1");
                                    bundle.putString("setting_id", jsonObject.optJSONObject("data").optString("setting_id"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("3".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //跳转到违章列表页面
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    startActivity(new Intent(ScanInfoActivity.this, ViolationListActivity.class));
                                } else if ("4".equals(jsonObject.optJSONObject("data").optString("state"))) {
                                    //跳转到充值页面
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    startActivity(new Intent(ScanInfoActivity.this, RechargeActivity.class));
                                }
                            } else {
                                // Any other status closes the dialog and shows the server's
                                // message.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String ex) {
                // A network failure closes the loading dialog and shows the generic network error.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

}
