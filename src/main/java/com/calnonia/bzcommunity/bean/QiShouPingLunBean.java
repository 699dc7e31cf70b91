/*
 * Holds one delivery review shaped like PingLunBean except that meets takes the place of zong; all
 * four fields are text.
 */
package com.calnonia.bzcommunity.bean;

/**
 * 送餐评论
 */
public class QiShouPingLunBean {
	/**送餐指标参数*/
	public String meets;
	/**时间*/
	public String add_time;
	/**评论内容*/
	public String conter;
	/**人*/
	public String nickname;

	@Override
	public String toString() {
		return "QiShouPingLunBean{" +
				"meets='" + meets + '\'' +
				", add_time='" + add_time + '\'' +
				", conter='" + conter + '\'' +
				", nickname='" + nickname + '\'' +
				'}';
	}
}
