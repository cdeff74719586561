package com.obranix.qiyouriding.event;

/**
 * 描述:违章条数改变事件
 *
 */
public class violatonInfoChanged {
}
