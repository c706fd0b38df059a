/*
 * Maps star level codes 0 through 5 to enum constants.
 */
package com.norvavio.business.response.hotel;

/**
 * 0： 未知
 * 1：一星
 * 2：二星
 * 3：三星
 * 4：四星
 * 5：五星
 *
 */

public enum StarType {

	Level0(0),

	Level1(1),

	Level2(2),

	Level3(3),

	Level4(4),

	Level5(5);

	/**
	 * Linear scan; any other code, such as 6 or -1, returns null rather than Level0.
	 */
	public static StarType findByValue(int value) {
		for (StarType e : StarType.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		return null;
	}

	private final int value;

	private StarType(int val) {
		value = val;
	}

	public int getValue() {
		return value;
	}

}
