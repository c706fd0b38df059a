/*
 * Reply listing matched cities and airports, with null-safe count and indexed access.
 */
package com.norvavio.business.response;

import com.norvavio.business.response.flightstatus.FlightAirport;

import java.util.List;

import unnamed.ParsedField;

public class WTResponseFlightCitySearch extends WTResponse {

	/** 搜尋出的城市及機場資料清單 */
	@ParsedField
	private List<FlightAirport> SearchFlightEntityList;

	public FlightAirport getCity(int index) {
		// Out-of-range indexes return null: with three entries, index 3 or -1 gives null, and a
		// missing list counts as 0, so any index gives null.
		return (index < 0 || index >= getCount()) ? null : SearchFlightEntityList.get(index);
	}

	public List<FlightAirport> getCityList() {
		return SearchFlightEntityList;
	}

	public int getCount()
	{
		return (SearchFlightEntityList == null) ? 0 : SearchFlightEntityList.size();
	}
}
