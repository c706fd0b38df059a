/*
 * Carries one forecast split into day and night, each with a temperature, a weather name and a
 * weather number parsed from matching JSON keys. The class holds only accessors. Any meaning of
 * the weather numbers or the temperature scale comes from the source data, not from here.
 */
package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyWeatherInfo extends BaseResponse implements Serializable {

    /**
     * Temperatures are held as int, so every value stored is a whole number.
     */
    @ParsedField
    @JsonKey(value = "DayTemperature")
    protected int dayTemperature;

    @ParsedField
    @JsonKey(value = "DayWeatherName")
    protected String dayWeatherName;

    /**
     * Each weather number and its name are separate fields, and nothing here keeps them consistent
     * with each other.
     */
    @ParsedField
    @JsonKey(value = "DayWeatherNo")
    protected int dayWeatherNo;

    @ParsedField
    @JsonKey(value = "NightTemperature")
    protected int nightTemperature;

    @ParsedField
    @JsonKey(value = "NightWeatherName")
    protected String nightWeatherName;

    @ParsedField
    @JsonKey(value = "NightWeatherNo")
    protected int nightWeatherNo;

    public int getDayTemperature() {
        return dayTemperature;
    }

    public String getDayWeatherName() {
        return dayWeatherName;
    }

    public int getDayWeatherNo() {
        return dayWeatherNo;
    }

    public int getNightTemperature() {
        return nightTemperature;
    }

    public String getNightWeatherName() {
        return nightWeatherName;
    }

    public int getNightWeatherNo() {
        return nightWeatherNo;
    }

    /**
     * Setters write fields directly, with no range or null checks.
     */
    public void setDayTemperature(int dayTemperature) {
        this.dayTemperature = dayTemperature;
    }

    public void setDayWeatherName(String dayWeatherName) {
        this.dayWeatherName = dayWeatherName;
    }

    public void setDayWeatherNo(int dayWeatherNo) {
        this.dayWeatherNo = dayWeatherNo;
    }

    public void setNightTemperature(int nightTemperature) {
        this.nightTemperature = nightTemperature;
    }

    public void setNightWeatherName(String nightWeatherName) {
        this.nightWeatherName = nightWeatherName;
    }

    public void setNightWeatherNo(int nightWeatherNo) {
        this.nightWeatherNo = nightWeatherNo;
    }
}
