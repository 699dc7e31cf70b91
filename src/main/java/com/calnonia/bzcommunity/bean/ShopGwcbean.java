/*
 * Models one shopping-cart line as a serializable bean whose values, prices, stock and flags
 * included, are kept as text, except the Integer quantity and the Long id. Every instance field is
 * public and also has a plain getter and setter, so a direct write and a setter call change the
 * same value. equals and hashCode compare the same set of fields and leave out id, goods_num,
 * zprice, dazhe, xian_num, choose_mr and priceAdd. Two lines for the same goods that differ only
 * in quantity or id therefore count as equal. toString prints every field except priceAdd.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 购物车
 */
public class ShopGwcbean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identity the same when fields are added, so Java
     * serialization rejects a stored instance only on incompatible changes and not on every edit
     * of the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields hold plain text, including numeric ones such as price, repertory or packing, so
     * callers must parse them; an empty or non-numeric value fails at the caller, since nothing
     * here checks it.
     */
    public String sort;//排序
    public String goodsId;//商品主键
    public String market_id;//商铺id

    public String typeide;//物品id是否在活动栏会用到吧
    public String typeids;//会用到,确认订单中购物车数据集合拿到这个数,再请求数据
    public String categoryId;//物品分类
    public String sales_number;//物品类数
    public String title;//标题
    public String price;//售价
    public String pic;//大图
    public String lbpic;//推荐图
    public String repertory;//库存
    public String overtime;//超出时间
    public String packing;//商品包装费
    public String group_meals;//是否成为套餐里的主菜,空表示不是
    public String original_price;//原价
    /**
     * The flag is compared as a string, so "1" and "01" are different values, both for callers and
     * in equals.
     */
    public String switch_m;//是否打折0为不打折,1为打折
    /**
     * zprice, dazhe and xian_num are not part of equals or hashCode, so two lines that differ only
     * in discounted price, discount rate or purchase limit compare equal.
     */
    public String zprice;//打折后的价格
    public String dazhe;//打折折扣
    public String xian_num;//限制购买数量

    public String is_active;//活动是否开启
    public String canbuy_num;//可参与产量
    public String active_name;
    public String total;//购买价格
    public String x_num;//限时购买


    public String u_num;//游客购买
    public String spell_price;//活动价格
    public String url;//活动网页
    public String miaoshu;//活动简介
    public String spell_id;//活动id
    public String specifications_off;//规格Id


    public String kwid;//抢购时间id
    /**
     * choose_mr appears in toString but not in equals or hashCode, so changing it never changes
     * equality or the hash.
     */
    public String choose_mr;//抢购时间id
    public String kwname;//时间名称


    /**
     * Being an Integer, the quantity is null until set. It is not part of equality, so the same
     * goods with quantities 1 and 3 compare equal.
     */
    public Integer goods_num;//拼接后的购买数量

    public String bixuan;//是否是必选商品

    public String isNewUser;//是否是新人商品
    public String isSold;//是否售罄

    /**
     * priceAdd is the one field left out of equals, hashCode and toString alike, so it never shows
     * in logged output.
     */
    public String priceAdd;//确认订单页面需要的数据


    public String getPriceAdd() {
        return priceAdd;
    }

    public void setPriceAdd(String priceAdd) {
        this.priceAdd = priceAdd;
    }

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

    /**
     * Returns null when no quantity was set; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getGoods_num() {
        return goods_num;
    }

    public void setBixuan(String bixuan) {
        this.bixuan = bixuan;
    }

    public String getBixuan() {
        return bixuan;
    }

    public void setGoods_num(Integer goods_num) {
        this.goods_num = goods_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Declared after its accessors, which Java allows. It is null until set and is printed by
     * toString but not compared by equals.
     */
    public Long id;


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getChoose_mr() {
        return choose_mr;
    }

    public void setChoose_mr(String choose_mr) {
        this.choose_mr = choose_mr;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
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

    public String getKwid() {
        return kwid;
    }

    public void setKwid(String kwid) {
        this.kwid = kwid;
    }

    public String getKwname() {
        return kwname;
    }

    public void setKwname(String kwname) {
        this.kwname = kwname;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, including the non-String id and goods_num, and a null
        // field prints as 'null'.
        return "ShopGwcbean{" +
                "sort='" + sort + '\'' +
                ", id='" + id + '\'' +
                ", goodsId='" + goodsId + '\'' +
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
                ", zprice='" + zprice + '\'' +
                ", dazhe='" + dazhe + '\'' +
                ", xian_num='" + xian_num + '\'' +
                ", is_active='" + is_active + '\'' +
                ", canbuy_num='" + canbuy_num + '\'' +
                ", active_name='" + active_name + '\'' +
                ", total='" + total + '\'' +
                ", x_num='" + x_num + '\'' +
                ", u_num='" + u_num + '\'' +
                ", spell_price='" + spell_price + '\'' +
                ", url='" + url + '\'' +
                ", miaoshu='" + miaoshu + '\'' +
                ", spell_id='" + spell_id + '\'' +
                ", specifications_off='" + specifications_off + '\'' +
                ", kwid='" + kwid + '\'' +
                ", choose_mr='" + choose_mr + '\'' +
                ", kwname='" + kwname + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", bixuan='" + bixuan + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", isSold='" + isSold + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain ShopGwcbean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        ShopGwcbean that = (ShopGwcbean) o;
        // Objects.equals treats two nulls as equal, so two beans with the same fields all left
        // unset compare equal.
        return Objects.equals(sort, that.sort) &&
                Objects.equals(goodsId, that.goodsId) &&
                Objects.equals(market_id, that.market_id) &&
                Objects.equals(typeide, that.typeide) &&
                Objects.equals(typeids, that.typeids) &&
                Objects.equals(categoryId, that.categoryId) &&
                Objects.equals(sales_number, that.sales_number) &&
                Objects.equals(title, that.title) &&
                Objects.equals(price, that.price) &&
                Objects.equals(pic, that.pic) &&
                Objects.equals(lbpic, that.lbpic) &&
                Objects.equals(repertory, that.repertory) &&
                Objects.equals(overtime, that.overtime) &&
                Objects.equals(packing, that.packing) &&
                Objects.equals(group_meals, that.group_meals) &&
                Objects.equals(original_price, that.original_price) &&
                Objects.equals(switch_m, that.switch_m) &&
                Objects.equals(is_active, that.is_active) &&
                Objects.equals(canbuy_num, that.canbuy_num) &&
                Objects.equals(active_name, that.active_name) &&
                Objects.equals(total, that.total) &&
                Objects.equals(x_num, that.x_num) &&
                Objects.equals(u_num, that.u_num) &&
                Objects.equals(spell_price, that.spell_price) &&
                Objects.equals(url, that.url) &&
                Objects.equals(miaoshu, that.miaoshu) &&
                Objects.equals(spell_id, that.spell_id) &&
                Objects.equals(specifications_off, that.specifications_off) &&
                Objects.equals(kwid, that.kwid) &&
                Objects.equals(bixuan, that.bixuan) &&
                Objects.equals(isNewUser, that.isNewUser) &&
                Objects.equals(isSold, that.isSold) &&
                Objects.equals(kwname, that.kwname);
    }

    @Override
    public int hashCode() {
        // Must cover exactly the fields equals compares, or equal beans could land in different
        // hash buckets. Each null field adds 0 and each step multiplies by 31 with int overflow.
        // With every field null the result is 0.
        int result = sort != null ? sort.hashCode() : 0;
        result = 31 * result + (goodsId != null ? goodsId.hashCode() : 0);
        result = 31 * result + (market_id != null ? market_id.hashCode() : 0);
        result = 31 * result + (typeide != null ? typeide.hashCode() : 0);
        result = 31 * result + (typeids != null ? typeids.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (sales_number != null ? sales_number.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (lbpic != null ? lbpic.hashCode() : 0);
        result = 31 * result + (repertory != null ? repertory.hashCode() : 0);
        result = 31 * result + (overtime != null ? overtime.hashCode() : 0);
        result = 31 * result + (packing != null ? packing.hashCode() : 0);
        result = 31 * result + (group_meals != null ? group_meals.hashCode() : 0);
        result = 31 * result + (original_price != null ? original_price.hashCode() : 0);
        result = 31 * result + (switch_m != null ? switch_m.hashCode() : 0);
        result = 31 * result + (is_active != null ? is_active.hashCode() : 0);
        result = 31 * result + (canbuy_num != null ? canbuy_num.hashCode() : 0);
        result = 31 * result + (active_name != null ? active_name.hashCode() : 0);
        result = 31 * result + (total != null ? total.hashCode() : 0);
        result = 31 * result + (x_num != null ? x_num.hashCode() : 0);
        result = 31 * result + (u_num != null ? u_num.hashCode() : 0);
        result = 31 * result + (spell_price != null ? spell_price.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (miaoshu != null ? miaoshu.hashCode() : 0);
        result = 31 * result + (spell_id != null ? spell_id.hashCode() : 0);
        result = 31 * result + (specifications_off != null ? specifications_off.hashCode() : 0);
        result = 31 * result + (kwid != null ? kwid.hashCode() : 0);
        result = 31 * result + (kwname != null ? kwname.hashCode() : 0);
        result = 31 * result + (bixuan != null ? bixuan.hashCode() : 0);
        result = 31 * result + (isNewUser != null ? isNewUser.hashCode() : 0);
        // Since isSold is folded in last, a bean whose only set field is isSold = "1" hashes to
        // "1".hashCode(), which is 49.
        result = 31 * result + (isSold != null ? isSold.hashCode() : 0);
        return result;
    }
}
