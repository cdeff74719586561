/*
 * Carries a new nickname as an event value, which is set through the constructor.
 */
package com.obranix.qiyouriding.bean;

//修改昵称事件
public class ChangeName {
    public String name;

    public ChangeName(String name) {
        this.name = name;
    }
}
