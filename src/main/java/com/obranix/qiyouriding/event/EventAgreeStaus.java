/*
 * Carries one status string, set by the constructor and read directly.
 */
package com.obranix.qiyouriding.event;

/**
 * 描述:处理传递协议状态
 *
 */
public class EventAgreeStaus {
    public EventAgreeStaus(String status) {
        this.status = status;
    }

    public String status;
}
