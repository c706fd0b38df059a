/*
 * Maps integer marketing codes to named kinds; the nonzero codes are distinct powers of two.
 */
package com.norvavio.business.response.hotel;

/**
 * 1: Promo 促销
 * 2: Gift 赠送
 * 4：移动端独享
 * 8：特卖
 * 16：今夜特惠
 *
 */

public enum MarketingType {
	Unknown(0),

	Promo(1),

	Gift(2),

	Mobile(4),

	Specialprice(8),

	TonightSale(16);

	/**
	 * Exact match only: a combined code such as 3, or any unlisted value, returns null, not
	 * Unknown.
	 */
	public static MarketingType findByValue(int value) {
		for (MarketingType e : MarketingType.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		return null;
	}

	private final int value;

	private MarketingType(int val) {
		value = val;
	}

	public int getValue() {
		return value;
	}

}
