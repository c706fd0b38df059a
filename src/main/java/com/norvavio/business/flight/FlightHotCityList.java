/*
 * Top-level wrapper filled from the JSON key "flightHotCities". It holds the list of city groups,
 * each a FlightHotCityItem.
 */
package com.norvavio.business.flight;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightHotCityList implements Serializable{
	
	@ParsedField
	@JsonKey("flightHotCities")
	private List<FlightHotCityItem> flightHotCities;

	public List<FlightHotCityItem> getFlightHotCities() {
		return flightHotCities;
	}

	public void setFlightHotCities(List<FlightHotCityItem> flightHotCities) {
		this.flightHotCities = flightHotCities;
	}

}
