/*
 * Holds one shop's profile as public text fields, together with a list of opening periods. The
 * class and its nested MarketTime type are both Serializable, so a whole shop can be written in
 * serialized form as long as the list stored in time is itself serializable. Flags such as
 * switch_m and delivery are raw text and are never converted to booleans. toString prints every
 * field, with the opening periods rendered through MarketTime's own toString.
 */
package com.calnonia.bzcommunity.openshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding or
 * removing a field makes copies serialized earlier fail to load.
 */
public class MarketShop_market implements Serializable {
    public String id;
    public String city;//城市地区id
    public String title;//店名
    public String notice;//商户公告
    public String logo;//店标
    public String bglogo;//店铺背景
    public String mark;//标签
    /**
     * An absent value stays null. Testing "t".equals(switch_m) therefore avoids a
     * NullPointerException, while switch_m.equals("t") would throw.
     */
    public String switch_m;//是否营业 t 营业 f停业
    public String vr;//vr全景图
    public String delivery;//是否允许寄送（t 是  f 否）
    public String postage;//起步邮费
    public String choose;//是否收藏
    public String market_uid;//商户的uid
    public String in_wallet;//是否有红包可用
    public String spend;//每人平均消费
    /**
     * Stored independently of switch_m. Nothing here derives one from the other, so a shop can
     * carry any combination of the two.
     */
    public String shijiantext;//用于判断是否处于营业时间段 0 在营业 1不在营业
    /**
     * Null until it is set. When printed, the whole list is wrapped in quotes, for example
     * time='[MarketTime{...}]'.
     */
    public List<MarketTime> time;
    public String xiaoliang;//商品销量
    public String bixuan;//商品专享
    public String typeids;//一级分类id


    @Override
    public String toString() {
        return "MarketShop_market{" +
                "id='" + id + '\'' +
                ", city='" + city + '\'' +
                ", title='" + title + '\'' +
                ", notice='" + notice + '\'' +
                ", logo='" + logo + '\'' +
                ", bglogo='" + bglogo + '\'' +
                ", mark='" + mark + '\'' +
                ", switch_m='" + switch_m + '\'' +
                ", vr='" + vr + '\'' +
                ", delivery='" + delivery + '\'' +
                ", postage='" + postage + '\'' +
                ", choose='" + choose + '\'' +
                ", market_uid='" + market_uid + '\'' +
                ", in_wallet='" + in_wallet + '\'' +
                ", spend='" + spend + '\'' +
                ", shijiantext='" + shijiantext + '\'' +
                ", time='" + time + '\'' +
                ", xiaoliang='" + xiaoliang + '\'' +
                ", bixuan='" + bixuan + '\'' +
                ", typeids='" + typeids + '\'' +
                '}';
    }

    /**
     * Static, so it holds no hidden reference to an enclosing shop. It can be created and
     * serialized on its own.
     */
    public static class MarketTime implements Serializable {
        /**
         * Opening and closing times stay as text. Compare them only after parsing, because text
         * comparison orders "9:00" after "10:00".
         */
        public String time_open;//营业开始时间
        public String time_over;//营业结束时间

        public String getTime_open() {
            return time_open;
        }

        public void setTime_open(String time_open) {
            this.time_open = time_open;
        }

        public String getTime_over() {
            return time_over;
        }

        public void setTime_over(String time_over) {
            this.time_over = time_over;
        }

        @Override
        public String toString() {
            return "MarketTime{" +
                    "time_open='" + time_open + '\'' +
                    ", time_over='" + time_over + '\'' +
                    '}';
        }
    }


}
