package com.obranix.qiyouriding.event;

/**
 * 描述:协议列表刷新
 *
 */
public class RfreshAgreementList {
}
