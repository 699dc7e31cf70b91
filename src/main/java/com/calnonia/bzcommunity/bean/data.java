/*
 * Flat holder for one item's twenty-seven string fields, all public and null until assigned, with
 * toString as its only behavior.
 */
package com.calnonia.bzcommunity.bean;

public class data {

    public String id;
    public String farm_id;
    public String typeid;
    public String type_pid;
    public String goodsid;
    public String goods_cid;
    public String attribute;
    public String title;
    /**
     * Both prices are strings, so ordering them needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    public String price;
    public String original_price;
    public String pic;
    public String pics;
    public String lbpic;
    public String content;
    public String sales_number;
    public String created_date;
    public String is_putaway;
    public String recommend;
    public String freight;
    public String comment;
    public String address;
    public String is_yz_sm;
    public String repertory;
    public String booking;
    public String bookingtime;
    public String url;
    public String vr;

    @Override
    public String toString() {
        // Unlike the other beans this format uses brackets and no quotes, so an empty field prints
        // as id=, and an unset one as id=null; content is printed in full, so a long value makes
        // the whole string long.
        return "data [id=" + id + ", farm_id=" + farm_id + ", typeid=" + typeid + ", type_pid=" + type_pid
                + ", goodsid=" + goodsid + ", goods_cid=" + goods_cid + ", attribute=" + attribute
                + ", title=" + title + ", price=" + price + ", original_price=" + original_price
                + ", pic=" + pic + ", pics=" + pics + ", lbpic=" + lbpic + ", content=" + content
                + ", sales_number=" + sales_number + ", created_date=" + created_date + ", is_putaway="
                + is_putaway + ", recommend=" + recommend + ", freight=" + freight + ", comment="
                + comment + ", address=" + address + ", is_yz_sm=" + is_yz_sm + ", repertory="
                + repertory + ", booking=" + booking + ", bookingtime=" + bookingtime + ", url=" + url
                + ", vr=" + vr + "]";
    }
}
