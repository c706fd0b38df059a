/*
 * Serializable holder for the inputs of a surrounding-area map search: stay dates, city and hotel
 * codes, a coordinate pair and a map kind. Each is read and written through a plain getter and
 * setter with no validation.
 */
package com.norvavio.business.request.map;

import java.io.Serializable;

/** 周遭搜尋 */
public class MapSurroundingRequest implements Serializable {

	/** 入住日期 */
	private String checkInDate;
	/** 城市代碼 */
	private int cityId;
	/** 離開日期 */
	private String getCheckOutDate;
	/** 飯店代碼 */
	private int hotelId;
	/** 緯度 */
	private String latitude;
	/** 經度 */
	private String longitude;
	/** 地圖種類 */
	private int mapType;

	public String getCheckInDate() {
		return checkInDate;
	}

	public int getCityId() {
		return cityId;
	}

	/**
	 * The accessor pair keeps the field's own name, so the property reads as getGetCheckOutDate
	 * and setGetCheckOutDate.
	 */
	public String getGetCheckOutDate() {
		return getCheckOutDate;
	}

	public int getHotelId() {
		return hotelId;
	}

	/**
	 * Latitude and longitude are kept as strings, so any numeric format or range check is left to
	 * the caller.
	 */
	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getMapType() {
		return mapType;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setGetCheckOutDate(String getCheckOutDate) {
		this.getCheckOutDate = getCheckOutDate;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

}
