package com.obranix.qiyouriding.event;

/**
 * 描述:充优惠券支付宝成功事件
 *
 */
public class AlipayCouponEnd {
}
