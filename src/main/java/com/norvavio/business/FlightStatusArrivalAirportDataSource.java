/*
 * Arrival-side source for the airport picker. Recent picks are stored in and read from
 * CityManager's arrival list and filtered of entries without an airport code, and top cities come
 * from the app-wide topAirports list.
 */
package com.norvavio.business;

import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.m.WingonApplication;

import java.util.List;

import unnamed.CityManager;

public class FlightStatusArrivalAirportDataSource extends FlightAirportDataSource {

	@Override
	public void addRecentCity(FlightAirport city) {
		CityManager.getInstance().addArrivalCity(city);
	}

	@Override
	public List<FlightAirport> getRecentSearchCities() {
		List<FlightAirport> recentSearchCities = CityManager.getInstance().getArrivalCities();
		// The filter removes entries from the same list object CityManager returned.
		removeCitiesWithNoAirport(recentSearchCities);
		return recentSearchCities;
	}

	@Override
	public List<FlightAirport> getTopCities() {
		return WingonApplication.topAirports;
	}
}
