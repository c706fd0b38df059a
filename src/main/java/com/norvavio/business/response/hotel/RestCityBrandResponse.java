/*
 * Groups a city's hotel brands into three separately parsed lists of RestHotelBrand entries under
 * the ChainBrands, HighChainBrands and OtherBrands keys.
 */
package com.norvavio.business.response.hotel;

import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class RestCityBrandResponse {

	@ParsedField
	@JsonKey("ChainBrands")
	private List<RestHotelBrand> chainBrands;

	@ParsedField
	@JsonKey("HighChainBrands")
	private List<RestHotelBrand> highChainBrands;

	@ParsedField
	@JsonKey("OtherBrands")
	private List<RestHotelBrand> otherBrands;

	/**
	 * Each getter returns the stored list itself, and a list that was never set stays null, since
	 * this class has no hook that replaces it with an empty list.
	 */
	public List<RestHotelBrand> getChainBrands() {
		return chainBrands;
	}

	public List<RestHotelBrand> getHighChainBrands() {
		return highChainBrands;
	}

	public List<RestHotelBrand> getOtherBrands() {
		return otherBrands;
	}

	public void setChainBrands(List<RestHotelBrand> chainBrands) {
		this.chainBrands = chainBrands;
	}

	public void setHighChainBrands(List<RestHotelBrand> highChainBrands) {
		this.highChainBrands = highChainBrands;
	}

	public void setOtherBrands(List<RestHotelBrand> otherBrands) {
		this.otherBrands = otherBrands;
	}

}
