/*
 * Holds one category entry as text attributes, plus a list of child
 * MarketShopTwoClassificationBean entries whose own toString output is nested when this entry is
 * printed.
 */
package com.calnonia.bzcommunity.openshop.bean;

import java.util.List;

public class MarketShopClassificationBean {
    public String name;
    public String id;
    public String type_id;
    /**
     * Kept as text, so sorting by it directly puts "10" before "9"; parse it first when ordering
     * by number.
     */
    public String sort;
    public String level;
    public String essential;
    public List<MarketShopTwoClassificationBean> twoClassification;

    @Override
    public String toString() {
        return "MarketShopClassificationBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", sort='" + sort + '\'' +
                ", level='" + level + '\'' +
                ", essential='" + essential + '\'' +
                ", twoClassification='" + twoClassification + '\'' +
                '}';
    }
}
