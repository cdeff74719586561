package com.obranix.qiyouriding.event;

/**
 * 描述:解冻哦支付宝成功事件
 *
 */
public class AlipayFreezeEvent {
}
