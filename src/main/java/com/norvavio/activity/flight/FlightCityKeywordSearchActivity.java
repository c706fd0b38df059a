/*
 * onCreate uses the fields that onInitialize fills, so those must be set before it builds the
 * views. The screen keeps two adapters on one list and swaps them as the keyword changes: the
 * hot-city adapter for an empty keyword and the search-result adapter otherwise. Each edit of the
 * input reruns search on the trimmed text. Both a tapped hot or recent city and a tapped search
 * result end in finishWithSelection, which records the city among the data source's recent entries
 * before it returns the result.
 */
package com.norvavio.activity.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norvavio.activity.flightstatus.FlightStatusBaseActivity;
import com.norvavio.business.flight.FlightCityAirportSearchResultAdapter;
import com.norvavio.business.flight.FlightCityInfo;
import com.norvavio.business.flight.FlightCityKeywordDataSource;
import com.norvavio.business.flight.FlightHotCityAdapter;
import com.norvavio.business.flight.FlightHotCityItem;
import com.norvavio.business.flight.FlightPoiInfo;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.StringUtil;

/**
 * Flight city picker of the flight search (FlightIndexActivity). With no keyword it shows the
 * recent and hot cities (the current one checked); a keyword lists the matching cities and
 * airports. Extras: K_KeyFlightCityKeywordDataSource, K_KeyFlightCityType (1 depart, 2 arrival),
 * K_KeyCurrentFlightCity, K_KeyFlightTripIndex. The result (RESULT_OK) carries the chosen
 * FlightCityInfo as K_SelectedObject, the chosen place as K_KeyFlightPoiInfo when one was picked
 * from the results, and K_KeyFlightCityType and K_KeyFlightTripIndex as given.
 */
public class FlightCityKeywordSearchActivity extends FlightStatusBaseActivity {

    private EditText keywordInput;
    private StickyListHeadersListView resultList;

    private FlightCityKeywordDataSource dataSource;
    private FlightCityInfo currentCity;
    /**
     * 2 means arrival. Any other value, including the default of 1, is treated as departure for
     * the title.
     */
    private int cityType;
    private int tripIndex;
    /**
     * Starts as "" and is only ever set to trimmed text, so getKeyword never returns null.
     */
    private String keyword = "";

    private FlightHotCityAdapter hotCityAdapter;
    private FlightCityAirportSearchResultAdapter searchResultAdapter;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // A missing data source is replaced by a new one, so the later calls on dataSource need no
        // null check.
        dataSource = getSerializableExtra2("K_KeyFlightCityKeywordDataSource", FlightCityKeywordDataSource.class);
        if (dataSource == null) {
            dataSource = new FlightCityKeywordDataSource();
        }
        // This may be null, and markCurrentCity then unchecks every city.
        currentCity = getSerializableExtra2("K_KeyCurrentFlightCity", FlightCityInfo.class);
        cityType = getIntExtra2("K_KeyFlightCityType", 1);
        tripIndex = getIntExtra2("K_KeyFlightTripIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTitle(cityType == 2 ? getString(R.string.arrival_city) : "出發城市");
        applyNavigationStyle();
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        resultList = (StickyListHeadersListView) findViewById(R.id.slv_content);
        // The hint is a string resource id that the data source supplies.
        keywordInput.setHint(dataSource.getKeywordsHintResId());

        // This sets the chosen flags on the same entry objects that the hot-city adapter is given
        // next.
        markCurrentCity();
        hotCityAdapter = new FlightHotCityAdapter(this, dataSource.getDefaultEntries(), dataSource.getRecentSearchEntries());
        searchResultAdapter = new FlightCityAirportSearchResultAdapter(this);

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns search, including one that clears the field, and an empty
                // trimmed text falls back to the hot-city list.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap reacts only when the row's item is a FlightPoiInfo that carries a city;
                // any other row is ignored here.
                if (resultList.getAdapter() != null && resultList.getAdapter().getItem(position) instanceof FlightPoiInfo) {
                    FlightPoiInfo poiInfo = (FlightPoiInfo) resultList.getAdapter().getItem(position);
                    if (poiInfo.getCityInfo() != null) {
                        finishWithSelection(poiInfo.getCityInfo(), poiInfo);
                    }
                }
            }
        });
        showDefault();
    }

    /** The keyword typed now ("" when none); the result list highlights it. */
    public String getKeyword() {
        return keyword;
    }

    /** A hot or recent city was tapped. */
    public void finishWithSelection(FlightCityInfo city) {
        finishWithSelection(city, null);
    }

    private void finishWithSelection(FlightCityInfo city, FlightPoiInfo poiInfo) {
        // The tapped city may be the checked current one, so its flag is cleared before it is
        // saved as a recent entry and put in the result.
        city.setIsChosen(false);
        dataSource.addRecentEntry(city);
        Intent intent = new Intent();
        intent.putExtra("K_SelectedObject", city);
        if (poiInfo != null) {
            intent.putExtra("K_KeyFlightPoiInfo", poiInfo);
        }
        // The result echoes cityType and tripIndex so that the caller knows which field of which
        // leg to fill.
        intent.putExtra("K_KeyFlightCityType", cityType);
        intent.putExtra("K_KeyFlightTripIndex", tripIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** The cancel button of the layout. */
    public void onClickCancel(View view) {
        finishOrGoHome();
    }

    /** Checks the current city in the hot and recent lists (by city code), unchecks the others. */
    private void markCurrentCity() {
        // Default entries are walked first here, but search walks recent entries first; only the
        // flags matter here, so the order has no effect.
        List<ITitle> groups = new ArrayList<>();
        addAll(groups, dataSource.getDefaultEntries());
        addAll(groups, dataSource.getRecentSearchEntries());
        for (ITitle group : groups) {
            // Only FlightHotCityItem groups that have a non-null city list are examined; any other
            // ITitle is skipped.
            if (group instanceof FlightHotCityItem && ((FlightHotCityItem) group).getFlightHotCities() != null) {
                for (FlightCityInfo city : ((FlightHotCityItem) group).getFlightHotCities()) {
                    // The city codes are compared ignoring case. With no current city or no
                    // current code, every flag becomes false.
                    city.setIsChosen(currentCity != null && currentCity.getCityCode() != null
                            && currentCity.getCityCode().equalsIgnoreCase(city.getCityCode()));
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addAll(List<ITitle> target, List source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    private void showDefault() {
        resultList.setAdapter(hotCityAdapter);
        showContent();
    }

    /**
     * Matches the keyword against the known cities (hot and recent) and the airports
     * (WingonApplication.airports): name, English name or code. Cities come first.
     */
    private void search(String text) {
        keyword = text;
        // Whitespace-only input is trimmed before it reaches this point, so it shows the default
        // list too.
        if (StringUtil.isEmpty(text)) {
            showDefault();
            return;
        }
        String lower = text.toLowerCase();
        // The map is keyed by city code in insertion order, so a city found in both the recent and
        // hot lists appears once, at its recent position. Cities whose code is null share one key,
        // so only the first of them is kept.
        Map<String, FlightPoiInfo> cities = new LinkedHashMap<>();
        List<ITitle> groups = new ArrayList<>();
        // Recent entries go in first so that their matches lead the results.
        addAll(groups, dataSource.getRecentSearchEntries());
        addAll(groups, dataSource.getDefaultEntries());
        for (ITitle group : groups) {
            if (group instanceof FlightHotCityItem && ((FlightHotCityItem) group).getFlightHotCities() != null) {
                for (FlightCityInfo city : ((FlightHotCityItem) group).getFlightHotCities()) {
                    if (matches(lower, city.getCityName(), city.getCityEnName(), city.getCityCode())
                            && !cities.containsKey(city.getCityCode())) {
                        cities.put(city.getCityCode(), cityPoi(city));
                    }
                }
            }
        }
        List<FlightPoiInfo> results = new ArrayList<>(cities.values());
        // Airports are appended after all cities and are not de-duplicated against them. An
        // airport matches through its own name, English name or code, or through those of its
        // city.
        for (FlightAirport airport : WingonApplication.airports) {
            if (matches(lower, airport.getAirportName(), airport.getAirportEnName(), airport.getAirportCode())
                    || matches(lower, airport.getCityName(), airport.getCityEnName(), airport.getCityCode())) {
                results.add(airportPoi(airport));
            }
        }
        // The adapter is reset on every search, so the list also moves from the hot-city view to
        // the results.
        searchResultAdapter.update(results);
        resultList.setAdapter(searchResultAdapter);
        if (results.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Names match on any substring, but codes match only as a prefix. For example, the keyword
     * "ab" matches the code "ABC" and the name "Cabo", while "bc" matches neither. The keyword
     * must already be lower case.
     */
    private static boolean matches(String lowerKeyword, String name, String englishName, String code) {
        return (name != null && name.toLowerCase().contains(lowerKeyword))
                || (englishName != null && englishName.toLowerCase().contains(lowerKeyword))
                || (code != null && code.toLowerCase().startsWith(lowerKeyword));
    }

    private static FlightPoiInfo cityPoi(FlightCityInfo city) {
        FlightPoiInfo poi = new FlightPoiInfo();
        poi.setCode(city.getCityCode());
        poi.setName(city.getCityName());
        poi.setEnglishName(city.getCityEnName());
        poi.setCountry(city.getCountryName());
        // City entries are marked City_With_Airport and keep the original FlightCityInfo, so
        // picking one returns that same object.
        poi.setType(ConstantKeys.PoiType.City_With_Airport.getValue());
        poi.setCityInfo(city);
        return poi;
    }

    private static FlightPoiInfo airportPoi(FlightAirport airport) {
        FlightPoiInfo poi = new FlightPoiInfo();
        poi.setCode(airport.getAirportCode());
        poi.setName(airport.getAirportName());
        poi.setEnglishName(airport.getAirportEnName());
        poi.setCountry(airport.getCountryName());
        poi.setType(ConstantKeys.PoiType.Airport.getValue());
        // An airport entry gets a new FlightCityInfo built from the airport's city fields, so
        // picking an airport still returns a city along with the airport as the place.
        poi.setCityInfo(new FlightCityInfo(airport.getCityCode(), airport.getCityName(), airport.getCityEnName(),
                airport.getCountryName(), airport.getCountryEnName(), airport.getIsInternational()));
        return poi;
    }
}
