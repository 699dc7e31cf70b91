/*
 * Plain serializable holder for one order as a flat set of string fields plus a list of line
 * items, each an Order_detail. Every value, including prices, times and counts, is kept as a
 * String, so any arithmetic or comparison needs parsing by the caller, and every field stays null
 * until assigned.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

public class WdOrderBean implements Serializable {

    /**
     * Fixed serial version so serialized instances keep deserializing while the field layout stays
     * compatible; changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String orderId;
    public String parent_orderId;
    public String li_note;
    public String li_name;
    public String shops_id;
    public String refund;
    public String add_time;
    public String status;
    public String statusxz;
    public String order_sumPrice;
    public String supportmethod;
    public String shops_title;
    public String booking;
    public String bookingtime;
    public String shop_muchv;
    public String is_yz_sm;
    public String title_qishou;
    public String star;
    public String mobile_qishou;
    public String r_id;
    public String user_code;
    public String freeprice;
    public String li_mobile;
    public String li_address;
    public String pinglun;
    public String gonumber;
    public String ific;
    public String shijian;
    public String shijiantext;
    public String reduce;
    public String discount;
    public String muchv;
    public String packing;
    public String songtime;
    /**
     * Line items of the order, null when never set. Java serialization of the outer bean walks
     * this list, so each element must itself be Serializable.
     */
    public List<Order_detail> order_detail;

    @Override
    public String toString() {
        // Fields print in declaration order except order_detail, which comes before reduce. It is
        // printed without quotes through the list's own toString, which uses Order_detail.toString
        // for each element, so an unset list shows as order_detail=null.
        return "WdOrderBean{" +
                "id='" + id + '\'' +
                ", orderId='" + orderId + '\'' +
                ", parent_orderId='" + parent_orderId + '\'' +
                ", li_note='" + li_note + '\'' +
                ", li_name='" + li_name + '\'' +
                ", shops_id='" + shops_id + '\'' +
                ", refund='" + refund + '\'' +
                ", add_time='" + add_time + '\'' +
                ", status='" + status + '\'' +
                ", statusxz='" + statusxz + '\'' +
                ", order_sumPrice='" + order_sumPrice + '\'' +
                ", supportmethod='" + supportmethod + '\'' +
                ", shops_title='" + shops_title + '\'' +
                ", booking='" + booking + '\'' +
                ", bookingtime='" + bookingtime + '\'' +
                ", shop_muchv='" + shop_muchv + '\'' +
                ", is_yz_sm='" + is_yz_sm + '\'' +
                ", title_qishou='" + title_qishou + '\'' +
                ", star='" + star + '\'' +
                ", mobile_qishou='" + mobile_qishou + '\'' +
                ", r_id='" + r_id + '\'' +
                ", user_code='" + user_code + '\'' +
                ", freeprice='" + freeprice + '\'' +
                ", li_mobile='" + li_mobile + '\'' +
                ", li_address='" + li_address + '\'' +
                ", pinglun='" + pinglun + '\'' +
                ", gonumber='" + gonumber + '\'' +
                ", ific='" + ific + '\'' +
                ", shijian='" + shijian + '\'' +
                ", shijiantext='" + shijiantext + '\'' +
                ", order_detail=" + order_detail +
                ", reduce='" + reduce + '\'' +
                ", discount='" + discount + '\'' +
                ", muchv='" + muchv + '\'' +
                ", packing='" + packing + '\'' +
                ", songtime='" + songtime + '\'' +
                '}';
    }

    /**
     * Static nested, so it holds no reference to an outer instance and can be created and
     * serialized on its own; it implements Serializable because the outer bean serializes its list
     * of these.
     */
    public static class Order_detail implements Serializable {

        private static final long serialVersionUID = 1L;

        public String order_detail_id;
        public String product_id;
        public String title;
        public String img;
        public String price;
        public String quantity;
        public String send;
        public String ific;

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so an empty field prints as '' while an
            // unset one prints as 'null'.
            return "Order_detail{" +
                    "order_detail_id='" + order_detail_id + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", title='" + title + '\'' +
                    ", img='" + img + '\'' +
                    ", price='" + price + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", send='" + send + '\'' +
                    ", ific='" + ific + '\'' +
                    '}';
        }
    }
}
