package com.calnonia.bzcommunity.openshop.bean;

/**
 * One choice inside a specification group. price is a string; "0" means no extra charge.
 */
public class MarketShopSpecificationsDetails {
    public String id;//规格ID
    public String name;//规格名称
    public String price;//规格价格

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "MarketShopSpecificationsDetails{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
