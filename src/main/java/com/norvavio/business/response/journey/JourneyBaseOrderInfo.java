/*
 * Shared base for the journey orders of each kind. Five city fields are read straight from JSON.
 * Type, destination, departDate, orderNo, the status fields and the recommendation and display
 * fields carry no parse annotations and are filled by code instead, for example by
 * JourneyFerryOrderInfo's onParseComplete. getDateTime lets subclasses turn their own date strings
 * into a DateTime for departDate. A subclass may override the status accessors, and then these
 * base status fields are not the ones read.
 */
package com.norvavio.business.response.journey;

import java.io.Serializable;

import org.joda.time.DateTime;

import com.norvavio.business.response.BaseResponse;
import com.norvavio.business.util.DateTimeHelper;

import unnamed.HotelStaticTypes.OrderType;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyBaseOrderInfo extends BaseResponse implements Serializable {
    /**
     * Not parsed, so it stays null until a subclass or caller calls setType, and code that
     * switches on getType must handle null.
     */
    protected OrderType type;
    @ParsedField
    @JsonKey(value = "SEOName")
    protected String citySEOName;
    @ParsedField
    @JsonKey(value = "CityID")
    protected int cityId;
    @ParsedField
    @JsonKey(value = "CityName")
    protected String cityName;
    @ParsedField
    @JsonKey(value = "CityCode")
    protected String cityCode;
    @ParsedField
    @JsonKey(value = "CityEnglishName")
    protected String cityEnglishName;

    /**
     * These fields have no JSON binding; each is written through its setter, or directly by
     * subclasses because the fields are protected.
     */
    protected String destination;
    protected int destinationId;
    protected DateTime departDate;
    protected String orderNo;
    protected int orderStatus;
    protected String orderStatusName;
    protected String flightRecommendationUrl;
    protected String hotelRecommendationUrl;
    protected String localRecommendationUrl;
    protected String ferryRecommendationUrl;
    protected boolean showCrossSale;
    protected boolean hideTimeAndPlace;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityEnglishName() {
        return cityEnglishName;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCitySEOName() {
        return this.citySEOName;
    }

    /**
     * Returns null for a null or empty string without calling the helper, so a missing date leaves
     * the target field null. Any other string goes to DateTimeHelper.getHKDateTime with the given
     * pattern; the ferry order, for example, passes its departure string with "yyyy-MM-dd
     * HH:mm:ss". A string of only spaces is not empty, so it is passed on to the helper.
     */
    protected DateTime getDateTime(String dateTime, String format) {
        DateTime dt = null;
        if (dateTime != null && !dateTime.isEmpty()) {
            dt = DateTimeHelper.getHKDateTime(dateTime, format);
        }
        return dt;
    }

    public DateTime getDepartDate() {
        return this.departDate;
    }

    public String getDestination() {
        return destination;
    }

    public int getDestinationId() {
        return this.destinationId;
    }

    public String getFerryRecommendationUrl() {
        return this.ferryRecommendationUrl;
    }

    public String getFlightRecommendationUrl() {
        return this.flightRecommendationUrl;
    }

    public String getHotelRecommendationUrl() {
        return this.hotelRecommendationUrl;
    }

    public String getLocalRecommendationUrl() {
        return this.localRecommendationUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Subclasses that redeclare orderStatus, as the ferry order does, override this getter, so
     * through such a subclass this base field is never returned.
     */
    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderStatusName() {
        return this.orderStatusName;
    }

    public OrderType getType() {
        return this.type;
    }

    /**
     * Both flags are false until their setters run.
     */
    public boolean isHideTimeAndPlace() {
        return this.hideTimeAndPlace;
    }

    public boolean isShowCrossSale() {
        return this.showCrossSale;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityEnglishName(String cityEnglishName) {
        this.cityEnglishName = cityEnglishName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The parameter name differs only in case; the value is stored in citySEOName, which is tied
     * to the SEOName key.
     */
    public void setCitySEOName(String SEOName) {
        this.citySEOName = SEOName;
    }

    public void setDepartDate(DateTime departDate) {
        this.departDate = departDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public void setFerryRecommendationUrl(String ferryRecommendUrl) {
        this.ferryRecommendationUrl = ferryRecommendUrl;
    }

    public void setFlightRecommendationUrl(String flightRecommendUrl) {
        this.flightRecommendationUrl = flightRecommendUrl;
    }

    public void setHideTimeAndPlace(boolean hideTimeAndPlace) {
        this.hideTimeAndPlace = hideTimeAndPlace;
    }

    public void setHotelRecommendationUrl(String hotelRecommendUrl) {
        this.hotelRecommendationUrl = hotelRecommendUrl;
    }

    public void setLocalRecommendationUrl(String localRecommendUrl) {
        this.localRecommendationUrl = localRecommendUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int status) {
        this.orderStatus = status;
    }

    public void setOrderStatusName(String statusName) {
        this.orderStatusName = statusName;
    }

    public void setShowCrossSale(boolean showCrossSale) {
        this.showCrossSale = showCrossSale;
    }

    public void setType(OrderType type) {
        this.type = type;
    }
}
