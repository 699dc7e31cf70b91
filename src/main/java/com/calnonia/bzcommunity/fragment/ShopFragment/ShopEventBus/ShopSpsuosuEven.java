package com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus;

/**
 * Posted when a searched goods item was picked: spid is the goods id, yjid its first-level
 * category id.
 */
public class ShopSpsuosuEven {
    private final String spid;
    private final String yjid;

    public ShopSpsuosuEven(String spid, String yjid) {
        this.spid = spid;
        this.yjid = yjid;
    }

    public String getYjid() {
        return yjid;
    }
}
