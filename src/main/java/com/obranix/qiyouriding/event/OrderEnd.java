package com.obranix.qiyouriding.event;

/**
 * 描述:微信充押金成功事件
 *
 */
public class OrderEnd {
}
