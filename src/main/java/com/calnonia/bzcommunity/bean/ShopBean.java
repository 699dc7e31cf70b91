/*
 * Holds one record made of a Market, a Peirde, lists of goods, Youhui, Tuancan and Epetd entries,
 * and four plain String values, all as mutable objects with public fields plus getter and setter
 * pairs. No constructor is declared, so every field starts null until a caller or a mapper assigns
 * it. Each of the five nested classes is static and Serializable, so a ShopBean can go through
 * Java serialization as long as the goods elements are serializable too. The toString methods call
 * into one another, so printing a ShopBean renders the whole tree of nested values.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable only helps if every non-transient field it reaches is serializable as
 * well; if any element of goods is not, writing the object fails with NotSerializableException.
 */
public class ShopBean implements Serializable{

    /**
     * String fields are wrapped in single quotes and object or list fields are not, so a null
     * dazhe prints as dazhe='null', while a null goods list prints as goods=null.
     */
    @Override
    public String toString() {
        // List fields print through List.toString, which calls toString on each element; an empty
        // youhui list gives youhui=[], and two Youhui entries give youhui=[Youhui{...},
        // Youhui{...}].
        return "ShopBean{" +
                "market=" + market +
                ", goods=" + goods +
                ", youhui=" + youhui +
                ", dazhe='" + dazhe + '\'' +
                ", coupon='" + coupon + '\'' +
                ", favorite='" + favorite + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", tuancan=" + tuancan +
                ", peirde=" + peirde +
                ", epetd=" + epetd +
                '}';
    }

    /**
     * Single nested object rather than a list; code that reads market.title or similar must check
     * for null first, because nothing here creates a default Market.
     */
    public Market market;

    /**
     * The element type is declared outside this file, so its serialization and toString behaviour
     * come from that class, not from here.
     */
    public List<Chaoshiquanbushangpingbean> goods;

    public List<Youhui> youhui;

    /**
     * Held as a raw String, like coupon, favorite and expire_time; any numeric or date use needs
     * parsing by the caller.
     */
    public String dazhe;

    public String coupon;

    public String favorite;

    public String expire_time;

    public List<Tuancan> tuancan;

    /**
     * Peirde is a single object, while the similar Epetd entries come as a list.
     */
    public Peirde peirde;

    public List<Epetd> epetd;

    public Market getMarket() {
        return market;
    }

    /**
     * Setters store the given reference without copying it, so a list passed to setGoods or
     * similar stays shared with the caller and later changes to it show through this bean.
     */
    public void setMarket(Market market) {
        this.market = market;
    }

    public List<Chaoshiquanbushangpingbean> getGoods() {
        return goods;
    }

    public void setGoods(List<Chaoshiquanbushangpingbean> goods) {
        this.goods = goods;
    }

    public List<Youhui> getYouhui() {
        return youhui;
    }

    public void setYouhui(List<Youhui> youhui) {
        this.youhui = youhui;
    }

    public String getDazhe() {
        return dazhe;
    }

    public void setDazhe(String dazhe) {
        this.dazhe = dazhe;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public List<Tuancan> getTuancan() {
        return tuancan;
    }

    public void setTuancan(List<Tuancan> tuancan) {
        this.tuancan = tuancan;
    }

    public Peirde getPeirde() {
        return peirde;
    }

    public void setPeirde(Peirde peirde) {
        this.peirde = peirde;
    }

    public List<Epetd> getEpetd() {
        return epetd;
    }

    public void setEpetd(List<Epetd> epetd) {
        this.epetd = epetd;
    }

    /**
     * Every field is a String, including the ones that look numeric, so comparing or adding them
     * needs parsing and can throw NumberFormatException on blank or non-numeric text.
     */
    public static class Tuancan implements Serializable{
        /**
         * Lists all thirteen fields in the order they are declared, each quoted, for example
         * id='7'.
         */
        @Override
        public String toString() {
            return "Tuancan{" +
                    "id='" + id + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", lbpic='" + lbpic + '\'' +
                    ", repertory='" + repertory + '\'' +
                    ", sales_number='" + sales_number + '\'' +
                    ", switch_m='" + switch_m + '\'' +
                    ", is_active='" + is_active + '\'' +
                    ", canbuy_num='" + canbuy_num + '\'' +
                    ", total='" + total + '\'' +
                    ", packing='" + packing + '\'' +
                    '}';
        }

        public String id;

        public String market_id;

        public String categoryId;

        public String title;

        public String price;

        public String lbpic;

        public String repertory;

        public String sales_number;

        public String switch_m;

        public String is_active;

        public String canbuy_num;

        public String total;

        /**
         * Unlike the other fields, packing sits last both here and in toString, so a new field
         * should be added to both places to keep the printed form complete.
         */
        public String packing;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLbpic() {
            return lbpic;
        }

        public void setLbpic(String lbpic) {
            this.lbpic = lbpic;
        }

        public String getRepertory() {
            return repertory;
        }

        public void setRepertory(String repertory) {
            this.repertory = repertory;
        }

        public String getSales_number() {
            return sales_number;
        }

        public void setSales_number(String sales_number) {
            this.sales_number = sales_number;
        }

        public String getSwitch_m() {
            return switch_m;
        }

        public void setSwitch_m(String switch_m) {
            this.switch_m = switch_m;
        }

        public String getIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public String getCanbuy_num() {
            return canbuy_num;
        }

        public void setCanbuy_num(String canbuy_num) {
            this.canbuy_num = canbuy_num;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPacking() {
            return packing;
        }

        public void setPacking(String packing) {
            this.packing = packing;
        }
    }


    /**
     * Carries the same url, name and yanse fields as Epetd plus one more, rede.
     */
    public static class Peirde implements Serializable{

        public String url;

        public String name;

        public String rede;

        public String yanse;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRede() {
            return rede;
        }

        public void setRede(String rede) {
            this.rede = rede;
        }

        public String getYanse() {
            return yanse;
        }

        public void setYanse(String yanse) {
            this.yanse = yanse;
        }

        /**
         * Null fields print as the text null inside quotes, so url='null' cannot be told apart
         * from a stored string "null".
         */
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

    /**
     * Has the fields of Peirde minus rede; the two classes are separate types, so one cannot be
     * assigned where the other is expected.
     */
    public static class Epetd implements Serializable{

        public String url;

        public String name;

        public String yanse;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYanse() {
            return yanse;
        }

        public void setYanse(String yanse) {
            this.yanse = yanse;
        }

        @Override
        public String toString() {
            return "Epetd{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", yanse='" + yanse + '\'' +
                    '}';
        }
    }

    /**
     * Nine String fields with accessor pairs; the values are kept exactly as received and nothing
     * here checks or converts them.
     */
    public static class Youhui implements Serializable{

        public String id;

        public String market_id;

        public String full;

        public String reduce;

        public String state;

        public String city;

        public String kqr;

        public String kq_time;

        public String subsidies;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getFull() {
            return full;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getKqr() {
            return kqr;
        }

        public void setKqr(String kqr) {
            this.kqr = kqr;
        }

        public String getKq_time() {
            return kq_time;
        }

        public void setKq_time(String kq_time) {
            this.kq_time = kq_time;
        }

        public String getSubsidies() {
            return subsidies;
        }

        public void setSubsidies(String subsidies) {
            this.subsidies = subsidies;
        }

        /**
         * Prints the fields in declaration order, so the output for a bean with only id set would
         * begin Youhui{id='1', market_id='null'.
         */
        @Override
        public String toString() {
            return "Youhui{" +
                    "id='" + id + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", full='" + full + '\'' +
                    ", reduce='" + reduce + '\'' +
                    ", state='" + state + '\'' +
                    ", city='" + city + '\'' +
                    ", kqr='" + kqr + '\'' +
                    ", kq_time='" + kq_time + '\'' +
                    ", subsidies='" + subsidies + '\'' +
                    '}';
        }
    }


    /**
     * Sixteen String fields; toString prints them all, but the accessors cover fourteen of them.
     */
    public static class Market implements Serializable{
        /**
         * The print order puts market_uid, in_wallet and shijiantext at the end, matching their
         * declaration order, while choose appears between spend and market_uid.
         */
        @Override
        public String toString() {
            return "Market{" +
                    "id='" + id + '\'' +
                    ", city='" + city + '\'' +
                    ", title='" + title + '\'' +
                    ", notice='" + notice + '\'' +
                    ", logo='" + logo + '\'' +
                    ", bglogo='" + bglogo + '\'' +
                    ", mark='" + mark + '\'' +
                    ", switch_m='" + switch_m + '\'' +
                    ", vr='" + vr + '\'' +
                    ", delivery='" + delivery + '\'' +
                    ", postage='" + postage + '\'' +
                    ", spend='" + spend + '\'' +
                    ", choose='" + choose + '\'' +
                    ", market_uid='" + market_uid + '\'' +
                    ", in_wallet='" + in_wallet + '\'' +
                    ", shijiantext='" + shijiantext + '\'' +
                    '}';
        }

        public String id;

        public String city;

        public String title;

        public String notice;

        public String logo;

        public String bglogo;

        public String mark;

        public String switch_m;

        public String vr;

        public String delivery;

        public String postage;

        public String spend;

        public String choose;

        /**
         * No getter or setter is declared for market_uid or in_wallet, so code reaches these two
         * values through the public fields directly.
         */
        public String market_uid;

        public String in_wallet;
        public String shijiantext;

        /**
         * The choose accessors come before the id accessors even though the field is declared
         * later; order of methods has no effect on behaviour.
         */
        public String getChoose() {
            return choose;
        }


        public void setChoose(String choose) {
            this.choose = choose;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBglogo() {
            return bglogo;
        }

        public void setBglogo(String bglogo) {
            this.bglogo = bglogo;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getSwitch_m() {
            return switch_m;
        }

        public void setSwitch_m(String switch_m) {
            this.switch_m = switch_m;
        }

        public String getVr() {
            return vr;
        }

        public void setVr(String vr) {
            this.vr = vr;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getSpend() {
            return spend;
        }

        public void setSpend(String spend) {
            this.spend = spend;
        }

        /**
         * Last accessor pair; shijiantext is declared without the blank line used elsewhere but is
         * a normal public String like the rest.
         */
        public String getShijiantext() {
            return shijiantext;
        }

        public void setShijiantext(String shijiantext) {
            this.shijiantext = shijiantext;
        }
    }



}
