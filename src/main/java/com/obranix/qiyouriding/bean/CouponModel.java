/*
 * Holds one coupon offered for an order, with its discount and both flags kept as text.
 */
package com.obranix.qiyouriding.bean;

//订单可用优惠券
public class CouponModel {
    public String coupon_id;
    public String name;
    public String type_name;
    public String discount;
    public String remark;
    //1 选中 0 未选中
    public String is_check;
    //1 抵扣后金额为0，只能余额支付
    public String is_disable;
}
