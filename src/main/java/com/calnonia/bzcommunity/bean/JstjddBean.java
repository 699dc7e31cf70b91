/*
 * Groups an order confirmation result: lists of Order and Goods entries, one Address, and text
 * fields for prices, the order id and sharing values. The nested types are plain text holders, and
 * each toString prints nested values through their own toString, so the outer output includes
 * every goods line and the address. Amounts such as freeprice, shifu and each Goods price stay as
 * strings, and nothing here parses or checks them.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class JstjddBean {



    public List<Order> order;

    public String freeprice;
    public String shifu;
    public List<Goods> goods;

    public String market_name;
    public String orderId;
    /**
     * A single Address, not a list; when it is null, toString prints address=null.
     */
    public Address address;

    public String sharing;
    public String share;
    public String imageweixin;
    public String imageqq;

    @Override
    public String toString() {
        return "JstjddBean{" +
                "order=" + order +
                ", freeprice='" + freeprice + '\'' +
                ", shifu='" + shifu + '\'' +
                ", goods=" + goods +
                ", market_name='" + market_name + '\'' +
                ", orderId='" + orderId + '\'' +
                ", address=" + address +
                ", sharing='" + sharing + '\'' +
                ", share='" + share + '\'' +
                ", imageweixin='" + imageweixin + '\'' +
                ", imageqq='" + imageqq + '\'' +
                '}';
    }

    /**
     * Holds one delivery address record; xx and yy are text like every other field, so a position
     * must be parsed before it can be used.
     */
    public static class Address {
        /**用户id**/
        public String uid;
        /**姓名**/
        public String name;
        /**电话**/
        public String mobile;
        /**快递地址**/
        public String address;
        /**地址标注  经度**/
        public String xx;
        /**地址标注  纬度**/
        public String yy;
        /**
         * Kept as text like the other fields; nothing here checks its format.
         */
        public String add_time;
        /**默认地址**/
        public String isdefault;
        /**地址id**/
        public String id;

        @Override
        public String toString() {
            return "Address{" +
                    "uid='" + uid + '\'' +
                    ", name='" + name + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", address='" + address + '\'' +
                    ", xx='" + xx + '\'' +
                    ", yy='" + yy + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", isdefault='" + isdefault + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * One line of the order. price, quantity and original_price are separate strings, so a line
     * total such as price 3.50 times quantity 2 = 7.00 has to be computed by the caller after
     * parsing.
     */
    public static class Goods{
        public String pic;
        public String title;
        public String price;
        public String quantity;
        public String goods_id;
        public String send;
        public String goodsType;//1.普通商品 2.红包商品
        public String is_discount;//1.有折扣， 0.无折扣
        public String original_price;//折扣价的原价
        public String specifications_id;//规格id
        public String specifications_name;//规格商品 名称
        public String sort;
        public String judge;
        /**
         * Goods carries its own sharing value beside the one on the outer bean; they are separate
         * fields, and nothing here keeps them in step.
         */
        public String sharing;

        @Override
        public String toString() {
            return "Goods{" +
                    "pic='" + pic + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", goods_id='" + goods_id + '\'' +
                    ", send='" + send + '\'' +
                    ", goodsType='" + goodsType + '\'' +
                    ", is_discount='" + is_discount + '\'' +
                    ", original_price='" + original_price + '\'' +
                    ", specifications_id='" + specifications_id + '\'' +
                    ", specifications_name='" + specifications_name + '\'' +
                    ", sort='" + sort + '\'' +
                    ", judge='" + judge + '\'' +
                    ", sharing='" + sharing + '\'' +
                    '}';
        }
    }

    /**
     * A display entry with a picture, name, price, dianji and yanse, all text.
     */
    public static class Order{
        public String pic;
        public String name;
        public String price;
        public String dianji;
        public String yanse;

        @Override
        public String toString() {
            return "Order{" +
                    "pic='" + pic + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", dianji='" + dianji + '\'' +
                    ", yanse='" + yanse + '\'' +
                    '}';
        }
    }
}
