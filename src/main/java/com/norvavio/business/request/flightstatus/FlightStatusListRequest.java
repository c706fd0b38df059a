/*
 * Builds a flight status list request with the same four fields and the same response type as
 * FlightStatusListQueryRequest. Only the airport keys differ, Aport and Dport here. The flight
 * date is stored as a long via DateTimeHelper and turned back into a DateTime by the getter.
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
 * 查询航班动态
 * 
 */
public class FlightStatusListRequest extends WingonBaseRequest<FlightStatusListResponse> implements Serializable {

	@ParsedField
	@JsonKey("Aport")
	private String arrivalPortCode;
	@ParsedField
	@JsonKey("Dport")
	private String departPortCode;
	/**
	 * It stays 0 until setFlightDate is called, and getFlightDate then converts that 0 rather than
	 * reporting the date as absent.
	 */
	@ParsedField
	@JsonKey("FlightDateLong")
	private long flightDate;
	@ParsedField
	@JsonKey("FlightNo")
	private String flightNo;

	public FlightStatusListRequest(String param) {
		super(param);
	}

	public String getArrivalPortCode() {
		return arrivalPortCode;
	}

	public String getDepartPortCode() {
		return departPortCode;
	}

	public DateTime getFlightDate() {
		return DateTimeHelper.getDateTime(flightDate);
	}

	public String getFlightNo() {
		return flightNo;
	}

	/**
	 * This tells the base request to read the reply into FlightStatusListResponse.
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
