/*
 * Serializable map point holding latitude, longitude and an int map type, each annotated with a
 * JsonKey matching its field name and settable directly.
 */
package com.norvavio.business.response.hotel;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class MapInfoEntity implements Serializable {

	@ParsedField
	@JsonKey("latitude")
	private double latitude;
	@ParsedField
	@JsonKey("longitude")
	private double longitude;
	/**
	 * The map type is a bare int; this class defines no named values for it.
	 */
	@ParsedField
	@JsonKey("mapType")
	private int mapType;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getMapType() {
		return mapType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}
}
