/*
 * Holds the detail payload for one goods page: the goods itself, its shop, a list of reviews and a
 * list of spend-and-save offers, plus top-level discount, description and link text. Each nested
 * class is a static, serializable holder of public text fields, so the whole tree goes through
 * Java serialization as one object. Only miaoshu and url have accessors; every other value is read
 * and written directly. Each toString calls the nested ones in turn, so printing the root prints
 * the whole tree, lists included.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

public class SupermarketXQBean implements Serializable {
    /**
     * Each class in the tree pins its own serialVersionUID to 1L, so adding a field to one nested
     * class does not break reading the others.
     */
    private static final long serialVersionUID = 1L;
    public Goods goods;
    public Market market;
    /**
     * List itself is not Serializable. Serializing the bean works only when the runtime list, such
     * as an ArrayList, is. A null list is written as null and printed as null.
     */
    public List<Pinglun> pinglun;
    public List<Youhui> youhui;
    public String dazhe;
    public String miaoshu;
    public String url;

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // String concatenation calls toString on goods, market and each list element, so a null
        // nested object prints as null and does not throw.
        return "SupermarketXQBean{" +
                "goods=" + goods +
                ", market=" + market +
                ", pinglun=" + pinglun +
                ", youhui=" + youhui +
                ", dazhe='" + dazhe + '\'' +
                ", miaoshu='" + miaoshu + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Being static, Goods can be created and deserialized on its own without an enclosing
     * SupermarketXQBean instance.
     */
    public static class Goods implements Serializable {
        private static final long serialVersionUID = 1L;
        public String lbpic;// 物品头部图片
        public String market_id; //商家id
        public String pic;// 物品详情页LOGO
        public String title;// 物品详情页标题
        public String price;// 物品详情页价格
        public String original_price; //原价
        /**
         * Held as text, so checks against these codes must compare strings such as "4", not
         * integers.
         */
        public String is_active; //(1售卖2打折3新品4活动5商家热销）
        public String canbuy_num;// 参团人数
        public String total;// 现价
        public String repertory;// 库存
        public String sales_number;// 销量
        public String content; //物品详情页数据
        public String id;// 物品id，用于再次请求数据
        public String packing;// 包装费
        public String overtime;//超出距离
        /**
         * is_active=4的时候
         */
        public String group_meals; //套餐参团费用
        public String typeide; //物品分类Id
        public String categoryId; //物品小类id
        public String sort; //物品排序

        public String gong;//拼团信息

        public String x_num;//限时购
        public String u_num;//限时购
        public String spell_price;//限时购
        /**
         * Follows the same rule as the outer lists: serialization works only if the runtime list
         * and every Spell in it are serializable.
         */
        public List<Spell> spell;

        public String ptxz;//拼团须知id
        public String spell_id;//拼团id

        @Override
        public String toString() {
            return "Goods{" +
                    "lbpic='" + lbpic + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", pic='" + pic + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", original_price='" + original_price + '\'' +
                    ", is_active='" + is_active + '\'' +
                    ", canbuy_num='" + canbuy_num + '\'' +
                    ", total='" + total + '\'' +
                    ", repertory='" + repertory + '\'' +
                    ", sales_number='" + sales_number + '\'' +
                    ", content='" + content + '\'' +
                    ", id='" + id + '\'' +
                    ", packing='" + packing + '\'' +
                    ", overtime='" + overtime + '\'' +
                    ", group_meals='" + group_meals + '\'' +
                    ", typeide='" + typeide + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", sort='" + sort + '\'' +
                    ", gong='" + gong + '\'' +
                    ", x_num='" + x_num + '\'' +
                    ", u_num='" + u_num + '\'' +
                    ", spell_price='" + spell_price + '\'' +
                    ", spell=" + spell +
                    ", ptxz='" + ptxz + '\'' +
                    ", sperll_id='" + spell_id + '\'' +

                    '}';
        }

        /**
         * Nested two levels deep but static, so a Spell can be built without a Goods or a
         * SupermarketXQBean.
         */
        public static class Spell implements Serializable {
            private static final long serialVersionUID = 1L;
//        "x_num":"0","time":"距离结束时间","img":"","title":""

            public String x_num;
            public String time;
            public String title;
            public String img;
            public String tuan_id;

            @Override
            public String toString() {
                return "Spell{" +
                        "x_num='" + x_num + '\'' +
                        ", time='" + time + '\'' +
                        ", title='" + title + '\'' +
                        ", img='" + img + '\'' +
                        ", tuan_id='" + tuan_id + '\'' +
                        '}';
            }
        }
    }

    /**
     * Each value here is text, including distance and postage, so callers parse them before
     * comparing or adding.
     */
    public static class Market implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;// 头部标题
        public String bglogo;//头部标题背景图
        public String logo;
        public String mark;
        public String delivery;//配发部
        public String mobile;//配发部联系电话
        public String yy;//营业状态
        public String id;

        public String xx;//销售总量
        public String postage;//配发费用
        public String distance;//起送距离
        public String address;

        public String shijian;//shijian时间字段（text小于）
        public String shijiantext;//shijian时间字段（=）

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
                    ", distance='" + distance + '\'' +
                    ", address='" + address + '\'' +
                    ", shijian='" + shijian + '\'' +
                    ", shijiantext='" + shijiantext + '\'' +
                    '}';
        }
    }

    /**
     * The star rating in zong is text like every other field, so sorting or averaging reviews
     * needs a parse first.
     */
    public static class Pinglun implements Serializable {
        private static final long serialVersionUID = 1L;
        public String zong;// 评论星星
        public String add_time;// 评论时间
        public String conter;// 评论数据
        public String nickname;// 用户昵称

        @Override
        public String toString() {
            return "Pinglun{" +
                    "zong='" + zong + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", conter='" + conter + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    /**
     * Both values are text, so any comparison against an order total must parse them first;
     * nothing here checks that reduce is below full.
     */
    public static class Youhui implements Serializable {
        private static final long serialVersionUID = 1L;
        public String full;// 满
        public String reduce;// 减

        @Override
        public String toString() {
            return "Youhui{" +
                    "full='" + full + '\'' +
                    ", reduce='" + reduce + '\'' +
                    '}';
        }
    }
}
