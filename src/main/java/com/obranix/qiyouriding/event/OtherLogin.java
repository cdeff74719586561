package com.obranix.qiyouriding.event;

/**
 * 描述:别人登陆事件
 *
 */
public class OtherLogin {
}
