/*
 * Serializable ModelBase subclass that keeps every field as a string, and whose toString prints
 * all of them.
 */
package com.common.base.db;

import java.io.Serializable;

/**
 * 广告信息
 */
public class AdInfo extends ModelBase implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String flag;
	public String title;
	public String pic;
	public String vrurl;
	public String add_time;
	public String product_id;

	@Override
	public String toString() {
		// Prints all seven fields in declaration order; a null field shows as null.
		return "AdInfo [id=" + id + ", flag=" + flag + ", title=" + title + ", pic=" + pic + ", vrurl=" + vrurl + ", add_time=" + add_time + ", product_id=" + product_id + "]";
	}
}
