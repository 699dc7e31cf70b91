/*
 * Holds a url and a name as mutable public text, plus a yanse value that is fixed to the same
 * constant in every instance.
 */
package com.calnonia.bzcommunity.openshop.bean;

public class Epetd {
    public String url;
    public String name;
    public final String yanse="808080";//颜色

    @Override
    public String toString() {
        return "Epetd{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", yanse='" + yanse + '\'' +
                '}';
    }
}
