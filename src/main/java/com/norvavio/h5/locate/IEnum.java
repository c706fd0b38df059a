/*
 * Contract for enum-like types whose int value can be read and set.
 */
package com.norvavio.h5.locate;

public interface IEnum {
	public int getValue();
	public void setValue(int type);
}
