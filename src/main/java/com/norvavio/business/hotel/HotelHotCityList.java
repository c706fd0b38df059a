/*
 * Serializable wrapper for the list of hot cities read from the "hotCities" JSON key.
 */
package com.norvavio.business.hotel;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class HotelHotCityList implements Serializable {
	@ParsedField
	@JsonKey(value="hotCities")
	private List<HotelHotCityInfo> hotCities;

	public List<HotelHotCityInfo> getHotCities() {
		return hotCities;
	}

	public void setHotCities(List<HotelHotCityInfo> hotCities) {
		this.hotCities = hotCities;
	}
}
