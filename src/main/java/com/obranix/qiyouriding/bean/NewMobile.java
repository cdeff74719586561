/*
 * Carries a phone number as an event value, which is set through the constructor.
 */
package com.obranix.qiyouriding.bean;

//登录页手机号事件
public class NewMobile {
    public String number;

    public NewMobile(String number) {
        this.number = number;
    }
}
