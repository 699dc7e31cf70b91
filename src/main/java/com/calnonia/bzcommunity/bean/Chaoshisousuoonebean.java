/*
 * Holds two string values, shops and goods; toString prints both quoted.
 */
package com.calnonia.bzcommunity.bean;

public class Chaoshisousuoonebean {

    public String shops;
    public String goods;

    @Override
    public String toString() {
        return "Chaoshisousuoonebean{" +
                "shops='" + shops + '\'' +
                ", goods='" + goods + '\'' +
                '}';
    }
}
