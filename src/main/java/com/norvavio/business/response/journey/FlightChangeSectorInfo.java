/*
 * Describes one flight segment parsed from JSON: a flight text, a SubClass, two date strings and
 * two matching groups of A-prefixed and D-prefixed place fields. Each group has a building, a city
 * code, an int city id, a port code, and the city and port names as EnCnName objects that hold the
 * CN and EN text side by side. Every field is private and is reached only through plain getters
 * and setters. Those accessors keep the lowercase prefix letter in their names, as in getaCity and
 * setdPort.
 */
package com.norvavio.business.response.journey;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightChangeSectorInfo {

	/**
	 * Static nested class, so an instance can be created without an enclosing
	 * FlightChangeSectorInfo, including by a parser that builds nested objects reflectively.
	 */
	public static class EnCnName implements Serializable  {
		/**
		 * The two texts are separate strings, and nothing here falls back from one language to the
		 * other when one of them is missing.
		 */
		@ParsedField
		@JsonKey(value = "TextCN")
		private String textCN;
		@ParsedField
		@JsonKey(value = "TextEN")
		private String textEN;
		

		public String getTextCN() {
			return textCN;
		}
		public String getTextEN() {
			return textEN;
		}
		public void setTextCN(String textCN) {
			this.textCN = textCN;
		}
		public void setTextEN(String textEN) {
			this.textEN = textEN;
		}
		
	}
	/**
	 * Both dates stay as raw strings, and this class neither checks nor parses their format.
	 */
	@ParsedField
	@JsonKey(value = "Adate")
	private String adate;
	@ParsedField
	@JsonKey(value = "Ddate")
	private String ddate;
	@ParsedField
	@JsonKey(value = "Flight")
	private String flight;
	@ParsedField
	@JsonKey(value = "SubClass")
	private String subClass;
	@ParsedField
	@JsonKey(value = "ABuilding")
	private String aBuilding;
	@ParsedField
	@JsonKey(value = "ACity")
	private String aCity;
	/**
	 * A primitive int, so unlike the String and EnCnName fields it can never be null, and an id
	 * that was never set reads as 0.
	 */
	@ParsedField
	@JsonKey(value = "ACityID")
	private int aCityID;
	/**
	 * Null until set, so a caller reading getaCityName().getTextCN() must check the outer object
	 * first.
	 */
	@ParsedField
	@JsonKey(value = "ACityName")
	private EnCnName aCityName;
	@ParsedField
	@JsonKey(value = "APort")
	private String aPort;
	@ParsedField
	@JsonKey(value = "APortName")
	private EnCnName aPortName;
	@ParsedField
	@JsonKey(value = "DBuilding")
	private String dBuilding;
	@ParsedField
	@JsonKey(value = "DCity")
	private String dCity;
	@ParsedField
	@JsonKey(value = "DCityID")
	private int dCityID;
	@ParsedField
	@JsonKey(value = "DCityName")
	private EnCnName dCityName;
	@ParsedField
	@JsonKey(value = "DPort")
	private String dPort;
	@ParsedField
	@JsonKey(value = "DPortName")
	private EnCnName dPortName;
	public String getAdate() {
		return adate;
	}
	public String getDdate() {
		return ddate;
	}
	public String getFlight() {
		return flight;
	}
	public String getSubClass() {
		return subClass;
	}
	public String getaBuilding() {
		return aBuilding;
	}
	public String getaCity() {
		return aCity;
	}
	public int getaCityID() {
		return aCityID;
	}
	/**
	 * Returns the stored EnCnName reference, so a caller can change this segment's names by
	 * calling setters on the returned object.
	 */
	public EnCnName getaCityName() {
		return aCityName;
	}
	public String getaPort() {
		return aPort;
	}
	public EnCnName getaPortName() {
		return aPortName;
	}
	public String getdBuilding() {
		return dBuilding;
	}
	public String getdCity() {
		return dCity;
	}
	public int getdCityID() {
		return dCityID;
	}
	public EnCnName getdCityName() {
		return dCityName;
	}
	public String getdPort() {
		return dPort;
	}
	public EnCnName getdPortName() {
		return dPortName;
	}
	public void setAdate(String adate) {
		this.adate = adate;
	}
	public void setDdate(String ddate) {
		this.ddate = ddate;
	}
	public void setFlight(String flight) {
		this.flight = flight;
	}
	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}
	public void setaBuilding(String aBuilding) {
		this.aBuilding = aBuilding;
	}
	public void setaCity(String aCity) {
		this.aCity = aCity;
	}
	public void setaCityID(int aCityID) {
		this.aCityID = aCityID;
	}
	public void setaCityName(EnCnName aCityName) {
		this.aCityName = aCityName;
	}
	public void setaPort(String aPort) {
		this.aPort = aPort;
	}
	public void setaPortName(EnCnName aPortName) {
		this.aPortName = aPortName;
	}
	public void setdBuilding(String dBuilding) {
		this.dBuilding = dBuilding;
	}
	public void setdCity(String dCity) {
		this.dCity = dCity;
	}
	public void setdCityID(int dCityID) {
		this.dCityID = dCityID;
	}
	public void setdCityName(EnCnName dCityName) {
		this.dCityName = dCityName;
	}
	public void setdPort(String dPort) {
		this.dPort = dPort;
	}
	public void setdPortName(EnCnName dPortName) {
		this.dPortName = dPortName;
	}

	
}
