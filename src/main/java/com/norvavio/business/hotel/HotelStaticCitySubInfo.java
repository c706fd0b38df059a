package com.norvavio.business.hotel;

import unnamed.JsonKey;
import unnamed.ParsedField;

/**
 * A child item of a static city item, such as a station of a metro line or a brand of a brand
 * group. subType holds the id of the owning item (the line or the brand group); cityId, cityName,
 * cityEName and isProvince are not parsed, they are copied in from the city that owns the list.
 */
public class HotelStaticCitySubInfo extends HotelStaticInfoBase {
	@ParsedField
	@JsonKey(value="ID")
	private int Id;
	@ParsedField
	@JsonKey(value="ParentID")
	private int parentID;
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

	private int subType;
	private long cityId;
	private String cityName;
	private String cityEName;
	private boolean isProvince = false;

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

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public int getParentID() {
		return parentID;
	}

	public int getSubType() {
		return subType;
	}

	@Override
	public String getSubtitle() {
		return eName;
	}

	@Override
	public String getTitle() {
		return name;
	}

	/**
	 * The parsed ID is returned as the title resource id, not a string resource.
	 */
	@Override
	public long getTitleResID() {
		return Id;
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

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public void setProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}
}
