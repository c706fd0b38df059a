/*
 * Keyword search result entry with location, price, score and city, province and country data,
 * built on the shared static hotel base and implementing ITitle so it can be shown as a titled
 * item. Its capitalized fields carry no parse annotations in this class and are reached through
 * plain getters and setters. For ITitle, the title comes from FullCnName and the title resource
 * value from ID, while the subtitle side is fixed.
 */
package com.norvavio.business.response.hotel;

import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.interfaces.ITitle;

import java.io.Serializable;

public class HotelKeywordSearchInfo extends HotelStaticInfoBase implements ITitle, Serializable {
	private String CityEName;
	private int CityID;
	private String CityName;
	private float CommentScore;
	private String CountryEName;
	/**
	 * CountryID is a String while CityID and ProvinceID are ints, so country IDs cannot be
	 * compared numerically without conversion.
	 */
	private String CountryID;
	private String CountryName;
	private String DestinationDescWord;
	/**
	 * Distance and the coordinates are doubles; no unit is fixed in this class.
	 */
	private double Distance;
	private String EName;
	private String FullCnName;
	private String[] HighLights;
	private long ID;
	private double Lat;
	private int LimitPrice;
	private double Lon;
	private String ProvinceEName;
	private int ProvinceID;
	private String ProvinceName;
	private String TypeEName;
	private String Word;
	private String ZoneName;

	public String getCityEName() {
		return CityEName;
	}

	public int getCityID() {
		return CityID;
	}

	public String getCityName() {
		return CityName;
	}

	public float getCommentScore() {
		return CommentScore;
	}

	public String getCountryEName() {
		return CountryEName;
	}

	public String getCountryID() {
		return CountryID;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getDestinationDescWord() {
		return DestinationDescWord;
	}

	public double getDistance() {
		return Distance;
	}

	public String getEName() {
		return EName;
	}

	public String getFullCnName() {
		return FullCnName;
	}

	/**
	 * Hands out the stored array itself, so changes a caller makes to its elements show up in this
	 * object.
	 */
	public String[] getHighLights() {
		return HighLights;
	}

	public long getID() {
		return ID;
	}

	public double getLat() {
		return Lat;
	}

	public int getLimitPrice() {
		return LimitPrice;
	}

	public double getLon() {
		return Lon;
	}

	public String getProvinceEName() {
		return ProvinceEName;
	}

	public int getProvinceID() {
		return ProvinceID;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	/**
	 * No subtitle text is ever supplied, so callers must handle null here.
	 */
	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public int getSubtitleResID() {
		return 0;
	}

	@Override
	public String getTitle() {
		return FullCnName;
	}

	/**
	 * Passes the ID field straight through as the long title resource value.
	 */
	@Override
	public long getTitleResID() {
		return ID;
	}

	public String getTypeEName() {
		return TypeEName;
	}

	public String getWord() {
		return Word;
	}

	public String getZoneName() {
		return ZoneName;
	}

	public void setCityEName(String cityEName) {
		CityEName = cityEName;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setCommentScore(float commentScore) {
		CommentScore = commentScore;
	}

	public void setCountryEName(String countryEName) {
		CountryEName = countryEName;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

	public void setDestinationDescWord(String destinationDescWord) {
		DestinationDescWord = destinationDescWord;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public void setEName(String eName) {
		EName = eName;
	}

	public void setFullCnName(String fullCnName) {
		FullCnName = fullCnName;
	}

	public void setHighLights(String[] highLights) {
		HighLights = highLights;
	}

	public void setID(long id) {
		ID = id;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLimitPrice(int limitPrice) {
		LimitPrice = limitPrice;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public void setProvinceEName(String provinceEName) {
		ProvinceEName = provinceEName;
	}

	public void setProvinceID(int provinceID) {
		ProvinceID = provinceID;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public void setTypeEName(String typeEName) {
		TypeEName = typeEName;
	}

	public void setWord(String word) {
		Word = word;
	}

	public void setZoneName(String zoneName) {
		ZoneName = zoneName;
	}

	/**
	 * Reports the subtitle as shown even though getSubtitle returns null and getSubtitleResID
	 * returns 0.
	 */
	@Override
	public boolean subtitleHidden() {
		return false;
	}

}
