/*
 * Holds one vehicle as parsed from the server, with every value, including the battery and range
 * figures, kept as text.
 */
package com.obranix.qiyouriding.bean;

//网点内(或附近)的可用车辆
public class BikePointVehicle {
    public String vehicle_id;
    //车辆编号
    public String number;
    //电量百分比
    public String battery;
    //续航(公里)
    public String journey;
    public String device;
}
