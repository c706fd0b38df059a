/*
 * Holds the same five city fields, under the same JSON keys, as JourneyBaseOrderInfo, but as a
 * standalone response with no order data and no post-parse step of its own. Because the keys are
 * identical, one city JSON object can be read into either class. The getters and setters map one
 * to one onto the protected fields.
 */
package com.norvavio.business.response.journey;

import java.io.Serializable;

import com.norvavio.business.response.BaseResponse;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyCityInfo extends BaseResponse implements Serializable {
    @ParsedField
    @JsonKey(value = "SEOName")
    protected String citySEOName;
    /**
     * cityId is a primitive int, so it reads as 0 when it has never been set.
     */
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

    public void setCitySEOName(String SEOName) {
        this.citySEOName = SEOName;
    }
}
