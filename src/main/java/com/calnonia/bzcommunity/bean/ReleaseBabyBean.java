/*
 * A two-level category: an id and a name, plus an erji list of ShopClassifySecondBean children
 * that each hold an id and a name.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class ReleaseBabyBean {
	public  String id;
	public  String name;
	/*二级类别*/
	public List<ShopClassifySecondBean> erji;

	@Override
	public String toString() {
		// The erji list prints through each child's toString, so a null list shows as erji=null.
		return "ReleaseBabyBean{" +
			"id='" + id + '\'' +
			", name='" + name + '\'' +
			", erji=" + erji +
			'}';
	}

	public static class ShopClassifySecondBean {

		public  String id;
		public  String name;

		@Override
		public String toString() {
			return "ShopClassifySecondBean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				'}';
		}
	}
}
