/*
 * An event holding one int, which is fixed at construction and read back through getType.
 */
package com.obranix.qiyouriding.event;

/**
 * 描述:协议页切换，type为选中页的合约状态
 *
 */
public class RfreshAgreement {
    private int type;

    public RfreshAgreement(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
