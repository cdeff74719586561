package com.obranix.qiyouriding.event;

/**
 * 描述:推送刷新
 *
 */
public class RreshMsg {
}
