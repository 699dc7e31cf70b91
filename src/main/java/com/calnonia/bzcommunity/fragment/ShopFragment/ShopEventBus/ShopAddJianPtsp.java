package com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus;

/**
 * Posted by the cart sheet when a goods item was added (pdjj 1) or removed (pdjj 0).
 */
public class ShopAddJianPtsp {
    private final int pdjj;
    private final String shopid;

    public ShopAddJianPtsp(int pdjj, String shopid) {
        this.pdjj = pdjj;
        this.shopid = shopid;
    }

    public int getPdjj() {
        return pdjj;
    }

    public String getShopid() {
        return shopid;
    }
}
