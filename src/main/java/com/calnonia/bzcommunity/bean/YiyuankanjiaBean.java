/*
 * Public-field holder for ten string values of one entry, with a toString that prints every field
 * in declaration order. It has no constructor, validation or Serializable marker, so every field
 * starts as null until assigned.
 */
package com.calnonia.bzcommunity.bean;

public class YiyuankanjiaBean {

    public String m_id;
    public String nickname;
    public String m_pic;
    public String goods_name;
    public String goods_pic;
    public String price;
    public String price_ide;
    public String kand;
    public String logn;
    public String url;

    @Override
    public String toString() {
        // Quoting each value keeps an empty string ('') distinguishable from an unset field
        // ('null') in log output.
        return "YiyuankanjiaBean{" +
                "m_id='" + m_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", m_pic='" + m_pic + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_pic='" + goods_pic + '\'' +
                ", price='" + price + '\'' +
                ", price_ide='" + price_ide + '\'' +
                ", kand='" + kand + '\'' +
                ", logn='" + logn + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
