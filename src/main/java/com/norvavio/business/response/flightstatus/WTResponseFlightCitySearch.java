/*
 * Wraps a parsed list of airport search results with a count and an indexed lookup that both
 * tolerate a null list.
 */
package com.norvavio.business.response.flightstatus;

import com.norvavio.business.response.WTResponse;

import java.util.List;

import unnamed.ParsedField;

public class WTResponseFlightCitySearch extends WTResponse {

	@ParsedField
	private List<FlightAirport> SearchFlightEntityList;

	public FlightAirport getCity(int index) {
		// Bounds come from getCount, which is 0 for a null list, so any index then yields null;
		// with 3 entries, index 3 or -1 also yields null.
		return index >= 0 && index < getCount() ? SearchFlightEntityList.get(index) : null;
	}

	public List<FlightAirport> getCityList() {
		return SearchFlightEntityList;
	}

	public int getCount() {
		return SearchFlightEntityList == null ? 0 : SearchFlightEntityList.size();
	}
}
