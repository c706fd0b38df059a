/*
 * Wraps a list of flight status results with a return code. Once parsing finishes, it runs each
 * entry's own post-processing so their times, airport names and durations are derived.
 */
package com.norvavio.business.response.flightstatus;

import com.norvavio.business.response.BaseResponse;

import java.util.ArrayList;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightStatusListResponse extends BaseResponse {
	@ParsedField
	@JsonKey(value = "RetValue")
	private int resultCode;

	@ParsedField
	@JsonKey(value = "FlightInfos")
	private ArrayList<FlightStatusInfo> flightStatusList;

	/**
	 * Returns the same list as getFlightStatusList.
	 */
	public ArrayList<FlightStatusInfo> getFlightStateList() {
		return flightStatusList;
	}

	public ArrayList<FlightStatusInfo> getFlightStatusList() {
		return flightStatusList;
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public void onParseComplete() {
		// A reply without FlightInfos leaves the list null; returning here skips the loop, and
		// both getters then return null.
		if (flightStatusList == null) {
			return;
		}

		for (FlightStatusInfo status : flightStatusList) {
			status.onParseComplete();
		}
	}

	public void setFlightStatusList(ArrayList<FlightStatusInfo> flightStatusList) {
		this.flightStatusList = flightStatusList;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
