package com.obranix.qiyouriding.event;

/**
 * 描述:刷新订单
 *
 */
public class RfreshOrder {
}
