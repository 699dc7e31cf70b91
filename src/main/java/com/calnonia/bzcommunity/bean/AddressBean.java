/*
 * Serializable holder for a naedc string and a diqu list of address entries. Each Diqu carries the
 * address text, contact name and mobile, the coordinates, a default flag and an add time, all as
 * strings.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public String naedc;

	public  List<Diqu> diqu;

	public static class  Diqu implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String uid;
		public String xx;//纬度
		public String yy;//经度
		public String isdefault;
		public String address;
		public String name;
		public String add_time;
		public String mobile;

		@Override
		public String toString() {
			return "Diqu{" +
					"id='" + id + '\'' +
					", uid='" + uid + '\'' +
					", xx='" + xx + '\'' +
					", yy='" + yy + '\'' +
					", isdefault='" + isdefault + '\'' +
					", address='" + address + '\'' +
					", name='" + name + '\'' +
					", add_time='" + add_time + '\'' +
					", mobile='" + mobile + '\'' +
					'}';
		}
	}

	/**
	 * Prints diqu through List.toString, which calls each Diqu's own toString.
	 */
	@Override
	public String toString() {
		return "AddressBean{" +
				"naedc='" + naedc + '\'' +
				", diqu=" + diqu +
				'}';
	}
}
