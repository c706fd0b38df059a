/*
 * Holds one flight location record (code, names, country, province, distance, numeric type and two
 * spelling forms) that can nest further records of the same class in its datas and nearby lists,
 * so records form a tree. Fields marked with ParsedField carry a JsonKey name; cityInfo, isNearby,
 * isSubItem and poiType have no such marks and change only through their setters. setType stores
 * the raw number and also derives poiType, while getPoiType recomputes the enum from type on every
 * call. The ITitle methods return fixed values whatever the fields hold.
 */
package com.norvavio.business.flight;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.response.ConstantKeys;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class FlightPoiInfo implements ITitle, Serializable {
	@ParsedField
	@JsonKey(value = "Code")
	private String code;
	@ParsedField
	@JsonKey(value = "Name")
	private String name;
	@ParsedField
	@JsonKey(value = "EName")
	private String englishName;
	@ParsedField
	@JsonKey(value = "Country")
	private String country;
	@ParsedField
	@JsonKey(value = "Province")
	private String province;
	@ParsedField
	@JsonKey(value = "Dist")
	private int distance;
	@ParsedField
	@JsonKey(value = "Type")
	private int type;
	@ParsedField
	@JsonKey(value = "Spell")
	private String spell;
	@ParsedField
	@JsonKey(value = "ShortSpell")
	private String shortSpell;

	/**
	 * Child records of the same class; stays null unless parsing or setDatas fills it.
	 */
	@ParsedField
	@JsonKey(value = "Datas")
	private List<FlightPoiInfo> datas;
	
	/**
	 * Further records of the same class, also null until set.
	 */
	@ParsedField
	@JsonKey(value = "Nearby")
	private List<FlightPoiInfo> nearby;


	
	/**
	 * The fields from here down have no JsonKey, so they start as null or false and are filled
	 * only by the setters below.
	 */
	private FlightCityInfo cityInfo;
	
	private boolean isNearby;
	
	private boolean isSubItem;
	
	/**
	 * Written by setPoiType but never read in this class; getPoiType derives its answer from type
	 * instead.
	 */
	private ConstantKeys.PoiType poiType;

	public FlightPoiInfo() {
		super();
	}

	/**
	 * Ignores every field: the title is null, both resource ids are 0 and the subtitle is never
	 * hidden.
	 */
	@Override
	public String getTitle() {

		return null;
	}

	@Override
	public long getTitleResID() {
		return 0;
	}

	@Override
	public String getSubtitle() {

		return null;
	}

	@Override
	public int getSubtitleResID() {

		return 0;
	}

	@Override
	public boolean subtitleHidden() {

		return false;
	}

	public FlightCityInfo getCityInfo() {
		return cityInfo;
	}

	public String getCode() {
		return code;
	}

	public String getCountry() {
		return country;
	}

	public List<FlightPoiInfo> getDatas() {
		return datas;
	}
	
	

	public int getDistance() {
		return distance;
	}

	public String getEnglishName() {
		return englishName;
	}
	
	public boolean getIsNearby(){
		return isNearby;
	}
	
	public boolean getIsSubItem(){
		return isSubItem;
	}

	public String getName() {
		return name;
	}

	public List<FlightPoiInfo> getNearby() {
		return nearby;
	}

	/**
	 * Derived from the raw type number on each call, so it follows the latest setType or parsed
	 * value even after setPoiType was called with a different number.
	 */
	public ConstantKeys.PoiType getPoiType() {
		return ConstantKeys.PoiType.getPoiType(type);
	}

	public String getProvince() {
		return province;
	}

	public String getShortSpell() {
		return shortSpell;
	}

	public String getSpell() {
		return spell;
	}

	public int getType() {
		return type;
	}

	public void setCityInfo(FlightCityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDatas(List<FlightPoiInfo> datas) {
		this.datas = datas;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	
	public void setIsNearby(boolean isNearby){
		this.isNearby = isNearby;
	}
	
	public void setIsSubItem(boolean isSubItem){
		this.isSubItem = isSubItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNearby(List<FlightPoiInfo> nearby) {
		this.nearby = nearby;
	}
	
	/**
	 * Changes only the poiType field, not type, so getPoiType keeps reflecting the old type.
	 */
	public void setPoiType(int type){
		this.poiType = ConstantKeys.PoiType.getPoiType(type);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setShortSpell(String shortSpell) {
		this.shortSpell = shortSpell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	/**
	 * Keeps the raw number and the stored enum in step.
	 */
	public void setType(int type) {
		this.type = type;
		setPoiType(type);
	}

}
