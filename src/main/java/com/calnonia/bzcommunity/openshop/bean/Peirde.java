/*
 * Holds four mutable public text fields. Unlike in Epetd, yanse here has no fixed value, starts
 * null and can be set per instance.
 */
package com.calnonia.bzcommunity.openshop.bean;

public class Peirde {
    public String url;
    public String name;
    public String rede;
    public String yanse;


    @Override
    public String toString() {
        return "Peirde{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", rede='" + rede + '\'' +
                ", yanse='" + yanse + '\'' +
                '}';
    }
}
