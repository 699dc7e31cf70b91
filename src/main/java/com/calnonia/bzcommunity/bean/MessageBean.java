/*
 * Holds one message entry as five text fields, which toString prints in declaration order with
 * null fields shown as null.
 */
package com.calnonia.bzcommunity.bean;

public class MessageBean {
	/**标题*/
	public String title;
	/**跳转-id*/
	public String shop_id;
	/**跳转-类型*/
	public String flag;
	/**视频地址*/
	public String vr;
	/**时间*/
	public String add_time;

	@Override
	public String toString() {
		return "MessageBean{" +
			"title='" + title + '\'' +
			", shop_id='" + shop_id + '\'' +
			", flag='" + flag + '\'' +
			", vr='" + vr + '\'' +
			", add_time='" + add_time + '\'' +
			'}';
	}
}
