/*
 * Shows one finished ride. It reads an order id from the launching intent and, once the map has
 * loaded, posts that id with the saved member id to the order details endpoint; the reply fills
 * the duration, vehicle number, fee and start time. The reply's GPS points go into the shared gps
 * list, the camera moves to the last point, one or two markers are placed, and a line is drawn
 * through a track of two or more points. Tapping a marker opens a bubble with the address stored
 * in that marker's extra bundle, and tapping the map closes it. The activity listens on EventBus
 * from initView to onDestroy, reloading the details on RfreshOrderDetails and the nickname on
 * ChangeName, and it forwards lifecycle calls to the MapView.
 */
package com.obranix.qiyouriding.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.baidumap.BaiDuUtils;
import com.obranix.qiyouriding.bean.ChangeName;
import com.obranix.qiyouriding.event.RfreshOrderDetails;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.nickname)
    TextView nicknames;
    @BindView(R.id.bike_code)
    TextView bikeCode;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.create_time)
    TextView createTime;
    /**
     * Only one of the two feedback buttons is made visible after a load, chosen by feedback_id in
     * the reply: subBtn goes through onViewClicked, and subBtnInfo gets its own listener in
     * getOrderDetails.
     */
    @BindView(R.id.sub_feedback)
    Button subBtn;
    @BindView(R.id.sub_feedback_info)
    Button subBtnInfo;


    /**
     * Taken from the MapView in initView; the listeners and info windows below all go through it.
     */
    private BaiduMap baiduMap;
    /**
     * Read from the "order_id" extra; it stays null when the intent has no extras, and is then
     * sent to the server and to the feedback screen as null.
     */
    String orderId;
    String startPoints, endPoints; //起点终点
    /**
     * Track of the last loaded order: it is cleared and refilled on each successful reply and
     * passed to the line drawing call.
     */
    List<LatLng> gps = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_orderdetails;
    }

    /**
     * Nothing is loaded here; the request waits for the map-loaded callback set in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it the bus would keep the closed
        // activity reachable.
        EventBus.getDefault().register(this);
        baiduMap = map.getMap();

        customInit(true, R.color.main_color);
        title.setText(getResources().getString(R.string.order_details_title));

        BaiDuUtils.initUI(map);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    orderId = bundle.getString("order_id");
                }
            }
        }

        // Details are requested only once the map is ready, so the camera move and markers in the
        // reply handler land on a loaded map; if it never loads, nothing is fetched.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getOrderDetails();
            }
        });

        // Avatar and nickname come from the locally saved profile, not from the order reply; an
        // empty saved value leaves the layout's default.
        if (!StringUtils.isEmpty(spUtils.getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), spUtils.getString("face"), pic);
        }
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            nicknames.setText(spUtils.getString("nickname"));
        }

        // A tap anywhere on the map closes an open marker bubble; POI taps do nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
    }

    /**
     * MapView has its own lifecycle, so each activity callback here is passed on to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * Delivered on the main thread; runs a fresh request for the same orderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshOrderDetails bean) {
        getOrderDetails();
    }

    /**
     * Only rereads the saved nickname; an empty saved value leaves the current text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeName bean) {
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            nicknames.setText(spUtils.getString("nickname"));
        }
    }

    /**
     * Sends one POST and does all screen updates in its callback. The lint suppression covers the
     * inflate calls with a null parent, used only to turn layouts into marker and bubble bitmaps.
     */
    @SuppressLint("InflateParams")
    private void getOrderDetails() {
        JsonObject orderjson = new JsonObject();
        // member_id is omitted when none is saved, while order_id is added every time.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            orderjson.addProperty("member_id", spUtils.getString("member_id"));
        }
        orderjson.addProperty("order_id", orderId);
        OkHttpRequest.getInstance().postRequests(Url.ORDER_DETAILS, orderjson.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {

                // An empty body is ignored with no message; a body that fails to read shows an error.
                if (!StringUtils.isEmpty(result)) {

                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj != null) {
                            // A reply arriving after the activity began finishing is dropped, so a
                            // closing screen's views are left alone.
                            if (!isFinishing()) {
                                // Any status other than Constant.DATASUCCESS is ignored without a
                                // message.
                                if (Constant.DATASUCCESS.equals(jsonObj.optString("status"))) {
                                    // Emptied before refilling, so a reload after a refresh event
                                    // does not append a second copy of the track.
                                    if (gps != null && gps.size() > 0) {
                                        gps.clear();
                                    }
                                    // getString throws if "duration" is missing, as does a missing
                                    // "data" object. The catch below then ends the update, so
                                    // every later field keeps its old value, and shows the error.
                                    time.setText(jsonObj.optJSONObject("data").getString("duration"));
                                    String bikeNo = "车辆编号:" + jsonObj.optJSONObject("data").optString("vehicle_number");
                                    bikeCode.setText(bikeNo);
                                    money.setText(jsonObj.optJSONObject("data").optString("money"));
                                    createTime.setText(jsonObj.optJSONObject("data").optString("start_time"));
                                    // optInt gives 0 when feedback_id is missing or not a number.
                                    // Example: 12 shows only subBtnInfo, 0 shows only subBtn, and
                                    // -1 changes neither button.
                                    final int feedbackId = jsonObj.optJSONObject("data").optInt("feedback_id");
                                    if (feedbackId > 0) {
                                        subBtnInfo.setVisibility(View.VISIBLE);
                                        subBtn.setVisibility(View.GONE);
                                    } else if (feedbackId == 0) {
                                        subBtnInfo.setVisibility(View.GONE);
                                        subBtn.setVisibility(View.VISIBLE);
                                    }
                                    // Replaced on every load and captures this load's feedbackId,
                                    // so the button opens the latest feedback record.
                                    subBtnInfo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(OrderDetailActivity.this, FeedBackInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("feedbackId", feedbackId);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    // If "gps" is missing, gpsjson is null and the map section is
                                    // skipped, as for an empty track.
                                    JSONArray gpsjson = jsonObj.optJSONObject("data").optJSONArray("gps");
                                    if (gpsjson != null && gpsjson.length() > 0) {

                                        // The camera centres at zoom 18 on the array's last entry;
                                        // with three points, index 2 sets it. A missing lat or lng
                                        // there gives NaN rather than an error.
                                        LatLng gpsll = new LatLng(gpsjson.optJSONObject(gpsjson.length() - 1).optDouble("lat"), gpsjson.optJSONObject(gpsjson.length() - 1).optDouble("lng"));
                                        MapStatus.Builder builder = new MapStatus.Builder();
                                        builder.target(gpsll).zoom(18);
                                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                                        map.getMap().setMapStatus(mapStatusUpdate);
                                        // A null entry or a point without a numeric lng throws
                                        // here, and the catch ends the update before any marker or
                                        // line is drawn.
                                        for (int i = 0; i < gpsjson.length(); i++) {
                                            gps.add(new LatLng(gpsjson.optJSONObject(i).optDouble("lat"), gpsjson.optJSONObject(i).getDouble("lng")));
                                        }
                                        // With two or more points, a type 1 marker and a type 2
                                        // marker are added; with a single point only a type 2
                                        // marker is added, and it carries start_path as its text.
                                        if (gpsjson.length() > 1) {
                                            View pointView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.start_point, null);

                                            // The type and text in these bundles are read back by
                                            // the marker click listener below to pick the bubble
                                            // layout and its text.
                                            final Bundle bundleStart = new Bundle();
                                            bundleStart.putInt("type", 1);
                                            // A missing start_path or end_path throws here, after
                                            // the camera move and the gps list are done, so no
                                            // line is drawn.
                                            bundleStart.putString("start", jsonObj.optJSONObject("data").getString("start_path"));
                                            BaiDuUtils.startPoints(map, gpsjson.optJSONObject(gpsjson.length() - 1).optDouble("lat"), gpsjson.optJSONObject(gpsjson.length() - 1).optDouble("lng"), OrderDetailActivity.this, BitmapDescriptorFactory.fromView(pointView), bundleStart);

                                            View endPointView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point, null);
                                            final Bundle bundleEnd = new Bundle();
                                            bundleEnd.putInt("type", 2);
                                            bundleEnd.putString("end", jsonObj.optJSONObject("data").getString("end_path"));
                                            BaiDuUtils.endPoints(map, gpsjson.optJSONObject(0).optDouble("lat"), gpsjson.optJSONObject(0).getDouble("lng"), OrderDetailActivity.this, BitmapDescriptorFactory.fromView(endPointView), bundleEnd);
                                        } else {
                                            View endPointView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point, null);
                                            final Bundle bundleEnd = new Bundle();
                                            bundleEnd.putInt("type", 2);
                                            bundleEnd.putString("end", jsonObj.optJSONObject("data").getString("start_path"));
                                            BaiDuUtils.endPoints(map, gpsjson.optJSONObject(0).optDouble("lat"), gpsjson.optJSONObject(0).getDouble("lng"), OrderDetailActivity.this, BitmapDescriptorFactory.fromView(endPointView), bundleEnd);
                                        }

                                        // Skipped for a one-point track, which shows only its
                                        // single marker.
                                        if (gps.size() > 1) {
                                            BaiDuUtils.drawliness(map, gps);
                                        }

                                        // Set again on each successful load, replacing the
                                        // previous listener; a marker with no extra bundle, or
                                        // with a type other than 1 or 2, shows no bubble.
                                        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                                            @Override
                                            public boolean onMarkerClick(Marker marker) {
                                                if (marker.getExtraInfo() != null) {
                                                    switch (marker.getExtraInfo().getInt("type")) {
                                                        case 1:
                                                            String start = marker.getExtraInfo().getString("start");
                                                            View contentView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.start_point_bubble, null);
                                                            TextView textView = contentView.findViewById(R.id.start_point_text);
                                                            textView.setText(start);
                                                            final LatLng position = marker.getPosition();
                                                            Point p = baiduMap.getProjection().toScreenLocation(position);
                                                            LatLng marker2 = baiduMap.getProjection().fromScreenLocation(p);
                                                            // The bubble is a bitmap made from the inflated
                                                            // layout, so its text is fixed once shown; tapping
                                                            // the bubble hides it.
                                                            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(contentView), marker2, -47,
                                                                    new InfoWindow.OnInfoWindowClickListener() {
                                                                        public void onInfoWindowClick() {
                                                                            baiduMap.hideInfoWindow();//影藏泡泡
                                                                        }
                                                                    });
                                                            baiduMap.showInfoWindow(mInfoWindow);
                                                            break;
                                                        case 2:
                                                            String end = marker.getExtraInfo().getString("end");
                                                            View endView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point_bubble, null);
                                                            TextView textViewEnd = endView.findViewById(R.id.end_point_text);
                                                            textViewEnd.setText(end);
                                                            final LatLng positionEnd = marker.getPosition();
                                                            Point pointEnd = baiduMap.getProjection().toScreenLocation(positionEnd);
                                                            LatLng markerEnd = baiduMap.getProjection().fromScreenLocation(pointEnd);
                                                            InfoWindow mInfoWindowEnd = new InfoWindow(BitmapDescriptorFactory.fromView(endView), markerEnd, -47,
                                                                    new InfoWindow.OnInfoWindowClickListener() {
                                                                        public void onInfoWindowClick() {
                                                                            baiduMap.hideInfoWindow();//影藏泡泡
                                                                        }
                                                                    });
                                                            baiduMap.showInfoWindow(mInfoWindowEnd);
                                                            break;
                                                    }
                                                }

                                                // The tap is reported as handled whether or not a
                                                // bubble was shown.
                                                return true;
                                            }
                                        });

                                    }


                                }
                            }
                        }
                    } catch (Exception e) {
                        // Also reached for a malformed body, a missing path text or a bad GPS
                        // entry; views updated before the throw keep their new values.
                        e.printStackTrace();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                // A transport failure shows the same toast as a parse failure, and the screen
                // keeps its previous content.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });


    }

    /**
     * Bound to back and sub_feedback by the binding class; back only closes the screen.
     */
    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.sub_feedback:
                // The feedback screen gets the order id under the key mv_id.
                Intent intent = new Intent(this, TroubleFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mv_id", orderId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is told the activity is gone so it can release its resources.
        map.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
