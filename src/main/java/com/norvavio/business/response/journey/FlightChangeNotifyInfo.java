/*
 * Holds a flight-change notice read from JSON: a list of FlightChangeSectorsInfo entries and one
 * long order id, each tied by @JsonKey to its key, while the accessors below only read or replace
 * those two public fields.
 */
package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightChangeNotifyInfo extends BaseResponse {

	/**
	 * 航班变更得详细数据信息
	 */
	@ParsedField
	@JsonKey(value = "ChangeSectors")
	public List<FlightChangeSectorsInfo> ChangeSectors;
	/**
	 * 订单Id
	 */
	@ParsedField
	@JsonKey(value = "CtripOrderID")
	public long CtripOrderID;
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<FlightChangeSectorsInfo> getChangeSectors() {
		return ChangeSectors;
	}
	public long getCtripOrderID() {
		return CtripOrderID;
	}
	public void setChangeSectors(List<FlightChangeSectorsInfo> changeSectors) {
		ChangeSectors = changeSectors;
	}
	public void setCtripOrderID(long ctripOrderID) {
		CtripOrderID = ctripOrderID;
	}
		
}
