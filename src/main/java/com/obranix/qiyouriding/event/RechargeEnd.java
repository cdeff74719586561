package com.obranix.qiyouriding.event;

/**
 * 描述:微信充值成功事件
 *
 */
public class RechargeEnd {
}
