/*
 * Holds one review's score, time, text and author as strings, which toString prints with null
 * fields shown as null.
 */
package com.calnonia.bzcommunity.bean;

public class PingLunBean {
	/**评论参数*/
	public String zong;
	/**时间*/
	public String add_time;
	/**评论内容*/
	public String conter;
	/**人*/
	public String nickname;

	@Override
	public String toString() {
		return "PingLunBean{" +
				"zong='" + zong + '\'' +
				", add_time='" + add_time + '\'' +
				", conter='" + conter + '\'' +
				", nickname='" + nickname + '\'' +
				'}';
	}
}
