/*
 * Pairs an id with a name, both text, printed in a bracketed toString.
 */
package com.calnonia.bzcommunity.bean;

public class OpenedAddressBean {
	
	public String id;
	public String name;
	@Override
	public String toString() {
		return "OpenedAddressBean [id=" + id + ", name=" + name + "]";
	}
	
}
