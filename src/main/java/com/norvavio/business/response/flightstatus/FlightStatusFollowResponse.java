/*
 * Maps a follow-flight reply, reading the flight status ID from FSID and the return value from
 * RetValue; only the ID has a getter.
 */
package com.norvavio.business.response.flightstatus;

import com.norvavio.business.response.BaseResponse;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightStatusFollowResponse extends BaseResponse {
	@ParsedField
	@JsonKey(value = "FSID")
	private int flightStatusId;

	@SuppressWarnings("unused")
	@ParsedField
	@JsonKey(value = "RetValue")
	private int _resultCode;

	public int getFlightStatusId() {
		return flightStatusId;
	}
}
