/*
 * A hot city or province, parsed from JSON through the annotated fields or built by
 * HotelCityKeywordDataSource when a pick is recorded. Through ITitle it shows a title made of the
 * local and English names, with the belongToEName value as the subtitle.
 */
package com.norvavio.business.hotel;

import com.norvavio.business.interfaces.ITitle;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class HotelHotCityInfo implements ITitle,Serializable {
	@ParsedField
	@JsonKey(value = "isProvince")
	private boolean isProvince;
	@ParsedField
	@JsonKey(value = "cityID")
	protected int cityID;
	@ParsedField
	@JsonKey(value = "cityName")
	protected String cityName;
	@ParsedField
	@JsonKey(value = "cityEName")
	protected String cityEName;
	@ParsedField
	@JsonKey(value = "belongToEName")
	protected String belongToEName;
	/**
	 * The JSON key is capitalised, unlike the other keys. HotelCityKeywordDataSource sets this
	 * field to 1 or 2.
	 */
	@ParsedField
	@JsonKey(value = "HotelType")
	protected int hotelType;

	public HotelHotCityInfo() {
		super();
	}

	/**
	 * For a province, the cityID and name arguments hold the province ID and names.
	 */
	public HotelHotCityInfo(boolean isProvince, int cityID, String cityName,
			String cityEName, String belongToEName, int hotelType) {
		super();
		this.isProvince = isProvince;
		this.cityID = cityID;
		this.cityName = cityName;
		this.cityEName = cityEName;
		this.belongToEName = belongToEName;
		this.hotelType = hotelType;
	}

	public String getBelongToEName() {
		return belongToEName;
	}

	public String getCityEName() {
		return cityEName;
	}

	public int getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public int getHotelType() {
		return hotelType;
	}

	@Override
	public String getSubtitle() {
		return belongToEName;
	}

	@Override
	public int getSubtitleResID() {
		return 0;
	}

	/**
	 * For example, cityName "A" and cityEName "B" give "A(B)". A null part is written as the text
	 * "null".
	 */
	@Override
	public String getTitle() {
		return cityName+"("+cityEName+")";
	}

	/**
	 * This returns the city ID widened to long, not a resource id.
	 */
	@Override
	public long getTitleResID() {
		return cityID;
	}

	public boolean isProvince() {
		return isProvince;
	}

	public void setBelongToEName(String belongToEName) {
		this.belongToEName = belongToEName;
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

	public void setHotelType(int hotelType) {
		this.hotelType = hotelType;
	}

	public void setProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}

	@Override
	public boolean subtitleHidden() {
		return false;
	}

}
