package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import java.io.Serializable;

/**
 * The historical (average) weather of a district ("DistrictHistoryWeatherDto"), kept beside its
 * forecast in JourneyWeatherCityInfo. The app shows none of its values, so it reads none.
 */
public class JourneyWeatherAverageInfo extends BaseResponse implements Serializable {
}
