package com.norvavio.business.hotel;

/**
 * A category row of the hotel filter and location screens (distance, zone, brand, price ...):
 * a title and the type code of the items listed under it.
 */
public class HotelStaticCategory extends HotelStaticInfoBase {
	private String title;

	public HotelStaticCategory(String title, int type) {
		this.title = title;
		setType(type);
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
