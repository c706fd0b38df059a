/*
 * Serializable holder for the last applied filters: a map from an integer key to lists of static
 * hotel info items.
 */
package com.norvavio.business.hotel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HotelFilterInfo implements Serializable{
	private Map<Integer,List<HotelStaticInfoBase>> lastFilters;

	public Map<Integer,List<HotelStaticInfoBase>> getLastFilters() {
		return lastFilters;
	}

	public void setLastFilters(Map<Integer,List<HotelStaticInfoBase>> lastFilters) {
		this.lastFilters = lastFilters;
	}

}
