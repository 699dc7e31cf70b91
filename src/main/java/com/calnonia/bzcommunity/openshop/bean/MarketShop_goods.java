/*
 * Holds five public String fields, each with a getter and a setter. The field and its accessors
 * reach the same storage, so either route may be used, and neither one checks or converts the
 * value.
 */
package com.calnonia.bzcommunity.openshop.bean;

public class MarketShop_goods {
    public  String goods_id;//商品或套餐ID
    public  String market_id;//小区ID
    public String typeide;//一级分类ID
    public String typeids;//二级分类ID
    /**
     * A text flag, so compare it with equals, for example "0".equals(choose_mr), which also copes
     * with null.
     */
    public String choose_mr;//商品类型标识


    /**
     * The accessors only read or assign the field. A value that was never set comes back as null.
     */
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getChoose_mr() {
        return choose_mr;
    }

    public void setChoose_mr(String choose_mr) {
        this.choose_mr = choose_mr;
    }

    @Override
    public String toString() {
        return "MarketShop_goods_erji_goods{" +
                "goods_id='" + goods_id + '\'' +
                ", market_id='" + market_id + '\'' +
                ", typeide='" + typeide + '\'' +
                ", typeids='" + typeids + '\'' +
                ", choose_mr='" + choose_mr + '\'' +
                '}';
    }
}
