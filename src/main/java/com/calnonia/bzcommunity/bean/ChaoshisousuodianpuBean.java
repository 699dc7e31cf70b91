/*
 * Container for a list of store rows. Each DataB holds store ID, name, sales, delivery, distance
 * and pricing strings, a boolean inRangeData and xx/yy coordinates, plus lists of Epetd records
 * and Marketreduce discount rules.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class ChaoshisousuodianpuBean{

    public List<DataB> data;

    public static class DataB {

        public String manjian;
        public String marketId;
        public String marketName;
        public String xiaoliang;
        public String delivery;
        public String distance;
        public String logo;
        public String postage;
        public String spend;
        public String switch_m;
        public String zhekou;
        public String mark;
        public String shijiantext;
        /**
         * The only non-string field in DataB; it is false unless set.
         */
        public boolean inRangeData;
        public String xx;
        public String yy;

        public List<Epetd> epetd;

        public List<Marketreduce> marketreduce;

    }

    public static class Epetd {
        public String url;
        public String yanse;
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

    /**
     * Every field is a string, including the ids, amounts and times, so callers convert them
     * before use.
     */
    public static class Marketreduce {
        public String city;
        public String full;
        public String state;
        public String reduce;
        public String gb_time;
        public String kq_time;
        public String agent_subsidy;
        public String creation_time;
        public String kqr;
        public String redu_id;
        public String score_reduction;
        public String id;
        public String subsidies;
        public String market_id;
    }
}
