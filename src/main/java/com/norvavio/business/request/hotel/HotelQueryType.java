package com.norvavio.business.request.hotel;

public enum HotelQueryType {
	// 价格 1
	Price(1),
	// 星级 2
	Star(2),
	// 品牌 3
	Brand(3),
	// 位置 4
	Location(4),
	// 行政区 5
	Zone(5),
	// 地铁 6
	Metro(6),
	// 酒店 7
	Hotel(7),
	// 关键字 8
	KeyWord(8),
	// 经度 9
	Longitude(9),
	// 集团品牌 10
	GroupBrand(10),
	// 地标 11
	Landmark(11),
	// 地铁站 12
	MetroStation(12),
	// 机场 13
	Airport(13),
	// 火车站 14
	RailwayStation(14),
	// 城市为筛选 15
	City(15),
	// 多档位价格 16
	MultiPriceRange(16),
	// 省份 国际 17
	IntlProvince(17),
	// H评分 18
	HRating(18);

	/**
	 * Values run from 1 to 18 with no 0, so a default int field of 0 maps to null here.
	 */
	public static HotelQueryType findByValue(int value) {
		for (HotelQueryType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	private final int value;

	private HotelQueryType(int typeValue) {
		this.value = typeValue;
	}

	public int getValue() {
		return value;
	}

}
