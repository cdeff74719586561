package com.obranix.qiyouriding.event;

/**
 * 描述:刷新钱包数据
 *
 */
public class RfreshWallet {
}
