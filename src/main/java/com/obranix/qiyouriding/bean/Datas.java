/*
 * Holds one fault type, with its selection stored as an int flag rather than a boolean.
 */
package com.obranix.qiyouriding.bean;

//反馈详情的故障类型
public class Datas {
    public int form_id;
    public String name;
    //1已选 0未选
    public int isChecked;
}
