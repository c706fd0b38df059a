/*
 * A titled group of cities, filled from the JSON keys "category" and "data", that appears as one
 * row of the hot-city list. The category serves as the row title, and there is no subtitle.
 */
package com.norvavio.business.flight;

import com.norvavio.business.interfaces.ITitle;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightHotCityItem implements ITitle, Serializable{

	@ParsedField
	@JsonKey("category")
	private String category;
	
	@ParsedField
	@JsonKey("data")
	private List<FlightCityInfo> flightHotCities;

	public String getCategory() {
		return category;
	}

	public List<FlightCityInfo> getFlightHotCities() {
		return flightHotCities;
	}

	public String getSubtitle() {
		return null;
	}

	public int getSubtitleResID() {
		return 0;
	}

	public String getTitle() {
		// A null category leaves the row's title empty, so FlightHotCityAdapter hides it.
		return category;
	}

	public long getTitleResID() {
		return 0;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFlightHotCities(List<FlightCityInfo> flightHotCities) {
		this.flightHotCities = flightHotCities;
	}

	public boolean subtitleHidden() {
		return false;
	}

}
