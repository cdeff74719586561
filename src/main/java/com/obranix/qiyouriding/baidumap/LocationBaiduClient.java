/*
 * Wraps one Baidu LocationClient configured once in the constructor; start and stop only switch
 * updates on and off, and the listener stays registered for the object's whole life.
 */
package com.obranix.qiyouriding.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：开启GPS，需要地址信息，每scanSpan毫秒回调一次
 */
public class LocationBaiduClient {
    private LocationClient locationClient;

    /**
     * @param scanSpan       定位间隔（毫秒）
     * @param locationNotify GPS有效时是否按1秒一次输出GPS结果
     * @param listener       定位结果监听，见BaiDuUtils.initLocationListerer
     */
    public LocationBaiduClient(Context context, int scanSpan, boolean locationNotify, BDAbstractLocationListener listener) {
        // The options are applied before the listener is registered and before any start, so even
        // the first fix uses them.
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setScanSpan(scanSpan);
        option.setLocationNotify(locationNotify);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    public void start() {
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }
}
