/*
 * Gathers a shop's extra details: several plain text values, one Peirde, and lists of Tuancan,
 * Epetd, MarketShop_youhui and the private Manceng type. The class has no logic of its own.
 * toString prints each list through its elements' own toString, so a nested element's format
 * appears inside this output. Every field is public and starts null.
 */
package com.calnonia.bzcommunity.openshop.bean;

import java.util.List;

public class MarketShopInfoBean {
    public String coupon;
    public String favorite;
    public String dazhe;
    public String expire_time;
    public String use_shoptime;
    public List<Tuancan> tuancan;
    public Peirde peirde;
    public List<Epetd> epetd;
    public List<MarketShop_youhui> youhui;
    public List<Manceng> manzeng;

    @Override
    public String toString() {
        // A null list prints as null, while an empty list prints as []. manzeng is the only list
        // wrapped in quotes.
        return "MarketShopInfoBean{" +
                "tuancan=" + tuancan +
                ", peirde=" + peirde +
                ", epetd=" + epetd +
                ", youhui=" + youhui +
                ", coupon='" + coupon + '\'' +
                ", favorite='" + favorite + '\'' +
                ", manzeng='" + manzeng + '\'' +
                ", dazhe='" + dazhe + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", use_shoptime='" + use_shoptime + '\'' +
                '}';
    }
    /**
     * Private, so outside this class the elements of manzeng can't be referred to by this type
     * name. Its fields are private, have no setter or constructor, and are read only by toString.
     * They hold 0, 0.0 or null unless they are set reflectively.
     */
    private static class Manceng{
        private long id;
        private String title;
        private long marketId;
        private int shared;
        private int rules;
        private float full;
        private String openTime;
        private String overTime;
        private int state;
        private int city;

        @Override
        public String toString() {
            return "Manceng{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", marketId=" + marketId +
                    ", shared=" + shared +
                    ", rules=" + rules +
                    ", full=" + full +
                    ", openTime='" + openTime + '\'' +
                    ", overTime='" + overTime + '\'' +
                    ", state=" + state +
                    ", city=" + city +
                    '}';
        }
    }
}
