/*
 * One static location item under a city, such as a zone, metro line or landmark, with its own ID,
 * names, coordinates and an optional list of sub-entries. The parsed fields come from JSON. The
 * cityId, cityName, cityEName and province flag are not parsed, and are filled in later by
 * HotelStaticCityListInfo.onParseCityInfo. The title is the local name, the subtitle is the
 * English name, and the title id is the numeric ID.
 */
package com.norvavio.business.hotel;

import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class HotelStaticCityInfo extends HotelStaticInfoBase {
	@ParsedField
	@JsonKey(value="ID")
	private int Id;
	@ParsedField
	@JsonKey(value="Name")
	private String name;
	@ParsedField
	@JsonKey(value="EName")
	private String eName;
	@ParsedField
	@JsonKey(value="Lat")
	private String lat;
	@ParsedField
	@JsonKey(value="Lon")
	private String lon;
	/**
	 * These are sub-entries, such as the stations on a metro line. HotelStaticCityListInfo gives
	 * them the parent's city data and keyword type.
	 */
	@ParsedField
	@JsonKey(value="StationList")
	private List<HotelStaticCitySubInfo> list;

	@ParsedField
	@JsonKey(value="salesPercentage")
	private double salesPercentage;
	/**
	 * The owning city's data is copied in after parsing, so it stays unset until onParseCityInfo
	 * runs.
	 */
	private long cityId;
	private String cityName;
	private String cityEName;
	private boolean isProvince = false;
	/**
	 * This is not parsed from JSON and is only set through setValue.
	 */
	private float value;

	public String getCityEName() {
		return cityEName;
	}

	public long getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String geteName() {
		return eName;
	}

	public int getId() {
		return Id;
	}

	public String getLat() {
		return lat;
	}

	public List<HotelStaticCitySubInfo> getList() {
		return list;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public double getSalesPercentage() {
		return salesPercentage;
	}

	@Override
	public String getSubtitle() {
		return eName;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public long getTitleResID() {
		// The parsed ID is widened to long, so it is not a resource id.
		return Id;
	}

	public float getValue() {
		return value;
	}

	public boolean isProvince() {
		return isProvince;
	}

	public void setCityEName(String cityEName) {
		this.cityEName = cityEName;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setList(List<HotelStaticCitySubInfo> list) {
		this.list = list;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}

	public void setSalesPercentage(double salesPercentage) {
		this.salesPercentage = salesPercentage;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
