package com.obranix.qiyouriding.event;

/**
 * 描述:推送结束行程事件
 *
 */
public class PushEndCar {
}
