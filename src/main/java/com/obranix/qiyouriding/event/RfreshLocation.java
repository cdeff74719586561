package com.obranix.qiyouriding.event;

/**
 * 描述:定位
 *
 */
public class RfreshLocation {
}
