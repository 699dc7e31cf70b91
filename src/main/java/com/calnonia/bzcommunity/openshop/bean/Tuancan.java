/*
 * Holds thirteen public String fields with no accessors, no checks and no derived values. toString
 * lists them in declaration order, and a field that was never set prints as null inside quotes.
 */
package com.calnonia.bzcommunity.openshop.bean;

public class Tuancan {
    public String id;
    public String market_id;
    public String categoryId;
    public String title;
    /**
     * A price kept as text. Parse it before any arithmetic; an empty or null value fails to parse.
     */
    public String price;
    public String lbpic;
    public String repertory;
    public String sales_number;
    public String switch_m;
    public String is_active;
    public String canbuy_num;
    /**
     * Stored as sent and separate from repertory and sales_number. Nothing here keeps these counts
     * in step.
     */
    public String total;
    public String packing;


    @Override
    public String toString() {
        return "Tuancan{" +
                "id='" + id + '\'' +
                ", market_id='" + market_id + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", lbpic='" + lbpic + '\'' +
                ", repertory='" + repertory + '\'' +
                ", sales_number='" + sales_number + '\'' +
                ", switch_m='" + switch_m + '\'' +
                ", is_active='" + is_active + '\'' +
                ", canbuy_num='" + canbuy_num + '\'' +
                ", total='" + total + '\'' +
                ", packing='" + packing + '\'' +
                '}';
    }
}
