package com.obranix.qiyouriding.event;

/**
 * 描述:提交审核成功后自动刷新
 *
 */
public class RfreshInvest {
}
