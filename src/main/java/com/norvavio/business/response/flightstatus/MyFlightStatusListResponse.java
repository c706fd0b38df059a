/*
 * Holds a parsed list of flight status entries and, when parsing finishes, gives each entry its
 * own onParseComplete pass.
 */
package com.norvavio.business.response.flightstatus;

import com.norvavio.business.response.BaseResponse;

import java.util.ArrayList;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class MyFlightStatusListResponse extends BaseResponse {

	@ParsedField
	@JsonKey("FlightVariInfos")
	private ArrayList<FlightStatusInfo> flightStatusList;

	@ParsedField
	@JsonKey("RetValue")
	private int resultCode;

	public ArrayList<FlightStatusInfo> getFlightStatusList() {
		return flightStatusList;
	}

	@Override
	public void onParseComplete() {
		// A list that was never set stays null, so the loop is skipped instead of failing.
		if (flightStatusList != null) {
			for (FlightStatusInfo info : flightStatusList) {
				info.onParseComplete();
			}
		}
	}
}
