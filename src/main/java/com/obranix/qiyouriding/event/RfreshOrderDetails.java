package com.obranix.qiyouriding.event;

/**
 * 描述:唯一性选择刷新
 *
 */
public class RfreshOrderDetails {
}
