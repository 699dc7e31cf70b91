/*
 * Holds one shop coupon record as public text fields, with no accessors and no equality; toString,
 * which prints every field, is its only behaviour.
 */
package com.calnonia.bzcommunity.bean;

public class ShopsCouponBean {

//    {'id':'9','typeid':'1','muchv':'2','consumption':'50','m_unmb':'1','logo':'','numb':'0','s_lingqu':"可领取",'z_lingqu':"已领取",'yilingqu':"已领取",'shengyu':"剩余",'updatetime':'无限制','status':"1",}

    public String id;
    public String typeid;
    public String muchv;
    public String consumption;
    public String m_unmb;//金额
    public String logo;
    public String numb;
    public String s_lingqu;//即将领取
    public String z_lingqu;//已领取
    public String shengyu;//剩余

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, for example logo='null'.
        return "ShopsCouponBean{" +
                "id='" + id + '\'' +
                ", typeid='" + typeid + '\'' +
                ", muchv='" + muchv + '\'' +
                ", consumption='" + consumption + '\'' +
                ", m_unmb='" + m_unmb + '\'' +
                ", logo='" + logo + '\'' +
                ", numb='" + numb + '\'' +
                ", s_lingqu='" + s_lingqu + '\'' +
                ", z_lingqu='" + z_lingqu + '\'' +
                ", shengyu='" + shengyu + '\'' +
                '}';
    }
}
