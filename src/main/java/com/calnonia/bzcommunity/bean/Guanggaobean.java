/*
 * Holds an advert entry's picture, product id, flag and vrurl as text; toString prints vrurl
 * first.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;

public class Guanggaobean implements Serializable {
   public String pic;
    public String product_id;
    public String flag;
    public String vrurl;

    @Override
    public String toString() {
        return "Guanggaobean{" +
                "vrurl='" + vrurl + '\'' +
                ", pic='" + pic + '\'' +
                ", product_id='" + product_id + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
