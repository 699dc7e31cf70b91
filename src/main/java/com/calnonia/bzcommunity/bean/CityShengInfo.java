/*
 * Middle level of the city tree, listed under CityInfo.sheng and holding its CityShiInfo entries
 * in shi, serializable with a fixed version number.
 */
package com.calnonia.bzcommunity.bean;

import com.common.base.db.ModelBase;

import java.io.Serializable;
import java.util.List;

/**
 * 城市数据：省
 */
public class CityShengInfo extends ModelBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public List<CityShiInfo> shi;
}
