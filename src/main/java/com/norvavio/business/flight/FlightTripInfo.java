/*
 * Describes one leg of a multi-leg flight search: a departure and an arrival, each given as a city
 * plus an optional more specific location record, along with a departure time and a flag saying
 * whether the leg may be removed. The list item binder reads these fields to fill a row, swaps the
 * departure and arrival pairs in place when the user exchanges them, and uses removable to show or
 * hide the remove icon.
 */
package com.norvavio.business.flight;

import java.io.Serializable;

import org.joda.time.DateTime;

public class FlightTripInfo implements Serializable {

	private FlightCityInfo flightDepartCity;

	private FlightPoiInfo flightDepartPoiInfo;

	private FlightCityInfo flightArrivalCity;

	private FlightPoiInfo flightArrivalPoiInfo;

	private DateTime departTime;

	/**
	 * When false the row hides its remove icon, so the leg cannot be deleted from the list.
	 */
	private boolean removable;

	public DateTime getDepartTime() {
		return departTime;
	}

	public FlightCityInfo getFlightArrivalCity() {
		return flightArrivalCity;
	}

	public FlightPoiInfo getFlightArrivalPoiInfo() {
		return flightArrivalPoiInfo;
	}

	public FlightCityInfo getFlightDepartCity() {
		return flightDepartCity;
	}

	public FlightPoiInfo getFlightDepartPoiInfo() {
		return flightDepartPoiInfo;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setDepartTime(DateTime departTime) {
		this.departTime = departTime;
	}

	public void setFlightArrivalCity(FlightCityInfo flightArrivalCity) {
		this.flightArrivalCity = flightArrivalCity;
	}

	public void setFlightArrivalPoiInfo(FlightPoiInfo flightArrivalPoiInfo) {
		this.flightArrivalPoiInfo = flightArrivalPoiInfo;
	}

	public void setFlightDepartCity(FlightCityInfo flightDepartCity) {
		this.flightDepartCity = flightDepartCity;
	}

	public void setFlightDepartPoiInfo(FlightPoiInfo flightDepartPoiInfo) {
		this.flightDepartPoiInfo = flightDepartPoiInfo;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

}
