package com.obranix.qiyouriding.event;

/**
 * 描述:支付宝成功事件
 *
 */
public class AlipayOrderEnd {
}
