/*
 * Holds the six location lists that a city's static data is parsed into, and prepares them in two
 * steps after parsing. onParseComplete gives each entry and its sub-entries a keyword type based
 * on the list it came from. onParseCityInfo copies the owning city's ID, names and province flag
 * onto each entry and sub-entry. The two steps write different fields, so their order does not
 * matter, and both skip a list that is null.
 */
package com.norvavio.business.hotel;

import java.io.Serializable;
import java.util.List;

import unnamed.HotelStaticTypes.KeywordType;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class HotelStaticCityListInfo implements Serializable {
	@ParsedField
	@JsonKey(value="ZoneList")
	private List<HotelStaticCityInfo> zoneList;
	@ParsedField
	@JsonKey(value="LocationList")
	private List<HotelStaticCityInfo> locationList;
	@ParsedField
	@JsonKey(value="MetroList")
	private List<HotelStaticCityInfo> metroList;
	@ParsedField
	@JsonKey(value="AirportRailwayList")
	private List<HotelStaticCityInfo> airportRailwayList;
	@ParsedField
	@JsonKey(value="LandmarkList")
	private List<HotelStaticCityInfo> landmarkList;
	/**
	 * The JSON key is ProvCityAllList, and its entries are given the IntlProvince type.
	 */
	@ParsedField
	@JsonKey(value="ProvCityAllList")
	private List<HotelStaticCityInfo> cityList;

	/**
	 * This returns without changes if either argument is null, and it overwrites any city data
	 * already set on the entries.
	 */
	private void parseCityInfo(List<HotelStaticCityInfo> datas, HotelHotCityInfo city) {
		if (datas == null || city == null)
			return;
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).setCityId(city.getCityID());
			datas.get(i).setCityName(city.getCityName());
			datas.get(i).setCityEName(city.getCityEName());
			datas.get(i).setProvince(city.isProvince());

			if (datas.get(i).getList() != null) {
				for (int j = 0; j < datas.get(i).getList().size(); j++) {
					datas.get(i).getList().get(j).setCityId(city.getCityID());
					datas.get(i).getList().get(j).setCityName(city.getCityName());
					datas.get(i).getList().get(j).setCityEName(city.getCityEName());
					datas.get(i).getList().get(j).setProvince(city.isProvince());
				}
			}
		}
	}

	/**
	 * Entries in the airport and railway list whose name is exactly one of two fixed literals get
	 * the Airport or RailwayStation type. All other entries keep the type passed in.
	 */
	private void setType(List<HotelStaticCityInfo> datas, int type) {
		if (datas == null)
			return;
		for (HotelStaticCityInfo city : datas) {
			String cityName = city.getName();
			int itemType = type;

			if ("機場".equals(cityName) && type == KeywordType.AirportRailwayStation.getId()) {
				itemType = KeywordType.Airport.getId();
			} else if ("火車站".equals(cityName) && type == KeywordType.AirportRailwayStation.getId()) {
				itemType = KeywordType.RailwayStation.getId();
			}

			city.setType(itemType);
			List<HotelStaticCitySubInfo> subList = city.getList();
			// Sub-entries take the parent's type. Metro is the exception: each station gets the
			// MetroStation type, and its subType is set to the line's Id. For example, a line with
			// Id 7 gives every station subType 7.
			if (subList != null && subList.size() > 0) {
				for (HotelStaticCitySubInfo cityInfo : subList) {
					cityInfo.setType(itemType);
					if (itemType == KeywordType.Metro.getId()) {
						cityInfo.setSubType(city.getId());
						cityInfo.setType(KeywordType.MetroStation.getId());
					}
				}
			}
		}
	}

	public List<HotelStaticCityInfo> getAirportRailwayList() {
		return airportRailwayList;
	}

	public List<HotelStaticCityInfo> getCityList() {
		return cityList;
	}

	public List<HotelStaticCityInfo> getLandmarkList() {
		return landmarkList;
	}

	public List<HotelStaticCityInfo> getLocationList() {
		return locationList;
	}

	public List<HotelStaticCityInfo> getMetroList() {
		return metroList;
	}

	public List<HotelStaticCityInfo> getZoneList() {
		return zoneList;
	}

	/**
	 * This must be called with the owning city after parsing. Until then the city fields of every
	 * entry are unset.
	 */
	public void onParseCityInfo(HotelHotCityInfo city) {
		parseCityInfo(zoneList, city);
		parseCityInfo(locationList, city);
		parseCityInfo(metroList, city);
		parseCityInfo(airportRailwayList, city);
		parseCityInfo(landmarkList, city);
		parseCityInfo(cityList, city);
	}

	/**
	 * This must run before the types are read, because the base type stays 0 until setType sets
	 * it.
	 */
	public void onParseComplete() {
		setType(zoneList, KeywordType.Zone.getId());
		setType(locationList, KeywordType.Location.getId());
		setType(metroList, KeywordType.Metro.getId());
		setType(airportRailwayList, KeywordType.AirportRailwayStation.getId());
		setType(landmarkList, KeywordType.Landmark.getId());
		setType(cityList, KeywordType.IntlProvince.getId());
	}

	public void setAirportRailwayList(List<HotelStaticCityInfo> airportRailwayList) {
		this.airportRailwayList = airportRailwayList;
	}

	public void setCityList(List<HotelStaticCityInfo> cityList) {
		this.cityList = cityList;
	}

	public void setLandmarkList(List<HotelStaticCityInfo> landmarkList) {
		this.landmarkList = landmarkList;
	}

	public void setLocationList(List<HotelStaticCityInfo> locationList) {
		this.locationList = locationList;
	}

	public void setMetroList(List<HotelStaticCityInfo> metroList) {
		this.metroList = metroList;
	}

	public void setZoneList(List<HotelStaticCityInfo> zoneList) {
		this.zoneList = zoneList;
	}
}
