/*
 * Holds one ride order with its vehicle, times, duration and cost, all kept as text.
 */
package com.obranix.qiyouriding.bean;

//订单
public class OrderBean {
    public String order_id;
    public String vehicle_id;
    //车辆编号
    public String number;
    //1骑行中 2临时停车 3待支付 4已完成
    public String status;
    public String start_time;
    public String end_time;
    //骑行时长
    public String duration;
    public String money;
}
