package com.obranix.qiyouriding.event;

/**
 * 描述:更新选择城市
 *
 */
public class RfreshArea {
}
