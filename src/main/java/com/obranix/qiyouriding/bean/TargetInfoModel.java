/*
 * Holds one location fix: coordinates as doubles, an accuracy radius and bearing as floats, and
 * the province, city and district names. Every field has a plain getter and setter pair with no
 * checks or conversion. Numbers read 0 and names read null until they are set, so a caller can't
 * tell an unset coordinate from a real 0.
 */
package com.obranix.qiyouriding.bean;

//定位信息
public class TargetInfoModel {
    private double latitude;
    private double longitude;
    //精度(米)
    private float accuracy;
    //方向
    private float bearing;
    private String province;
    private String city;
    private String district;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
