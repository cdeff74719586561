package com.obranix.qiyouriding.event;

/**
 * 描述:充押金支付宝成功事件
 *
 */
public class AlipayDepositEnd {
}
