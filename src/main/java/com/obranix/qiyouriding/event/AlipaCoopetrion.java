package com.obranix.qiyouriding.event;

/**
 * 描述:续自助柜充值支付宝成功事件
 *
 */
public class AlipaCoopetrion {
}
