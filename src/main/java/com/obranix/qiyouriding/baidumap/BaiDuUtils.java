/*
 * Static helpers over a Baidu MapView: hiding controls, moving or zooming the camera, styling the
 * own-location layer, drawing polylines and markers, and building a location listener. Each method
 * reaches the map through mapView.getMap(), so the MapView must already exist, and colours are
 * always passed as resource ids and resolved with the view's context. The location listener writes
 * into a caller-supplied TargetInfoModel and hands that same object back, so one model can be
 * shared across updates.
 */
package com.obranix.qiyouriding.baidumap;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.bean.TargetInfoModel;

import java.util.List;

/**
 * 百度地图常用操作
 */
public class BaiDuUtils {

    /**
     * 定位结果回调
     */
    public interface OnLocationCallBack {
        void onLocationSuccess(TargetInfoModel targetInfoModel);

        void onLocationFail(String failMessage);
    }

    /**
     * 隐藏缩放按钮和比例尺
     */
    public static void initUI(MapView mapView) {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
    }

    /**
     * 当前缩放级别
     */
    public static float getZoom(MapView mapView) {
        return mapView.getMap().getMapStatus().zoom;
    }

    /**
     * 地图移动到指定点并缩放到zoom
     */
    public static void locationTarget(double lat, double lng, MapView mapView, float zoom) {
        // Centre and zoom go into one MapStatus so that a single animation does both.
        MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build();
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 地图缩放到zoom，中心不变
     */
    public static void setMapStatus(MapView mapView, float zoom) {
        // zoomTo changes only the zoom level and leaves the centre where it is.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 定位监听：定位成功时把结果写入targetInfoModel并回调，否则回调失败原因
     */
    public static BDAbstractLocationListener initLocationListerer(final TargetInfoModel targetInfoModel, final OnLocationCallBack onLocationCallBack) {
        return new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // GPS, network and cache fixes count as success; every other type, including the
                // SDK's failure codes, goes to onLocationFail with the SDK's description of that
                // type.
                int locType = location.getLocType();
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeCacheLocation) {
                    // Fields are overwritten in place on the shared model, so whoever holds it
                    // sees the latest fix even without the callback.
                    targetInfoModel.setLatitude(location.getLatitude());
                    targetInfoModel.setLongitude(location.getLongitude());
                    targetInfoModel.setAccuracy(location.getRadius());
                    targetInfoModel.setBearing(location.getDirection());
                    targetInfoModel.setProvince(location.getProvince());
                    targetInfoModel.setCity(location.getCity());
                    targetInfoModel.setDistrict(location.getDistrict());
                    onLocationCallBack.onLocationSuccess(targetInfoModel);
                } else {
                    onLocationCallBack.onLocationFail(location.getLocTypeDescription());
                }
            }
        };
    }

    /**
     * 设置定位图层的位置和样式，精度圈颜色传颜色资源id
     */
    public static void setMyLocationData(MyLocationConfiguration.LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                         int fillColorRes, int strokeColorRes, float accuracy, double lat, double lng, float direction, MapView mapView) {
        // The colour ids are resolved with the map view's context before the configuration is
        // built; passing an ARGB value instead of an id would fail in ContextCompat.getColor.
        Context context = mapView.getContext();
        BaiduMap baiduMap = mapView.getMap();
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(lat)
                .longitude(lng).build();
        baiduMap.setMyLocationData(locationData);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mode, enableDirection, customMarker,
                ContextCompat.getColor(context, fillColorRes), ContextCompat.getColor(context, strokeColorRes)));
    }

    /**
     * 按点绘制路线（轨迹、步行路线）
     */
    public static Overlay drawliness(MapView mapView, List<LatLng> points) {
        // Lines are 10 pixels wide in main_color; the returned Overlay is what a caller keeps to
        // remove the line later, for example before drawing a new route.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(ContextCompat.getColor(mapView.getContext(), R.color.main_color))
                .points(points);
        return mapView.getMap().addOverlay(polylineOptions);
    }

    /**
     * 起点Marker，bundle为点击时读取的信息
     */
    public static void startPoints(MapView mapView, double lat, double lng, Context context, BitmapDescriptor bitmapDescriptor, Bundle bundle) {
        // Start and end markers differ only by the icon and bundle the caller passes in.
        addPoint(mapView, lat, lng, bitmapDescriptor, bundle);
    }

    /**
     * 终点Marker，bundle为点击时读取的信息
     */
    public static void endPoints(MapView mapView, double lat, double lng, Context context, BitmapDescriptor bitmapDescriptor, Bundle bundle) {
        addPoint(mapView, lat, lng, bitmapDescriptor, bundle);
    }

    private static void addPoint(MapView mapView, double lat, double lng, BitmapDescriptor bitmapDescriptor, Bundle bundle) {
        // The bundle is attached as the marker's extra info, so a marker click handler can read it
        // back from the clicked marker.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(bitmapDescriptor)
                .extraInfo(bundle);
        mapView.getMap().addOverlay(markerOptions);
    }
}
