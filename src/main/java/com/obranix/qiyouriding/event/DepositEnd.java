package com.obranix.qiyouriding.event;

/**
 * 描述:充押金微信成功事件
 *
 */

public class DepositEnd {
}
