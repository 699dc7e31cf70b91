/*
 * Holds one product record. Prices, counts, flags and timestamps are all kept as Strings, so
 * callers must parse and compare the text themselves. Sold-out, new-user and must-pick flags
 * travel alongside the nested list of specification objects. Every field is public, and all but
 * floor_price also have a getter and setter; both routes share the same storage, with no
 * validation or copying. toString prints every field, including the specification list through its
 * elements' own toString.
 */
package com.calnonia.bzcommunity.openshop.bean;

import java.util.List;

public class MarketShop_goods_erji_goods {
    /**
     * Kept as text, so compare ids with equals rather than ==; any leading zeros stay as sent.
     */
    public String id;//商品ID
    public String market_id;//小区ID
    public String sort;//排序
    public String typeide;//一级分类ID
    public String typeids;//二级分类ID
    public String categoryId;//三级分类ID
    /**
     * Stored separately from repertory. Nothing in the class keeps the two counts consistent, and
     * the values must be parsed before any subtraction.
     */
    public String sales_number;//商品还剩数量
    public String title;//商品名称
    /**
     * A decimal amount as text. Parse it before arithmetic, for example new BigDecimal(price).
     * Parsing throws on an empty value and on null.
     */
    public String price;//商品价格
    public String pic;//商品封面图2
    public String lbpic;//商品封面图1
    public String repertory;//商品总数
    public String packing;//打包费
    /**
     * This field and group_meals below are independent. Setting one leaves the other unchanged,
     * even though both carry the same description.
     */
    public String group_mealsss;//是否参加拼团
    /**
     * Held apart from price. Any discount must be derived by parsing both values, for example
     * "20.00" minus "15.50" gives 4.50.
     */
    public String original_price;//商品原价
    public String content;//商品详情
    // 用于判断商品是单规格还是多规格 如果为0走单规格 否则找到specifications并且再根据字段specifications_off来判断是那种多规格类型和是否开启 0 或 3 关闭
    public String choose_mr;
    /**
     * Kept as raw text next to choose_mr. Nothing in the class checks that the two values agree
     * with each other.
     */
    public String specifications_off;
    public String group_meals;//是否参加拼团  5:活动开启  6:活动结束
    /**
     * Stored as sent, not computed here. Changing price does not update zprice or dazhe.
     */
    public String zprice;//单规格打折后总价
    public String dazhe;// 单规格折扣费用舍去金额
    public String is_active;//单规格是否参加打折促销活动 1 参加 0不参加
    public String xian_num;//单规格是否参加打折促销活动 的限购数量
    /**
     * An on/off text flag kept apart from xian_num. A limit count may still be present when the
     * switch is off, so check both.
     */
    public String switch_m;// 单规格限购开关  0关闭 1开启
    public String canbuy_num;//多规格是否参加打折促销活动 的限购数量
    public String active_name;//单规格打折活动的名称标识
    public String total;//单规格打折后商品剩余数量
    /**
     * Stored unchanged as text. Parse it to a number before doing any time arithmetic.
     */
    public String overtime;//时间戳，商品打折活动距离结束时间
    /**
     * No getter or setter exists for this field, so code that goes only through accessors never
     * sees it. Only the public field reaches it, though toString still prints it.
     */
    public String floor_price;//当前选中规格商品参与打折促销活动的规格底价
    /**
     * Null until it is set. The getter returns this same list reference and the setter keeps the
     * caller's list, so a change made through either side shows up in both.
     */
    public List<MarketShop_goods_erji_goods_specificcations> specifications;
    /**
     * Held as one raw string. Splitting it into separate image entries is left to the caller.
     */
    public String pics;//商品详情图片，需要split分割
    public String isNewUser;//新用户专享商品：0不是 1是
    public String bixuan;//默认必须参加：0不需要 1需要
    /**
     * A text flag, so "1".equals(isSold) tests it and is also safe when the value is null.
     */
    public String isSold;//商品规格库存为零为1   未卖完为0

    public String getIsSold() {
        return isSold;
    }

    public void setIsSold(String isSold) {
        this.isSold = isSold;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getGroup_mealsss() {
        return group_mealsss;
    }

    public void setGroup_mealsss(String group_mealsss) {
        this.group_mealsss = group_mealsss;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChoose_mr() {
        return choose_mr;
    }

    public void setChoose_mr(String choose_mr) {
        this.choose_mr = choose_mr;
    }

    public String getSpecifications_off() {
        return specifications_off;
    }

    public void setSpecifications_off(String specifications_off) {
        this.specifications_off = specifications_off;
    }

    public String getGroup_meals() {
        return group_meals;
    }

    public void setGroup_meals(String group_meals) {
        this.group_meals = group_meals;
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

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getXian_num() {
        return xian_num;
    }

    public void setXian_num(String xian_num) {
        this.xian_num = xian_num;
    }

    public String getSwitch_m() {
        return switch_m;
    }

    public void setSwitch_m(String switch_m) {
        this.switch_m = switch_m;
    }

    public String getBixuan() {
        return bixuan;
    }

    public void setBixuan(String bixuan) {
        this.bixuan = bixuan;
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

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    /**
     * Returns the stored reference, not a copy. Adding to or removing from the result changes this
     * product's list.
     */
    public List<MarketShop_goods_erji_goods_specificcations> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<MarketShop_goods_erji_goods_specificcations> specifications) {
        this.specifications = specifications;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    /**
     * A null field prints as the word null. For example, a title that was never set gives
     * title='null'. The last three fields are printed without quotes, so an empty isSold shows as
     * isSold=, with nothing after it.
     */
    @Override
    public String toString() {
        return "MarketShop_goods_erji_goods{" +
                "id='" + id + '\'' +
                ", market_id='" + market_id + '\'' +
                ", sort='" + sort + '\'' +
                ", typeide='" + typeide + '\'' +
                ", typeids='" + typeids + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", sales_number='" + sales_number + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", pic='" + pic + '\'' +
                ", lbpic='" + lbpic + '\'' +
                ", repertory='" + repertory + '\'' +
                ", packing='" + packing + '\'' +
                ", group_mealsss='" + group_mealsss + '\'' +
                ", original_price='" + original_price + '\'' +
                ", content='" + content + '\'' +
                ", choose_mr='" + choose_mr + '\'' +
                ", specifications_off='" + specifications_off + '\'' +
                ", group_meals='" + group_meals + '\'' +
                ", zprice='" + zprice + '\'' +
                ", dazhe='" + dazhe + '\'' +
                ", is_active='" + is_active + '\'' +
                ", xian_num='" + xian_num + '\'' +
                ", switch_m='" + switch_m + '\'' +
                ", canbuy_num='" + canbuy_num + '\'' +
                ", active_name='" + active_name + '\'' +
                ", total='" + total + '\'' +
                ", overtime='" + overtime + '\'' +
                ", pics='" + pics + '\'' +
                ", floor_price='" + floor_price + '\'' +
                ", specifications=" + specifications +
                ", isSold=" + isSold +
                ", isNewUser=" + isNewUser +
                ", bixuan=" + bixuan +
                '}';
    }
}
