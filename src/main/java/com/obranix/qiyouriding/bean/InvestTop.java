/*
 * Groups records under one date with a total; list holds the InvestBean entries of that group.
 */
package com.obranix.qiyouriding.bean;

import java.util.List;

//收益（提现）分组：日期、合计及本组明细
public class InvestTop {
    public String createTime;
    public String total;
    public List<InvestBean> list;
}
