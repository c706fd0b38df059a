/*
 * Maps hotel scope to ints: All 0, Domestic 1, OverSea 2. findByValue scans values() and returns
 * null for any other number.
 */
package com.norvavio.business.request.hotel;

public enum HotelDataType {
	All(0), Domestic(1), OverSea(2);

	public static HotelDataType findByValue(int value) {
		for (HotelDataType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	private final int value;

	private HotelDataType(int typeValue) {
		this.value = typeValue;
	}

	public int getValue() {
		return value;
	}

}
