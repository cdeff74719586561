/*
 * Holds one card offer with its price and total as text, plus a checked flag that starts false and
 * changes only through setChecked.
 */
package com.obranix.qiyouriding.bean;

//免押金卡
public class Coupon {
    public String coupon_id;
    public String name;
    public String describe;
    public String picture;
    //售价
    public String sell_price;
    public String total;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
