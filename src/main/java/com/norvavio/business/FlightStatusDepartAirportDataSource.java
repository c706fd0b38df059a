/*
 * Departure-side source for the airport picker. Recent picks go to and come from CityManager's
 * departure list with airport-less entries removed, and top cities are the shared topAirports
 * list.
 */
package com.norvavio.business;

import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.m.WingonApplication;

import java.util.List;

import unnamed.CityManager;

public class FlightStatusDepartAirportDataSource extends
		FlightAirportDataSource {

	@Override
	public void addRecentCity(FlightAirport city) {
		CityManager.getInstance().addDepartCity(city);
	}

	@Override
	public List<FlightAirport> getRecentSearchCities() {
		List<FlightAirport> recentSearchCities = CityManager.getInstance().getDepartCities();
		// The list returned by CityManager is filtered in place, and that same object is returned.
		removeCitiesWithNoAirport(recentSearchCities);
		return recentSearchCities;
	}

	@Override
	public List<FlightAirport> getTopCities() {
		return WingonApplication.topAirports;
	}
}
