package com.obranix.qiyouriding.event;

/**
 * 描述:刷新个人事件
 *
 */
public class RfreshPersionInfos {
}
