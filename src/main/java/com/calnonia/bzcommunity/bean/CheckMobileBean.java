/*
 * Carries a status and a message as text, with a toString for logging.
 */
package com.calnonia.bzcommunity.bean;

public class CheckMobileBean {
	public String status;
	public String msg;//提示信息
	
	
	@Override
	public String toString() {
		return "CheckMobileBean{" +
			"msg='" + msg + '\'' +
			", status='" + status + '\'' +
			'}';
	}
}
