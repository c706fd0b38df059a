/*
 * Holds what the flight status search box shows: city names, airport codes, flight number, date
 * and a search type. It carries no JsonKey or ParsedField annotations and no response type. It
 * implements Serializable so the whole entry can be passed on as a value.
 */
package com.norvavio.business.request.flightstatus;

import com.norvavio.business.util.DateTimeHelper;

import java.io.Serializable;

import org.joda.time.DateTime;

// 航班动态搜索框内容
public class FlightStatusSearchInfo implements Serializable {

	private String arrivalCityName;
	private String arrivalPortCode;
	private String departCityName;
	private String departPortCode;
	/**
	 * The date is kept as the long from DateTimeHelper.getSeconds and rebuilt by getFlightDate. A
	 * DateTime passed in is therefore not kept as the same object.
	 */
	private long flightDate;
	private String flightNo;
	/**
	 * A plain int with no check, so any value passed to setSearchType is stored unchanged, and 0
	 * is the default.
	 */
	private int searchType;

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public String getArrivalPortCode() {
		return arrivalPortCode;
	}

	public String getDepartCityName() {
		return departCityName;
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

	public int getSearchType() {
		return searchType;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public void setArrivalPortCode(String arrivalPortCode) {
		this.arrivalPortCode = arrivalPortCode;
	}

	public void setDepartCityName(String departCityName) {
		this.departCityName = departCityName;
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

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

}
