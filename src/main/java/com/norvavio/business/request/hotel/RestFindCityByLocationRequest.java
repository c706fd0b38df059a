/*
 * Carries a coordinate and its coordinate type for looking up a city by location. Its fields have
 * ParsedField but no JsonKey, unlike the other request classes here.
 */
package com.norvavio.business.request.hotel;

import java.io.Serializable;

import unnamed.ParsedField;

public class RestFindCityByLocationRequest implements Serializable {
	@ParsedField
	private String coordType;
	/**
	 * Latitude and longitude are doubles, so they default to 0.0 when unset, with no range check.
	 */
	@ParsedField
	private double latitude;
	@ParsedField
	private double longitude;

	public String getCoordType() {
		return coordType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setCoordType(String coordType) {
		this.coordType = coordType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
