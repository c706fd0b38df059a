/*
 * Holds the search criteria for a hotel list: stay dates, place, filters, sorting and paging.
 * Every field except cityName carries JsonKey and ParsedField, so each wire key is written out
 * explicitly. The setters store values as given without checks, so callers are responsible for
 * valid combinations.
 */
package com.norvavio.business.request.hotel;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class RestHotelListRequest implements Serializable {
	/**
	 * Check-in and check-out are kept as plain strings, so no date format or ordering between them
	 * is enforced here.
	 */
	@JsonKey("CheckInDate")
	@ParsedField
    private String checkInDate;

	@JsonKey("CheckOutDate")
	@ParsedField
    private String checkOutDate;

	/**
	 * The key is cityID with a lowercase c, while the other keys in this class start with a
	 * capital letter. Changing it would change the wire name.
	 */
	@JsonKey("cityID")
	@ParsedField
	private int cityID;

	/**
	 * cityName carries neither JsonKey nor ParsedField, unlike every other field in this class.
	 */
	private String cityName;

	/**
	 * A plain int that is not tied to DirectionType in this class. Any value passed to
	 * setDirection is stored unchanged, with 0 as the default.
	 */
	@JsonKey("Direction")
	@ParsedField
    private int direction;

	/**
	 * It stays null until setDistancePlace is called.
	 */
	@JsonKey("DistancePlace")
	@ParsedField
    private DistancePlace distancePlace;

	@JsonKey("DistrictID")
	@ParsedField
	private int districtID;

	@JsonKey("Facility")
	@ParsedField
	private int facility;

	@JsonKey("HotelDataType")
	@ParsedField
    private int hotelDataType;

	/**
	 * The query settings are held as a single String, not as a list object, and are passed through
	 * unchanged.
	 */
	@JsonKey("HotelQuerySettingList")
	@ParsedField
    private String hotelQuerySettingList;

	@JsonKey("HotelType")
	@ParsedField
	private int hotelType;

	/**
	 * Defaults to false. It is written by setCanReserve and read by getIsCanReserve.
	 */
	@JsonKey("IsCanReserve")
	@ParsedField
    private boolean isCanReserve;

	/**
	 * A plain int set through setOrderBy, with no mapping to SortType in this class.
	 */
	@JsonKey("OrderBy")
	@ParsedField
    private int orderBy;

	/**
	 * The paging fields default to 0 and are not checked, so a pageSize of 0 or a negative
	 * pageIndex is stored as given.
	 */
	@JsonKey("PageIndex")
	@ParsedField
	private int pageIndex;

	@JsonKey("PageSize")
	@ParsedField
	private int pageSize;

	@JsonKey("PayType")
	@ParsedField
	private int payType;

	@JsonKey("Person")
	@ParsedField
    private int person;

	@JsonKey("Province")
	@ParsedField
	private int province;

	public String getCheckInDate() {
		return checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public int getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public int getDirection() {
		return direction;
	}

	public DistancePlace getDistancePlace() {
		return distancePlace;
	}

	public int getDistrictID() {
		return districtID;
	}

	public int getFacility() {
		return facility;
	}

	public int getHotelDataType() {
		return hotelDataType;
	}

	public String getHotelQuerySettingList() {
		return hotelQuerySettingList;
	}

	public int getHotelType() {
		return hotelType;
	}

	public boolean getIsCanReserve() {
		return isCanReserve;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPayType() {
		return payType;
	}

	public int getPerson() {
		return person;
	}

	public int getProvince() {
		return province;
	}

	public void setCanReserve(boolean isCanReserve) {
		this.isCanReserve = isCanReserve;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDistancePlace(DistancePlace distancePlace) {
		this.distancePlace = distancePlace;
	}

	public void setDistrictID(int districtID) {
		this.districtID = districtID;
	}

	public void setFacility(int facility) {
		this.facility = facility;
	}

	public void setHotelDataType(int hotelDataType) {
		this.hotelDataType = hotelDataType;
	}

	public void setHotelQuerySettingList(String hotelQuerySettingList) {
		this.hotelQuerySettingList = hotelQuerySettingList;
	}

	public void setHotelType(int hotelType) {
		this.hotelType = hotelType;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public void setProvince(int province) {
		this.province = province;
	}

}
