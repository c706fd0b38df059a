/*
 * Holds one city's codes and names, filled from JSON through the annotated fields or through the
 * constructor. It exposes them through ITitle for list display. isChosen has no parse annotation,
 * so it is kept only on the client and marks the city as selected in the hot-city grid.
 */
package com.norvavio.business.flight;

import com.norvavio.business.interfaces.ITitle;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightCityInfo implements ITitle, Serializable {

	@ParsedField
	@JsonKey("cityCode")
	private String cityCode;

	@ParsedField
	@JsonKey("cityName")
	private String cityName;

	@ParsedField
	@JsonKey("cityEnName")
	private String cityEnName;

	@ParsedField
	@JsonKey("countryName")
	private String countryName;

	@ParsedField
	@JsonKey("countryEnName")
	private String countryEnName;

	@ParsedField
	@JsonKey("isInternational")
	private boolean isInternational;

	private boolean isChosen;
	
	public FlightCityInfo() {
		
	}

	/**
	 * Note that the code comes before the name in the parameter order.
	 */
	public FlightCityInfo(String cityCode, String cityName, String cityEnName, String countryName, String countryEnName,
			boolean isInternational) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.cityEnName = cityEnName;
		this.countryName = countryName;
		this.countryEnName = countryEnName;
		this.isInternational = isInternational;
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

	public String getCountryEnName() {
		return countryEnName;
	}

	public String getCountryName() {
		return countryName;
	}

	public boolean getIsChosen() {
		return isChosen;
	}

	public boolean getIsInternational() {
		return isInternational;
	}

	/**
	 * The subtitle is the English country name, not the local one.
	 */
	public String getSubtitle() {
		return countryEnName;
	}

	public int getSubtitleResID() {
		return 0;
	}

	/**
	 * Gives the local name with the English name in brackets, for example "東京" and "Tokyo" give
	 * "東京(Tokyo)". A null part appears as the text "null".
	 */
	public String getTitle() {
		return cityName + "(" + cityEnName + ")";
	}

	public long getTitleResID() {
		return 0L;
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

	public void setIsChosen(boolean isChosen) {
		this.isChosen = isChosen;
	}

	public void setIsInternational(boolean isInternational) {
		this.isInternational = isInternational;
	}

	public boolean subtitleHidden() {
		return false;
	}

}
