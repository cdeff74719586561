package com.obranix.qiyouriding.event;

/**
 * 描述:充优惠券微信成功事件
 *
 */
public class CouponEnd {
}
