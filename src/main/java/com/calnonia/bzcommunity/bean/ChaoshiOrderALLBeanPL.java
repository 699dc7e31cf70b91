/*
 * Pairs an orderId with an order_zj string; toString prints both values quoted.
 */
package com.calnonia.bzcommunity.bean;

public class ChaoshiOrderALLBeanPL {
    public String order_zj;
    public String orderId;

    @Override
    public String toString() {
        return "ChaoshiOrderALLBeanPL{" +
                "order_zj='" + order_zj + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
