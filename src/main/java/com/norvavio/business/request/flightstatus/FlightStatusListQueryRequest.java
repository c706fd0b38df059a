/*
 * Builds the general flight status query by route, flight number and date, and reads replies as
 * FlightStatusListResponse. Its fields match FlightStatusListRequest, but the wire keys differ:
 * the airports go out as AAirportCode and DAirportCode, not Aport and Dport. The date is stored as
 * a long and turned back into a DateTime on read.
 */
package com.norvavio.business.request.flightstatus;

import com.norvavio.business.request.WingonBaseRequest;
import com.norvavio.business.response.flightstatus.FlightStatusListResponse;
import com.norvavio.business.util.DateTimeHelper;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * 查询航班动态（一般查询）
 * 
 */
public class FlightStatusListQueryRequest extends WingonBaseRequest<FlightStatusListResponse> implements Serializable {

	@ParsedField
	@JsonKey("AAirportCode")
	private String arrivalPortCode;
	@ParsedField
	@JsonKey("DAirportCode")
	private String departPortCode;
	/**
	 * The date is kept as the long from DateTimeHelper.getSeconds, so setFlightDate followed by
	 * getFlightDate goes through that long and back.
	 */
	@ParsedField
	@JsonKey("FlightDateLong")
	private long flightDate;
	@ParsedField
	@JsonKey("FlightNo")
	private String flightNo;

	public FlightStatusListQueryRequest(String param) {
		super(param);
	}

	public String getArrivalPortCode() {
		return arrivalPortCode;
	}

	public String getDepartPortCode() {
		return departPortCode;
	}

	/**
	 * If setFlightDate was never called, this converts the default 0 through
	 * DateTimeHelper.getDateTime rather than returning null.
	 */
	public DateTime getFlightDate() {
		return DateTimeHelper.getDateTime(flightDate);
	}

	public String getFlightNo() {
		return flightNo;
	}

	/**
	 * The return type is declared as Type rather than Class, as it is in
	 * FlightStatusFollowRequest, but the class literal satisfies both.
	 */
	@Override
	public Type getResponseClass() {
		return FlightStatusListResponse.class;
	}

	public void setArrivalPortCode(String arrivalPortCode) {
		this.arrivalPortCode = arrivalPortCode;
	}

	public void setDepartPortCode(String departPortCode) {
		this.departPortCode = departPortCode;
	}

	public void setFlightDate(DateTime flightDate) {
		this.flightDate = DateTimeHelper.getSeconds(flightDate);
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

}
