/*
 * Holds one earnings plan; isChecked is the local selection and stays false until it is set.
 */
package com.obranix.qiyouriding.bean;

//加盟收益方案
public class Regular {
    public String title;
    public String name;
    //期限（月数），选中后作为month提交
    public String type;
    public String money;
    public boolean isChecked;
}
