package com.calnonia.bzcommunity.openshop.bean;

/**
 * 店铺满减：满 full 减 reduce
 */
public class MarketShop_youhui {
    public String id;
    public String market_id;
    public String full;
    public String reduce;
}
