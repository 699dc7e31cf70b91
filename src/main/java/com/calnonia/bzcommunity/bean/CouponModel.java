package com.calnonia.bzcommunity.bean;

import java.util.Date;

/**
 * One coupon of mine: discount is the threshold ("满discount元使用"), muchv the amount, over_time
 * the expiry.
 */
public class CouponModel {
	/**满多少可用*/
	private String discount;
	/**金额*/
	private String muchv;
	/**说明*/
	private String notice;
	/**过期时间*/
	private Date over_time;

	public String getDiscount() {
		return discount;
	}

	public String getMuchv() {
		return muchv;
	}

	public String getNotice() {
		return notice;
	}

	public Date getOver_time() {
		return over_time;
	}

	@Override
	public String toString() {
		return "CouponModel{" +
				"discount='" + discount + '\'' +
				", muchv='" + muchv + '\'' +
				", notice='" + notice + '\'' +
				", over_time=" + over_time +
				'}';
	}
}
