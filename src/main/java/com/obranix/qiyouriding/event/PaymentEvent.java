package com.obranix.qiyouriding.event;

/**
 * 描述:微信支付事件
 *
 */
public class PaymentEvent {
}
