/*
 * Holds a market's review data: five rating values as text, a TransCountBean of counts, and a list
 * of TransListBean reviews. Neither the outer type nor the nested ones override toString.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class MarketEvaluateRecyclerBean {

    public String psRateFloat;
    public String bzRateFloat;
    public String sjRateFloat;
    public String zhRateFloat;
    public String kwRateFloat;
    public TransCountBean transCount;
    public List<TransListBean> transList;

    /**
     * Counts for all, best, middle and worst reviews, kept as text; nothing here checks that the
     * parts add up to all.
     */
    public static class TransCountBean {
        public String all;
        public String best;
        public String middle;
        public String worst;
    }

    public static class TransListBean {
        public String id;//	评论ID
        public String meets;
        public String conter;//	详细评论内容
        public String add_time;//	时间
        public String nickname;//	昵称
        public String mid;//	用户ID
        public String orderId;//	订单号
        public String imgs;//	照片

        public String shopStar_kw;
        public String shopStar_bz;
        public String zong;
        /**
         * The one private field; it starts false and is read and written only through isLost and
         * setLost.
         */
        private boolean isLost;//来控制Item的显示与否
        public String replayText;//	回复
        public String replayTime;//	回复时间
        public String market_id;//	商户id
        public String is_edit;//	是否可以编辑；0：不可，1：可以；
        public String anonymous;//	是否匿名；0：不匿名，1：匿名；
        public String city;
        public String distribution;
        public String service;

        public boolean isLost() {
            return isLost;
        }

        public void setLost(boolean lost) {
            isLost = lost;
        }
    }
}
