/*
 * Serializable holder for a list of FlightTripInfo entries. Its field has no parse annotation, so
 * it is filled only through the setter.
 */
package com.norvavio.business.flight;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightMultiTripInfo implements Serializable{

	private ArrayList<FlightTripInfo> flightTripInfoList;

	public ArrayList<FlightTripInfo> getFlightTripInfoList() {
		return flightTripInfoList;
	}

	public void setFlightTripInfoList(ArrayList<FlightTripInfo> flightTripInfoList) {
		this.flightTripInfoList = flightTripInfoList;
	}
	
}
