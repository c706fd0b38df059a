/*
 * Plain serializable bean for a hotel city with its province and country, their names in several
 * forms, numeric IDs and a hotel count; every field is marked for parsing and also has a getter
 * and setter.
 */
package com.norvavio.business.response.hotel;

import java.io.Serializable;

import unnamed.ParsedField;

public class HotelCityInfo implements Serializable {


    @ParsedField
    private String cityEnName;
    /**
     * IDs are primitive longs, so an ID that was never set reads as 0 rather than null.
     */
    @ParsedField
    private long   cityID;
    @ParsedField
    private String cityName;
    @ParsedField
    private String citySeoName;
    @ParsedField
    private String countryEnName;
    @ParsedField
    private long   countryID;
    @ParsedField
    private String countryName;
    /**
     * Also primitive, so an unset count cannot be told apart from zero hotels.
     */
    @ParsedField
    private int    hotelCount;
    /**
     * Spelled EName here but EnName for the city and country fields; the accessor names follow
     * each spelling exactly.
     */
    @ParsedField
    private String provinceEName;
    @ParsedField
    private long   provinceID;
    @ParsedField
    private String provinceName;

    public String getCityEnName() {
        return cityEnName;
    }

    public long getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCitySeoName() {
        return citySeoName;
    }

    public String getCountryEnName() {
        return countryEnName;
    }

    public long getCountryID() {
        return countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getHotelCount() {
        return hotelCount;
    }

    public String getProvinceEName() {
        return provinceEName;
    }

    public long getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * The setters let code build or adjust instances directly, apart from parsing.
     */
    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public void setCityID(long cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCitySeoName(String citySeoName) {
        this.citySeoName = citySeoName;
    }

    public void setCountryEnName(String countryEnName) {
        this.countryEnName = countryEnName;
    }

    public void setCountryID(long countryID) {
        this.countryID = countryID;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setHotelCount(int hotelCount) {
        this.hotelCount = hotelCount;
    }

    public void setProvinceEName(String provinceEName) {
        this.provinceEName = provinceEName;
    }

    public void setProvinceID(long provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
