/*
 * Supplies the entries for a hotel city or keyword search picker and records what the user picks
 * in the shared CityManager singleton. The int mode passed to the constructor decides which
 * default entries and which hint string are used. addRecentEntry turns keyword search results and
 * static city entries into HotelHotCityInfo records and adds them as hot cities, then adds the
 * original entry to the recent list. getRecentSearchEntries reads that list back.
 */
package com.norvavio.business.hotel;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.interfaces.KeywordDataSource;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityManager;
import unnamed.HotelStaticTypes.KeywordType;

public class HotelCityKeywordDataSource implements KeywordDataSource<ITitle> {
    /**
     * Mode 1 selects the city defaults and the city hint, and any other value selects keyword
     * mode. The initial 1 is always overwritten by the constructor.
     */
    private int type = 1; // cityDataSource

    public HotelCityKeywordDataSource(int type) {
        this.type = type;
    }

    /**
     * Every branch writes to the same CityManager instance, so entries recorded here are also seen
     * by other instances of this class.
     */
    @Override
    public void addRecentEntry(ITitle entry) {
        // A hot city is already in the stored form, so it is added as it is.
        if (entry instanceof HotelHotCityInfo) {
            CityManager.getInstance().addHotCity((HotelHotCityInfo) entry);
        } else if (entry instanceof HotelKeywordSearchInfo) {
            // A search result is stored as a keyword search first, and then it may also be added
            // as a hot city. getTypeEName() must not be null, because it is the receiver of
            // equals.
            CityManager.getInstance().addKeywordSearch((HotelKeywordSearchInfo) entry);

            if (((HotelKeywordSearchInfo) entry).getTypeEName().equals(KeywordType.City.getEName())) {
                // Only the plain City type gets hotel type 1. The IntlCity, CityList and
                // IntlProvince types below get 2.
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelKeywordSearchInfo) entry).getCityID(),
                        ((HotelKeywordSearchInfo) entry).getCityName(),
                        ((HotelKeywordSearchInfo) entry).getCityEName(),
                        ((HotelKeywordSearchInfo) entry).getCountryEName(),
                        1);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelKeywordSearchInfo) entry).getTypeEName().equals(KeywordType.IntlCity.getEName())) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelKeywordSearchInfo) entry).getCityID(),
                        ((HotelKeywordSearchInfo) entry).getCityName(),
                        ((HotelKeywordSearchInfo) entry).getCityEName(),
                        ((HotelKeywordSearchInfo) entry).getCountryEName(),
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelKeywordSearchInfo) entry).getTypeEName().equals(KeywordType.CityList.getEName())) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelKeywordSearchInfo) entry).getCityID(),
                        ((HotelKeywordSearchInfo) entry).getCityName(),
                        ((HotelKeywordSearchInfo) entry).getCityEName(),
                        ((HotelKeywordSearchInfo) entry).getCountryEName(),
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelKeywordSearchInfo) entry).getTypeEName().equals(KeywordType.IntlProvince.getEName())) {
                // A province stores its province ID and names in the city fields and sets the
                // province flag to true, so later readers must check isProvince().
                HotelHotCityInfo hotCity = new HotelHotCityInfo(true,
                        ((HotelKeywordSearchInfo) entry).getProvinceID(),
                        ((HotelKeywordSearchInfo) entry).getProvinceName(),
                        ((HotelKeywordSearchInfo) entry).getProvinceEName(),
                        ((HotelKeywordSearchInfo) entry).getCountryEName(),
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            }
        } else if (entry instanceof HotelStaticCityInfo) {
            // Static entries are matched on their numeric type id, not on an English name. Each
            // branch uses the same fixed country string and hotel type 2, and only the province
            // branch sets the flag. A type that matches no branch adds no hot city.
            if (((HotelStaticCityInfo) entry).getType() == KeywordType.City.getId()) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelStaticCityInfo) entry).getId(),
                        ((HotelStaticCityInfo) entry).getName(),
                        ((HotelStaticCityInfo) entry).geteName(),
                        "Japan",
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelStaticCityInfo) entry).getType() == KeywordType.IntlCity.getId()) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelStaticCityInfo) entry).getId(),
                        ((HotelStaticCityInfo) entry).getName(),
                        ((HotelStaticCityInfo) entry).geteName(),
                        "Japan",
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelStaticCityInfo) entry).getType() == KeywordType.CityList.getId()) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(false,
                        ((HotelStaticCityInfo) entry).getId(),
                        ((HotelStaticCityInfo) entry).getName(),
                        ((HotelStaticCityInfo) entry).geteName(),
                        "Japan",
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            } else if (((HotelStaticCityInfo) entry).getType() == KeywordType.IntlProvince.getId()) {
                HotelHotCityInfo hotCity = new HotelHotCityInfo(true,
                        ((HotelStaticCityInfo) entry).getId(),
                        ((HotelStaticCityInfo) entry).getName(),
                        ((HotelStaticCityInfo) entry).geteName(),
                        "Japan",
                        2);
                CityManager.getInstance().addHotCity(hotCity);
            }
        }
        // This line runs for every entry, including one of an unknown class or type, so the recent
        // list can hold entries that never became hot cities.
        CityManager.getInstance().addEntry(entry);
    }

    /**
     * In mode 1 the shared application list is returned by reference, so a caller that changes it
     * changes it for every user. In any other mode a new one-element list is built on each call.
     */
    @Override
    public List getDefaultEntries() {
        List list = null;

        if (type == 1) {
            list = WingonApplication.defaultCityEntries;
        } else {
            list = new ArrayList<>();
            list.add(WingonApplication.defaultKeywordEntry);
        }

        return list;
    }

    @Override
    public int getKeywordsHintResId() {
        return type == 1 ? R.string.hotel_city_keyword_search_text : R.string.hotel_keyword_search_text;
    }

    /**
     * The recent list does not depend on the mode, so city and keyword pickers read the same
     * entries.
     */
    @Override
    public List getRecentSearchEntries() {
        return CityManager.getInstance().getRecentEntries();
    }

    @Override
    public int getType() {
        return type;
    }

}
