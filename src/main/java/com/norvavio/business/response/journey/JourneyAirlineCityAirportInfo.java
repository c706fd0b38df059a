/*
 * Carries one airport's code, English and Chinese names and terminal as read from JSON, with
 * getters and setters over four public fields.
 */
package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyAirlineCityAirportInfo extends BaseResponse {

	/**
	 * 机场代码
	 */
	@ParsedField
	@JsonKey(value = "Code")
	public String Code;
	/**
	 * 机场英文名
	 */
	@ParsedField
	@JsonKey(value = "EnName")
	public String enName;
	/**
	 * 大厦名
	 */
	@ParsedField
	@JsonKey(value = "Terminal")
	public String terminal;
	/**
	 * 机场中文名
	 */
	@ParsedField
	@JsonKey(value = "ZhName")
	public String zhName;
	public String getCode() {
		return Code;
	}
	public String getEnName() {
		return enName;
	}
	public String getTerminal() {
		return terminal;
	}
	public String getZhName() {
		return zhName;
	}
	/**
	 * The parameter is lowercase and the field is Code, so the plain assignment reaches the field
	 * without this; because the fields are public, callers can also write them directly and bypass
	 * the setters.
	 */
	public void setCode(String code) {
		Code = code;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public void setZhName(String zhName) {
		this.zhName = zhName;
	}

}
