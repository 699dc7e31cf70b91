/*
 * String-only profile record with title, logo, mark, spend_i, opening time, notice, mobile,
 * address, vr, distance and sales count. Its toString prints every field quoted.
 */
package com.calnonia.bzcommunity.bean;

public class ChaoshiJanJie {
    public String title;
    public String logo;
    public String mark;
    public String spend_i;
    public String time_yingye;
    public String notice;
    public String mobile;
    public String address;
    public String vr;
    public String distance;
    /**
     * Numeric-looking values such as distance and sales_number stay strings, so callers parse them
     * themselves.
     */
    public String sales_number;

    @Override
    public String toString() {
        return "ChaoshiJanJie{" +
                "title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", mark='" + mark + '\'' +
                ", spend_i='" + spend_i + '\'' +
                ", time_yingye='" + time_yingye + '\'' +
                ", notice='" + notice + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", vr='" + vr + '\'' +
                ", distance='" + distance + '\'' +
                ", sales_number='" + sales_number + '\'' +
                '}';
    }
}
