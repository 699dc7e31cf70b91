/*
 * Holds four string values (pics, title, pic, id) as public fields and prints each of them quoted,
 * in that order, in toString.
 */
package com.calnonia.bzcommunity.bean;

public class YyzzimgBean {

    public String pics;
    public String title;
    public String pic;
    public String id;

    @Override
    public String toString() {
        return "YyzzimgBean{" +
                "pics='" + pics + '\'' +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
