/*
 * Holds one coupon or discount record for an order as public text fields named after the keys of
 * the sample record above, with toString as its only behaviour. No value is parsed or validated.
 * The sample shows consumption holding an amount with a text prefix, so every field must be
 * treated as free text.
 */
package com.calnonia.bzcommunity.bean;

public class TjddyhjBean {

//    "id":"1","notice":"1","title","over_time":"1","consumption":"满50","muchv":"5","d_id":"城市2","reduce":"1","uid":"1","start_time":"1","city"
// :"1","end_time":"1","market_id":"1","title":"凉菜","type":"1","full":"1","a_id":"1","send_id":"1","first":"1"


    public String id;

    public String notice;
    public String over_time;
    /**
     * Because the sample puts a prefix before the amount, a plain Integer.parseInt on this field
     * would throw NumberFormatException.
     */
    public String consumption;
    public String muchv;
    public String d_id;
    public String reduce;
    public String uid;
    public String start_time;
    public String city;
    public String end_time;
    public String market_id;
    public String title;
    public String type;
    /**
     * full and reduce are separate strings, so any pairing or comparison between them happens in
     * callers.
     */
    public String full;
    public String a_id;
    public String send_id;
    public String first;

    @Override
    public String toString() {
        // Prints all eighteen fields in declaration order, each null shown as 'null'.
        return "TjddyhjBean{" +
                "id='" + id + '\'' +
                ", notice='" + notice + '\'' +
                ", over_time='" + over_time + '\'' +
                ", consumption='" + consumption + '\'' +
                ", muchv='" + muchv + '\'' +
                ", d_id='" + d_id + '\'' +
                ", reduce='" + reduce + '\'' +
                ", uid='" + uid + '\'' +
                ", start_time='" + start_time + '\'' +
                ", city='" + city + '\'' +
                ", end_time='" + end_time + '\'' +
                ", market_id='" + market_id + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", full='" + full + '\'' +
                ", a_id='" + a_id + '\'' +
                ", send_id='" + send_id + '\'' +
                ", first='" + first + '\'' +
                '}';
    }
}
