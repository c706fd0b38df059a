/*
 * Carries one flight's detail: the flight status entry, weather for the departure and arrival
 * airports, and two follow flags held as ints. The accessors guard against absent weather blocks
 * by returning empty text, 0 or false. The parse-complete hook forwards only to the flight entry,
 * because the weather objects define no such step.
 */
package com.norvavio.business.response.flightstatus;

import com.norvavio.business.response.WTResponse;
import com.norvavio.business.util.Helper;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class WTResponseFlightStatusDetail extends WTResponse {
	/* 航班信息 */
	@ParsedField
	@JsonKey("FlightInfo")
	private FlightStatusInfo flightStateInfo;

	/* 机场天气信息 */
	@ParsedField
	@JsonKey("ArrAirPortInfo")
	private WeatherInfo arrivalPortWeather;

	@ParsedField
	@JsonKey("DepAirPortInfo")
	private WeatherInfo departPortWeather;

	/** 是否可以关注航班 */
	@ParsedField
	@JsonKey("IsCanFollow")
	private int isCanFollow;

	/** 是否已关注航班 */
	@ParsedField
	@JsonKey("IsFollowed")
	private int isFollowed;

	/**
	 * Returns empty text, not null, when no arrival weather block was parsed; the departure
	 * getters below follow the same pattern.
	 */
	public String getArrivalPortTemperature() {
		return arrivalPortWeather == null ? "" : arrivalPortWeather.getTemperature();
	}

	public int getArrivalPortWeatherType() {
		return arrivalPortWeather == null ? 0 : arrivalPortWeather.getType();
	}

	public String getDepartPortTemperature() {
		return departPortWeather == null ? "" : departPortWeather.getTemperature();
	}

	public int getDepartPortWeatherType() {
		return departPortWeather == null ? 0 : departPortWeather.getType();
	}

	public FlightStatusInfo getFlightStateInfo() {
		return flightStateInfo;
	}

	/**
	 * False when the block is absent; otherwise validity rests only on the block's result code.
	 */
	public boolean isArrWeatherValid() {
		return arrivalPortWeather == null ? false : arrivalPortWeather.isValid();
	}

	/**
	 * Both follow flags are stored as raw ints and passed through Helper.intToBool on every call.
	 */
	public boolean isCanFollow() {
		return Helper.intToBool(isCanFollow);
	}

	public boolean isDepWeatherValid() {
		return departPortWeather == null ? false : departPortWeather.isValid();
	}

	public boolean isFollowed() {
		return Helper.intToBool(isFollowed);
	}

	@Override
	public void onParseComplete() {
		if (flightStateInfo != null) {
			flightStateInfo.onParseComplete();
		}
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing response object.
	 */
	public class WeatherInfo {

		/** 机场代码 */
		@ParsedField
		@JsonKey("AirPort")
		private String airportCode;

		/** 错误提示消息 */
		@ParsedField
		@JsonKey("ErrorMsg")
		private String errorMessage;

		/** 天气类型名称 */
		@ParsedField
		@JsonKey("WeatherType")
		private String name;

		/** 天气报告时间 */
		@ParsedField
		@JsonKey("WeatherReportTime")
		private String reportTime;

		/** 结果代码，"0" 表示有天气信息 */
		@ParsedField
		@JsonKey("RetValue")
		private String resultCode;

		/** 温度 */
		@ParsedField
		@JsonKey("WeatherTemperature")
		private String temperature;

		/** 天气类型值 */
		@ParsedField
		@JsonKey("WeatherIntType")
		private int type;

		protected String getName() {
			return name;
		}

		protected String getTemperature() {
			return temperature;
		}

		protected int getType() {
			return type;
		}

		/**
		 * The literal is on the left so a null result code gives false instead of throwing.
		 */
		protected boolean isValid() {
			return "0".equals(resultCode);
		}
	}
}
