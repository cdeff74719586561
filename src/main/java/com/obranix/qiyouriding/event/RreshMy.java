package com.obranix.qiyouriding.event;

/**
 * 描述:我的页面事件
 *
 */
public class RreshMy {
}
