/*
 * Serializable aggregate for one store page: market details, a goods category tree, Youhui
 * discount rules, tuancan items, Peirde and Epetd records, and several flag strings. Market,
 * Peirde, Epetd and Youhui are static nested classes. Tuancan is an inner class, so each Tuancan
 * is bound to an enclosing ChaoshidianpuBean, and its size() reads that bean's tuancan list. Apart
 * from these, two static lists shared by every instance are filled lazily with null placeholders
 * by whichever getter runs first.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChaoshidianpuBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public Market market;

    /**
     * Each element is a top-level category that holds its Erji sub-groups and their goods.
     */
    public List<Chaoshiquanbushangpingbean> goods ;

    /**
     * full and reduce are kept as strings, so any arithmetic on a rule needs parsing first.
     */
    public List<Youhui> youhui ;

    public String dazhe;

    public String coupon;

    public String favorite;

    public String expire_time;

    public List<Tuancan> tuancan;

    public Peirde peirde;

    public List<Epetd> epetd;

    /**
     * Inner class: each instance keeps a hidden reference to its enclosing ChaoshidianpuBean, so
     * Java serialization of a Tuancan also writes that whole bean.
     */
    public class Tuancan implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;//商品ID

        public String market_id;//商家ID

        public String categoryId;//类别ID

        public String title;//名字

        public String packing;//包装费

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLbpic() {
            return lbpic;
        }

        public void setLbpic(String lbpic) {
            this.lbpic = lbpic;
        }

        public String getSales_number() {
            return sales_number;
        }

        public void setSales_number(String sales_number) {
            this.sales_number = sales_number;
        }

        public String price;

        public String lbpic;//缩略图：

        public String repertory;
        public String sales_number;
        public String total ;//总售

        /**
         * count, dishAmount and dishRemain are ints and start at 0 unless set; the other
         * quantities, such as repertory and canbuy_num, stay strings.
         */
        public int count;

        public String switch_m;//上下架


        public String canbuy_num;//可购份数

        public String is_active;//是否活动商品

        public int dishAmount;//食物的总量
        public int dishRemain;//该食物剩余的量

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDishAmount() {
            return dishAmount;
        }

        public void setDishAmount(int dishAmount) {
            this.dishAmount = dishAmount;
        }

        public int getDishRemain() {
            return dishRemain;
        }

        public void setDishRemain(int dishRemain) {
            this.dishRemain = dishRemain;
        }

        /**
         * Returns the enclosing bean's tuancan list size plus one, not anything about this item.
         * With 3 tuancan entries, every Tuancan in that bean returns 4.
         */
        public int size(){
            return tuancan.size()+1;
        }

    }


    /**
     * Store header data; toString lists all thirteen fields in declaration order.
     */
    public static class  Market implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;

        public String city;

        public String title;

        public String notice;

        public String logo;

        public String bglogo;

        public String mark;

        public String switch_m;

        public String vr;

        public String delivery;
        public String postage;
        public String spend;
        public  String shijiantext;


        @Override
        public String toString() {
            return "Market{" +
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
                    ", spend='" + spend + '\'' +
                    ", shijiantext='" + shijiantext + '\'' +
                    '}';
        }
    }


    /**
     * Four display strings per record; the bean holds a single Peirde, not a list.
     */
    public static class  Peirde implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
        public String name;
        public String rede;
        public String yanse;

        @Override
        public String toString() {
            return "Peirde{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", rede='" + rede + '\'' +
                    ", yanse='" + yanse + '\'' +
                    '}';
        }
    }


    /**
     * Same shape as Peirde minus rede; the bean holds a list of these.
     */
    public static class  Epetd implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
        public String name;
        public String yanse;

        @Override
        public String toString() {
            return "Epetd{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", yanse='" + yanse + '\'' +
                    '}';
        }
    }


    /**
     * One discount rule of a market; every value, including the amounts and the city id, is a
     * string.
     */
    public static class Youhui  implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String market_id;
        public String full;
        public String reduce;
        public String state;
        public String city;//城市id
        public String kqr;//开启人
        public String kq_time;//开启时间
        public String subsidies;//商家补贴

        @Override
        public String toString() {
            return "Youhui{" +
                    "id='" + id + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", full='" + full + '\'' +
                    ", reduce='" + reduce + '\'' +
                    ", state='" + state + '\'' +
                    ", city='" + city + '\'' +
                    ", kqr='" + kqr + '\'' +
                    ", kq_time='" + kq_time + '\'' +
                    ", subsidies='" + subsidies + '\'' +
                    '}';
        }
    }

    /**
     * Static, so shared by every ChaoshidianpuBean; it stays null until getGoodsList or
     * getTypeList triggers initData.
     */
    private static ArrayList<ChaoshidianpuBean> goodsList;//每行item的数据列表
    private static ArrayList<ChaoshidianpuBean> typeList;//每列类型的数据列表
    /**
     * Fills both lists in one pass. Each of 14 outer iterations (i = 1..14) adds 9 nulls to
     * goodsList (j = 1..9) and one null to typeList, giving 126 and 14 entries.
     */
    private static void initData(){
        goodsList = new ArrayList<>();
        typeList = new ArrayList<>();
        for(int i=1;i<15;i++){
            for(int j=1;j<10;j++){
                goodsList.add(null);
            }
            typeList.add(null);
        }
    }

    /**
     * Lazily builds both lists on first access and returns the shared static list itself, so
     * additions by one caller are visible to all.
     */
    public static ArrayList<ChaoshidianpuBean> getGoodsList(){
        if(goodsList == null)
            initData();
        return goodsList;
    }

    /**
     * Shares initData with getGoodsList, so once either getter has run, the other just returns the
     * existing list.
     */
    public static ArrayList<ChaoshidianpuBean> getTypeList(){
        if(typeList == null)
            initData();
        return typeList;
    }


    /**
     * Nested lists print through List.toString and each element's toString; Tuancan has no
     * override, so its entries show the default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "ChaoshidianpuBean{" +
                "market=" + market +
                ", goods=" + goods +
                ", youhui=" + youhui +
                ", dazhe='" + dazhe + '\'' +
                ", coupon='" + coupon + '\'' +
                ", favorite='" + favorite + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", tuancan=" + tuancan +
                ", peirde=" + peirde +
                ", epetd=" + epetd +
                '}';
    }
}
