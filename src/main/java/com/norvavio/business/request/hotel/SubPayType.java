/*
 * Maps payment subtypes to ints: All 0, PP 1, FG 2. findByValue returns null for any other number,
 * for example 3.
 */
package com.norvavio.business.request.hotel;

/**
 * 支付方式子类型
 */
public enum SubPayType {
	All(0), PP(1), FG(2);

	public static SubPayType findByValue(int value) {
		for (SubPayType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	private final int value;

	private SubPayType(int typeValue) {
		this.value = typeValue;
	}

	public int getValue() {
		return value;
	}
}
