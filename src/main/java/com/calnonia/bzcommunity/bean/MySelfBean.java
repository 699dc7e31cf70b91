/*
 * Holds a user's profile summary as text: nickname, picture, counts, four status values, market
 * and weeks. Counts such as counpon and integral are strings, so they can be shown without
 * conversion, but any arithmetic on them needs parsing first.
 */
package com.calnonia.bzcommunity.bean;

public class MySelfBean {

    public String nickname;//昵称
    public String pic;//头像
    public String counpon;//优惠券
    public String favorite;//商家收藏
    public String integral;//积分
    public String status1;//状态1
    public String status2;//状态2
    public String status3;//状态3
    public String status4;//状态4
    public String market;
    public String weeks;//周卡信息

    @Override
    public String toString() {
        return "MySelfBean{" +
                "nickname='" + nickname + '\'' +
                ", pic='" + pic + '\'' +
                ", counpon='" + counpon + '\'' +
                ", favorite='" + favorite + '\'' +
                ", integral='" + integral + '\'' +
                ", status1='" + status1 + '\'' +
                ", status2='" + status2 + '\'' +
                ", status3='" + status3 + '\'' +
                ", status4='" + status4 + '\'' +
                ", market='" + market + '\'' +
                ", weeks='" + weeks + '\'' +
                '}';
    }
}
