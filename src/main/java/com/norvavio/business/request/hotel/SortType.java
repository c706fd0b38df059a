/*
 * Maps hotel sort orders to ints. The values run 0 to 7 for Recommend through CustomerEval, then
 * jump to 29 and 30.
 */
package com.norvavio.business.request.hotel;

import unnamed.ParsedField;

// 排序类型
public enum SortType {
	Recommend(0), Star(1), Price(2), MinPrice(3), HRatingOverall(4), Distance(5), CeilingDistance(6), CustomerEval(7), MinPriceArea(29), MinPriceBeforeTaxArea(30);

	/**
	 * Because the values have a gap, findByValue(8) through findByValue(28) return null, as does
	 * any number outside the listed values.
	 */
	public static SortType findByValue(int value) {
		for (SortType v : values()) {
			if (v.getValue() == value) {
				return v;
			}
		}
		return null;
	}

	@ParsedField
	private final int value;

	private SortType(int typeValue) {
		this.value = typeValue;
	}

	public int getValue() {
		return value;
	}
}
