package com.obranix.qiyouriding.event;

/**
 * 描述:跳转到首页刷新定位
 *
 */
public class RfreshLocations {
}
