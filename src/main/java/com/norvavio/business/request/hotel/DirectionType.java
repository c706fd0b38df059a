/*
 * Maps sort direction to ints, DESC to 0 and ASC to 1. findByValue scans values() and returns null
 * for any other number, such as 2.
 */
package com.norvavio.business.request.hotel;

import unnamed.ParsedField;

public enum DirectionType {

	DESC(0), ASC(1);

	public static DirectionType findByValue(int value) {
		for (DirectionType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	@ParsedField
	private final int value;

	private DirectionType(int Value) {
		this.value = Value;
	}

	public int getValue() {
		return value;
	}

}
