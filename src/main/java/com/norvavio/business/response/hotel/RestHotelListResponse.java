/*
 * Top-level hotel list response holding the hotel rows, a suggestion flag and a record count.
 */
package com.norvavio.business.response.hotel;

import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class RestHotelListResponse {

	@ParsedField
	@JsonKey("HotelInfoList")
	private List<RestHotelListInfoResponse> hotelInfoList;

	@ParsedField
	@JsonKey("IsSuggest")
	private boolean isSuggest;

	/**
	 * Held separately from hotelInfoList; nothing here ties it to that list's size.
	 */
	@ParsedField
	@JsonKey("RecordCount")
	private int recordCount;

	public List<RestHotelListInfoResponse> getHotelInfoList() {
		return hotelInfoList;
	}

	/**
	 * The getter is named getIsSuggest while the setter is setSuggest.
	 */
	public boolean getIsSuggest() {
		return isSuggest;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setHotelInfoList(List<RestHotelListInfoResponse> hotelInfoList) {
		this.hotelInfoList = hotelInfoList;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setSuggest(boolean isSuggest) {
		this.isSuggest = isSuggest;
	}

}
