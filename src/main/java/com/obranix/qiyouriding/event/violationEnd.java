package com.obranix.qiyouriding.event;

/**
 * 描述:停车费支付成功
 *
 */
public class violationEnd {
}
