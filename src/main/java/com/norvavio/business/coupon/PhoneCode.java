/*
 * Lists the selectable dialling prefixes, each with the exact number length the dialog checks and
 * caps input at, and its spinner label.
 */
package com.norvavio.business.coupon;

import java.io.Serializable;

/*
* 功能：手机前缀
*/
public enum PhoneCode implements Serializable {
	/**
	 * HK is the default the dialog sets on opening.
	 */
	HK("852", 8, "香港 +852"),//default
	Macao("853", 8, "澳門 +853"),
	TW("886", 10, "台灣 +886"),
	Mainland("86", 11, "中國 +86");
	
	private String code;
	
	//valid length
	private int length;
	
	//display text
	private String display;
	
	PhoneCode(String code, int length, String display) { 
		this.code = code;
		this.length = length;
		this.display = display;
	}

	public String getCode() {
		return code;
	}

	public String getDisplay() {
		return display;
	}

	public int getLength() {
		return length;
	}

	/**
	 * These setters change a shared enum constant, so any change is seen by every user of that
	 * prefix.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
