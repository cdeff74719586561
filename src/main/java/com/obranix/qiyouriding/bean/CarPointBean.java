/*
 * Holds one service point from the server: a centre given by blat and blng, counts and flags kept
 * as text, and for area points the ordered boundary in bfixed_path, where each PathPoint is one
 * lat/lng pair. StationBean copies part of it into the map model.
 */
package com.obranix.qiyouriding.bean;

import java.util.List;

//Vehicle/network返回的网点
public class CarPointBean {
    public int fixed_id;
    public String name;
    public String slogan;
    public double blat;
    public double blng;
    public String vehicle_number;
    public String city_path;
    //1 区域网点(bfixed_path围成) 0 圆形网点(network_range半径,米)
    public String fixed_type;
    //1 禁停区
    public String is_forbid;
    public String network_range;
    //区域边界点
    public List<PathPoint> bfixed_path;

    public static class PathPoint {
        public double lat;
        public double lng;
    }
}
