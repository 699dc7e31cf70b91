/*
 * Holds one payment attempt's order ID, raw result and token.
 */
package com.calnonia.bzcommunity.alipay;

public class PayInfo {

	public String orderID;

	public String result;
	
	public String token;
}
