/*
 * One hotel row in a list response: identity, names, city, location, distance to a destination,
 * price, ratings, marketing kind, star level, map points and flags. Each field is bound to a
 * JsonKey and mirrored by a getter and setter, with no derived logic. Numeric types differ from
 * field to field, so callers must read each one as declared.
 */
package com.norvavio.business.response.hotel;

import java.math.BigDecimal;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class RestHotelListInfoResponse {

	@ParsedField
	@JsonKey("CityEName")
	private String cityEName;

	/**
	 * The city ID is a long while hotelID below is an int; keep the two types apart when passing
	 * them on.
	 */
	@ParsedField
	@JsonKey("CityID")
	private long cityID;

	@ParsedField
	@JsonKey("CityName")
	private String cityName;

	@ParsedField
	@JsonKey("CommentTheme")
	private String commentTheme;

	/**
	 * Held as BigDecimal, unlike the double ratings, so compare it with compareTo rather than
	 * equals when scales may differ.
	 */
	@ParsedField
	@JsonKey("CustomerEval")
	private BigDecimal customerEval;

	@ParsedField
	@JsonKey("DestinationWords")
	private String destinationWords;

	/**
	 * The numeric distance and its text form are separate fields, and nothing here keeps them
	 * consistent.
	 */
	@ParsedField
	@JsonKey("DistanceToDestination")
	private double distanceToDestination;

	@ParsedField
	@JsonKey("DistanceToDestinationWords")
	private String distanceToDestinationWords;

	/**
	 * Kept as a long, with no decoding in this class.
	 */
	@ParsedField
	@JsonKey("Facility")
	private long facility;

	/**
	 * The leading lowercase h gives the accessors the names gethKDMinPrice and sethKDMinPrice, and
	 * likewise for hRatingOverall.
	 */
	@ParsedField
	@JsonKey("HKDMinPrice")
	private double hKDMinPrice;

	@ParsedField
	@JsonKey("HRatingOverall")
	private double hRatingOverall;

	@ParsedField
	@JsonKey("HotelEName")
	private String hotelEName;

	@ParsedField
	@JsonKey("HotelFeature")
	private String hotelFeature;

	@ParsedField
	@JsonKey("HotelID")
	private int hotelID;

	@ParsedField
	@JsonKey("HotelName")
	private String hotelName;

	/**
	 * Boolean flags keep the is prefix in the field name; their setters drop it, as in
	 * setCanReserve, while the getters keep it.
	 */
	@ParsedField
	@JsonKey("IsCanReserve")
	private boolean isCanReserve;

	@ParsedField
	@JsonKey("IsLicenseStar")
	private boolean isLicenseStar;

	@ParsedField
	@JsonKey("IsOversea")
	private boolean isOversea;

	@ParsedField
	@JsonKey("LocationName")
	private String locationName;

	@ParsedField
	@JsonKey("LogoUrl")
	private String logoUrl;

	@ParsedField
	@JsonKey("MapInfoList")
	private List<MapInfoEntity> mapInfoList;

	/**
	 * Typed as the MarketingType enum rather than an int, so it reads as null when unset.
	 */
	@ParsedField
	@JsonKey("Marketing")
	private MarketingType marketing;

	/**
	 * Stored as a raw int; convert it with StarType.findByValue, which gives null for values
	 * outside 0 to 5.
	 */
	@ParsedField
	@JsonKey("StarType")
	private int starType;

	@ParsedField
	@JsonKey("ZoneName")
	private String zoneName;

	public String getCityEName() {
		return cityEName;
	}

	public long getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCommentTheme() {
		return commentTheme;
	}

	public BigDecimal getCustomerEval() {
		return customerEval;
	}

	public String getDestinationWords() {
		return destinationWords;
	}

	public double getDistanceToDestination() {
		return distanceToDestination;
	}

	public String getDistanceToDestinationWords() {
		return distanceToDestinationWords;
	}

	public long getFacility() {
		return facility;
	}

	public String getHotelEName() {
		return hotelEName;
	}

	public String getHotelFeature() {
		return hotelFeature;
	}

	public int getHotelID() {
		return hotelID;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * Returns the stored list, which stays null if it was never set.
	 */
	public List<MapInfoEntity> getMapInfoList() {
		return mapInfoList;
	}

	public MarketingType getMarketing() {
		return marketing;
	}

	/**
	 * @return {@link StarType}
	 */
	public int getStarType() {
		return starType;
	}

	public String getZoneName() {
		return zoneName;
	}

	public double gethKDMinPrice() {
		return hKDMinPrice;
	}

	public double gethRatingOverall() {
		return hRatingOverall;
	}

	public boolean isCanReserve() {
		return isCanReserve;
	}

	public boolean isLicenseStar() {
		return isLicenseStar;
	}

	public boolean isOversea() {
		return isOversea;
	}

	public void setCanReserve(boolean isCanReserve) {
		this.isCanReserve = isCanReserve;
	}

	public void setCityEName(String cityEName) {
		this.cityEName = cityEName;
	}

	public void setCityID(long cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCommentTheme(String commentTheme) {
		this.commentTheme = commentTheme;
	}

	public void setCustomerEval(BigDecimal customerEval) {
		this.customerEval = customerEval;
	}

	public void setDestinationWords(String destinationWords) {
		this.destinationWords = destinationWords;
	}

	public void setDistanceToDestination(double distanceToDestination) {
		this.distanceToDestination = distanceToDestination;
	}

	public void setDistanceToDestinationWords(String distanceToDestinationWords) {
		this.distanceToDestinationWords = distanceToDestinationWords;
	}

	public void setFacility(long facility) {
		this.facility = facility;
	}

	public void setHotelEName(String hotelEName) {
		this.hotelEName = hotelEName;
	}

	public void setHotelFeature(String hotelFeature) {
		this.hotelFeature = hotelFeature;
	}

	public void setHotelID(int hotelID) {
		this.hotelID = hotelID;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setLicenseStar(boolean isLicenseStar) {
		this.isLicenseStar = isLicenseStar;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setMapInfoList(List<MapInfoEntity> mapInfoList) {
		this.mapInfoList = mapInfoList;
	}

	public void setMarketing(MarketingType marketing) {
		this.marketing = marketing;
	}

	public void setOversea(boolean isOversea) {
		this.isOversea = isOversea;
	}

	public void setStarType(int starType) {
		this.starType = starType;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void sethKDMinPrice(double hKDMinPrice) {
		this.hKDMinPrice = hKDMinPrice;
	}

	public void sethRatingOverall(double hRatingOverall) {
		this.hRatingOverall = hRatingOverall;
	}

}
