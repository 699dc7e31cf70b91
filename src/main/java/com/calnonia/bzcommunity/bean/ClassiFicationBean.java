/*
 * Holds one market's details as public text fields, with three nested types for list entries:
 * Youhui pairs, Epetd entries and marketTimesdata open and close pairs. Each type has a toString
 * built by concatenation, and the outer one prints its lists through the nested toString methods.
 * Every value except inRangeData is kept as text, so nothing here parses times, distances or
 * amounts.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class ClassiFicationBean {
    public String marketId;
    public String marketName;
    public String notice;
    public String time_yingye;
    public String mark;
    public String xx;
    public String yy;
    public String logo;
    public String shijian;
    public String shijiantext;
    public String xiaoliang;
    public List<Youhui> youhui;
    public String dazhe;
    public String switch_m;
    public List<Epetd> epetd;
    public String distance;
    public String spend;
    /**
     * Each entry carries a time_open and a time_over string; nothing here checks that they parse
     * or that the opening time comes before the closing time.
     */
    public List<marketTimesdata> marketTimes;//	营业时间段
    /**
     * The only primitive field: it defaults to false when never set, while the String fields
     * default to null.
     */
    public boolean inRangeData;

    @Override
    public String toString() {
        // Lists print through their own toString, which calls each element's toString, so a null
        // list shows as null and an empty one as [].
        return "ClassiFicationBean{" +
                "marketId='" + marketId + '\'' +
                ", marketName='" + marketName + '\'' +
                ", notice='" + notice + '\'' +
                ", time_yingye='" + time_yingye + '\'' +
                ", mark='" + mark + '\'' +
                ", xx='" + xx + '\'' +
                ", yy='" + yy + '\'' +
                ", logo='" + logo + '\'' +
                ", shijian='" + shijian + '\'' +
                ", shijiantext='" + shijiantext + '\'' +
                ", xiaoliang='" + xiaoliang + '\'' +
                ", youhui=" + youhui +
                ", dazhe='" + dazhe + '\'' +
                ", switch_m='" + switch_m + '\'' +
                ", epetd=" + epetd +
                ", distance='" + distance + '\'' +
                ", spend='" + spend + '\'' +
                ", marketTimes'" + marketTimes + '\'' +
                ", inRangeData'" + inRangeData + '\'' +
                '}';
    }

    public static class Youhui {
        public String full;
        public String reduce;

        @Override
        public String toString() {
            return "Youhui{" +
                    "full='" + full + '\'' +
                    ", reduce='" + reduce + '\'' +
                    '}';
        }
    }

    public static class Epetd {
        public String yanse;
        public String url;
        public String name;

        @Override
        public String toString() {
            return "Epetd{" +
                    "yanse='" + yanse + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class marketTimesdata {
        public String time_open;
        public String time_over;

        @Override
        public String toString() {
            return "marketTimesdata{" +
                    "time_open='" + time_open + '\'' +
                    ", time_over='" + time_over + '\'' +
                    '}';
        }
    }
}
