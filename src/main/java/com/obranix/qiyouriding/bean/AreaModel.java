/*
 * Plain record; every field but finance_id is a string, so price must be parsed before any
 * arithmetic.
 */
package com.obranix.qiyouriding.bean;

//已缴押金的运营区
public class AreaModel {
    public String md_id;
    public String setting_id;
    public String area_name;
    //押金
    public String price;
    //退款失败的记录,0 无
    public int finance_id;
    //退款失败后提交的支付宝实名和账号
    public String name;
    public String feedback;
}
