/*
 * Plain record of one contract as received; every field, status included, is kept as a string.
 */
package com.obranix.qiyouriding.bean;

//合约
public class Agree {
    public String contract_id;
    public String order_code;
    public String money;
    public String number;
    public String create_time;
    //0未支付 1进行中 2已完成 3已取消
    public String status;
}
