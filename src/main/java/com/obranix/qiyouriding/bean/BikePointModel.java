/*
 * Plain record of one map point; only blat and blng are doubles, and the vehicle count arrives as
 * a string.
 */
package com.obranix.qiyouriding.bean;

//地图上的网点
public class BikePointModel {
    public int fixed_id;
    public String name;
    public String slogan;
    public double blat;
    public double blng;
    //网点可用车辆数
    public String vehicle_number;
    //网点地址
    public String city_path;
    //1 禁停区 0 还车网点
    public String is_forbid;
}
