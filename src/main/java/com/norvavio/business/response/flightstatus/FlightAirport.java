/*
 * Describes an airport with its city and country, in local and English names, for display through
 * ITitle. Instances can be built from a city name alone, from a city code and name, or with full
 * airport details. getCode prefers the airport code and falls back to the city code, while
 * getTitle and getSubtitle build display text from the stored names.
 */
package com.norvavio.business.response.flightstatus;

import android.text.TextUtils;

import com.norvavio.business.interfaces.ITitle;

public class FlightAirport implements ITitle {
	private String airportCode;
	private String airportEnName;
	private String airportName;
	private String cityCode;
	private String cityEnName;
	private String cityName;
	private String countryEnName;
	private String countryName;
	private boolean isInternational;

	public FlightAirport() {
	}

	/**
	 * With only a name, the name also serves as the city code, so getCode returns it when no
	 * airport code is set.
	 */
	public FlightAirport(String cityName) {
		this.cityName = cityName;
		this.cityCode = cityName;
	}

	public FlightAirport(String cityCode, String cityName) {
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public FlightAirport(String cityCode, String cityName, String airportCode,
			String airportName, boolean isInt) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.airportCode = airportCode;
		this.airportName = airportName;
		isInternational = isInt;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public String getAirportEnName() {
		return airportEnName;
	}

	public String getAirportName() {
		return airportName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityEnName() {
		return cityEnName;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so an airport with code "" still
	 * resolves to its city code.
	 */
	public String getCode() {
		if (!TextUtils.isEmpty(airportCode)) {
			return airportCode;
		}
		return cityCode;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public String getCountryName() {
		return countryName;
	}

	public boolean getIsInternational() {
		return isInternational;
	}

	@Override
	public String getSubtitle() {
		// Joins the English country name and the airport code with a slash, e.g. country "X" and
		// code "ABC" give "X/ABC".
		return getCountryEnName() + "/" + getAirportCode();
	}

	@Override
	public int getSubtitleResID() {
		// Always 0, as is getTitleResID, so the display text comes from the string methods.
		return 0;
	}

	@Override
	public String getTitle() {
		// The country is appended only when it has non-whitespace text: name "N" with country "C"
		// gives "N (C)", while a blank country leaves just "N".
		StringBuilder sb = new StringBuilder();
		sb.append(getAirportName());
		String countryName = getCountryName();
		if (countryName != null && countryName.trim().length() > 0) {
			sb.append(" (");
			sb.append(countryName);
			sb.append(")");
		}
		return sb.toString();
	}

	@Override
	public long getTitleResID() {
		return 0;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setAirportEnName(String airportEnName) {
		this.airportEnName = airportEnName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityEnName(String cityEnName) {
		this.cityEnName = cityEnName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountryEnName(String countryEnName) {
		this.countryEnName = countryEnName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setIsInternational(boolean isInt) {
		isInternational = isInt;
	}

	@Override
	public boolean subtitleHidden() {
		return false;
	}

}
