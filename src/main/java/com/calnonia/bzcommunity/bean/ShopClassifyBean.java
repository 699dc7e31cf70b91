/*
 * Holds one category record and its list of second-level entries in type_2. The nested class
 * repeats the scalar fields but has no list of its own, so nesting stops at two levels. Neither
 * class implements Serializable, unlike ShopBean.
 */
package com.calnonia.bzcommunity.bean;

import java.util.List;

public class ShopClassifyBean {
	public String id;
	public String name;
	public String pid;
	public String is_mall;
	public String sort;
	public String pic;
	public String level;
	/**
	 * Null until assigned; toString then prints type_2=null, and an empty list prints type_2=[].
	 */
	public List<ShopClassifySecondBean> type_2;
	@Override
	public String toString() {
		return "ShopClassifyBean [id=" + id + ", name=" + name + ", pid="
				+ pid + ", is_mall=" + is_mall + ", sort=" + sort + ", pic="
				+ pic + ", level=" + level + ", type_2=" + type_2 + "]";
	}




	/**
	 * Same seven String fields as the outer class without type_2, so a second-level entry cannot
	 * hold further children.
	 */
	public static class ShopClassifySecondBean {
		public String id;
		public String name;
		public String pid;
		public String is_mall;
		public String sort;
		public String pic;
		public String level;

		@Override
		public String toString() {
			return "ShopClassifySecondBean [id=" + id + ", name=" + name
					+ ", pid=" + pid + ", is_mall=" + is_mall + ", sort="
					+ sort + ", pic=" + pic + ", level=" + level + "]";
		}


	}
}
