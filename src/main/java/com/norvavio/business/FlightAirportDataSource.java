/*
 * Abstract base for the airport picker's data sources. It supplies the search hint and a filter
 * that subclasses run on recent-city lists, which drops entries with no airport code.
 */
package com.norvavio.business;

import android.text.TextUtils;

import com.norvavio.activity.flightstatus.AirportActivity;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.m.R;

import java.util.Iterator;
import java.util.List;

public abstract class FlightAirportDataSource implements
		AirportActivity.CityDataSource<FlightAirport> {

	@Override
	public int getKeywordsHintResId() {
		return R.string.city_or_airport;
	}

	/**
	 * Removes entries in place through the iterator, which avoids ConcurrentModificationException.
	 * A null list is left untouched, and TextUtils.isEmpty treats both null and "" as empty.
	 */
	protected void removeCitiesWithNoAirport(List<FlightAirport> cities) {
		if (cities != null) {
			Iterator<FlightAirport> cityIterator = cities.iterator();
			while (cityIterator.hasNext()) {
				FlightAirport city = cityIterator.next();
				if (TextUtils.isEmpty(city.getAirportCode())) {
					cityIterator.remove();
				}
			}
		}
	}

}
