/*
 * Supplies the flight city search screen with its hint text, its default city list from the
 * application, and its recent cities from the CityManager singleton. It also records a chosen city
 * as recent.
 */
package com.norvavio.business.flight;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityManager;

public class FlightCityKeywordDataSource implements KeywordDataSource<ITitle> {

	@Override
	public void addRecentEntry(ITitle data) {
		// Only FlightCityInfo entries are stored. Any other ITitle is ignored without notice.
		if(data instanceof FlightCityInfo) {
			CityManager.getInstance().addRecentCity((FlightCityInfo) data);
		}
	}

	@Override
	public List getDefaultEntries() {
		return WingonApplication.defaultFlightCities;
	}

	@Override
	public int getKeywordsHintResId() {
		return R.string.flight_city_keyword_search_text;
	}

	@Override
	public List getRecentSearchEntries() {
		// All recent cities are wrapped in one FlightHotCityItem whose category is never set. Its
		// row title is therefore empty and gets hidden. With no recent cities, the result is an
		// empty list.
		List<FlightCityInfo> data = CityManager.getInstance().getRecentCities();
		List<FlightHotCityItem> flightHotCityItemList = new ArrayList<>();
		if(data != null && data.size() > 0) {
			FlightHotCityItem item = new FlightHotCityItem();
			item.setFlightHotCities(data);
			flightHotCityItemList.add(item);
		}
		return flightHotCityItemList;
	}

	@Override
	public int getType() {
		return 0;
	}

}
