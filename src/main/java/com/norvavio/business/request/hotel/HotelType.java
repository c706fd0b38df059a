/*
 * Maps hotel categories to the ints 0 to 8, with All as 0.
 */
package com.norvavio.business.request.hotel;

public enum HotelType {
	// 所有
	All(0),
	// 公寓
	Apartment(1),
	// 度假型
	Resort(2),
	// 奢华型
	Luxury(3),
	// 亲子型
	FamilyFriendly(4),
	// 精品型
	Boutique(5),
	// 高尔夫
	Golf(6),
	// SPA
	Spa(7),
	// 招待所/客栈经济型
	HostelEconomy(8);

	/**
	 * This is a linear scan over values(), so findByValue(9) or findByValue(-1) returns null.
	 * Callers must handle that null before calling getValue.
	 */
	public static HotelType findByValue(int value) {
		for (HotelType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	private final int value;

	private HotelType(int typeValue) {
		this.value = typeValue;
	}

	public int getValue() {
		return value;
	}
}
