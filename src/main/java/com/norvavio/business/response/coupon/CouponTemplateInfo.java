/*
 * Holds one coupon template entry parsed from JSON: its template code, its update time kept as the
 * raw string, and a clicked flag, each bound to a JSON key by annotation.
 */
package com.norvavio.business.response.coupon;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class CouponTemplateInfo implements Serializable {

	@JsonKey(value = "CouponTemplateCode")
	@ParsedField
	private String couponTemplateCode;

	@JsonKey(value = "UpdateTime")
	@ParsedField
	private String updateTimeStr;
	
	/**
	 * The key is the lower-case "clicked", unlike the capitalised keys of the other two fields.
	 */
	@JsonKey(value = "clicked")
	@ParsedField
	private boolean clicked;

	public String getCouponTemplateCode() {
		return couponTemplateCode;
	}

	public void setCouponTemplateCode(String couponTemplateCode) {
		this.couponTemplateCode = couponTemplateCode;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

}
