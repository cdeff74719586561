package com.obranix.qiyouriding.event;

/**
 * 描述:支付宝充值成功事件
 *
 */
public class AlipayRechargeEnd {
}
