/*
 * Holds one violation record with its order, vehicle, title and state, all as text.
 */
package com.obranix.qiyouriding.bean;

//违章记录
public class ViolationModel {
    public String violation_id;
    public String order_code;
    public String vehicle_number;
    public String title;
    public String create_time;
    public String state;
    public String status_name;
}
