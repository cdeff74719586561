/*
 * Runs the map home screen of a vehicle-rental app. Once the map reports it has loaded, it starts
 * location and the Handler, then asks the server for riding state, unread messages, the user's
 * area boundary and two advertisement lists. After that it fetches either stations or nearby
 * vehicles around the map centre, depending on Constant.type. Server replies arrive through
 * OkHttpRequest callbacks: station overlays are added to the map directly, while vehicle markers
 * are built inside the Handler after a what == 2 message. Marker taps read the "type" int stored
 * in each marker's Bundle to fill one of two panels, and beyond 20 m they plan a walking route
 * kept in stepLine. EventBus events from other screens switch the scan icon, refresh stations or
 * end the session.
 */
package com.obranix.qiyouriding.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.baidumap.BaiDuUtils;
import com.obranix.qiyouriding.baidumap.LocationBaiduClient;
import com.obranix.qiyouriding.baidumap.RoutePlanning;
import com.obranix.qiyouriding.bean.BikeModel;
import com.obranix.qiyouriding.bean.BikePointModel;
import com.obranix.qiyouriding.bean.CarPointBean;
import com.obranix.qiyouriding.bean.StationBean;
import com.obranix.qiyouriding.bean.TargetInfoModel;
import com.obranix.qiyouriding.dialog.StartCarDialog;
import com.obranix.qiyouriding.event.AlipayOrderEnd;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.event.OrderEnd;
import com.obranix.qiyouriding.event.OtherLogin;
import com.obranix.qiyouriding.event.PaymentEvent;
import com.obranix.qiyouriding.event.PushEndCar;
import com.obranix.qiyouriding.event.RfreshLocation;
import com.obranix.qiyouriding.event.RfreshLocations;
import com.obranix.qiyouriding.event.RfreshUnread;
import com.obranix.qiyouriding.interfaces.OnAskDialogCallBack;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.update.utils.MainUpdateParser;
import com.obranix.qiyouriding.util.BadgerUtils;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.JsonUtils;
import com.obranix.qiyouriding.util.MyOrientationListener;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图首页
 */

public class MainActivity extends BaseActivity {

    /**
     * MapView bound by ButterKnife; mBaiduMap is taken from it in initView, and this activity
     * forwards its own onPause, onResume and onDestroy to it.
     */
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.network_ele_mode)
    Button networkEleMode;
    @BindView(R.id.ele_car_mode)
    Button eleCarMode;
    @BindView(R.id.open_lock)
    Button openLock;
    /**
     * Made visible by getUnreadNumber only when the server reports more than zero unread messages.
     */
    @BindView(R.id.unread_msg)
    Button unreadMsg;
    @BindView(R.id.show_name_address)
    TextView showNameAddress;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.number)
    TextView number;
    /**
     * Vehicle panel filled by showBikeInfo. It is hidden by map taps, clearInfo and the open-lock
     * confirmation. While it or parentBikePoint is visible, onMapStatusChangeFinish skips
     * refetching, so an open panel keeps its data.
     */
    @BindView(R.id.parent_bike)
    LinearLayout parentBike;
    /**
     * Station panel filled by showBikePointInfo or showBikePointInfos and hidden the same ways as
     * parentBike.
     */
    @BindView(R.id.parent_bike_point)
    LinearLayout parentBikePoint;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bike_number)
    TextView bikeNumber;
    /**
     * Icon switched between R.mipmap.ridings, R.mipmap.payment and R.mipmap.scan by checkUsing,
     * checkUsingFirst and the OpenOrClose and PaymentEvent subscribers.
     */
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.top_close)
    Button topClose;
    @BindView(R.id.top_viewGroup)
    LinearLayout topViewGroup;
    /**
     * Pager of the top banner from the layout; getTopAd fills it and sendTimes advances it every 2
     * seconds.
     */
    @BindView(R.id.top_viewpager)
    ViewPager topViewpager;
    @BindView(R.id.walk_min)
    TextView walkMin;
    @BindView(R.id.walk_distance)
    TextView walkDistance;
    @BindView(R.id.bike_power)
    TextView bikePower;
    @BindView(R.id.see_bike_point)
    Button seeBikePoint;

    /**
     * 定位相关
     */
    private MyOrientationListener myOrientationListener;//方向传感器
    /**
     * Replaced on every successful location fix. Its latitude and longitude are the start point
     * for marker distances and route planning, and the coordinates handed to the scanner, station
     * list and ScanInfoActivity. The location button returns early while both coordinates are 0.
     */
    private TargetInfoModel mTargetInfoModel = new TargetInfoModel();//定位信息
    /**
     * Set after the first fix, so the one-time work in onLocationSuccess (saving userLat/userLng,
     * centring at zoom 18, getArea, getStation) runs once per activity.
     */
    private boolean mIsLocation = false;//是否已经成功获取到位置
    private LocationBaiduClient mLocationBaiduClient;//定位对象
    /**
     * These four fields hold the newest fix and heading so the orientation listener can rebuild
     * MyLocationData between location callbacks.
     */
    private float mCurrentAccracy;//精度信息
    private BaiduMap mBaiduMap;//百度地图对象
    private int mXDirection;//方向
    private double mCurrentLantitude;//纬度
    private double mCurrentLongitude;//经度
    /**
     * Marker图标
     */
    private BitmapDescriptor bitD_NoStop;
    /**
     * Shared icons created once in loadMarkers, before any fetch can use them, and recycled only
     * in onDestroy. They are not kept in carBitDList, so mapClear leaves them intact.
     */
    private BitmapDescriptor bitD_RedPack;
    private BitmapDescriptor bitD_NoCarEle;
    private BitmapDescriptor bitD_LowCarEle;
    private BitmapDescriptor bitD_HalfCarEle;
    private BitmapDescriptor bitD_FullCarEle;
    /**
     * 是否双击退出，记录双击退出的时间
     */
    private long mclicktime;
    /**
     * 保存车辆编号.保存固定车柱编号
     */
    private String mvehicleId;
    /**
     * Set from the tapped station marker's fixed_id and read later by the panel action that opens
     * BikePointListActivity. mvehicleId and mnumbers do the same for the open-lock action.
     */
    private String mfixedId;
    /**
     * 保存车牌号
     */
    private String mnumbers;
    /**
     * 保存地点
     */
    private String mtempAddress;
    /**
     * 车辆
     */
    private Handler handler;
    /**
     * Rebuilt on each successful station reply in the order of the parsed list, so index i in the
     * drawing loop refers to the same entry as datas.get(i). It is set to null in onDestroy.
     */
    private List<BikePointModel> mbikePointList = new ArrayList<>();
    /**
     * 保存区域坐标
     */
    private List<LatLng> mareaPoints = new ArrayList<>();
    /**
     * Filled in getNearbyEleCar's callback and read by the Handler's what == 2 branch to build
     * vehicle markers; the Handler message is what hands the list over.
     */
    private List<BikeModel> mbikeList = new ArrayList<>();
    /**
     * Boundary array of the user's area. Once it is non-null, getArea returns at once, so the area
     * is fetched and drawn at most once; a failed or empty reply leaves it null.
     */
    private JSONArray mAreaJson = null;
    /**
     * 首页广告栏
     */
    private LoadPageAdapter loadPageAdapter;
    /**
     * Pager inside the popup ad dialog. getAd assigns it again each time it builds a dialog,
     * sendTime advances it, and onDestroy sets it to null.
     */
    private ViewPager viewPager;
    private TopLoadPageAdapter topLoadPageAdapter;
    private ImageView imageView;
    /**
     * Indicator dots for the popup ad pager. They are created only when there is more than one ad,
     * and BannerListener recolours them.
     */
    private ImageView[] imageViews;
    private LinearLayout viewgroup;
    /**
     * imgIdArray, titlesArray and urlArray are parallel lists: index i of each comes from the same
     * ad entry, so the adapter uses one index for picture, title and link.
     */
    private List<String> imgIdArray = new ArrayList<>();
    private List<String> titlesArray = new ArrayList<>();
    private List<String> urlArray = new ArrayList<>();
    /**
     * 拿到顶部广告栏图片数组、图片跳转路径
     */
    private ImageView topimageView;
    /**
     * Top-banner dots and the parallel lists that follow play the same roles as the popup ad
     * fields above, for getTopAd and TopLoadPageAdapter.
     */
    private ImageView[] topimageViews;
    private List<String> topimgIdArray = new ArrayList<>();
    private List<String> toptitlesArray = new ArrayList<>();
    private List<String> topurlArray = new ArrayList<>();
    /**
     * True when the current map movement should trigger a refetch: one that started with reason 1,
     * or one flagged through checkCenterAction.
     */
    private boolean checkMapAction = false;
    /**
     * True while a station request is pending; onMapStatusChangeFinish skips getStation while it
     * is set, and every response or failure clears it.
     */
    private boolean checkNetAction = false;
    /**
     * Counterpart of checkNetAction for vehicle requests; it is read in onMapStatusChangeFinish
     * before calling getNearbyEleCar.
     */
    private boolean checkCarAction = false;
    /**
     * When true, the next movement whose reason is not 1 counts as a user move once, and the flag
     * is reset at that point.
     */
    private boolean checkCenterAction = false;
    private boolean checkMapInitFinished = false;
    /**
     * Map zoom cast to int when a reason-1 movement starts. If the zoom at the finish differs, the
     * move counts as a zoom rather than a pan and nothing is refetched. Example: start at 18.4
     * gives 18 and finish at 17.9 gives 17, so no request is made.
     */
    private int checkZoomValue = 18;
    /**
     * 保存网络网点Marker
     */
    private List<Overlay> stationMarkersList = new ArrayList<>();
    /**
     * Every overlay returned by the last station drawing (outlines, fills and markers); mapClear
     * removes and empties it.
     */
    private List<Overlay> stationOverlaysList = new ArrayList<>();
    /**
     * 保存网络车辆CarMarker
     */
    private List<Overlay> carMarkersList = new ArrayList<>();
    /**
     * 回收车辆点位Marker
     */
    private List<BitmapDescriptor> carBitDList = new ArrayList<>();
    /**
     * The walking-route polyline currently on the map. It is removed before a new route is drawn
     * and on panel touches, map taps, clearInfo and the panel actions.
     */
    private Overlay stepLine;
    /**
     * Created by the first route search, reused for later ones, and released in onDestroy.
     */
    private RoutePlanning routePlanning;
    /**
     * 移动地图到达的点位
     */
    private LatLng moveMaptarget;
    /**
     * 广告轮播定时器
     */
    private Timer timer;
    /**
     * timer drives the top banner (sendTimes) and timers drives the popup ad (sendTime).
     * cancelTask cancels both in onDestroy and on exit.
     */
    private Timer timers;

    /**
     * One-time screen setup. It registers with EventBus, binds the map and turns on the location
     * layer, then installs touch, tap, camera and marker listeners and starts the update check.
     * Location permission, the Handler and all startup requests are deferred to onMapLoaded, so
     * they begin only once the map has loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Registered first so that the @Subscribe methods below receive events from the start;
        // onDestroy unregisters.
        EventBus.getDefault().register(MainActivity.this);
        customInit(false, R.color.main_color);
        mBaiduMap = mMap.getMap();
        BaiDuUtils.initUI(mMap);
        mBaiduMap.setMyLocationEnabled(true);
        //关闭新手引导
        setTarget();
        // The GPS prompt is advisory: checkLocationPerssions still runs from onMapLoaded whatever
        // the user chooses in the dialog.
        if (!MyUtil.isGpsEnable(this)) {
            openGpsDialog();
        }
        //加载地图点位
        loadMarkers();
        //地图加载回调
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Requests coarse location if it is missing; otherwise location starts right away
                // and the first fix triggers area and station loading.
                checkLocationPerssions();
                // The Handler is created here, so it exists only after the map has loaded;
                // getNearbyEleCar's response sends its marker message to it.
                initHandler();
                getUnreadNumber();
                //切换用户，重新登录
                loginAgain();
                //检查骑行状态
                checkUsingFirst(3);
                //首页广告栏
                getAd();
                //获取顶部广告栏
                getTopAd();
                // Set after all startup requests have been issued from this callback.
                checkMapInitFinished = true;
            }
        });
        //获取传感器方向
        initOritationListener();
        // Started here and stopped in onDestroy; each heading change rewrites the location layer
        // (see initOritationListener).
        myOrientationListener.start();
        //点击右下角区域，隐藏弹窗
        parentBikePoint.setOnTouchListener(new View.OnTouchListener() {
            // Returns true so every touch on the panel is consumed and does not reach the map,
            // where a tap would hide the panel through onMapClick. Any touch removes the drawn
            // route; ACTION_DOWN also plays the panel's down animation.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stepLine != null) {
                    stepLine.remove();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBikePoint, true, false);
                }
                return true;
            }
        });
        // Same consumption and route removal for the vehicle panel.
        parentBike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stepLine != null) {
                    stepLine.remove();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBike, true, false);
                }
                return true;
            }
        });
        //隐藏地图缩放按钮
        View child = mMap.getChildAt(1);
        // Child index 1 of the MapView is taken to be the zoom control, and it is hidden only if
        // it really is an ImageView or ZoomControls.
        if ((child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //地图点击事件监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // A tap on empty map closes both panels and removes the route. Marker taps are
            // delivered to onMarkerClick instead.
            @Override
            public void onMapClick(LatLng latLng) {
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        // This listener works with onMapStatusChangeFinish to refetch data only after a user pan.
        // Reason code 1 marks the movement as the user's own and records its starting zoom. Other
        // reasons count only if checkCenterAction was set, and otherwise clear checkMapAction.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                // Only reason 1 records the starting zoom; a flagged non-gesture move is compared
                // against the zoom recorded earlier.
                if (i == 1) {
                    checkZoomValue = (int) mapStatus.zoom;
                    checkMapAction = true;
                }else {
                    if(checkCenterAction){
                        checkMapAction = true;
                        checkCenterAction = false;
                    }else{
                        checkMapAction = false;
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // Fetches for the new centre only when three gates pass: the move counts as the user's
            // (checkMapAction), the integer zoom is unchanged since the start, and both panels are
            // closed. The centre then becomes Constant.latLng, which the mode buttons reuse.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (!checkMapAction) {
                    return;
                }
                int finishZoom = (int) mapStatus.zoom;
                if (checkZoomValue != finishZoom) {
                    return;
                }
                if (parentBikePoint.getVisibility() != View.GONE || parentBike.getVisibility() != View.GONE) {
                    return;
                }
                // Shared through Constant, so the mode buttons and the refresh events fetch around
                // the last accepted centre rather than the user's position.
                Constant.latLng = mapStatus.target;
                moveMaptarget = mapStatus.target;
                // Constant.type 1 shows stations and 2 shows vehicles; the in-flight flags stop a
                // second request while one is pending.
                if (Constant.type == 1) {
                    if (!checkNetAction) {
                        //网络网点
                        getStation(mapStatus.target);
                    }
                } else if (Constant.type == 2) {
                    if (!checkCarAction) {
                        //单车网点
                        getNearbyEleCar(mapStatus.target);
                    }
                }
            }
        });
        //Marker点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Dispatches on the "type" int stored in each marker's Bundle. Type 1 comes from
            // station markers built in getStation, and type 2 from vehicle markers built in the
            // Handler. Markers without extraInfo, such as no-stop markers, fall through, and the
            // method returns true in every case.
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getExtraInfo() != null) {
                    switch (marker.getExtraInfo().getInt("type")) {
                        case 1:
                            //固定网点
                            double lat = marker.getExtraInfo().getDouble("lat");
                            double lng = marker.getExtraInfo().getDouble("lng");
                            String vehicle_number = marker.getExtraInfo().getString("vehicle_number");
                            String name = marker.getExtraInfo().getString("name");
                            String address = marker.getExtraInfo().getString("address");
                            mtempAddress = address;
                            // Kept along with mtempAddress because the panel's button reads them
                            // later, when it opens BikePointListActivity.
                            mfixedId = String.valueOf(marker.getExtraInfo().getInt("fixed_id"));
                            // gpsToDistanceKM gives kilometres as a string, parsed here. 0.02 km
                            // is the 20 m threshold for planning a route.
                            double result = Double.parseDouble(MyUtil.gpsToDistanceKM(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), lat, lng));
                            // Example: 0.36 km becomes 360 m shown; 360 / 0.4 = 900, and 900 / 60
                            // = 15 minutes shown; then a walking route is requested. At 0.015 km
                            // the short panel shows 15 m with a fixed 1 minute and no route.
                            if (result > 0.02) {
                                //大于20米
                                showBikePointInfos(result * 1000, address, vehicle_number, (result * 1000 / 0.4) / 60, name);
                                bikePointsearch(lat, lng, address, vehicle_number, name);
                            } else {
                                showBikePointInfo(result * 1000, address, vehicle_number, name);
                            }
                            break;
                        case 2:
                            //网络单车
                            int vehicle_id = marker.getExtraInfo().getInt("vehicle_id");
                            double lat1 = marker.getExtraInfo().getDouble("lat");
                            double lng1 = marker.getExtraInfo().getDouble("lng");
                            String number = marker.getExtraInfo().getString("number");
                            marker.getExtraInfo().getString("address");
                            marker.getExtraInfo().getString("device");
                            String battery = marker.getExtraInfo().getString("battery");
                            String journey = marker.getExtraInfo().getString("journey");
                            // mvehicleId and mnumbers are what the open-lock action later passes
                            // to remoteDetection; without a tapped vehicle mvehicleId stays empty
                            // and that action toasts car_info_error.
                            mvehicleId = String.valueOf(vehicle_id);
                            mnumbers = number;
                            double result1 = Double.parseDouble(MyUtil.gpsToDistanceKM(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), lat1, lng1));
                            // Uses the same 20 m rule and minute formula as stations. Within 20 m
                            // the panel gets a fixed 1 minute and no route is planned.
                            if (result1 > 0.02) {
                                //大于20米
                                showBikeInfo(number, battery, result1 * 1000, (result1 * 1000 / 0.4) / 60);
                                Bikesearch(lat1, lng1, number, battery, journey);
                            } else {
                                showBikeInfo(number, battery, (int) result1, 1);
                            }
                            break;
                    }
                }
                return true;
            }
        });
        //版本更新
        XUpdate.newBuild(MainActivity.this)
                .updateUrl(Url.BASE_URL + "/api.php/Apply/update/version_code/"
                        + MyUtil.getVersionName(MainActivity.this) + "/apply_type/1")
                .themeColor(getResources().getColor(R.color.main_color))
                .updateParser(new MainUpdateParser())
                .update();
    }

    /**
     * 加载Marker
     */
    private void loadMarkers() {
        // Each icon is a layout inflated without a parent and rendered once into a
        // BitmapDescriptor. weakReferenceContext.get() supplies the inflater context, so this runs
        // during initView while the activity is alive.
        bitD_NoStop = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_nostop_point, null));
        bitD_RedPack = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_redcarpacket_point, null));
        bitD_NoCarEle = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.no_car_eletric, null));
        // Three battery icons; the Handler picks low, half or full by battery range, and
        // bitD_NoCarEle covers 30 or below.
        View LowEleCar = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.low_car_eletric, null);
        View HalfEleCar = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.half_car_eletric, null);
        View FullEleCar = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.full_car_eletric, null);
        bitD_LowCarEle = BitmapDescriptorFactory.fromView(LowEleCar);
        bitD_HalfCarEle = BitmapDescriptorFactory.fromView(HalfEleCar);
        bitD_FullCarEle = BitmapDescriptorFactory.fromView(FullEleCar);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.main;
    }


    /**
     * Releases what setup acquired: the map view, shared icons, EventBus registration, orientation
     * sensor, location client, pending Handler messages, lists, pagers, route planner and both
     * carousel timers. The icons are recycled without null checks, so this depends on loadMarkers
     * having run in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        //回收Marker图标
        bitD_NoStop.recycle();
        bitD_RedPack.recycle();
        bitD_NoCarEle.recycle();
        bitD_LowCarEle.recycle();
        bitD_HalfCarEle.recycle();
        bitD_FullCarEle.recycle();
        EventBus.getDefault().unregister(MainActivity.this);
        myOrientationListener.stop();
        // Non-null only if startLocation ran, which happens after the map loads and location
        // permission is available.
        if (mLocationBaiduClient != null) {
            mLocationBaiduClient.stop();
            mLocationBaiduClient = null;
        }
        // handler is null if the map never finished loading, because initHandler runs from
        // onMapLoaded.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (carBitDList != null) {
            carBitDList.clear();
        }
        if (mbikePointList != null) {
            mbikePointList.clear();
            mbikePointList = null;
        }
        if (mbikeList != null) {
            mbikeList.clear();
            mbikeList = null;
        }
        if (topimgIdArray != null) {
            topimgIdArray.clear();
            topimgIdArray = null;
        }
        if (imgIdArray != null) {
            imgIdArray.clear();
            imgIdArray = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (topViewpager != null) {
            topViewpager.removeAllViews();
            topViewpager = null;
        }
        if (routePlanning != null) {
            routePlanning.release();
            routePlanning = null;
        }
        // Stops both carousel timers, whose tasks would otherwise keep posting page changes to the
        // UI thread.
        cancelTask();
    }

    /**
     * Forwards pause and resume to MapView so the map view's rendering follows the activity
     * lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPerssions() {
        // On API 23 and later only coarse location is checked. If it is missing, request code 1 is
        // used and onRequestPermissionsResult starts location when it is granted. Below API 23
        // permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //进行权限请求
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * GPS未开启时提示用户
     */
    private void openGpsDialog() {
        // The dialog cannot be dismissed by touching outside it. Its yes button opens the system
        // location settings with request code 6, and onActivityResult calls startLocation for that
        // code whatever the user changed.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this, R.style.RcDialog);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.open_gps_dialog, null);
        final android.support.v7.app.AlertDialog gpsDialog = builder.create();
        gpsDialog.setView(view);
        gpsDialog.setCanceledOnTouchOutside(false);
        gpsDialog.show();
        Button yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gpsDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                //此为设置完成后返回到获取界面
                startActivityForResult(intent, 6);
            }
        });
    }

    /**
     * 检查用户是否正在骑行中
     */
    private void checkUsingFirst(int where) {
        // Startup check run from onMapLoaded with where = 3. On a success status it only changes
        // the scan icon from vehicle_status: "1" or "2" mean riding and "3" means payment pending.
        // Any other value leaves the icon alone. It never opens a riding or payment screen, and
        // because where is 3 the non-success branch opens nothing either.
        JsonObject object = new JsonObject();
        // member_id is sent only when stored; a logged-out user's request goes out with an empty
        // body object.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.CHECKUSEING, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    // If "data" is missing, optJSONObject returns null and the
                                    // resulting exception is caught and printed below, leaving the
                                    // icon unchanged.
                                    if ("1".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //骑行中
                                        scan.setImageResource(R.mipmap.ridings);
                                    } else if ("2".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //骑行中
                                        scan.setImageResource(R.mipmap.ridings);
                                    } else if ("3".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //待支付
                                        scan.setImageResource(R.mipmap.payment);
                                    }
                                } else {
                                    // Only where == 1 (the scan button path) opens the scanner,
                                    // with request code 100 and the current fix as lat and lng.
                                    if (1 == where) {
                                        //不在骑行中,且用户点击了扫码按钮
                                        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 100);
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
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Scan-button variant, called with 1 from the click handler and after camera permission is
     * granted. A success status with vehicle_status "1" or "2" opens RidingActivity with
     * vehicle_id, order_id, number and status. "3" opens RidingPriceActivity with run_time as time
     * and order_id as id. A non-success status means no ride is active, and the scanner opens.
     */
    private void checkUsing(int where) {
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.CHECKUSEING, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    // Statuses "1" and "2" run identical branches; both forward
                                    // vehicle_status so RidingActivity receives the exact value.
                                    if ("1".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //骑行中
                                        scan.setImageResource(R.mipmap.ridings);
                                        Intent intent = new Intent(MainActivity.this, RidingActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("vehicle_id", object.optJSONObject("data").optString("vehicle_id"));
                                        bundle.putString("order_id", object.optJSONObject("data").optString("order_id"));
                                        bundle.putString("number", object.optJSONObject("data").optString("number"));
                                        bundle.putString("vehicle_status", object.optJSONObject("data").optString("vehicle_status"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("2".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //骑行中
                                        scan.setImageResource(R.mipmap.ridings);
                                        Intent intent = new Intent(MainActivity.this, RidingActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("vehicle_id", object.optJSONObject("data").optString("vehicle_id"));
                                        bundle.putString("order_id", object.optJSONObject("data").optString("order_id"));
                                        bundle.putString("number", object.optJSONObject("data").optString("number"));
                                        bundle.putString("vehicle_status", object.optJSONObject("data").optString("vehicle_status"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("3".equals(object.optJSONObject("data").optString("vehicle_status"))) {
                                        //待支付
                                        scan.setImageResource(R.mipmap.payment);
                                        // The payment screen receives run_time under the key
                                        // "time" and order_id under the key "id", names that
                                        // differ from those sent to RidingActivity.
                                        Intent intent = new Intent(MainActivity.this, RidingPriceActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("time", object.optJSONObject("data").optString("run_time"));
                                        bundle.putString("id", object.optJSONObject("data").optString("order_id"));
                                        bundle.putString("number", object.optJSONObject("data").optString("number"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else {
                                    if (1 == where) {
                                        //不在骑行中,且用户点击了扫码按钮
                                        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 100);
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
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 首页广告栏
     */
    @SuppressLint("InflateParams")
    private void getAd() {
        // Popup ad. It clears the three parallel lists and posts area_id (saved by getArea, or "0"
        // if none) with type "2". A non-empty reply builds a fresh dialog with its own pager,
        // indicator dots and 2-second auto-advance; an empty list shows nothing.
        if (imgIdArray != null && imgIdArray.size() > 0) {
            imgIdArray.clear();
        }
        if (titlesArray != null && titlesArray.size() > 0) {
            titlesArray.clear();
        }
        if (urlArray != null && urlArray.size() > 0) {
            urlArray.clear();
        }
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            object.addProperty("area_id", spUtils.getString("area_id"));
        } else {
            object.addProperty("area_id", "0");
        }
        // The two ad requests differ in type ("2" here, "3" in getTopAd) and in area_id handling:
        // getTopAd omits the field instead of sending "0".
        object.addProperty("type", "2");
        OkHttpRequest.getInstance().postRequests(Url.ADV, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                // getString, unlike optString, throws when status is missing; the
                                // exception is caught and nothing is shown.
                                if (Constant.DATASUCCESS.equals(object.getString("status"))) {
                                    JSONArray array = object.optJSONArray("data");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object1 = new JSONObject(array.opt(i).toString());
                                            imgIdArray.add(object1.optString("picture"));
                                            titlesArray.add(object1.optString("title"));
                                            urlArray.add(object1.optString("link_url"));
                                        }
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(weakReferenceContext.get(), R.style.RcDialog);
                                        LayoutInflater inflater = LayoutInflater.from(weakReferenceContext.get());
                                        View view = inflater.inflate(R.layout.ad_dialog, null);
                                        final android.support.v7.app.AlertDialog adDialog = builder.create();
                                        adDialog.setView(view);
                                        // Shown only while the activity is not finishing, because
                                        // showing a dialog on a finishing activity's window can
                                        // fail.
                                        if (!isFinishing()) {
                                            adDialog.show();
                                        }
                                        viewPager = view.findViewById(R.id.viewpager);
                                        viewgroup = view.findViewById(R.id.viewGroup);
                                        // The adapter is created once and kept in loadPageAdapter;
                                        // later calls only notify it of the refilled lists.
                                        if (loadPageAdapter == null) {
                                            loadPageAdapter = new LoadPageAdapter();
                                            viewPager.setAdapter(loadPageAdapter);
                                        } else {
                                            loadPageAdapter.notifyDataSetChanged();
                                        }
                                        //创建分页监听器
                                        viewPager.addOnPageChangeListener(new BannerListener());
                                        // With one ad there are no dots and the adapter's count is
                                        // 1, so the page neither loops nor opens a link when
                                        // tapped.
                                        if (imgIdArray.size() == 1) {
                                            viewgroup.setVisibility(View.GONE);
                                        } else {
                                            //动态创建分页标签对象，并添加到LinearLayout中
                                            imageViews = new ImageView[imgIdArray.size()];
                                            for (int i = 0; i < imageViews.length; i++) {
                                                imageView = new ImageView(weakReferenceContext.get());
                                                //2、设置布局大小
                                                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(10, 10);
                                                imageView.setLayoutParams(params1);
                                                //3、设置内边距
                                                imageView.setPadding(5, 0, 5, 0);
                                                //4、保存分页标签对象
                                                imageViews[i] = imageView;
                                                //默认是第一个图片（绿色）
                                                if (i == 0) {
                                                    imageViews[i].setBackgroundResource(R.drawable.green_dot);
                                                } else {
                                                    imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                                                }
                                                //5、布局不一样,LinearLayout.LayoutParams
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                params.leftMargin = 5;
                                                params.rightMargin = 10;
                                                params.bottomMargin = 15;
                                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                                //6、添加到LinearLayout中
                                                viewgroup.addView(imageViews[i], params);
                                            }
                                        }
                                        // Starts the popup carousel timer once the dialog and
                                        // pager are ready.
                                        sendTime();
                                        Button close = view.findViewById(R.id.close);
                                        // Closing cancels the dialog and detaches the pager's
                                        // pages.
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                adDialog.cancel();
                                                if (viewPager != null) {
                                                    viewPager.removeAllViews();
                                                    viewPager.removeOnPageChangeListener(null);
                                                }
                                            }
                                        });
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
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Endless-looking carousel. With more than one ad getCount returns Integer.MAX_VALUE, and each
     * position maps to an ad by position % size. Example: with 5 ads, position 12 shows ad 12 % 5
     * = 2. With exactly one ad the count is 1, so the pager cannot move past it.
     */
    class LoadPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imgIdArray == null) {
                return 0;
            }
            if (imgIdArray.size() == 1) {
                return imgIdArray.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int postion) {
            ImageView img = new ImageView(MainActivity.this);
            // With an empty list a blank ImageView is still added, so the pager always gets a page
            // object back.
            if (imgIdArray.size() > 0) {
                final int newPostion = postion % imgIdArray.size();
                //去显示对应的图片
                GlideUtil.loadImageView(MainActivity.this, imgIdArray.get(newPostion), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A single ad is display-only; with several ads a tap opens
                        // AdWebViewActivity with the title and link of the same index.
                        if (imgIdArray.size() != 1) {
                            Intent intent = new Intent(MainActivity.this, AdWebViewActivity.class);
                            intent.putExtra("titles", titlesArray.get(newPostion));
                            intent.putExtra("url", urlArray.get(newPostion));
                            startActivity(intent);
                        }
                    }
                });
            }
            //imageView添加到容器中
            container.addView(img);
            return img;
        }

        /**
         * Pages are removed as the pager drops them, so only the pages near the current one stay
         * attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * The page key returned by instantiateItem is the ImageView itself, so identity comparison
         * matches a view to its page.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Keeps the dots in step with the carousel. The selected position is reduced by % size, that
     * dot turns green and the others gray; for example, with 4 ads, position 9 highlights dot 1.
     */
    class BannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            if (imageViews.length > 0) {
                //切换分页标签选中的背景
                //1、对图片的位置进行取余
                int newPostion = postion % imgIdArray.size();
                //2、遍历分页标签数组
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[newPostion].setBackgroundResource(R.drawable.green_dot);
                    if (newPostion != i) {
                        imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 拿到顶部广告栏图片数组、图片跳转路径
     */
    private void getTopAd() {
        // Top banner. It works like getAd, but fills the layout's built-in topViewpager, and
        // area_id is sent only if one is saved. A non-empty list shows the pager, dots and close
        // button and starts sendTimes. An empty list, or an empty response body, hides all three.
        if (topimgIdArray != null && topimgIdArray.size() > 0) {
            topimgIdArray.clear();
        }
        if (toptitlesArray != null && toptitlesArray.size() > 0) {
            toptitlesArray.clear();
        }
        if (topurlArray != null && topurlArray.size() > 0) {
            topurlArray.clear();
        }
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            object.addProperty("area_id", spUtils.getString("area_id"));
        }
        // Type "3" selects the top-banner list, as opposed to the popup's "2".
        object.addProperty("type", "3");
        OkHttpRequest.getInstance().postRequests(Url.ADV, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.getString("status"))) {
                                    JSONArray array = object.optJSONArray("data");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object1 = new JSONObject(array.opt(i).toString());
                                            topimgIdArray.add(object1.optString("picture"));
                                            toptitlesArray.add(object1.optString("title"));
                                            topurlArray.add(object1.optString("link_url"));
                                        }
                                        if (topLoadPageAdapter == null) {
                                            topLoadPageAdapter = new TopLoadPageAdapter();
                                            topViewpager.setAdapter(topLoadPageAdapter);
                                        } else {
                                            topLoadPageAdapter.notifyDataSetChanged();
                                        }
                                        //创建分页监听器
                                        topViewpager.addOnPageChangeListener(new TopBannerListener());
                                        if (topimgIdArray.size() == 1) {
                                            topViewGroup.setVisibility(View.GONE);
                                        } else {
                                            //动态创建分页标签对象，并添加到LinearLayout中
                                            topimageViews = new ImageView[topimgIdArray.size()];
                                            for (int i = 0; i < topimageViews.length; i++) {
                                                topimageView = new ImageView(MainActivity.this);
                                                //2、设置布局大小
                                                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(10, 10);
                                                topimageView.setLayoutParams(params1);
                                                //3、设置内边距
                                                topimageView.setPadding(5, 0, 5, 0);
                                                //4、保存分页标签对象
                                                topimageViews[i] = topimageView;
                                                //默认是第一个图片（绿色）
                                                if (i == 0) {
                                                    topimageViews[i].setBackgroundResource(R.drawable.green_dot);
                                                } else {
                                                    topimageViews[i].setBackgroundResource(R.drawable.gray_dot);
                                                }
                                                //5、布局不一样,LinearLayout.LayoutParams
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                params.leftMargin = 5;
                                                params.rightMargin = 10;
                                                params.bottomMargin = 15;
                                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                                //6、添加到LinearLayout中
                                                topViewGroup.addView(topimageViews[i], params);
                                                topViewGroup.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        sendTimes();
                                        topClose.setVisibility(View.VISIBLE);
                                        topViewpager.setVisibility(View.VISIBLE);
                                        topViewGroup.setVisibility(View.VISIBLE);
                                    } else {
                                        // No ads: the banner area and its close button are hidden
                                        // so they take no space on the map.
                                        topViewpager.setVisibility(View.GONE);
                                        topViewGroup.setVisibility(View.GONE);
                                        topClose.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty response body also hides the banner; a network failure only shows
                    // the net_error toast and leaves the views as they were.
                    topViewpager.setVisibility(View.GONE);
                    topViewGroup.setVisibility(View.GONE);
                    topClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Same endless-carousel scheme as LoadPageAdapter, backed by the top-banner lists; a tap opens
     * AdWebViewActivity only when there is more than one ad.
     */
    public class TopLoadPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (topimgIdArray == null) {
                return 0;
            }
            if (topimgIdArray.size() == 1) {
                return topimgIdArray.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int postion) {
            final ImageView img = new ImageView(MainActivity.this);
            if (topimgIdArray.size() > 0) {
                final int newPostion = postion % topimgIdArray.size();
                //去显示对应的图片
                GlideUtil.loadImageView(MainActivity.this, topimgIdArray.get(newPostion), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (topimgIdArray.size() != 1) {
                            Intent intent = new Intent(MainActivity.this, AdWebViewActivity.class);
                            intent.putExtra("titles", toptitlesArray.get(newPostion));
                            intent.putExtra("url", topurlArray.get(newPostion));
                            MainActivity.this.startActivity(intent);
                        }
                    }
                });
            }
            //imageView添加到容器中
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Top-banner counterpart of BannerListener, reading topimageViews and topimgIdArray.
     */
    class TopBannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            if (topimageViews.length > 0) {
                //切换分页标签选中的背景
                //1、对图片的位置进行取余
                int newPostion = postion % topimgIdArray.size();
                //2、遍历分页标签数组
                for (int i = 0; i < topimageViews.length; i++) {
                    topimageViews[newPostion].setBackgroundResource(R.drawable.green_dot);
                    if (newPostion != i) {
                        topimageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 顶部广告定时器
     */
    private void sendTimes() {
        // Each call creates a new Timer. Its task runs on the timer thread and posts to the UI
        // thread, because ViewPager must be changed there. It starts at once and repeats every
        // 2000 ms, moving one page forward each time. With a count of Integer.MAX_VALUE the pager
        // keeps moving forward; with one ad the count is 1 and ViewPager clamps the request to
        // that page.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //切换页面须在主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets the pager to null, so a post that arrives afterwards does
                        // nothing.
                        if (topViewpager != null) {
                            topViewpager.setCurrentItem(topViewpager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        };
        //0s后开始，每隔2s执行一次。
        timer.schedule(task, 0, 2000);
    }

    /**
     * 首页定时器
     */
    private void sendTime() {
        // Popup-ad counterpart of sendTimes, held in timers and advancing viewPager every 2000 ms.
        timers = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //切换页面须在主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        };
        //0s后开始，每隔2s执行一次。
        timers.schedule(task, 0, 2000);
    }

    /**
     * Closes both panels and removes the route; the mode buttons call it before switching so no
     * stale panel survives the redraw.
     */
    private void clearInfo() {
        if (stepLine != null) {
            stepLine.remove();
        }
        parentBikePoint.setVisibility(View.GONE);
        parentBike.setVisibility(View.GONE);
    }


    /**
     * 设置Target引导页
     */
    private void setTarget() {
        // Stores isFirstIn = false in the "FirstInfo" preferences; apply() writes asynchronously
        // and does not block the UI thread.
        SharedPreferences preferences = getSharedPreferences("FirstInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.apply();
    }

    /**
     * 界面点击
     */
    @OnClick({R.id.custom, R.id.message, R.id.location, R.id.top_close, R.id.menu, R.id.see_bike_point, R.id.open_lock, R.id.scan, R.id.smaller, R.id.bigger, R.id.network_ele_mode, R.id.ele_car_mode})
    public void onViewClicked(View view) {
        // Drops rapid repeat taps on every bound view before any case runs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.custom:
                JumpActivitys(CustomerWebViewActivity.class);
                break;
            // Without a member_id the user goes to login. Otherwise RfreshUnread is posted, which
            // this activity also receives, so the unread count reloads before MessageActivity
            // opens.
            case R.id.message:
                //消息中心
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new RfreshUnread());
                    startActivity(new Intent(this, MessageActivity.class));
                }
                break;
            case R.id.location:
                //定位到当前位置
                if (mTargetInfoModel.getLatitude() == 0 && mTargetInfoModel.getLongitude() == 0) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Recentres on the current fix at the current zoom after a 1000 ms delay.
                        // If permission is missing, request code 3 is used, and granting it calls
                        // startLocation instead of recentring.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), mMap, BaiDuUtils.getZoom(mMap));
                            }
                        }, 1000);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                    }
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), mMap, BaiDuUtils.getZoom(mMap));
                        }
                    }, 1000);
                }
                break;
            // Hides the banner, its dots and the close button; nothing in this case touches the
            // banner timer.
            case R.id.top_close:
                topViewpager.setVisibility(View.GONE);
                topViewGroup.setVisibility(View.GONE);
                topClose.setVisibility(View.GONE);
                break;
            case R.id.menu:
                //个人中心
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    JumpActivitys(LoginActivity.class);
                } else {
                    JumpActivitys(MyActivity.class);
                }
                break;
            case R.id.see_bike_point:
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                //站点信息
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fixed_id", mfixedId);
                    bundle.putString("address", mtempAddress);
                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Needs a logged-in user and a tapped vehicle (mvehicleId). After the confirmation
            // dialog's OK, the panel and route are cleared and remoteDetection opens
            // ScanInfoActivity for that vehicle.
            case R.id.open_lock:
                //远程开启
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (StringUtils.isEmpty(mvehicleId)) {
                        ToastUtil.showToast(getString(R.string.car_info_error));
                        return;
                    }
                    StartCarDialog.createStartCarDialog(this, getString(R.string.start_car_txt), new OnAskDialogCallBack() {
                        @Override
                        public void onokey(Dialog dialog) {
                            dialog.dismiss();
                            parentBike.setVisibility(View.GONE);
                            if (stepLine != null) {
                                stepLine.remove();
                            }
                            remoteDetection(mvehicleId, mnumbers);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            // Needs login and, on API 23 and later, camera permission; request code 2 leads
            // onRequestPermissionsResult to call checkUsing(1) once it is granted.
            case R.id.scan:
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            //骑行状态或者待确认支付
                            checkUsing(1);
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    } else {
                        //骑行状态或者待确认支付
                        checkUsing(1);
                    }
                }
                break;
            case R.id.smaller:
                //点击缩小
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) - 1);
                break;
            case R.id.bigger:
                //点击放大
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) + 1);
                break;
            // Switches to stations. It needs Constant.latLng, which the first fix or an accepted
            // pan sets. Both mode buttons stay disabled until the response or failure re-enables
            // them, so only one mode request runs at a time. Old overlays and panels are cleared,
            // and Constant.type becomes 1 before fetching.
            case R.id.network_ele_mode:
                //网络网点
                if (Constant.latLng == null) {
                    return;
                }
                networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
                eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
                networkEleMode.setTextColor(Color.WHITE);
                eleCarMode.setTextColor(Color.BLACK);
                //请求返回前禁止切换模式
                networkEleMode.setEnabled(false);
                // Both buttons are disabled so a second mode switch cannot start while this
                // request is pending.
                eleCarMode.setEnabled(false);
                mapClear();
                clearInfo();
                // Constant.type is set before the fetch because onMapStatusChangeFinish reads it
                // to choose which data to reload after later pans.
                Constant.type = 1;
                getStation(Constant.latLng);
                break;
            case R.id.ele_car_mode:
                //单车网点
                if (Constant.latLng == null) {
                    return;
                }
                networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_unchoose_bg));
                eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_choose_bg));
                networkEleMode.setTextColor(Color.BLACK);
                eleCarMode.setTextColor(Color.WHITE);
                //请求返回前禁止切换模式
                networkEleMode.setEnabled(false);
                eleCarMode.setEnabled(false);
                mapClear();
                clearInfo();
                Constant.type = 2;
                getNearbyEleCar(Constant.latLng);
                break;
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Builds a new LocationBaiduClient with 2000 and false as given and starts it. It runs
        // after permission is granted, on return from location settings (code 6), and directly
        // when permission is already held.
        mLocationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false,
                BaiDuUtils.initLocationListerer(mTargetInfoModel, new BaiDuUtils.OnLocationCallBack() {
                    @Override
                    public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                        // Every fix replaces the model, so distances and routes use the newest
                        // position.
                        mTargetInfoModel = targetInfoModel;
                        // First-fix work: it stores userLat and userLng as the fallback for
                        // requests without a centre, sets Constant.latLng, centres the map at zoom
                        // 18, asks for the area and loads stations.
                        if (!mIsLocation) {
                            spUtils.put("userLat", targetInfoModel.getLatitude() + "");
                            spUtils.put("userLng", targetInfoModel.getLongitude() + "");
                            Constant.latLng = new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude());
                            BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), mMap, 18);
                            getArea(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getDistrict(), targetInfoModel.getCity(), targetInfoModel.getProvince());
                            getStation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                            mIsLocation = true;
                        }
                        mCurrentLantitude = targetInfoModel.getLatitude();
                        mCurrentLongitude = targetInfoModel.getLongitude();
                        mCurrentAccracy = targetInfoModel.getAccuracy();
                        // Redraws the location layer with this fix's accuracy and bearing; the
                        // orientation listener later overwrites only the direction.
                        BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked), R.color.main_color, R.color.main_color, targetInfoModel.getAccuracy(), targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getBearing(), mMap);
                    }

                    @Override
                    public void onLocationFail(String s) {

                    }
                }));
        mLocationBaiduClient.start();
    }

    /**
     * 获取方向传感器方向
     */
    private void initOritationListener() {
        // Each heading change rebuilds MyLocationData from the last stored accuracy and
        // coordinates, which stay 0.0 until the first fix. The heading is cast to int, so 123.8
        // becomes 123.
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // A new BitmapDescriptor and configuration are created on every sensor callback.
                mXDirection = (int) x;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mXDirection)
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude).build();
                mMap.getMap().setMyLocationData(locData);
                //设置自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                mMap.getMap().setMyLocationConfiguration(config);
            }
        });
    }

    /**
     * 获取当前位置所属的区域
     */
    public void getArea(final double lat, final double lng, final String district, final String city, final String province) {
        // Skipped once mAreaJson is set. It posts gps as "lng,lat" plus district, city and
        // province from the fix, and member_id when logged in. On success the first entry's
        // area_id is saved, its bfixed_path is kept in mAreaJson and stored as text, and the area
        // is drawn. Empty data saves area_id "0", which the ad requests then send.
        if (mAreaJson != null) {
            return;
        }
        JsonObject object = new JsonObject();
        // Longitude comes first: lat 30.5 and lng 114.3 give "114.3,30.5".
        object.addProperty("gps", lng + "," + lat);
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("district", district);
        object.addProperty("city", city);
        object.addProperty("province", province);
        OkHttpRequest.getInstance().postRequests(Url.AREA, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    // Points from any earlier drawing are cleared before the new
                                    // area is read.
                                    if (mareaPoints != null && mareaPoints.size() > 0) {
                                        mareaPoints.clear();
                                    }
                                    JSONArray array = object.optJSONArray("data");
                                    if (array.length() > 0) {
                                        JSONObject object1 = array.optJSONObject(0);
                                        String area_id = object1.optString("area_id");
                                        spUtils.put("area_id", area_id);
                                        mAreaJson = object1.optJSONArray("bfixed_path");
                                        spUtils.put("area_data", String.valueOf(mAreaJson));
                                        drawArea();
                                    } else {
                                        spUtils.put("area_id", "0");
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
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 绘制区域
     */
    public void drawArea() {
        // Loops one index past the end so the first point is appended again and the outline
        // closes; 4 corners A, B, C, D become A, B, C, D, A. The ring is drawn as a 14-wide dotted
        // polyline with area_img as its only texture (index 0). It is not kept in any overlay
        // list, so mapClear leaves it on the map.
        JSONArray array = mAreaJson;
        if (array.length() > 0) {
            for (int i = 0; i <= array.length(); i++) {
                if (i == array.length()) {
                    JSONObject object = array.optJSONObject(0);
                    mareaPoints.add(new LatLng(object.optDouble("lat"), object.optDouble("lng")));
                } else {
                    JSONObject object = array.optJSONObject(i);
                    mareaPoints.add(new LatLng(object.optDouble("lat"), object.optDouble("lng")));
                }
            }
            if (mareaPoints.size() < 2) {
                return;
            }
            if (mareaPoints.size() > 0) {
                List<BitmapDescriptor> customTextureList = new ArrayList<>();
                customTextureList.add(BitmapDescriptorFactory
                        .fromResource(R.mipmap.area_img));
                List<Integer> textureIndexs = new ArrayList<>();
                textureIndexs.add(0);
                OverlayOptions polylineOption = new PolylineOptions()
                        .width(14)
                        .points(mareaPoints)
                        .dottedLine(true)
                        .textureIndex(textureIndexs)
                        .customTextureList(customTextureList);
                mBaiduMap.addOverlay(polylineOption);
            }
        }
    }

    /**
     * 获取网络网点,并绘制
     *
     * @param latLng
     */
    @SuppressLint("InflateParams")
    private void getStation(LatLng latLng) {
        // Marks a station request as in flight and posts gps as "lng,lat" from the given centre,
        // falling back to the saved userLat and userLng when it is null. type_id "2" is sent with
        // it.
        checkNetAction = true;
        JsonObject object = new JsonObject();
        if (latLng != null) {
            object.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        } else {
            object.addProperty("gps", spUtils.getString("userLat") + "," + spUtils.getString("userLng"));
        }
        object.addProperty("type_id", "2");
        OkHttpRequest.getInstance().postRequests(Url.GETNETWORK, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                // Any reply clears the in-flight flag; a non-empty body also re-enables both mode
                // buttons here.
                checkNetAction = false;
                if (!StringUtils.isEmpty(json)) {
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    try {
                        if (isFinishing()) {
                            return;
                        } else {
                            String strStatus = JsonUtils.getJsonStr(json, "status");
                            // Overlays are cleared only after a success status, so a failed fetch
                            // keeps the previous markers on the map.
                            if (Constant.DATASUCCESS.equals(strStatus)) {
                                //在拿到返回值后去先清除地图点位
                                mapClear();
                                if (mbikePointList != null) {
                                    mbikePointList.clear();
                                }
                                String strDatas = JsonUtils.getJsonStr(json, "data");
                                List<CarPointBean> datas = JsonUtils.jsonStrToList(strDatas, new TypeToken<ArrayList<CarPointBean>>() {
                                }.getType());
                                // An empty station list leaves the map cleared, with no markers.
                                if (datas == null || datas.isEmpty()) {
                                    return;
                                }
                                List<OverlayOptions> allOverlayOptions = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    CarPointBean carPointBean = datas.get(i);
                                    // Every entry is appended to mbikePointList, so
                                    // mbikePointList.get(i) below refers to the same station as
                                    // carPointBean.
                                    final BikePointModel bikePointModel = StationBean.CarToBikePoint(carPointBean);
                                    mbikePointList.add(bikePointModel);
                                    // Only entries with fixed_type "1" are drawn. Each path is
                                    // closed by repeating its first point and drawn as a dotted
                                    // outline with a translucent fill at alpha 46 of 255.
                                    if ("1".equals(carPointBean.fixed_type)) {
                                        //区域
                                        if (carPointBean.bfixed_path == null || carPointBean.bfixed_path.isEmpty()) {
                                            return;
                                        }
                                        List<LatLng> points = new ArrayList<>();
                                        for (int j = 0; j < carPointBean.bfixed_path.size(); j++) {
                                            points.add(new LatLng(carPointBean.bfixed_path.get(j).lat, carPointBean.bfixed_path.get(j).lng));
                                        }
                                        // Repeats the first vertex so the outline closes, as in
                                        // drawArea.
                                        points.add(new LatLng(carPointBean.bfixed_path.get(0).lat, carPointBean.bfixed_path.get(0).lng));
                                        if (points.size() < 2) {
                                            return;
                                        }
                                        List<LatLng> mnewpoints = new ArrayList<LatLng>(points);
                                        // is_forbid "1" means a no-stop zone: red outline, light
                                        // red fill and the shared bitD_NoStop marker. That marker
                                        // has no extraInfo, so tapping it does nothing.
                                        if ("1".equals(carPointBean.is_forbid)) {
                                            //绘制禁停区样式
                                            allOverlayOptions.add(
                                                    new PolylineOptions().width(4)
                                                            .color(Color.RED)
                                                            .points(mnewpoints)
                                                            .dottedLine(true));
                                            allOverlayOptions.add(
                                                    new PolygonOptions().points(mnewpoints).fillColor(Color.argb(46, 255, 0, 0)));
                                            //获取禁停区Marker,并将其添加到allOverlayOptions
                                            allOverlayOptions.add(new MarkerOptions().position(new LatLng(mbikePointList.get(i).blat, mbikePointList.get(i).blng))
                                                    .icon(bitD_NoStop));
                                        } else {
                                            //绘制普通区域样式
                                            allOverlayOptions.add(
                                                    new PolylineOptions().width(4)
                                                            .color(getResources().getColor(R.color.main_color))
                                                            .points(mnewpoints)
                                                            .dottedLine(true));
                                            // Ordinary area: main-colour outline and amber fill.
                                            // The Bundle built next carries type 1 and the fields
                                            // onMarkerClick reads.
                                            allOverlayOptions.add(
                                                    new PolygonOptions().points(mnewpoints).fillColor(Color.argb(46, 255, 186, 0)));
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 1);
                                            bundle.putInt("fixed_id", mbikePointList.get(i).fixed_id);
                                            bundle.putString("name", mbikePointList.get(i).name);
                                            bundle.putString("slogan", mbikePointList.get(i).slogan);
                                            bundle.putDouble("lat", mbikePointList.get(i).blat);
                                            bundle.putDouble("lng", mbikePointList.get(i).blng);
                                            bundle.putString("vehicle_number", mbikePointList.get(i).vehicle_number);
                                            bundle.putString("address", mbikePointList.get(i).city_path);
                                            //非禁停区才添加站点Marker
                                            if (mbikePointList.get(i).is_forbid.equals("0")) {
                                                // Each station marker is a freshly inflated view
                                                // showing its vehicle count. Counts above 9 show
                                                // "9+", so "12" becomes "9+" and "7" stays "7". A
                                                // non-numeric count makes parseInt throw, and the
                                                // outer catch abandons this reply.
                                                View v = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_elecar_point, null);
                                                //为Marker设置网点单车数量信息
                                                TextView txt_elecar = v.findViewById(R.id.station_number_blue_dot);
                                                BitmapDescriptor bitD_Station;
                                                // The count comparison parses vehicle_number as an
                                                // int; the text shown under 10 is the original
                                                // string.
                                                if (Integer.parseInt(mbikePointList.get(i).vehicle_number) > 9) {
                                                    txt_elecar.setText("9+");
                                                } else {
                                                    txt_elecar.setText("" + mbikePointList.get(i).vehicle_number);
                                                }
                                                // This per-station icon goes into carBitDList so
                                                // mapClear can recycle it when the markers are
                                                // replaced.
                                                bitD_Station = BitmapDescriptorFactory.fromView(v);
                                                OverlayOptions stationOption = new MarkerOptions()
                                                        .position(new LatLng(mbikePointList.get(i).blat, mbikePointList.get(i).blng))
                                                        .icon(bitD_Station)
                                                        .extraInfo(bundle);
                                                //回收点位
                                                carBitDList.add(bitD_Station);
                                                //将分类点位添加到总集合中
                                                allOverlayOptions.add(stationOption);
                                            }
                                        }
                                    }
                                }
                                if (allOverlayOptions.size() > 0) {
                                    // All overlays go to the map in one addOverlays call, and the
                                    // returned handles are kept for mapClear.
                                    List<Overlay> overlays = mBaiduMap.addOverlays(allOverlayOptions);
                                    //保存绘制的Marker点并回收
                                    stationOverlaysList.addAll(overlays);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // An empty body re-enables the buttons and clears the flag without touching
                    // the map.
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    checkNetAction = false;
                }
            }

            @Override
            public void failedRequest(String err) {
                // On network failure the flag and buttons are reset as well, so the user can
                // retry.
                checkNetAction = false;
                networkEleMode.setEnabled(true);
                eleCarMode.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 获取附近单车
     */
    @SuppressLint("InflateParams")
    public void getNearbyEleCar(LatLng latLng) {
        // Posts the same gps format as getStation to GETNEARBY_BIKE. On a success status it clears
        // overlays, rebuilds mbikeList from data, and hands drawing to the Handler with what = 2.
        // battery is read twice: as a string for the panel text and as an int for choosing the
        // icon.
        checkCarAction = false;
        JsonObject object = new JsonObject();
        if (latLng != null) {
            object.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        } else {
            object.addProperty("gps", spUtils.getString("userLat") + "," + spUtils.getString("userLng"));
        }
        object.addProperty("type_id", "2");
        OkHttpRequest.getInstance().postRequests(Url.GETNEARBY_BIKE, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                checkCarAction = false;
                if (!StringUtils.isEmpty(json)) {
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    // Created before parsing. what stays 0 unless a non-empty list was parsed, and
                    // the Handler ignores 0, so the message is always sent but draws only when
                    // vehicles exist.
                    Message message = new Message();
                    try {
                        if (isFinishing()) {
                            return;
                        } else {
                            JSONObject object = new JSONObject(json);
                            if (object != null) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    //清除地图点位
                                    mapClear();
                                    if (mbikeList != null) {
                                        mbikeList.clear();
                                    }
                                    JSONArray array = object.optJSONArray("data");
                                    // An empty list leaves the map cleared, because mapClear
                                    // already ran above.
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            BikeModel bikeModel = new BikeModel();
                                            bikeModel.vehicle_id = array.optJSONObject(i).optInt("vehicle_id");
                                            bikeModel.number = array.optJSONObject(i).optString("number");
                                            bikeModel.remark = array.optJSONObject(i).optString("remark");
                                            bikeModel.lat = array.optJSONObject(i).optDouble("blat");
                                            bikeModel.lng = array.optJSONObject(i).optDouble("blng");
                                            bikeModel.device = array.optJSONObject(i).optString("device");
                                            bikeModel.distance = array.optJSONObject(i).optDouble("distance");
                                            bikeModel.red_packet = array.optJSONObject(i).optString("red_packet");
                                            bikeModel.battery = array.optJSONObject(i).optString("battery");
                                            bikeModel.journey = array.optJSONObject(i).optString("journey");
                                            bikeModel.batterys = array.optJSONObject(i).optInt("battery");
                                            mbikeList.add(bikeModel);
                                        }
                                        // Marks the message for the Handler's vehicle-drawing
                                        // branch.
                                        message.what = 2;
                                    }
                                } else {
                                    checkCarAction = false;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        checkCarAction = false;
                        e.printStackTrace();
                    }
                    // Sent to the Handler from initHandler, whose handleMessage builds the vehicle
                    // markers from mbikeList.
                    handler.sendMessage(message);
                } else {
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    checkCarAction = false;
                }
            }

            @Override
            public void failedRequest(String err) {
                networkEleMode.setEnabled(true);
                eleCarMode.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 清除地图Marker
     */
    private void mapClear() {
        // Recycles the per-station icons first, then removes every overlay held in the three
        // lists. The shared bitD_* icons and the area outline are not in these lists and remain.
        if (carBitDList.size() > 0) {
            for (BitmapDescriptor bitmapDescriptor : carBitDList) {
                bitmapDescriptor.recycle();
            }
            carBitDList.clear();
        }
        if (stationMarkersList.size() > 0) {
            for (Overlay stationMarker : stationMarkersList) {
                stationMarker.remove();
            }
            stationMarkersList.clear();
        }
        if (carMarkersList.size() > 0) {
            for (Overlay carMarker : carMarkersList) {
                carMarker.remove();
            }
            carMarkersList.clear();
        }
        if (stationOverlaysList.size() > 0) {
            for (Overlay overlay : stationOverlaysList) {
                overlay.remove();
            }
            stationOverlaysList.clear();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Only what == 2 is handled. Each vehicle gets a Bundle with type 2 and the fields
        // onMarkerClick reads. Icon choice: red_packet "1" wins regardless of battery. Otherwise
        // battery 30 or below uses NoCarEle, 31–49 LowCarEle, 50–79 HalfCarEle, and 80 or more
        // FullCarEle. Example: 45 gets the low icon and 80 the full one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads mbikeList as the callback left it; the message ordering is what makes the
                // parsed list available here.
                if (msg.what == 2) {
                    //车辆
                    List<OverlayOptions> allOverlayCarOptions = new ArrayList<>();
                    for (int i = 0; i < mbikeList.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putInt("vehicle_id", mbikeList.get(i).vehicle_id);
                        bundle.putDouble("lat", mbikeList.get(i).lat);
                        bundle.putDouble("lng", mbikeList.get(i).lng);
                        bundle.putString("device", mbikeList.get(i).device);
                        bundle.putString("red_packet", mbikeList.get(i).red_packet);
                        bundle.putString("number", mbikeList.get(i).number);
                        bundle.putString("battery", mbikeList.get(i).battery);
                        bundle.putString("journey", mbikeList.get(i).journey);
                        // batterys is the int parsed from the same "battery" field shown as text
                        // in the panel.
                        int batterys = mbikeList.get(i).batterys;
                        //加载附近车辆电量情况Marker
                        if ("1".equals(mbikeList.get(i).red_packet)) {
                            MarkerOptions option1 = new MarkerOptions();
                            option1.position(new LatLng(mbikeList.get(i).lat, mbikeList.get(i).lng))
                                    .icon(bitD_RedPack).extraInfo(bundle);
                            allOverlayCarOptions.add(option1);
                        } else if (batterys <= 30) {
                            MarkerOptions option1 = new MarkerOptions();
                            option1.position(new LatLng(mbikeList.get(i).lat, mbikeList.get(i).lng))
                                    .icon(bitD_NoCarEle).extraInfo(bundle);
                            allOverlayCarOptions.add(option1);
                        } else if (batterys > 30 && batterys < 50) {
                            MarkerOptions option1 = new MarkerOptions();
                            option1.position(new LatLng(mbikeList.get(i).lat, mbikeList.get(i).lng))
                                    .icon(bitD_LowCarEle).extraInfo(bundle);
                            allOverlayCarOptions.add(option1);
                        } else if (batterys >= 50 && batterys < 80) {
                            MarkerOptions option1 = new MarkerOptions();
                            option1.position(new LatLng(mbikeList.get(i).lat, mbikeList.get(i).lng))
                                    .icon(bitD_HalfCarEle).extraInfo(bundle);
                            allOverlayCarOptions.add(option1);
                        } else if (batterys >= 80) {
                            MarkerOptions option1 = new MarkerOptions();
                            option1.position(new LatLng(mbikeList.get(i).lat, mbikeList.get(i).lng))
                                    .icon(bitD_FullCarEle).extraInfo(bundle);
                            allOverlayCarOptions.add(option1);
                        }
                    }
                    // Vehicle markers are added in one call and their handles kept in
                    // carMarkersList for mapClear.
                    if (allOverlayCarOptions.size() > 0) {
                        //添加车辆点位Overlay到地图中
                        List<Overlay> overlays = mMap.getMap().addOverlays(allOverlayCarOptions);
                        //保存车辆点位
                        carMarkersList.addAll(overlays);
                    }
                }
            }
        };
    }

    /**
     * 页面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6 (return from location settings) is handled; location restarts
        // whether or not the user enabled GPS.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, and a denial does nothing. Codes 1 and 3 (location)
        // start location; code 2 (camera) continues the scan flow with checkUsing(1).
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 3:
                    startLocation();
                    break;
                case 2:
                    //骑行状态或者待确认支付
                    checkUsing(1);
                    break;
            }
        }
    }

    /**
     * 获取消息
     */
    public void getUnreadNumber() {
        // Runs only for a logged-in user. A positive unread_number sets the launcher badge to that
        // count and shows the dot; zero or less removes the badge and hides the dot.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject object = new JsonObject();
            object.addProperty("member_id", spUtils.getString("member_id"));
            OkHttpRequest.getInstance().postRequests(Url.UNREADNUMBER, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String json) {
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object != null) {
                                if (!isFinishing()) {
                                    if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                        // A missing data object throws a NullPointerException
                                        // here, which the JSONException catch below does not
                                        // handle.
                                        if (object.optJSONObject("data").optInt("unread_number") > 0) {
                                            BadgerUtils.addBadger(MainActivity.this, object.optJSONObject("data").optInt("unread_number"));
                                            unreadMsg.setVisibility(View.VISIBLE);
                                        } else {
                                            BadgerUtils.removeCount(MainActivity.this);
                                            unreadMsg.setVisibility(View.GONE);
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
                public void failedRequest(String err) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 根据骑行状态切换扫码图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenOrClose bean) {
        // Posted by other screens when a ride opens or closes; true shows the riding icon and
        // false restores the scan icon.
        if (bean.isOpen) {
            scan.setImageResource(R.mipmap.ridings);
        } else {
            scan.setImageResource(R.mipmap.scan);
        }
    }

    /**
     * 刷新未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshUnread bean) {
        // Also posted by this activity's own message button, so opening the message centre reloads
        // the count.
        getUnreadNumber();
    }

    /**
     * 显示待支付图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentEvent paymentEvent) {
        // Switches the scan icon to the payment-pending image, as vehicle_status "3" does.
        scan.setImageResource(R.mipmap.payment);
    }

    /**
     * 关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEndCar endCar) {
        // Closes this screen when a PushEndCar event arrives.
        finish();
    }

    /**
     * 支付后跳转支付成功界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEnd end) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    /**
     * 支付宝支付后跳转支付成功界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayOrderEnd end) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    /**
     * 被踢下线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OtherLogin loginOut) {
        // Forced logout. spUtils.clear() empties member_id along with everything else, so later
        // checks treat the user as logged out. LoginActivity opens with CLEAR_TOP and this screen
        // finishes.
        ToastUtil.showToast(getString(R.string.login_out_txt));
        spUtils.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 刷新当前位置网点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshLocation infoBean) {
        // Resets the mode buttons to stations, sets Constant.type to 1, recentres on the last fix
        // at zoom 18, updates Constant.latLng and reloads stations there.
        Log.e("刷新当前位置", "刷新当前位置");
        networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
        eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
        networkEleMode.setTextColor(ContextCompat.getColor(this, R.color.white));
        eleCarMode.setTextColor(ContextCompat.getColor(this, R.color.black));
        Constant.type = 1;
        BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), mMap, 18);
        Constant.latLng = new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude());
        getStation(Constant.latLng);
    }

    /**
     * 支付成功后刷新网点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshLocations infoBean) {
        // Same reset and station reload as RfreshLocation, triggered after payment.
        Log.e("支付成功后刷新当前位置", "支付成功后刷新当前位置");
        networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
        eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
        networkEleMode.setTextColor(ContextCompat.getColor(this, R.color.white));
        eleCarMode.setTextColor(ContextCompat.getColor(this, R.color.black));
        Constant.type = 1;
        BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), mMap, 18);
        Constant.latLng = new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude());
        getStation(Constant.latLng);
    }

    /**
     * Walking route to a station. It shows a loading dialog, reuses or creates the planner and
     * removes any old route. It then sets start (current fix) and end, calls init, registers the
     * callback and only then starts the search with (1, -1), so the callback is in place before a
     * result can arrive. The address, number and name parameters are not read here.
     */
    private void bikePointsearch(double endLat, double endLng, String address, String vehicle_number, String name) {
        //寻路，获取对象，并设置起点，终点路线规划
        showLoadingDialog("请稍候...");
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        if (stepLine != null) {
            stepLine.remove();
        }
        // The start is the latest fix, so a route planned before the first fix starts from the
        // model's default coordinates.
        routePlanning.setByLocation(new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude()), new LatLng(endLat, endLng));
        routePlanning.init();
        // The callback dismisses the loading dialog first, so every exit path below, error or
        // success, closes it.
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult walkingRouteResult) {
                dismissLoadingDialog();
                // A null result or a non-NO_ERROR code toasts a route failure; an empty route list
                // or a route without steps toasts that no route was found.
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast("路径规划失败");
                    return;
                }
                if (walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().size() == 0) {
                    ToastUtil.showToast("未找到目标点的路径");
                    return;
                }
                List<WalkingRouteLine> aroundLine = walkingRouteResult.getRouteLines();
                List<WalkingRouteLine.WalkingStep> allStep = aroundLine.get(0).getAllStep();
                if (allStep == null || allStep.size() == 0) {
                    ToastUtil.showToast("未找到目标点的路径");
                    return;
                }
                List<LatLng> newStepPoints = new ArrayList<>();
                // Only routes with more than 2 steps are drawn, using the first route line. Way
                // points of steps with more than 2 points are concatenated. Example: steps with 5,
                // 2 and 4 points give 9 points, because the 2-point step is skipped.
                if (allStep.size() > 2) {
                    for (int i = 0; i < allStep.size(); i++) {
                        if (i < allStep.size()) {
                            if (allStep.get(i).getWayPoints().size() > 2) {
                                newStepPoints.addAll(allStep.get(i).getWayPoints());
                            }
                        }
                    }
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    // A route is drawn only with more than 2 collected points, and the result
                    // replaces stepLine.
                    if (newStepPoints.size() > 2) {
                        stepLine = BaiDuUtils.drawliness(mMap, newStepPoints);
                    }
                }
            }
        });
        //步行路线
        routePlanning.startSearch(1, -1);
    }

    /**
     * Same route flow as bikePointsearch, with a vehicle as the destination; number, battery and
     * journey are not read here.
     */
    private void Bikesearch(double endLat, double endLng, String number, String battery, String journey) {
        //寻路，获取对象，并设置起点，终点路线规划
        showLoadingDialog("请稍候...");
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        if (stepLine != null) {
            stepLine.remove();
        }
        routePlanning.setByLocation(new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude()), new LatLng(endLat, endLng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult walkingRouteResult) {
                // Same result checks and drawing as the station version.
                dismissLoadingDialog();
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast("路径规划失败");
                    return;
                }
                if (walkingRouteResult.getRouteLines() == null || walkingRouteResult.getRouteLines().size() == 0) {
                    ToastUtil.showToast("未找到目标点的路径");
                    return;
                }
                List<WalkingRouteLine> aroundLine = walkingRouteResult.getRouteLines();
                List<WalkingRouteLine.WalkingStep> allStep = aroundLine.get(0).getAllStep();
                if (allStep == null || allStep.size() == 0) {
                    ToastUtil.showToast("未找到目标点的路径");
                    return;
                }
                List<LatLng> newStepPoints = new ArrayList<>();
                if (allStep.size() > 2) {
                    for (int i = 0; i < allStep.size(); i++) {
                        if (i < allStep.size()) {
                            if (allStep.get(i).getWayPoints().size() > 2) {
                                newStepPoints.addAll(allStep.get(i).getWayPoints());
                            }
                        }
                    }
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (newStepPoints.size() > 2) {
                        stepLine = BaiDuUtils.drawliness(mMap, newStepPoints);
                    }
                }
            }
        });
        //步行路线
        routePlanning.startSearch(1, -1);
    }

    /**
     * 设置显示固定网点弹出框
     */
    @SuppressLint("SetTextI18n")
    private void showBikePointInfo(double distances, String address, String vehicle_number, String name) {
        // Panel for a station within 20 m, with the time fixed at 1 minute. vehicle_number "0"
        // gives a gray button that only closes the panel and toasts that the station has no
        // vehicles. Otherwise the button is green and opens BikePointListActivity with mfixedId
        // and mtempAddress, or login first.
        if ("0".equals(vehicle_number)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            showNameAddress.setText(name);
            this.distance.setText("" + MyUtil.formatBy2Scale(distances, 0));
            min.setText("1");
            bikeNumber.setText("" + vehicle_number);
            // The new listener replaces the one set by the previous panel, so the button follows
            // the station shown now.
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });

        } else {
            // Stations with vehicles: the listener closes the panel and route before leaving for
            // login or the station list.
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.green_gradient);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            showNameAddress.setText(name);
            this.distance.setText("" + MyUtil.formatBy2Scale(distances, 0));
            min.setText("1");
            bikeNumber.setText("" + vehicle_number);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        JumpActivitys(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", mfixedId);
                        bundle.putString("address", mtempAddress);
                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 设置显示固定网点弹出框
     */
    @SuppressLint("SetTextI18n")
    private void showBikePointInfos(double distances, String address, String vehicle_number, double minutes, String name) {
        // Same as showBikePointInfo for stations beyond 20 m, except that the minute value
        // computed in onMarkerClick is shown instead of 1.
        if ("0".equals(vehicle_number)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            this.distance.setText("" + MyUtil.formatBy2Scale(distances, 0));
            // minutes arrives already computed as meters / 0.4 / 60, as in the marker handler.
            min.setText("" + MyUtil.formatBy2Scale(minutes, 0));
            bikeNumber.setText("" + vehicle_number);
            showNameAddress.setText(name);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });

        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.green_gradient);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            this.distance.setText("" + MyUtil.formatBy2Scale(distances, 0));
            min.setText("" + MyUtil.formatBy2Scale(minutes, 0));
            bikeNumber.setText("" + vehicle_number);
            showNameAddress.setText(name);
            // Logged-out users open LoginActivity here without FLAG_ACTIVITY_NEW_TASK, unlike the
            // other login jumps in this screen.
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches close the panel and remove the route before navigating.
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                    } else {
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", mfixedId);
                        bundle.putString("address", mtempAddress);
                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    @SuppressLint("SetTextI18n")
    private void showBikeInfo(String number, String battery, double distances, double minutes) {
        // Fills the vehicle panel. The plate number is prefixed with the order_details_title1
        // string, and battery is shown exactly as the server sent it.
        parentBike.setVisibility(View.VISIBLE);
        openLock.setEnabled(true);
        openLock.setBackgroundResource(R.drawable.green_gradient);
        // Reassigns the parameter only to build the label text.
        number = getString(R.string.order_details_title1) + number;
        this.number.setText(number);
        walkDistance.setText("" + MyUtil.formatBy2Scale(distances, 0));
        walkMin.setText("" + MyUtil.formatBy2Scale(minutes, 0));
        bikePower.setText(battery);
    }

    private void remoteDetection(String vehicle_id, String number) {
        // Opens ScanInfoActivity for remote start with isRomote "2", the plate number as
        // devicenumber, vehicle_status "2" and the current fix.
        Intent intent = new Intent(this, ScanInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vehicle_id", vehicle_id);
        bundle.putString("isRomote", "2");
        bundle.putString("devicenumber", number);
        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
        bundle.putString("vehicle_status", "2");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 用户切换时重新登录
     */
    public void loginAgain() {
        // Runs on every map load. Unlike the other requests it adds member_id unconditionally,
        // along with device id, brand and model, app version and OS. On a success status it
        // overwrites the cached profile fields in spUtils and stores both tokens through
        // SharedUtil.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("device_number", MyUtil.getUniqueId(this));
        object.addProperty("type", "1");
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(this));
        object.addProperty("device_version", MyUtil.getOS());
        OkHttpRequest.getInstance().postRequests(Url.LOGIN_AGAIN, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    spUtils.put("member_id", object.optJSONObject("data").optString("member_id"));
                                    spUtils.put("account", object.optJSONObject("data").optString("account"));
                                    spUtils.put("email", object.optJSONObject("data").optString("email"));
                                    spUtils.put("mobile", object.optJSONObject("data").optString("mobile"));
                                    spUtils.put("nickname", object.optJSONObject("data").optString("nickname"));
                                    spUtils.put("name", object.optJSONObject("data").optString("name"));
                                    spUtils.put("card", object.optJSONObject("data").optString("card"));
                                    spUtils.put("scan_url", object.optJSONObject("data").optString("scan_url"));
                                    spUtils.put("face", object.optJSONObject("data").optString("face"));
                                    spUtils.put("token", object.optJSONObject("data").optString("token"));
                                    spUtils.put("is_account", object.optJSONObject("data").optString("is_account"));
                                    spUtils.put("state", object.optJSONObject("data").optString("state"));
                                    spUtils.put("join_tel", object.optJSONObject("data").optString("join_tel"));
                                    spUtils.put("service_tel", object.optJSONObject("data").optString("service_tel"));
                                    spUtils.put("safety_url", object.optJSONObject("data").optString("safety_url"));
                                    spUtils.put("remark", object.optJSONObject("data").optString("remark"));
                                    // is_partner is stored as an int; every other field is stored
                                    // as a string.
                                    spUtils.put("is_partner", object.optJSONObject("data").optInt("is_partner"));
                                    spUtils.put("is_deposit", object.optJSONObject("data").optString("is_deposit"));
                                    spUtils.put("is_bank_card", object.optJSONObject("data").optString("is_bank_card"));
                                    //缓存token
                                    SharedUtil.setToken(object.optJSONObject("data").optString("token"));
                                    // member_token goes only to SharedUtil, not to spUtils.
                                    SharedUtil.setMemberToken(object.optJSONObject("data").optString("member_token"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String err) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 关闭定时器
     */
    public void cancelTask() {
        // Safe to call more than once: each timer is cancelled and set to null, so a later call
        // skips it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
    }

    /**
     * 监听返回键连续两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key needs two presses. The first shows press_exit and records the time; a second
        // within 3000 ms finishes the activity, clears MyUtil's instance and ends the process.
        // Example: presses at 0 ms and 2500 ms exit, while presses at 0 ms and 3200 ms only re-arm
        // the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mclicktime) < 3000L) {
                finish();
                MyUtil.getInstance().clear();
                android.os.Process.killProcess(android.os.Process.myPid());
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                cancelTask();
                System.exit(0);
            } else {
                ToastUtil.showToast(getString(R.string.press_exit));
                mclicktime = System.currentTimeMillis();
            }
            // Consuming the back key keeps the default handling from closing the screen on the
            // first press.
            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
