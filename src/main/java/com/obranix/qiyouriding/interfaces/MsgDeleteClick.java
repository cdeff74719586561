/*
 * Interface for a callback that is handed a URL string when a message is deleted.
 */
package com.obranix.qiyouriding.interfaces;

/**
 * 删除消息的过程的接口
 */

public interface MsgDeleteClick {
    void MessageDeleteClick(String url);
}
