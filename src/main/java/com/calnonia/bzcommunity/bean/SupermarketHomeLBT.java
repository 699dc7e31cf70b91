/*
 * Carries one carousel entry as public text fields. flag is a text code and must be compared as a
 * string. toString prints all five fields.
 */
package com.calnonia.bzcommunity.bean;

public class SupermarketHomeLBT {
    //    id 物品id flag 2,物品链接vrurl图片html网页pic图片   product_id分类id
    public String id;
    public String flag;//2.物品链接   vrurl跳转图片的网页
    public String vrurl;//vrurl跳转图片的网页
    public String pic;//图片路径
    public String product_id;//物品id

    @Override
    public String toString() {
        return "SupermarketHomeLBT{" +
                "id='" + id + '\'' +
                ", flag='" + flag + '\'' +
                ", vrurl='" + vrurl + '\'' +
                ", pic='" + pic + '\'' +
                ", product_id='" + product_id + '\'' +
                '}';
    }
}
