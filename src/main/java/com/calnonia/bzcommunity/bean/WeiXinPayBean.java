/*
 * Holds six string values as public fields and prints them all in toString, sign included; unlike
 * the order bean it is not Serializable, so it cannot go through Java serialization or be passed
 * as a Serializable extra.
 */
package com.calnonia.bzcommunity.bean;

public class WeiXinPayBean {

    public String appid;
    public String partnerid;
    public String noncestr;
    public String timestamp;
    public String prepayid;
    public String sign;

    @Override
    public String toString() {
        return "WeiXinPayBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
