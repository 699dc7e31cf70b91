package com.calnonia.bzcommunity.bean;

/**
 * One feedback entry and the platform's reply; an empty reply means not answered yet.
 */
public class YijianfankuisujuBean {
	/**反馈内容*/
	public String content;
	/**反馈时间*/
	public String add_time;
	/**回复内容*/
	public String reply;
	/**回复时间*/
	public String reply_time;

	@Override
	public String toString() {
		return "YijianfankuisujuBean{" +
				"content='" + content + '\'' +
				", add_time='" + add_time + '\'' +
				", reply='" + reply + '\'' +
				", reply_time='" + reply_time + '\'' +
				'}';
	}
}
