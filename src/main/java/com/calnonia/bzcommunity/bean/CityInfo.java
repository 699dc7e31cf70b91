/*
 * Top of a nested city tree whose sheng list leads down to CityShengInfo entries.
 */
package com.calnonia.bzcommunity.bean;

import com.common.base.db.ModelBase;

import java.util.List;

/**
 * 城市数据：热门城市与省份列表
 */
public class CityInfo extends ModelBase {
	public String remen;
	public List<CityShengInfo> sheng;
}
