/*
 * Holds a group-buy product view made of one Market and one GooDs, each a nested text holder, and
 * GooDs carries a list of Spells entries. The outer type has no toString of its own, so printing
 * it gives the default Object form, while Market, GooDs and Spells each list their fields. Every
 * value, including prices, counts and times, stays as text, so any comparison or arithmetic on
 * them has to parse first.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class PinDanGDbean {
  /**
   * market and goods start null, and reading a field through either one while it is null throws
   * NullPointerException.
   */
  public  Market market;
          public  GooDs goods;

    /**
     * Shop details for the product, all text; distance, postage, xx and yy are not parsed here.
     */
    public static  class Market {
       public String title;
       public String bglogo;
       public String logo;
       public String mark;
       public String delivery;
       public String mobile;
       public String yy;
       public String id;
       public String xx;
        public String postage;
        public String address;
        public String distance;
        public String shijian;
        public String shijiantext;

        @Override
        public String toString() {
            return "Market{" +
                    "title='" + title + '\'' +
                    ", bglogo='" + bglogo + '\'' +
                    ", logo='" + logo + '\'' +
                    ", mark='" + mark + '\'' +
                    ", delivery='" + delivery + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", yy='" + yy + '\'' +
                    ", id='" + id + '\'' +
                    ", xx='" + xx + '\'' +
                    ", postage='" + postage + '\'' +
                    ", address='" + address + '\'' +
                    ", distance='" + distance + '\'' +
                    ", shijian='" + shijian + '\'' +
                    ", shijiantext='" + shijiantext + '\'' +
                    '}';
        }
    }
    /**
     * Product details plus group-buy values such as spell_price, spell_id, total, u_num, x_num and
     * e_num, all kept as text.
     */
    public static class GooDs{
       public String typeide;
       public String categoryId;
       public String market_id;
       public String pic;
       public String title;
          /*价格*/
       public String price;
          /*门市价*/
       public String original_pri;
          /*销量*/
       public String sales_number;
       public String content;
          /*多张图展示时使用*/
       public String lbpic;
       public String id;
       public String repertory;
          public String group_meals;
          public String total;
          public String u_num;
          public String x_num;
          /**
           * spell_price sits beside price as a separate string, so a group saving such as price 20
           * minus spell_price 15 = 5 must be worked out by the caller after parsing.
           */
          public String spell_price;
          public String spell_id;
          public String sort;
          public String e_num;
          public String ptxz;
       public String gong;
       /**
        * Holds the Spells entries; toString prints this list last, after active_name, even though
        * it is declared earlier.
        */
       public List<Spells> spell;
       public String url;
        public String miaoshu;
        public String overtime;
        public String is_active;//1活动有效，0活动无效
        public String canbuy_num;
        public String active_name;
        /**
         * A null spell list prints as spell=null and an empty one as spell=[]; otherwise each
         * Spells entry prints through its own toString.
         */
        @Override
        public String toString() {
            return "GooDs{" +
                    "typeide='" + typeide + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", pic='" + pic + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", original_pri='" + original_pri + '\'' +
                    ", sales_number='" + sales_number + '\'' +
                    ", content='" + content + '\'' +
                    ", lbpic='" + lbpic + '\'' +
                    ", id='" + id + '\'' +
                    ", repertory='" + repertory + '\'' +
                    ", group_meals='" + group_meals + '\'' +
                    ", total='" + total + '\'' +
                    ", u_num='" + u_num + '\'' +
                    ", x_num='" + x_num + '\'' +
                    ", spell_price='" + spell_price + '\'' +
                    ", spell_id='" + spell_id + '\'' +
                    ", sort='" + sort + '\'' +
                    ", e_num='" + e_num + '\'' +
                    ", ptxz='" + ptxz + '\'' +
                    ", gong='" + gong + '\'' +
                    ", url='" + url + '\'' +
                    ", miaoshu='" + miaoshu + '\'' +
                    ", overtime='" + overtime + '\'' +
                    ", is_active='"+is_active+ '\'' +
                    ", canbuy_num='"+canbuy_num+ '\'' +
                    ", active_name='"+active_name+ '\'' +
                    ", spell=" + spell +
                    '}';
        }

        /**
         * One open group entry with its x_num, time, title, img and tuan_id, all text.
         */
        public static class Spells {
          public String x_num;
          public String time;
          public String title;
            public String img;
            public String tuan_id;

            @Override
            public String toString() {
                return "Spells{" +
                        "x_num='" + x_num + '\'' +
                        ", time='" + time + '\'' +
                        ", title='" + title + '\'' +
                        ", img='" + img + '\'' +
                        ", tuan_id='" + tuan_id + '\'' +
                        '}';
            }
        }
    }
}
