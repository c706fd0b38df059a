/*
 * Gson model for one budget flight entry, mapping eight JSON keys onto fields of the same names,
 * with plain getters and setters. Because it implements Serializable, it can travel in a Bundle or
 * an Intent extra.
 */
package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BudgetFlightInfo implements Serializable{
    @Expose
    @SerializedName("departureDate")
    private String departureDate;

    @Expose
    @SerializedName("fromCityName")
    private String fromCityName;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("journeyType")
    private String journeyType;

    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    /**
     * A missing minPrice key leaves 0.0, which reads the same as a real zero price.
     */
    @Expose
    @SerializedName("minPrice")
    private double minPrice;

    /**
     * Dates are kept as the raw strings from JSON, with no parsing here; an absent key leaves
     * null.
     */
    @Expose
    @SerializedName("returnDate")
    private String returnDate;

    @Expose
    @SerializedName("toCityName")
    private String toCityName;

    public String getDepartureDate() {
        return departureDate;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public String getId() {
        return id;
    }

    public String getJourneyType() {
        return journeyType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setDepartureDate(final String departureDate) {
        this.departureDate = departureDate;
    }

    public void setFromCityName(final String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setJourneyType(final String journeyType) {
        this.journeyType = journeyType;
    }

    public void setJumpUrl(final String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMinPrice(final double minPrice) {
        this.minPrice = minPrice;
    }

    public void setReturnDate(final String returnDate) {
        this.returnDate = returnDate;
    }

    public void setToCityName(final String toCityName) {
        this.toCityName = toCityName;
    }
}
