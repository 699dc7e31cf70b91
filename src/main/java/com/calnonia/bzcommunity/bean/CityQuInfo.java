/*
 * Leaf of the city tree, reached through CityShiInfo.qu, holding an id and name as text and
 * serializable with a fixed version number.
 */
package com.calnonia.bzcommunity.bean;

import com.common.base.db.ModelBase;

import java.io.Serializable;

/**
 * 城市数据：区
 */
public class CityQuInfo extends ModelBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
