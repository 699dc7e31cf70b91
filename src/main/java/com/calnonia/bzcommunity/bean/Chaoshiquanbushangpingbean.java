/*
 * Models a category tree for a store's goods: a top-level category holds Erji second-level groups,
 * each Erji holds Goods, and each Goods holds Specifications entries. Erji can be read as one flat
 * sequence: index 0 is the group name, indices 1..n are its goods, and size() counts that header.
 * Every class is Serializable and keeps nearly all values as strings, including prices, counts and
 * flags, so callers parse numbers themselves. Specifications is an inner class of Goods, so each
 * instance is tied to an enclosing Goods object.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

public class Chaoshiquanbushangpingbean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id identifies this category; type_id, level and sort are stored as given and not interpreted
     * by any code here.
     */
    public String id;

    public String type_id;
    public String name;
    public String level;
    public String sort;


    /**
     * Second-level groups under this category; the goods field below holds Goods directly at this
     * level, typed through Erji.
     */
    public  List<Erji> erji;
    public  List<Erji.Goods> goods ;

    /**
     * Prints goods under the label ergoods, and erji through each Erji's toString, which in turn
     * prints every Goods it holds.
     */
    @Override
    public String toString() {
        return "Chaoshiquanbushangpingbean{" +
                "id='" + id + '\'' +
                "type_id='" + type_id + '\'' +
                ", name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", sort='" + sort + '\'' +
                ", ergoods='" + goods + '\'' +
                ", erji=" + erji +
                '}';
    }

    /**
     * One second-level group; getItem and size treat it as a header row followed by its goods.
     */
    public static class Erji implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * Same identifying string fields as the top-level category; the group keeps no reference
         * back to its parent.
         */
        public String id;

        public String type_id;
        public String name;
        public String level;
        public String sort;
        /**
         * Must be non-null before addItem, getItem or size is called, since all three dereference
         * it directly.
         */
        public  List<Goods> goods;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Starts at 0 and only setPosition changes it; apart from getPosition, only toString reads
         * it.
         */
        private int position;//该二级分类在一级分类中的排序

        /**
         * Prints the goods list through each Goods' toString, followed by position.
         */
        @Override
        public String toString() {
            return "Erji{" +
                    "id='" + id + '\'' +
                    "type_id='" + type_id + '\'' +
                    ", name='" + name + '\'' +
                    ", level='" + level + '\'' +
                    ", sort='" + sort + '\'' +
                    ", goods=" + goods +
                    ", position=" + position +
                    '}';
        }

        /**
         * 添加item
         * @param goods
         */
        public void addItem(Goods goods) {
            // Appends to the end of goods, so the new item is reachable at getItem(goods.size())
            // and size() grows by one.
            this.goods.add(goods);
        }

        /**
         * 获取item
         * @param index
         * @return
         */
        public Object getItem(int index) {
            // Index 0 returns name (a String); an index k of 1 or more returns goods.get(k - 1) (a
            // Goods), hence the Object return type. With goods [a, b, c], getItem(0) is name,
            // getItem(2) is b, and getItem(4) throws IndexOutOfBoundsException. A negative index
            // also reaches goods.get and throws.
            if(index == 0)
                return this.name;
            return this.goods.get(index-1);
        }

        /**
         * 组内总item数
         * @return
         */
        public int size(){
            // Item count including the header row: 3 goods give 4, and an empty goods list gives
            // 1.
            return this.goods.size() + 1;
        }








    /**
     * Static nested in Erji, so it is named Erji.Goods and can be created without any Erji
     * instance.
     */
    public static class Goods implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;//商品ID
        public String market_id;//商家ID
        public String typeide;//三级分类id
        public String typeids;//二级分类id
        public String categoryId;//一级分类id
        public String sales_number;//总售
        public String title;//商品标题
        /**
         * price, zprice, original_price, spell_price and packing are all strings, so any sum or
         * comparison needs parsing first.
         */
        public String price;//商品价格
        public String pic;//原图
        public String lbpic;//缩略图
        public String repertory;//可购份数
        /**
         * Kept as a plain string; nothing in this class compares it with the current time.
         */
        public String overtime;//超出此时间不允许点餐
        public String packing;//包装费
        public String group_meals;//是否套餐
        public String original_price;//原售价
        public String switch_m;//是否上架
        public String is_active;//是否活动商品
        public String canbuy_num;//可购份数
        public String active_name;//活动状态
        public String dazhe;//折扣数
        public String xian_num;//限购份数
        public String choose_mr;//一推荐
        public String zprice;//折扣价格
        public String total;//总销
        public String x_num;//已购份数
        public String u_num;//活动规则
        public String spell_price;//普通参与活动价格
        public String url;//分享地址
        public String miaoshu;//商品描述分享标题
        public String spell_id;//分享id
        public String specifications_off;//1开启价格 2关闭
        public String bixuan;//是否开启必选
        public String sort;

        /**
         * The accessors below only read or assign the public fields with no checks, so a direct
         * field write and a setter call behave the same.
         */
        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getZprice() {
            return zprice;
        }

        public void setZprice(String zprice) {
            this.zprice = zprice;
        }

        public String getDazhe() {
            return dazhe;
        }

        public void setDazhe(String dazhe) {
            this.dazhe = dazhe;
        }

        public String getXian_num() {
            return xian_num;
        }

        public void setXian_num(String xian_num) {
            this.xian_num = xian_num;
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

        public String getTypeide() {
            return typeide;
        }

        public void setTypeide(String typeide) {
            this.typeide = typeide;
        }

        public String getTypeids() {
            return typeids;
        }

        public void setTypeids(String typeids) {
            this.typeids = typeids;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSales_number() {
            return sales_number;
        }

        public void setSales_number(String sales_number) {
            this.sales_number = sales_number;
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLbpic() {
            return lbpic;
        }

        public void setLbpic(String lbpic) {
            this.lbpic = lbpic;
        }

        public String getRepertory() {
            return repertory;
        }

        public void setRepertory(String repertory) {
            this.repertory = repertory;
        }

        public String getOvertime() {
            return overtime;
        }

        public void setOvertime(String overtime) {
            this.overtime = overtime;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }

        public String getGroup_meals() {
            return group_meals;
        }

        public void setGroup_meals(String group_meals) {
            this.group_meals = group_meals;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getSwitch_m() {
            return switch_m;
        }

        public void setSwitch_m(String switch_m) {
            this.switch_m = switch_m;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public String getCanbuy_num() {
            return canbuy_num;
        }

        public void setCanbuy_num(String canbuy_num) {
            this.canbuy_num = canbuy_num;
        }

        public String getActive_name() {
            return active_name;
        }

        public void setActive_name(String active_name) {
            this.active_name = active_name;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getX_num() {
            return x_num;
        }

        public void setX_num(String x_num) {
            this.x_num = x_num;
        }

        public String getU_num() {
            return u_num;
        }

        public void setU_num(String u_num) {
            this.u_num = u_num;
        }

        public String getSpell_price() {
            return spell_price;
        }

        public void setSpell_price(String spell_price) {
            this.spell_price = spell_price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMiaoshu() {
            return miaoshu;
        }

        public void setMiaoshu(String miaoshu) {
            this.miaoshu = miaoshu;
        }

        public String getSpell_id() {
            return spell_id;
        }

        public void setSpell_id(String spell_id) {
            this.spell_id = spell_id;
        }

        public String getSpecifications_off() {
            return specifications_off;
        }

        public void setSpecifications_off(String specifications_off) {
            this.specifications_off = specifications_off;
        }

        public String getBixuan() {
            return bixuan;
        }

        public void setBixuan(String bixuan) {
            this.bixuan = bixuan;
        }

        /**
         * Null until assigned; toString prints it through each Specifications' toString.
         */
        public List<Specifications> specifications;//规格信息


        /**
         * Returns the stored list reference, not a copy, so changes made through it alter this
         * Goods.
         */
        public List<Specifications> getSpecifications() {
            return specifications;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through this
         * Goods.
         */
        public void setSpecifications(List<Specifications> specifications) {
            this.specifications = specifications;
        }

        /**
         * Prints every field, starting with sort and ending with the specifications list.
         */
        @Override
        public String toString() {
            return "Goods{" +
                    "sort='" + sort + '\'' +
                    ", id='" + id + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", typeide='" + typeide + '\'' +
                    ", typeids='" + typeids + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", sales_number='" + sales_number + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", pic='" + pic + '\'' +
                    ", lbpic='" + lbpic + '\'' +
                    ", repertory='" + repertory + '\'' +
                    ", overtime='" + overtime + '\'' +
                    ", packing='" + packing + '\'' +
                    ", group_meals='" + group_meals + '\'' +
                    ", original_price='" + original_price + '\'' +
                    ", switch_m='" + switch_m + '\'' +
                    ", is_active='" + is_active + '\'' +
                    ", canbuy_num='" + canbuy_num + '\'' +
                    ", active_name='" + active_name + '\'' +
                    ", active_name='" + dazhe + '\'' +
                    ", xian_num='" + xian_num + '\'' +
                    ", choose_mr='" + choose_mr + '\'' +
                    ", zprice='" + zprice + '\'' +
                    ", total='" + total + '\'' +
                    ", x_num='" + x_num + '\'' +
                    ", u_num='" + u_num + '\'' +
                    ", spell_price='" + spell_price + '\'' +
                    ", url='" + url + '\'' +
                    ", miaoshu='" + miaoshu + '\'' +
                    ", spell_id='" + spell_id + '\'' +
                    ", specifications_off='" + specifications_off + '\'' +
                    ", bixuan='" + bixuan + '\'' +
                    ", specifications=" + specifications +
                    '}';
        }

        /**
         * Inner class: each instance keeps a hidden reference to its enclosing Goods, so it can
         * only be created through a Goods object (goods.new Specifications()), and Java
         * serialization of a Specifications also writes that Goods.
         */
        public class Specifications  implements Serializable {


                private static final long serialVersionUID = 1L;

            public String id;
            public String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "Specifications{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }
        }

    }
}


}
