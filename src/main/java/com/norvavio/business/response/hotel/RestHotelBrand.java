/*
 * One hotel brand entry: a BelongtoId value, an int brand code and three brand name strings.
 */
package com.norvavio.business.response.hotel;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class RestHotelBrand {

	/**
	 * Fields are public as well as having getters and setters, so values can change without going
	 * through the setters.
	 */
	@ParsedField
	@JsonKey("BelongtoId")
	public int belongtoId;

	/**
	 * The brand code is a bare int with no enum mapping here; if unset it reads as 0.
	 */
	@ParsedField
	@JsonKey("Brand")
	public int brand;

	@ParsedField
	@JsonKey("BrandCNName")
	public String brandCNName;

	@ParsedField
	@JsonKey("BrandEName")
	public String brandEName;

	@ParsedField
	@JsonKey("BrandName")
	public String brandName;

	public int getBelongtoId() {
		return belongtoId;
	}

	public int getBrand() {
		return brand;
	}

	public String getBrandCNName() {
		return brandCNName;
	}

	public String getBrandEName() {
		return brandEName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBelongtoId(int belongtoId) {
		this.belongtoId = belongtoId;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public void setBrandCNName(String brandCNName) {
		this.brandCNName = brandCNName;
	}

	public void setBrandEName(String brandEName) {
		this.brandEName = brandEName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

}
