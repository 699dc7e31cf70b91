/*
 * Holds one shop coupon activity's amounts, dates and notices as text fields, which toString
 * prints together.
 */
package com.calnonia.bzcommunity.bean;

public class CouponcsglActivityShopBean {
	public String id;
	public String shop_id;
	public String muchv;
	public String consumption;
	public String notice;
	public String open_time;
	public String over_time;
	public String shop_title;
	public String use_limit_tips;


	@Override
	public String toString() {
		// shop_title is printed under the label title, so a search of log output for shop_title
		// will not match this text.
		return "CouponcsglActivityShopBean{" +
			"id='" + id + '\'' +
			", shop_id='" + shop_id + '\'' +
			", muchv='" + muchv + '\'' +
			", consumption='" + consumption + '\'' +
			", notice='" + notice + '\'' +
			", open_time='" + open_time + '\'' +
			", over_time='" + over_time + '\'' +
			", title='" + shop_title + '\'' +
			", use_limit_tips='" + use_limit_tips + '\'' +
			'}';
	}
}
