/*
 * Holds one earnings or withdrawal record, with its amounts and times all as text.
 */
package com.obranix.qiyouriding.bean;

//收益（提现）明细
public class InvestBean {
    public String invest_id;
    public String years;
    public String money;
    public String create_time;
    public String order_code;
    public String number;
}
