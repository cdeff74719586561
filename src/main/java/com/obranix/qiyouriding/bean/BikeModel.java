/*
 * Plain record of one nearby vehicle; lat, lng and distance are doubles and batterys an int, while
 * battery, journey and the rest are strings.
 */
package com.obranix.qiyouriding.bean;

//附近车辆
public class BikeModel {
    public int vehicle_id;
    //车辆编号
    public String number;
    public String remark;
    public double lat;
    public double lng;
    public String device;
    //距离(米)
    public double distance;
    //1 红包车
    public String red_packet;
    //电量文字
    public String battery;
    //续航(公里)
    public String journey;
    //电量百分比
    public int batterys;
}
