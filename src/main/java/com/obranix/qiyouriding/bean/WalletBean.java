/*
 * Holds one wallet entry, with its amount and time kept as text.
 */
package com.obranix.qiyouriding.bean;

//钱包明细
public class WalletBean {
    public String finance_id;
    //1 充值 2 消费 3 退款
    public String type;
    public String title;
    public String money;
    public String time;
    //退款状态
    public String remark;
}
