/*
 * Read-only, serializable view of one airport side of a flight status: airport code, airport and
 * city names, terminal and a list of timed states, each giving a date and an int state.
 */
package com.norvavio.business.response.flightstatus;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public interface IFlightStatusInfo extends Serializable {
	public interface IStateTime extends Serializable {
		public DateTime getDate();

		public int getState();
	}

	public String getAirportCode();

	public String getAirportName();

	public String getCityName();

	/**
	 * Typed to the concrete FlightStatusInfo.FlightStateTime rather than the nested IStateTime
	 * interface.
	 */
	public List<FlightStatusInfo.FlightStateTime> getStateTimeList();

	public String getTerminal();
}
