/*
 * Holds one coupon's values as text, with a toString that lists them all for logs.
 */
package com.calnonia.bzcommunity.bean;

public class CouponBox {
	/**优惠券名称*/
	public String name;
	/**优惠券ID*/
	public String general;
	/**1无门槛2满减*/
	public String coupon_type;
	/**使用金额*/
	public String muchv;
	/**减金额*/
	public String discount;
	/**过期时间*/
	public String over_time;
	/**满金额*/
	public String consumption;

	@Override
	public String toString() {
		// A null field shows as the word null between quotes, because the values are joined by
		// plain concatenation.
		return "CouponBox{" +
				"name='" + name + '\'' +
				", general='" + general + '\'' +
				", coupon_type='" + coupon_type + '\'' +
				", muchv='" + muchv + '\'' +
				", discount='" + discount + '\'' +
				", over_time='" + over_time + '\'' +
				", consumption='" + consumption + '\'' +
				'}';
	}
}
