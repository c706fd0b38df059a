/*
 * Groups the weather data for one district: its city id and name, plus two nested parts, a
 * history-based average and a forecast. Each part is parsed from its own keyed JSON object.
 * Extending BaseResponse and implementing Serializable lets it travel like the other response
 * objects.
 */
package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyWeatherCityInfo extends BaseResponse implements Serializable {

    @ParsedField
    @JsonKey(value = "CityID")
    protected int cityId;

    @ParsedField
    @JsonKey(value = "DistrictName")
    protected String districtName;

    /**
     * Neither nested object has a default, so each is null until parsed or set; callers should
     * check both before reading through them.
     */
    @ParsedField
    @JsonKey(value = "DistrictHistoryWeatherDto")
    protected JourneyWeatherAverageInfo weatherAverageInfo;

    @ParsedField
    @JsonKey(value = "DistrictForecastWeatherDto")
    protected JourneyWeatherInfo weatherInfo;

    public int getCityId() {
        return cityId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public JourneyWeatherAverageInfo getWeatherAverageInfo() {
        return weatherAverageInfo;
    }

    public JourneyWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setWeatherAverageInfo(JourneyWeatherAverageInfo weatherAverageInfo) {
        this.weatherAverageInfo = weatherAverageInfo;
    }

    public void setWeatherInfo(JourneyWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
