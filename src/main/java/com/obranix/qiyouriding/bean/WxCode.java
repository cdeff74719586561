/*
 * Carries the code as an event value; code is a public field and can still be changed after
 * construction.
 */
package com.obranix.qiyouriding.bean;

/**
 * 描述:微信授权返回的code
 *
 */
public class WxCode {
    public WxCode(String code) {
        this.code = code;
    }

    public String code;
}
