package com.norvavio.business.request.hotel;

/**
 * 地址搜索类型
 */
public enum PlaceType {
	/**
	 * 按城市
	 */
	City,

	/**
	 * 按地址
	 */
	Location,

	/**
	 * 按行政区查询
	 */
	Zone,

	/**
	 * 按地标查询
	 */
	Landmark,

	/**
	 * 按当前位置查询
	 */
	CurrentPosition,

	/**
	 * 按当前酒店查询
	 */
	CurrentHotel,

	/**
	 * 其它
	 */
	Other,
}
