package com.obranix.qiyouriding.event;

/**
 * 描述:微信续自助柜充值成功事件
 *
 */
public class CoopertionEnd {
}
