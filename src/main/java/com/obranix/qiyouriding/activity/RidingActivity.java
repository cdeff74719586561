/*
 * Runs the in-ride screen for a rented vehicle. It reads vehicle and order identifiers from the
 * launching intent, shows the rider's live position and heading on a map, and draws the service
 * area and nearby station zones fetched from the server. When the map finishes loading, location
 * updates, the handler and a ten-second journey poll start; a one-second local timer counts
 * elapsed seconds and periodically asks the server for the price. Pause, continue and stop first
 * post to the server with type 0; if the server answers with data.type 1, the rider is offered a
 * Bluetooth connection through TbitBle, after which a lock or unlock command is sent and the same
 * endpoint is called again with type 1. A successful stop cancels timers and location, opens the
 * price screen and finishes this activity.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.SecretProtocolAdapter;
import com.obranix.qiyouriding.baidumap.BaiDuUtils;
import com.obranix.qiyouriding.baidumap.LocationBaiduClient;
import com.obranix.qiyouriding.bean.BikePointModel;
import com.obranix.qiyouriding.bean.CarPointBean;
import com.obranix.qiyouriding.bean.StationBean;
import com.obranix.qiyouriding.bean.TargetInfoModel;
import com.obranix.qiyouriding.event.PaymentEvent;
import com.obranix.qiyouriding.event.RfreshLocation;
import com.obranix.qiyouriding.event.RfreshOrder;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.CountDownTimerUtils;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.MyOrientationListener;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbit.tbitblesdk.Bike.TbitBle;
import com.tbit.tbitblesdk.Bike.model.BikeState;
import com.tbit.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.tbit.tbitblesdk.protocol.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行中页面
 */
public class RidingActivity extends BaseActivity {

    /**
     * Hidden by default; initView makes it visible with the custom label, and a tap opens
     * WebViewActivity through onViewClicked.
     */
    @BindView(R.id.top_right)
    TextView topRight;

    @BindView(R.id.bike_code)
    TextView bikeCode;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.riding_location)
    ImageView ridingLocation;
    /**
     * Only one of the pause and continue buttons is visible at a time. initView picks one from the
     * vehicle_status extra, and each successful pause or continue response swaps them.
     */
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.btn_stop)
    ImageView btnStop;
    @BindView(R.id.btn_continue)
    ImageView btnContinue;
    @BindView(R.id.map)
    MapView map;

    /**
     * Same object that map.getMap() returns; the code uses both forms interchangeably to add
     * overlays and set the location layer.
     */
    private BaiduMap mbaiduMap;
    /**
     * Replaced as a whole by every successful location callback. Until the first result both
     * coordinates read 0.0, which the locate button treats as "no position yet", and the stop
     * requests send whatever it holds as their gps value.
     */
    private TargetInfoModel targetInfoModel = new TargetInfoModel();
    private MyOrientationListener myOrientationListener;
    /**
     * False until the first location result. That first result centres the map, clears overlays
     * and loads stations and the area; setting this to true keeps later results to updating the
     * location layer only.
     */
    private boolean isLocation = false;
    /**
     * The bfixed_path array of the first area returned by getArea; drawArea reads it to build
     * mAreaPoints.
     */
    private JSONArray mAreaJson = null;//获取的区域json对象
    private LocationBaiduClient locationBaiduClient;
    /**
     * Rebuilt on each station response. Entry i comes from the i-th CarPointBean of that response,
     * and getStation and the handler both read coordinates by that index.
     */
    private List<BikePointModel> bikePointList = new ArrayList<>();//车辆点信息列表
    /**
     * Closed outline of the service area: every path point plus the first point again at the end.
     * getArea clears it before drawArea refills it, so repeated responses do not stack points.
     */
    private List<LatLng> mAreaPoints = new ArrayList<>();//服务区域的点信息
    /**
     * Strings taken from the intent extras in initView; they stay null when the extra is absent.
     * mVehicleIds goes into every server request about the vehicle.
     */
    private String mOrderId, mNumbers, mVehicleIds, mVehicleStatus, mIsPlays;
    /**
     * Created only by initHandler, after the map has loaded; getStation sends message 1 to it so
     * that count markers are drawn after the zones.
     */
    private Handler handler;
    /**
     * Becomes true at the end of the map-loaded callback; checkLocationPerssions starts location
     * only when this is already true.
     */
    private boolean checkMapInitFinished = false;
    /**
     * True when the map movement in progress came from a user gesture. onMapStatusChangeFinish
     * ignores every movement for which this is false, so camera moves made in code do not trigger
     * station requests.
     */
    private boolean checkMapAction = false;
    private boolean checkCenterAction = false;
    /**
     * True while a station request is in flight. Gesture-driven refreshes are skipped while it is
     * set, and both the response and the failure callback reset it.
     */
    private boolean checkNetAction = false;
    /**
     * Integer zoom captured when a gesture starts. For example, a pinch from 17.8 to 18.2 compares
     * 17 with 18 and is ignored, while a pan at 17.4 compares 17 with 17 and refreshes stations.
     */
    private int checkZoomValue = 18;
    private int mXDirection;
    private float mCurrentAccracy;
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private LatLng latLng;
    /**
     * Built once in initView from a layout and shared by every no-stop marker. mapClear does not
     * recycle it; only onDestroy does, so it stays valid across station refreshes.
     */
    private BitmapDescriptor bitD_NoStop;
    private boolean isMapLoaded;
    private BluetoothAdapter mBlueadapter;
    /**
     * Every overlay added for stations (zone outlines, fills, circles, no-stop markers and count
     * markers), kept so mapClear can remove them before a redraw.
     */
    private List<Overlay> stationOverlaysList = new ArrayList<>();//网点覆盖物
    /**
     * Bitmap descriptors made for the count markers. mapClear recycles and empties them together
     * with the overlays that used them.
     */
    private List<BitmapDescriptor> carBitDList = new ArrayList<>();//车辆图标描述
    /**
     * Built from the first journey-detail response and moved by later ones. getStation re-adds a
     * marker from it each time stations load successfully.
     */
    private MarkerOptions startMarkerOptions;
    /**
     * The start marker currently on the map; getStation removes it before adding a new one from
     * startMarkerOptions.
     */
    private Overlay startMarker;//地图上的起点

    /**
     * Sets up the SDK, map and views, reads the extras, and defers everything that needs a loaded
     * map to the map-loaded callback. The price timer starts here at once, counting up from zero
     * until currentPrice supplies the server's run time.
     */
    @Override
    public void initView() {
        //初始化SDK
        TbitBle.initialize(RidingActivity.this, new SecretProtocolAdapter());
        //获取手机本地的蓝牙适配器
        mBlueadapter = BluetoothAdapter.getDefaultAdapter();
        // Taken before any map call below; setMyLocationEnabled must be on for the location and
        // heading data pushed later to be shown.
        mbaiduMap = map.getMap();
        BaiDuUtils.initUI(map);
        topRight.setVisibility(View.VISIBLE);
        topRight.setText(getString(R.string.custom));
        mbaiduMap.setMyLocationEnabled(true);
        customInit(true, R.color.main_color);
        // If the extras are missing, all five identifiers stay null: bikeCode shows nothing until
        // currentPrice returns a number, and neither pause nor continue is toggled.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mVehicleIds = bundle.getString("vehicle_id");
                mNumbers = bundle.getString("number");
                mOrderId = bundle.getString("order_id");
                mVehicleStatus = bundle.getString("vehicle_status");
                mIsPlays = bundle.getString("isPlay");
            }
        }
        //判断GPS是否开启
        if (!MyUtil.isGpsEnable(this)) {
            // Only shows a dialog; initView goes on without waiting, and location is started later
            // whether or not GPS gets enabled.
            opengpsdialog();
        }
        // Inflated and turned into a bitmap once, so every forbidden-zone marker reuses the same
        // descriptor.
        bitD_NoStop = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_nostop_point, null));

        // Everything that touches map overlays or the handler waits for this callback, so
        // getStation cannot send to a handler that does not exist yet during normal start-up.
        mbaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Starts location directly. checkLocationPerssions on the next line runs while
                // checkMapInitFinished is still false, so here it only requests the permission
                // when it is missing and does not start a second client.
                startLocation();
                checkLocationPerssions();
                currentPrice();
                // Created before journey.start, because each journey tick leads to journeyDetail,
                // then getStation, whose response sends a message to this handler.
                initHandler();//接收判断的信息
                // The first tick arrives after the 10-second interval, so no journey detail is
                // fetched right away at start-up.
                journey.start();
                checkMapInitFinished = true;
            }
        });
        title.setText(getString(R.string.riding));
        // Sensor callbacks can arrive before the first location result; until then they push
        // location data with the 0.0 default coordinates of the cached fields.
        initOritationListener();
        myOrientationListener.start();
        // Each tick adds one second locally; currentPrice replaces runTimes with the server's
        // run_times whenever it succeeds.
        pricecountDownTimer.start();//当前计费
        // Shows the number extra at once; currentPrice later overwrites it with the number the
        // server returns.
        bikeCode.setText(mNumbers);
        // "2" shows continue and hides pause, "1" does the opposite; any other value leaves both
        // buttons as the layout defines them.
        if ("2".equals(mVehicleStatus)) {//暂停
            btnContinue.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        } else if ("1".equals(mVehicleStatus)) {//行驶中
            btnContinue.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
        }

        //设置地图监听
        mbaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // For a gesture, remembers the integer zoom and marks the move as user-driven. For a
            // move made in code, the flag is cleared unless checkCenterAction asks for that one
            // move to count, in which case it is consumed here.
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    checkZoomValue = (int) mapStatus.zoom;
                    checkMapAction = true;
                } else {
                    if (checkCenterAction) {
                        checkMapAction = true;
                        checkCenterAction = false;
                    } else {
                        checkMapAction = false;
                    }
                }
            }

            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Refreshes stations only after a user gesture that kept the same integer zoom,
            // centred on where the map stopped.
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //如果不是用户导致的缩放，就不管
                if (!checkMapAction)
                    return;
                // Skips pinch zooms so that only pans reload stations around the new centre.
                if (checkZoomValue != (int) mapStatus.zoom) {
                    return;
                }
                // Stored even when a request is already running; that request is not repeated for
                // this position.
                latLng = mapStatus.target;
                if (checkNetAction)
                    return;
                //没有正在进行的请求时刷新网点
                getStation(mapStatus.target);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }
        });
        // "1" plays the lock sound on entry; other values or a missing extra stay silent.
        if ("1".equals(mIsPlays)) {
            openRawMusicLocked();//锁车的声音
        }
    }

    /**
     * Releases what initView and the map-loaded callback started: the map, the shared no-stop
     * icon, the location layer, the orientation sensor, the location client, queued handler
     * messages, both timers and the Bluetooth SDK. The stop paths test these fields for null
     * before cancelling them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared no-stop descriptor is recycled right after the map view is destroyed, so no
        // live marker still draws it.
        map.onDestroy();
        bitD_NoStop.recycle();
        checkNetAction = false;
        mbaiduMap.setMyLocationEnabled(false);//不开启定位图层
        myOrientationListener.stop();//方向传感器停止
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
            locationBaiduClient = null;
        }
        if (handler != null) {
            // Drops any queued station-marker message so handleMessage does not run after
            // bikePointList is set to null a few lines below.
            handler.removeMessages(1);
            handler = null;
        }
        if (bikePointList != null) {
            bikePointList.clear();
            bikePointList = null;
        }
        if (mAreaPoints != null) {
            mAreaPoints.clear();
            mAreaPoints = null;
        }
        if (journey != null) {
            journey.cancel();
            journey = null;
        }
        //计费计时器销毁
        if (pricecountDownTimer != null) {
            pricecountDownTimer.cancel();
            pricecountDownTimer = null;
        }
        //车辆覆盖物
        if (carBitDList != null) {
            carBitDList.clear();
            carBitDList = null;
        }
        // Tears down the TbitBle SDK set up at the start of initView; any connection made for
        // pause, continue or stop ends with it.
        TbitBle.destroy();
        TbitBle.cancelAllCommand();
    }

    /**
     * The map view needs the activity's pause and resume forwarded to it to stop and restart
     * rendering.
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * Coming back from another screen refreshes location, price and journey at once instead of
     * waiting for the next tick. isLocation stays true, so the map is not re-centred.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // startLocation stops the previous client before creating a new one, so calling it again
        // here does not leave two clients delivering results.
        startLocation();
        currentPrice();
        journeyDetail();//行程详情
        if (journey != null) {
            journey.start();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Forwards state saving to the map view, as the map SDK requires alongside the other lifecycle
     * calls.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * Single entry point for all bound buttons. NoDoubleClickUtils drops a tap that follows
     * another too closely, so a quick double tap cannot send two pause or stop requests.
     */
    @OnClick({R.id.back, R.id.riding_findcar, R.id.riding_location, R.id.btn_pause, R.id.btn_stop, R.id.btn_continue, R.id.top_right})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back://返回
                // Same steps as the hardware back key in onKeyDown: notify listeners with
                // RfreshLocation, clear the request flag and finish without ending the ride.
                EventBus.getDefault().post(new RfreshLocation());
                checkNetAction = false;
                finish();
                break;
            case R.id.top_right://右上角
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", "联系客服");
                startActivity(intent);
                break;
            case R.id.riding_findcar://找车
                findCars();
                break;
            case R.id.riding_location://定位
                // Both coordinates at 0.0 means no location result yet, so there is nowhere to
                // centre on.
                if (targetInfoModel.getLatitude() == 0.0 && targetInfoModel.getLongitude() == 0.0) {
                    return;
                }
                // From Android 6 the permission is checked at run time. Request code 2 leads to
                // case 2 in onRequestPermissionsResult, which centres after one second whatever
                // the user answered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                    } else {
                        // The runnable reads targetInfoModel when it runs, so it centres on the
                        // newest position one second after the tap and keeps the current zoom.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                            }
                        }, 1000);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                        }
                    }, 1000);
                }
                break;
            case R.id.btn_pause://暂停
                // The sound plays before the request, whether or not the pause then succeeds.
                openRawMusicPause();//暂停音乐
                lockPause();
                break;
            case R.id.btn_stop://停车
                // Stop uses the last known position as its gps value; a stop before the first
                // location result sends the model's defaults.
                lock();
                break;
            case R.id.btn_continue://继续骑行
                openRawMusicContinue();//继续骑行音乐
                unlockContinue();
                break;
        }
    }

    //开启定位
    public void startLocation() {
        // Each callback replaces targetInfoModel and updates the cached position, accuracy and
        // location layer; only the first callback also centres the map and loads stations and the
        // area.
        if (locationBaiduClient != null) {//停掉上一次的定位
            locationBaiduClient.stop();
        }
        // The listener returned by initLocationListerer receives the current model and hands a
        // result back through OnLocationCallBack; failures are ignored, so the screen keeps the
        // last position.
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                RidingActivity.this.targetInfoModel = targetInfoModel;
                // First result only: centre at zoom 18, clear every overlay, then request stations
                // around this point and the service area for its district, city and province.
                if (!isLocation) {//判断是第一次定位,如果是第一次定位就让地图自动移动到定点，并且绘制区域
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 18f);//地图移动到定点
                    // Clears everything on the map, including any earlier area outline, which
                    // mapClear would not remove.
                    map.getMap().clear();
                    getStation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    getArea(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getDistrict(), targetInfoModel.getCity(), targetInfoModel.getProvince());
                    isLocation = true;
                }
                // Cached for the orientation listener, which rebuilds location data from these
                // values on every sensor change.
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();
                // Pushes position, accuracy and bearing to the location layer in NORMAL mode with
                // the locked GPS icon.
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked), R.color.main_color, R.color.main_color, targetInfoModel.getAccuracy(), targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getBearing(), map);
            }

            @Override
            public void onLocationFail(String failMessage) {

            }
        }));
        locationBaiduClient.start();
    }

    //方向传感器
    private void initOritationListener() {
        // Sensor callbacks combine the heading with the last cached position, so the arrow turns
        // even when no new location result arrives.
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Heading is truncated to whole degrees, for example 123.7 becomes 123, before it
                // is passed to the location data.
                mXDirection = (int) x;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mXDirection)
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude).build();
                // A new configuration with a fresh icon is built and applied on every sensor
                // change, in addition to the location data.
                map.getMap().setMyLocationData(locData);
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                map.getMap().setMyLocationConfigeration(config);
            }
        });
    }

    //判断权限 6.0以下版本不需要加
    private void checkLocationPerssions() {
        // Below Android 6 permissions are granted at install time, so location starts directly
        // once the map has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(RidingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                if (checkMapInitFinished)
                    startLocation();
            }
        } else {
            if (checkMapInitFinished)
                startLocation();
        }
    }

    //用户权限允许
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 comes from checkLocationPerssions and starts location only when granted.
        // Request code 2 comes from the locate button.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
            }
            // Centres on the current target one second later without checking grantResults.
            case 2: {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                    }
                }, 1000);
                break;
            }
        }
    }

    /**
     * 行程中的费用
     */
    public void currentPrice() {
        // Sends member_id only when one is stored; an empty body still posts.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        // On success it sets time, money and number from data and resets the local counter. An
        // empty response is ignored and a network failure shows a toast.
        OkHttpRequest.getInstance().postRequests(Url.CURRENT_PRICE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            // The callback can arrive after the screen starts finishing; returning
                            // here avoids updating its views.
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    // Re-syncs the local counter with the server. For example,
                                    // run_times 120 becomes 121 on the next tick and 122 on the
                                    // one after; 122 is 2 × 61, so that tick calls currentPrice
                                    // again.
                                    runTimes = jsonObject.optJSONObject("data").optInt("run_times");
                                    time.setText(jsonObject.optJSONObject("data").optString("run_time"));
                                    money.setText(jsonObject.optJSONObject("data").optString("money"));
                                    bikeCode.setText(jsonObject.optJSONObject("data").optString("number"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 获取网点
     */
    @SuppressLint("InflateParams")
    private void getStation(LatLng mCurrentPoint) {
        // Set before posting and cleared in both callbacks, so map gestures do not start a second
        // request while this one runs.
        checkNetAction = true;
        JsonObject object = new JsonObject();
        // The server expects longitude first, then latitude, separated by a comma; the other
        // requests that send gps use the same order.
        object.addProperty("gps", mCurrentPoint.longitude + "," + mCurrentPoint.latitude);
        object.addProperty("type_id", 2);
        try {
            OkHttpRequest.getInstance().postRequests(Url.GETNETWORK, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String jsonStr) {
                    checkNetAction = false;
                    if (StringUtils.isEmpty(jsonStr)) {

                    } else {
                        // what stays 0 unless the success path reaches its end; the handler acts
                        // only on 1, so a failed parse or unsuccessful status adds no count
                        // markers.
                        Message msg = new Message();
                        try {
                            // A return inside the try also skips handler.sendMessage, so no count
                            // markers are drawn for that response.
                            if (isFinishing()) {
                                return;
                            } else {
                                final String status = JsonUtils.getJsonStr(jsonStr, "status");
                                if (Constant.DATASUCCESS.equals(status)) {
                                    // Removes the old start marker before adding a new one from
                                    // the stored options, so one copy stays on the map at the
                                    // position journeyDetail last stored.
                                    if (startMarkerOptions != null) {
                                        if (startMarker != null) {
                                            startMarker.remove();
                                        }
                                        startMarker = map.getMap().addOverlay(startMarkerOptions);
                                    }
                                    // Removes the previous station overlays and recycles their
                                    // count bitmaps before the new set is built.
                                    mapClear();
                                    if (bikePointList != null && bikePointList.size() > 0) {
                                        bikePointList.clear();
                                    }
                                    // An empty or missing data list ends here with the map already
                                    // cleared, so no stations are drawn.
                                    List<CarPointBean> carPointBeanList = JsonUtils.jsonStrToList(JsonUtils.getJsonStr(jsonStr, "data"), new TypeToken<ArrayList<CarPointBean>>() {
                                    }.getType());
                                    if (carPointBeanList == null || carPointBeanList.isEmpty()) {
                                        return;
                                    }
                                    List<OverlayOptions> overlayList = new ArrayList<>();
                                    for (int i = 0; i < carPointBeanList.size(); i++) {
                                        CarPointBean car = carPointBeanList.get(i);
                                        // Added at the same index i as the bean, so
                                        // bikePointList.get(i) below and in the handler refers to
                                        // this station.
                                        BikePointModel bikePointModel = StationBean.CarToBikePoint(car);
                                        bikePointList.add(bikePointModel);
                                        // fixed_type "1" is drawn as a closed polygon from
                                        // bfixed_path; "0" as a circle around the station point;
                                        // other values add only the list entry.
                                        if ("1".equals(car.fixed_type)) {//固定区域
                                            // An empty path ends the whole response: later
                                            // stations are not converted, collected overlays are
                                            // not added, and no message is sent.
                                            if (car.bfixed_path == null || car.bfixed_path.isEmpty()) {
                                                return;
                                            }
                                            List<LatLng> latLngList = new ArrayList<LatLng>();
                                            for (int j = 0; j < car.bfixed_path.size(); j++) {
                                                latLngList.add(new LatLng(car.bfixed_path.get(j).lat, car.bfixed_path.get(j).lng));
                                            }
                                            // Repeats the first point to close the outline; a path
                                            // of 3 points becomes 4, ending where it began.
                                            latLngList.add(new LatLng(car.bfixed_path.get(0).lat, car.bfixed_path.get(0).lng));
                                            if (latLngList.size() < 2) {
                                                return;
                                            }
                                            List<LatLng> points = new ArrayList<>(latLngList);// 把轨迹点的位置加入进去
                                            // Forbidden zones get a red dashed outline, a red fill
                                            // at alpha 46 of 255 (about 18 percent) and the shared
                                            // no-stop marker at the station point; other zones use
                                            // the main colour and an amber fill.
                                            if ("1".equals(car.is_forbid)) {
                                                overlayList.add(new PolylineOptions().width(4).color(Color.RED).points(points).dottedLine(true));
                                                overlayList.add(new PolygonOptions().points(points).fillColor(Color.argb(46, 255, 0, 0)));
                                                overlayList.add(new MarkerOptions().position(new LatLng(bikePointList.get(i).blat, bikePointList.get(i).blng)).
                                                        icon(bitD_NoStop));
                                            } else {
                                                overlayList.add(new PolylineOptions().width(4).color(getResources().getColor(R.color.main_color)).points(points).dottedLine(true));
                                                overlayList.add(new PolygonOptions().points(points).fillColor(Color.argb(46, 255, 186, 0)));
                                            }
                                        } else if ("0".equals(car.fixed_type)) {//网点区域
                                            // network_range is read as whole metres of radius. A
                                            // non-numeric value throws NumberFormatException,
                                            // which the catch below handles: overlays collected so
                                            // far are not added and what stays 0.
                                            int radius = Integer.parseInt(car.network_range);
                                            //圆心位置
                                            LatLng centPt = new LatLng(bikePointList.get(i).blat, bikePointList.get(i).blng);
                                            CircleOptions circleOptions = new CircleOptions();
                                            circleOptions.center(centPt);
                                            circleOptions.fillColor(Color.argb(36, 255, 186, 0));
                                            circleOptions.radius(radius);
                                            overlayList.add(circleOptions);
                                        }
                                    }
                                    // addOverlays returns the overlays it placed; keeping them in
                                    // stationOverlaysList lets mapClear remove them on the next
                                    // refresh.
                                    if (overlayList.size() > 0) {
                                        stationOverlaysList.addAll(mbaiduMap.addOverlays(overlayList));
                                    }
                                    msg.what = 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent even when what is 0; handleMessage ignores that value.
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void failedRequest(String error) {
                    // Clears the in-flight flag so a later gesture can retry, then reports the
                    // network error.
                    checkNetAction = false;
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //处理网点显示
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Built inside the map-loaded callback, which runs on the main thread, so the handler
        // belongs to the main looper and handleMessage can touch the map directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 adds a count marker for every station that is not forbidden, after
                // getStation has drawn the zones.
                if (msg.what == 1) {//普通实点
                    List<OverlayOptions> options = new ArrayList<>();
                    for (int i = 0; i < bikePointList.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", bikePointList.get(i).blat);
                        bundle.putDouble("lng", bikePointList.get(i).blng);
                        bundle.putString("vehicle_number", bikePointList.get(i).vehicle_number);
                        // Forbidden stations already got the no-stop marker in getStation, so only
                        // is_forbid "0" gets a count marker here.
                        if (bikePointList.get(i).is_forbid.equals("0")) {//非禁停区
                            View overLayView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_elecar_point, null);
                            TextView stationNumberBlueDot = overLayView.findViewById(R.id.station_number_blue_dot);
                            // Counts above 9 are capped in the label, for example "12" shows "9+"
                            // while "7" shows "7"; a non-numeric vehicle_number throws
                            // NumberFormatException here.
                            if (Integer.parseInt(bikePointList.get(i).vehicle_number) > 9) {
                                stationNumberBlueDot.setText("9+");
                            } else {
                                stationNumberBlueDot.setText(bikePointList.get(i).vehicle_number + "");
                            }
                            BitmapDescriptor bitD = BitmapDescriptorFactory.fromView(overLayView);
                            //设置车辆覆盖层参数
                            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(bikePointList.get(i).blat, bikePointList.get(i).blng)).icon(bitD).extraInfo(bundle).zIndex(10);
                            // Each count bitmap is kept so mapClear can recycle it; the marker
                            // carries lat, lng and vehicle_number in its extra info and sits at
                            // zIndex 10, below the start marker at 100.
                            carBitDList.add(bitD);
                            options.add(markerOption);
                        }
                    }
                    // Markers are added in one batch, and the returned overlays join
                    // stationOverlaysList for the next clear.
                    if (options.size() > 0) {
                        stationOverlaysList.addAll(map.getMap().addOverlays(options));
                    }
                }
            }
        };
    }

    /**
     * 释放每个点图标
     */
    private void mapClear() {
        // Recycles the count bitmaps and removes every tracked station overlay. The area outline
        // from drawArea and the start marker are not tracked here and stay on the map.
        if (carBitDList.size() > 0) {
            for (BitmapDescriptor bitD : carBitDList) {
                bitD.recycle();
            }
            carBitDList.clear();
        }
        // Removed one by one from the map, then the list is emptied so the next response starts
        // from nothing.
        if (stationOverlaysList.size() > 0) {
            for (Overlay carOverLay : stationOverlaysList) {
                carOverLay.remove();
            }
            stationOverlaysList.clear();
        }
    }

    /**
     * 行程详情 每隔10秒轮询
     */
    CountDownTimerUtils journey = new CountDownTimerUtils(Long.MAX_VALUE, 10000) {
        // 参数millisInFuture表示总时间，countDownInterval表示间隔时间
        public void onTick(long millisUntilFinished) {
            // Every 10000 ms tick refetches the journey; the Long.MAX_VALUE total is about 292
            // million years, so onFinish is not reached in practice.
            journeyDetail();//获取行程详情
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Seconds ridden: set from the server's run_times by currentPrice and raised by one each tick
     * of pricecountDownTimer.
     */
    private int runTimes;//总时间
    /**
     * Ticks every 1000 ms; each tick formats runTimes into the time label.
     */
    CountDownTimerUtils pricecountDownTimer = new CountDownTimerUtils(Long.MAX_VALUE, 1000) {
        // 参数millisInFuture表示总时间，countDownInterval表示间隔时间
        public void onTick(long millisUntilFinished) {
            // Incremented before formatting, so the first tick after a server value of 120 shows
            // 121 seconds.
            runTimes++;
            time.setText(MyUtil.FormatMiss(runTimes));
            // Re-requests the price every 61 counted seconds, at 61, 122, 183 and so on; a server
            // value that skips a multiple delays the next request.
            if (runTimes % 61 == 0) {
                currentPrice();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * 行驶中详情获取
     */
    private void journeyDetail() {
        // member_id is sent as stored, even when empty, unlike currentPrice, which omits it.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.JOURNEY_DETAILS, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonBean = new JSONObject(jsonStr);
                        if (jsonBean != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonBean.optString("status"))) {
                                    // The gps array of the ride; nothing is drawn when it is
                                    // empty.
                                    JSONArray jsonArray = jsonBean.optJSONObject("data").optJSONArray("gps");
                                    if (jsonArray.length() > 0) {
                                        // On the first non-empty response the marker is built from
                                        // the last array entry and added at zIndex 100, above the
                                        // station markers.
                                        if (startMarkerOptions == null) {
                                            View markerView = LayoutInflater.from(RidingActivity.this).inflate(R.layout.start_point, null);
                                            startMarkerOptions = new MarkerOptions();
                                            // The marker icon is a bitmap rendered from the
                                            // start_point layout by MyUtil.getViewBitmap.
                                            startMarkerOptions.position(new LatLng(jsonArray.optJSONObject(jsonArray.length() - 1).optDouble("lat"), jsonArray.optJSONObject(jsonArray.length() - 1).optDouble("lng")))
                                                    .icon(BitmapDescriptorFactory.fromBitmap(MyUtil.getViewBitmap(markerView))).zIndex(100);
                                            startMarker = map.getMap().addOverlay(startMarkerOptions);
                                        } else {
                                            // Later responses only move the options; the marker on
                                            // the map moves when getStation removes and re-adds it
                                            // after its next success.
                                            startMarkerOptions.position(new LatLng(jsonArray.optJSONObject(jsonArray.length() - 1).optDouble("lat"), jsonArray.optJSONObject(jsonArray.length() - 1).optDouble("lng")));
                                        }
                                        // getStation clears again on success, so this only matters
                                        // when the station request fails.
                                        mapClear();
                                        // Stations are reloaded around the first gps entry, while
                                        // the start marker uses the last one.
                                        getStation(new LatLng(jsonArray.optJSONObject(0).optDouble("lat"), jsonArray.optJSONObject(0).optDouble("lng")));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
            }
        });
    }

    /**
     * 找车
     */
    private void findCars() {
        // Sends only the vehicle id; the server's message is shown as a toast whether the status
        // is success or not.
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        OkHttpRequest.getInstance().postRequests(Url.FINDCAR, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else {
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
            public void failedRequest(String error) {
            }
        });
    }

    /*
        获取区域方法
         */
    public void getArea(double lat, double lng, String district, String city, String province) {
        // Sent on the first location result with the district, city and province from that result;
        // only the first area in the response is used.
        JsonObject object = new JsonObject();
        // Same longitude-first gps format as the station request.
        object.addProperty("gps", lng + "," + lat);
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("district", district);
        object.addProperty("city", city);
        object.addProperty("province", province);
        OkHttpRequest.getInstance().postRequests(Url.AREA, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    // Cleared before drawing so a second successful response does
                                    // not append to the old outline.
                                    if (mAreaPoints != null) {
                                        mAreaPoints.clear();
                                    }
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        // Only index 0 is used; further areas in the array are
                                        // ignored.
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                        String areaId = jsonObject1.optString("area_id");
                                        // area_id and area_data are saved to spUtils, where other
                                        // screens can read them.
                                        spUtils.put("area_id", areaId);
                                        mAreaJson = jsonObject1.optJSONArray("bfixed_path");
                                        //保存区域的数据
                                        spUtils.put("area_data", String.valueOf(mAreaJson));
                                        // Runs only when the data array has at least one area;
                                        // otherwise the previous outline stays on the map.
                                        drawArea();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 绘制服务区域
     */
    public void drawArea() {
        // Reads mAreaJson and appends to mAreaPoints; getArea clears the list first.
        JSONArray areaJosn = mAreaJson;
        if (areaJosn.length() > 0) {
            //多循环一次，用第一个点闭合区域
            for (int i = 0; i <= areaJosn.length(); i++) {
                // The loop runs one step past the end to close the ring: 4 path points give 5
                // LatLng values, the fifth copying point 0.
                if (i == areaJosn.length()) {
                    JSONObject areaobjs = areaJosn.optJSONObject(0);
                    mAreaPoints.add(new LatLng(areaobjs.optDouble("lat"), areaobjs.optDouble("lng")));
                } else {
                    JSONObject areaobjs = areaJosn.optJSONObject(i);
                    mAreaPoints.add(new LatLng(areaobjs.optDouble("lat"), areaobjs.optDouble("lng")));
                }
            }
            if (mAreaPoints.size() < 2) {
                return;
            }
            if (mAreaPoints.size() > 0) {
                List<BitmapDescriptor> customTextureList = new ArrayList<>();
                // The outline is drawn with the area_img texture; the single index 0 points every
                // segment at that one bitmap.
                customTextureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.area_img));

                List<Integer> textureIndexs = new ArrayList<Integer>();
                textureIndexs.add(0);

                // A dashed polyline 14 pixels wide, wider than the 4-pixel station outlines so the
                // service boundary stands out.
                OverlayOptions opts = new PolylineOptions().width(14).points(mAreaPoints).dottedLine(true).textureIndex(textureIndexs).customTextureList(customTextureList);
                // Not added to stationOverlaysList, so station refreshes leave the area outline in
                // place; only the map clear on the first location result removes it.
                mbaiduMap.addOverlay(opts);
            }
        }
    }

    /**
     * 继续骑行
     */
    @SuppressLint("InflateParams")
    private void unlockContinue() {
        // First attempt at continuing the ride: server-side only, with type 0. A failure with
        // data.type 1 offers a Bluetooth unlock, which ends in blueContinueRidingCar with type 1.
        showLoadingDialog(getString(R.string.revert_continue));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        // device_type is brand and model joined by two spaces; app_type and app_version go along
        // with every action request.
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 0 marks the plain server attempt; the Bluetooth follow-ups send type 1 and the
        // red-pocket stop sends type 2.
        object.addProperty("type", 0);
        try {
            OkHttpRequest.getInstance().postRequests(Url.CONTINUE, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String jsonStr) {
                    if (StringUtils.isEmpty(jsonStr)) {

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            if (jsonObject != null) {
                                if (isFinishing()) {
                                    return;
                                } else {
                                    // The loading dialog is closed in both branches and on a JSON
                                    // error; an empty response leaves it showing.
                                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                        dismissLoadingDialog();
                                        // Buttons swap only when the returned vehicle_status is
                                        // "1"; a success with another status changes nothing on
                                        // screen.
                                        if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                            btnPause.setVisibility(View.VISIBLE);
                                            btnContinue.setVisibility(View.GONE);
                                            EventBus.getDefault().post(new RfreshOrder());
                                        }
                                    } else {
                                        dismissLoadingDialog();
                                        // data.type 1 opens the Bluetooth dialog; any other type
                                        // just shows the server message.
                                        if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                            View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                            final AlertDialog blueDialog = builder.create();
                                            blueDialog.setView(inflate);
                                            blueDialog.show();
                                            TextView content = inflate.findViewById(R.id.content);
                                            Button yes = inflate.findViewById(R.id.start_cars);
                                            Button cancel = inflate.findViewById(R.id.cancel);
                                            content.setText(jsonObject.optString("message"));
                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    blueDialog.dismiss();
                                                }
                                            });
                                            yes.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    blueDialog.dismiss();
                                                    // With Bluetooth off, the rider is sent to the
                                                    // system settings and must tap continue again
                                                    // afterwards; nothing is retried automatically.
                                                    if (!mBlueadapter.isEnabled()) {//如果手机蓝牙未打开的话，跳转到蓝牙设置页面
                                                        startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                                                        ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                                    } else {
                                                        showLoadingDialog("正在连接蓝牙中,请稍候...");
                                                        // The device and token come from the same failed
                                                        // response; choice "2" makes connectBlueTeeth send
                                                        // unlock and then call blueContinueRidingCar.
                                                        connectBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"), "2");
                                                    }
                                                }
                                            });
                                        } else {
                                            ToastUtil.showToast(jsonObject.optString("message"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failedRequest(String error) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停  开关锁
     */
    @SuppressLint("InflateParams")
    private void lockPause() {
        // Same request shape as unlockContinue but against PAUSE; a failure with data.type 1 leads
        // through connectBlueTeeth with choice "1" to a Bluetooth lock and bluePauseCar.
        showLoadingDialog(getString(R.string.revert_pause));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 0 for the server-only attempt; bluePauseCar repeats the call with type 1 after the
        // Bluetooth lock.
        object.addProperty("type", 0);
        OkHttpRequest.getInstance().postRequests(Url.PAUSE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    // Dismissed before parsing, so the dialog closes for every non-empty response,
                    // including unparsable ones.
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    // The success response must report vehicle_status "2" for the
                                    // buttons to switch to continue.
                                    if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                        btnPause.setVisibility(View.GONE);
                                        btnContinue.setVisibility(View.VISIBLE);
                                        EventBus.getDefault().post(new RfreshOrder());
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    // data.type 1 opens the Bluetooth dialog; other types show the
                                    // server message.
                                    if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                        View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                        final AlertDialog blueDialog = builder.create();
                                        blueDialog.setView(inflate);
                                        blueDialog.show();
                                        TextView content = inflate.findViewById(R.id.content);
                                        Button yes = inflate.findViewById(R.id.start_cars);
                                        Button cancel = inflate.findViewById(R.id.cancel);
                                        content.setText(jsonObject.optString("message"));
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                blueDialog.dismiss();
                                            }
                                        });
                                        yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                blueDialog.dismiss();
                                                if (!mBlueadapter.isEnabled()) {//如果手机蓝牙未打开的话，跳转到蓝牙设置页面
                                                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                                                    ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                                } else {
                                                    // No loading dialog is shown here; connectBlueTeeth
                                                    // shows its own before connecting.
                                                    connectBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"), "1");
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.showToast(jsonObject.optString("message"));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 停车  开关锁
     */
    @SuppressLint("InflateParams")
    private void lock() {
        // Ends the ride. Success leaves for RidingPriceActivity; a failure with data.type 1 offers
        // Bluetooth, type 2 offers the red-pocket confirmation, and anything else shows a toast.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        // The last known position is sent with the stop, longitude first.
        object.addProperty("gps", targetInfoModel.getLongitude() + "," + targetInfoModel.getLatitude());
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 0 for the server-only attempt; BlueStopCar sends type 1 and redPocketlock sends
        // type 2 to the same STOP endpoint.
        object.addProperty("type", 0);
        OkHttpRequest.getInstance().postRequests(Url.STOP, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    // Everything that could still touch this screen is cancelled
                                    // first: queued handler messages, location updates, both
                                    // timers; the in-flight flag is cleared too.
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    if (locationBaiduClient != null) {
                                        locationBaiduClient.stop();
                                    }

                                    if (pricecountDownTimer != null) {
                                        pricecountDownTimer.cancel();
                                    }
                                    if (journey != null) {
                                        journey.cancel();
                                    }
                                    checkNetAction = false;
                                    // The price screen gets the new order_id from the response,
                                    // the vehicle number and isPayPlays "1".
                                    Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", mNumbers);
                                    bundle.putString("isPayPlays", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                    // Disconnects any Bluetooth session from an earlier pause or
                                    // continue before the screen finishes.
                                    TbitBle.disConnect();
                                    TbitBle.cancelAllCommand();
                                    // PaymentEvent and RfreshOrder let EventBus subscribers react
                                    // to the finished ride before this activity closes.
                                    EventBus.getDefault().post(new PaymentEvent());
                                    EventBus.getDefault().post(new RfreshOrder());
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    // type 1 means Bluetooth is needed, type 2 leads to the
                                    // red-pocket dialog; both dialogs show the server message.
                                    if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                        View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                        final AlertDialog blueDialog = builder.create();
                                        blueDialog.setView(inflate);
                                        blueDialog.show();
                                        TextView content = inflate.findViewById(R.id.content);
                                        Button yes = inflate.findViewById(R.id.start_cars);
                                        Button cancel = inflate.findViewById(R.id.cancel);
                                        content.setText(jsonObject.optString("message"));
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                blueDialog.dismiss();
                                            }
                                        });
                                        yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Unlike pause and continue, this dialog stays open
                                                // while Bluetooth is off and closes only when the
                                                // connection attempt starts.
                                                if (!mBlueadapter.isEnabled()) {//如果手机蓝牙未打开的话，跳转到蓝牙设置页面
                                                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                                                    ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                                } else {
                                                    blueDialog.dismiss();
                                                    // Choice "3" makes connectBlueTeeth send the lock
                                                    // command and then call BlueStopCar.
                                                    connectBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"), "3");
                                                }
                                            }
                                        });
                                    } else if (jsonObject.optJSONObject("data").optInt("type") == 2) {
                                        // Cannot be dismissed by touching outside; the rider must
                                        // choose cancel or confirm.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                        View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.redpocket_dialog, null);
                                        final AlertDialog nostastiondialog = builder.create();
                                        nostastiondialog.setView(inflate);
                                        nostastiondialog.setCanceledOnTouchOutside(false);
                                        nostastiondialog.show();
                                        TextView hint = inflate.findViewById(R.id.shownostation_txt);
                                        hint.setText(jsonObject.optString("message"));
                                        Button nostationsure = inflate.findViewById(R.id.nostationsure);
                                        Button cancel = inflate.findViewById(R.id.cancel);
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                nostastiondialog.dismiss();
                                            }
                                        });
                                        nostationsure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                nostastiondialog.dismiss();
                                                // Confirm repeats the stop request with type 2
                                                // through redPocketlock.
                                                redPocketlock();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(RidingActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                // A network failure re-enables the three action buttons and reports the error.
                btnPause.setEnabled(true);
                btnContinue.setEnabled(true);
                btnStop.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //红包弹框上锁

    private void redPocketlock() {
        // Repeats the stop with type 2 after the rider confirmed the red-pocket dialog. Success
        // takes the same exit path as lock but does not disconnect Bluetooth.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        object.addProperty("gps", targetInfoModel.getLongitude() + "," + targetInfoModel.getLatitude());
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 2 distinguishes this confirmed stop from the plain type 0 and the Bluetooth type 1
        // stops.
        object.addProperty("type", 2);
        OkHttpRequest.getInstance().postRequests(Url.STOP, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                // The loading dialog is closed inside each branch here, not before
                                // parsing as in lock.
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    if (locationBaiduClient != null) {
                                        locationBaiduClient.stop();
                                    }

                                    if (pricecountDownTimer != null) {
                                        pricecountDownTimer.cancel();
                                    }
                                    if (journey != null) {
                                        journey.cancel();
                                    }
                                    // Same hand-off to RidingPriceActivity as lock, using the
                                    // order_id from this response.
                                    Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", mNumbers);
                                    bundle.putString("isPayPlays", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new PaymentEvent());
                                    EventBus.getDefault().post(new RfreshOrder());
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    btnPause.setEnabled(true);
                                    btnContinue.setEnabled(true);
                                    btnStop.setEnabled(true);
                                    // type 1 leads to the Bluetooth stop path, and type 2 shows
                                    // the same dialog again, whose confirm calls this method once
                                    // more.
                                    if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                        View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                        final AlertDialog blueDialog = builder.create();
                                        blueDialog.setView(inflate);
                                        blueDialog.show();
                                        TextView content = inflate.findViewById(R.id.content);
                                        Button yes = inflate.findViewById(R.id.start_cars);
                                        Button cancel = inflate.findViewById(R.id.cancel);
                                        content.setText(jsonObject.optString("message"));
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                blueDialog.dismiss();
                                            }
                                        });
                                        yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!mBlueadapter.isEnabled()) {//如果手机蓝牙未打开的话，跳转到蓝牙设置页面
                                                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                                                    ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                                } else {
                                                    blueDialog.dismiss();
                                                    // Uses connectStopBlueTeeth, which locks and then
                                                    // calls BlueStopCar, the same as connectBlueTeeth
                                                    // with choice "3" but without its loading dialog.
                                                    connectStopBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                                }
                                            }
                                        });
                                    } else if (jsonObject.optJSONObject("data").optInt("type") == 2) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                        View inflate = LayoutInflater.from(RidingActivity.this).inflate(R.layout.redpocket_dialog, null);
                                        final AlertDialog nostastiondialog = builder.create();
                                        nostastiondialog.setView(inflate);
                                        nostastiondialog.setCanceledOnTouchOutside(false);
                                        nostastiondialog.show();
                                        TextView hint = inflate.findViewById(R.id.shownostation_txt);
                                        hint.setText(jsonObject.optString("message"));
                                        Button nostationsure = inflate.findViewById(R.id.nostationsure);
                                        Button cancel = inflate.findViewById(R.id.cancel);
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                nostastiondialog.dismiss();
                                            }
                                        });
                                        nostationsure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                nostastiondialog.dismiss();
                                                // Each confirmation sends one more type 2 request;
                                                // the loop ends only when the server returns success
                                                // or another type.
                                                redPocketlock();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(RidingActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                btnPause.setEnabled(true);
                btnContinue.setEnabled(true);
                btnStop.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //////////////////////////////////////蓝牙的相关命令//////////////////////////////////////

    /**
     * 连接蓝牙,成功后按类型执行命令
     *
     * @param blueteeth  蓝牙设备
     * @param teethtoken 连接令牌
     * @param choiceType 1暂停,2继续骑行,3停车
     */

    private void connectBlueTeeth(String blueteeth, String teethtoken, String choiceType) {
        // The loading dialog stays up until the SDK reports a connection result; 0 means
        // connected.
        showLoadingDialog("正在连接蓝牙中...请稍候");
        TbitBle.connect(blueteeth, teethtoken, new ResultCallback() {
            @Override
            public void onResult(int result) {
                // Any non-zero result is shown to the rider with the code, and no server call
                // follows.
                if (result == 0) {
                    dismissLoadingDialog();
                    // The lock or unlock command result is only logged, so the server call right
                    // after is sent without waiting for it.
                    if (choiceType.equals("1")) {//上传服务器上锁,蓝牙上锁
                        lockDevice();
                        bluePauseCar();
                    } else if (choiceType.equals("2")) {//蓝牙开锁,服务器继续骑行
                        unlockDevice();
                        blueContinueRidingCar();
                    } else if (choiceType.equals("3")) {//蓝牙点击停车,服务器上锁,蓝牙上锁
                        // For a stop, BlueStopCar ends the ride on the server once the lock
                        // command has been sent.
                        lockDevice();
                        BlueStopCar();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("错误码: " + result + " 蓝牙连接失败，请重新再试");
                }
            }
        }, new StateCallback() {
            /**
             * 当车锁状态改变时上报回调onStateUpdated
             * @param state 状态变更后的车锁状态state
             */
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    /**
     * 连接蓝牙,点击暂停按钮的按钮的命令
     *
     * @param blueteeth  蓝牙设备
     * @param teethtoken 连接令牌
     */

    private void connectPauseBlueTeeth(String blueteeth, String teethtoken) {
        // Connects and then locks and pauses, like connectBlueTeeth with choice "1", but without
        // showing a loading dialog first and with the result code logged.
        TbitBle.connect(blueteeth, teethtoken, new ResultCallback() {
            @Override
            public void onResult(int result) {
                Log.e("连接回应状态码-->", result + "");
                if (result == 0) {
                    dismissLoadingDialog();
                    lockDevice();
                    bluePauseCar();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("错误码: " + result + " 蓝牙连接失败，请重新再试");
                }
            }
        }, new StateCallback() {
            /**
             * 当车锁状态改变时上报回调onStateUpdated
             * @param state 状态变更后的车锁状态state
             */
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    /**
     * 连接蓝牙,点击继续骑行的命令
     *
     * @param blueteeth  蓝牙设备
     * @param teethtoken 连接令牌
     */

    private void connectContiueBlueTeeth(String blueteeth, String teethtoken) {
        // Connects and then unlocks and continues, like connectBlueTeeth with choice "2", but
        // without a loading dialog and with the result code logged.
        TbitBle.connect(blueteeth, teethtoken, new ResultCallback() {
            @Override
            public void onResult(int result) {
                Log.e("连接回应状态码-->", result + "");
                if (result == 0) {
                    dismissLoadingDialog();
                    unlockDevice();
                    blueContinueRidingCar();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("错误码: " + result + " 蓝牙连接失败，请重新再试");
                }
            }
        }, new StateCallback() {
            /**
             * 当车锁状态改变时上报回调onStateUpdated
             * @param state 状态变更后的车锁状态state
             */
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    /**
     * 连接蓝牙,点击停车
     *
     * @param blueteeth  蓝牙设备
     * @param teethtoken 连接令牌
     */

    private void connectStopBlueTeeth(String blueteeth, String teethtoken) {
        // Used by redPocketlock: connects, then locks and calls BlueStopCar; the result code is
        // logged and failures are shown as a toast.
        TbitBle.connect(blueteeth, teethtoken, new ResultCallback() {
            @Override
            public void onResult(int result) {
                Log.e("连接成功后回应状态码-->", result + "");
                if (result == 0) {
                    dismissLoadingDialog();
                    lockDevice();
                    BlueStopCar();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("错误码: " + result + " 蓝牙连接失败，请重新再试");
                }
            }
        }, new StateCallback() {
            /**
             * 当车锁状态改变时上报回调onStateUpdated
             * @param state 状态变更后的车锁状态state
             */
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    /**
     * 解锁
     **/
    private void unlockDevice() {
        // Sends the unlock command over the current TbitBle connection; the result is only logged
        // and does not change the screen.
        TbitBle.unlock(new ResultCallback() {

            @Override
            public void onResult(int result) {
                //解锁状态成功后的回应怒错误码：0成功，其他失败
                Log.e("解锁回应-->", result + "");
            }
        });
    }

    /**
     * 上锁
     */

    private void lockDevice() {
        // Sends the lock command over the current TbitBle connection; callers continue with the
        // server request without waiting for this result.
        TbitBle.lock(new ResultCallback() {
            @Override
            public void onResult(int result) {
                //上锁状态成功后的回应怒错误码：0成功，其他失败
                Log.e("上锁回应-->", result + "");
            }
        });
    }

    /**
     * 骑行中(点击暂停)
     */
    private void bluePauseCar() {
        // Second pause request after the Bluetooth lock; the loading text comes from the value
        // stored under unlock in spUtils.
        showLoadingDialog(spUtils.getString("unlock"));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 1 tells the server the lock was sent over Bluetooth.
        object.addProperty("type", 1);
        OkHttpRequest.getInstance().postRequests(Url.PAUSE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    // Same status check as lockPause: only vehicle_status "2"
                                    // swaps the buttons.
                                    if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                        btnPause.setVisibility(View.GONE);
                                        btnContinue.setVisibility(View.VISIBLE);
                                        //EventBus通知更新订单信息
                                        EventBus.getDefault().post(new RfreshOrder());
                                    }
                                } else {
                                    dismissLoadingDialog();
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
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 继续骑行(点击继续骑行)
     */
    private void blueContinueRidingCar() {
        // Second continue request after the Bluetooth unlock, again with the loading text stored
        // under unlock.
        showLoadingDialog(spUtils.getString("unlock"));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 1 marks the Bluetooth path, matching bluePauseCar and BlueStopCar.
        object.addProperty("type", 1);
        OkHttpRequest.getInstance().postRequests(Url.CONTINUE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                        btnPause.setVisibility(View.VISIBLE);
                                        btnContinue.setVisibility(View.GONE);
                                        EventBus.getDefault().post(new RfreshOrder());
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 骑行中(点击停车)
     */
    private void BlueStopCar() {
        // Final stop request after the Bluetooth lock; success runs the same exit as lock and
        // disconnects Bluetooth after posting the events.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject object = new JsonObject();
        object.addProperty("vehicle_id", mVehicleIds);
        object.addProperty("gps", targetInfoModel.getLongitude() + "," + targetInfoModel.getLatitude());
        // member_id is added even when empty here, unlike lock and redPocketlock, which skip it.
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("app_type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        // Type 1 marks the Bluetooth stop.
        object.addProperty("type", 1);
        OkHttpRequest.getInstance().postRequests(Url.STOP, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (StringUtils.isEmpty(jsonStr)) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            } else {
                                // On failure only the server message is shown; no dialog is
                                // offered again from this path.
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    if (locationBaiduClient != null) {
                                        locationBaiduClient.stop();
                                    }

                                    if (pricecountDownTimer != null) {
                                        pricecountDownTimer.cancel();
                                    }
                                    if (journey != null) {
                                        journey.cancel();
                                    }
                                    Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", mNumbers);
                                    bundle.putString("isPayPlays", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                    EventBus.getDefault().post(new PaymentEvent());
                                    EventBus.getDefault().post(new RfreshOrder());
                                    TbitBle.disConnect();
                                    TbitBle.cancelAllCommand();
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    Toast.makeText(RidingActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 当手机GPS服务没开启时，弹出以下弹窗，让用户打开GPS服务
     */
    private void opengpsdialog() {
        // Offers to open the system location settings when GPS is off.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.open_gps_dialog, null);
        final AlertDialog gpsDialog = builder.create();
        gpsDialog.setView(inflate);
        // Outside touches do not close it; only the yes button does.
        gpsDialog.setCanceledOnTouchOutside(false);
        gpsDialog.show();
        Button yes = inflate.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gpsDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started with request code 6.
                startActivityForResult(intent, 6);
            }
        });
    }

    /**
     * 停车成功
     */
    private void openRawMusicLocked() {
        //获取资源文件
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.carlocked);
        //开始播放音乐
        mediaPlayer.start();
    }

    /**
     * 暂停
     */
    private void openRawMusicPause() {
        //获取资源文件
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.pause);
        //开始播放音乐
        mediaPlayer.start();
    }

    /**
     * 继续骑行
     */
    private void openRawMusicContinue() {
        //获取资源文件
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.continuecar);
        //开始播放音乐
        mediaPlayer.start();
    }

    // 重写onKeyDown当物理键盘按键按下时触发
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves the screen the same way as the on-screen back button,
        // posting RfreshLocation and leaving the ride running; returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的时退出键
            EventBus.getDefault().post(new RfreshLocation());
            checkNetAction = false;
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getContentViewId() {
        // BaseActivity inflates this layout.
        return R.layout.activity_riding;
    }
}
