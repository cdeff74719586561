package com.obranix.qiyouriding.event;

/**
 * 描述:刷新消息未读数
 *
 */
public class RfreshUnread {
}
