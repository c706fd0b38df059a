/*
 * A static hotel location item parsed from JSON. It holds station, city, province and country
 * names in local and English forms, plus IDs, hotel type and coordinates. getTitle builds the
 * local names into one comma-separated line, from the most specific name to the least, and
 * getSubtitle does the same with the English names. A part is skipped if it is empty or repeats a
 * name already written, ignoring case.
 */
package com.norvavio.business.hotel;

import unnamed.JsonKey;
import unnamed.ParsedField;
import unnamed.StringUtil;

public class HotelStaticInfo extends HotelStaticInfoBase {

	@ParsedField
	@JsonKey(value = "CityEName")
	protected String cityEName;
	@ParsedField
	@JsonKey(value = "CityId")
	protected int cityID;
	@ParsedField
	@JsonKey(value = "CityName")
	protected String cityName;
	@ParsedField
	@JsonKey(value = "CountryEName")
	protected String countryEName;
	@ParsedField
	@JsonKey(value = "CountryName")
	protected String countryName;
	@ParsedField
	@JsonKey(value = "HotelType")
	protected int hotelType;
	@ParsedField
	@JsonKey(value = "Lat")
	protected String lat;
	@ParsedField
	@JsonKey(value = "Lon")
	protected String lon;
	@ParsedField
	@JsonKey(value = "ProvinceEName")
	protected String provinceEName;
	@ParsedField
	@JsonKey(value = "ProvinceID")
	protected int provinceID;
	@ParsedField
	@JsonKey(value = "ProvinceName")
	protected String provinceName;
	@ParsedField
	@JsonKey(value = "StationEName")
	protected String stationEName;
	@ParsedField
	@JsonKey(value = "StationID")
	protected int stationID;
	@ParsedField
	@JsonKey(value = "StationName")
	protected String stationName;

	public String getCityEName() {
		return cityEName;
	}

	public int getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountryEName() {
		return countryEName;
	}

	public String getCountryName() {
		return countryName;
	}

	public int getHotelType() {
		return hotelType;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getProvinceEName() {
		return provinceEName;
	}

	public int getProvinceID() {
		return provinceID;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getStationEName() {
		return stationEName;
	}

	public int getStationID() {
		return stationID;
	}

	public String getStationName() {
		return stationName;
	}

	/**
	 * Example: stationEName "Central", cityEName "central", provinceEName "North" and countryEName
	 * "Land" give "Central, North Land" with commas, that is "Central, North, Land". The city is
	 * dropped because it equals the station name ignoring case.
	 */
	@Override
	public String getSubtitle() {
		StringBuilder builder = new StringBuilder();
		if(!StringUtil.isEmpty(stationEName)){
			builder.append(stationEName);
		}
		// equalsIgnoreCase(null) is false, so a null station name never stops the city from being
		// written.
		if(!StringUtil.isEmpty(cityEName) && !cityEName.equalsIgnoreCase(stationEName)){
			// At this point only the station can have been written, so testing the station name is
			// the same as testing whether the builder is empty.
			if(!StringUtil.isEmpty(stationEName)){
				builder.append(", ");
			}
			builder.append(cityEName);
		}
		// The separator is added only when an earlier part has been written. The country branch
		// below does the same.
		if(!StringUtil.isEmpty(provinceEName) && !provinceEName.equalsIgnoreCase(cityEName)  && !provinceEName.equalsIgnoreCase(stationEName)){
			if(builder.length() > 0){
				builder.append(", ");
			}
			// The province is written only if it differs from both the city and the station names,
			// ignoring case.
			builder.append(provinceEName);
		}
		// The country has no duplicate check, so it is written whenever it is not empty, even if
		// it repeats an earlier part.
		if(!StringUtil.isEmpty(countryEName)){
			if(builder.length() > 0){
				builder.append(", ");
			}
			builder.append(countryEName);
		}
		return builder.toString();
	}

	/**
	 * This follows the same rules as getSubtitle, but uses the local names. For example, station
	 * empty, city "X", province "X" and country "Y" give "X, Y".
	 */
	@Override
	public String getTitle() {
		StringBuilder builder = new StringBuilder();
		if(!StringUtil.isEmpty(stationName)){
			builder.append(stationName);
		}
		if(!StringUtil.isEmpty(cityName) && !cityName.equalsIgnoreCase(stationName)){
			if(!StringUtil.isEmpty(stationName)){
				builder.append(", ");
			}
			builder.append(cityName);
		}
		if(!StringUtil.isEmpty(provinceName) && !provinceName.equalsIgnoreCase(cityName) && !provinceName.equalsIgnoreCase(stationName)){
			if(builder.length() > 0){
				builder.append(", ");
			}
			builder.append(provinceName);
		}
		if(!StringUtil.isEmpty(countryName)){
			if(builder.length() > 0){
				builder.append(", ");
			}
			builder.append(countryName);
		}
		return builder.toString();
	}

	public void setCityEName(String cityEName) {
		this.cityEName = cityEName;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountryEName(String countryEName) {
		this.countryEName = countryEName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setProvinceEName(String provinceEName) {
		this.provinceEName = provinceEName;
	}

	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setStationEName(String stationEName) {
		this.stationEName = stationEName;
	}

	public void setStationID(int stationID) {
		this.stationID = stationID;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

}
