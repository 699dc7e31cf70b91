package com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus;

/**
 * Posted when the cart changed: jiajian 1 = added, 0 = removed; position is the row that changed.
 */
public class ShopJaJianbean {
    private final int jiajian;
    private final int position;

    public ShopJaJianbean(int jiajian, int position) {
        this.jiajian = jiajian;
        this.position = position;
    }
}
