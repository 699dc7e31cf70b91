/*
 * Holds one child entry with the same six text attributes as MarketShopClassificationBean, plus
 * pid and no child list. toString prints all seven fields.
 */
package com.calnonia.bzcommunity.openshop.bean;

public class MarketShopTwoClassificationBean {
    public String name;
    public String id;
    public String type_id;
    public String sort;
    public String level;
    public String essential;
    public String pid;

    @Override
    public String toString() {
        return "MarketShopTwoClassificationBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", sort='" + sort + '\'' +
                ", level='" + level + '\'' +
                ", essential='" + essential + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
