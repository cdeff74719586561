/*
 * Holds one boolean flag, set by the constructor and read directly.
 */
package com.obranix.qiyouriding.event;

/**
 * 描述:实名认证是否开启标志
 *
 */
public class OpenOrClose {
    public OpenOrClose(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen;
}
