/*
 * Gathers app-wide constants in one class; latLng and type are public mutable statics, so
 * whichever code writes them last decides what every reader sees.
 */
package com.obranix.qiyouriding;

import com.baidu.mapapi.model.LatLng;

public class Constant {
    //接口返回成功
    public static final String DATASUCCESS = "1";
    //本地配置文件名
    public static final String cfgFileName = "qiyouriding_cfg";
    //微信开放平台AppID
    public static final String WXAppID = "wx0000000000000000";
    //购买卡券页面,后接member_id
    public static final String my_activity_url = "/index.php/Mobile/Coupon/buy?member_id=";
    //地图中心点
    public static LatLng latLng;
    //1 停车点  2 车辆
    public static int type = 1;
}
