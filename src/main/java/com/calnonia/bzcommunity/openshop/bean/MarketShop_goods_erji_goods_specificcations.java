package com.calnonia.bzcommunity.openshop.bean;

import java.util.List;

/**
 * One specification of a goods item. With specifications_off "1" it is a flat choice (id, name);
 * otherwise it is a group named name whose choices are in details.
 */
public class MarketShop_goods_erji_goods_specificcations {
    public String id;//规格ID
    public String name;//规格名称
    public List<MarketShopSpecificationsDetails> details;//规格组内的选项

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MarketShop_goods_erji_goods_specificcations{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", details=" + details +
                '}';
    }
}
