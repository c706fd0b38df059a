package com.norvavio.activity.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.activity.flightstatus.FlightStatusBaseActivity;
import com.norvavio.business.flight.FlightCityInfo;
import com.norvavio.business.flight.FlightMultiTripInfo;
import com.norvavio.business.flight.FlightPoiInfo;
import com.norvavio.business.flight.FlightTripInfo;
import com.norvavio.business.flight.FlightTripListItemViewCreator;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.m.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

import unnamed.CityManager;
import unnamed.DensityUtil;
import unnamed.ItemViewCreator;
import unnamed.StringUtil;
import unnamed.UrlBuilder;
import unnamed.WebPageLauncher;

/**
 * The flight search: a list of legs (departure city, arrival city, day; FlightTripListItemViewCreator
 * binds each), stored in CityManager's multi-trip info so they are kept between visits. The
 * first two legs stay, later ones can be removed. Search opens the flight pages' list with the
 * legs. Extra K_MarketIdsString: market ids (query text) passed on to the search.
 * The leg pickers answer with request codes 25 (departure city), 26 (arrival city) and 27 (day),
 * each with K_KeyFlightTripIndex (1-based). The screen's texts are this app's own (assumed).
 */
public class FlightIndexActivity extends FlightStatusBaseActivity {

    /**
     * Request codes the leg pickers are started with. onActivityResult switches on them.
     */
    private static final int REQUEST_DEPART_CITY = 25;
    private static final int REQUEST_ARRIVAL_CITY = 26;
    private static final int REQUEST_DEPART_DATE = 27;

    /** Legs a search always has (not removable). */
    private static final int FIXED_TRIP_COUNT = 2;

    private CityManager manager;
    private FlightMultiTripInfo multiTripInfo;
    private ItemViewCreator<FlightTripInfo> adapter;
    private View couponAdsContainer;
    private String marketIds;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        marketIds = getIntent().getStringExtra("K_MarketIdsString");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation-bar page with an empty content area, which the screen's views fill.
        setupLayout(0, 0);
        setTitle("機票");
        manager = CityManager.getInstance();
        // Loads the legs before the list and its adapter exist; showTrips fills them afterwards.
        loadTrips();

        ListView tripList = buildContent((LinearLayout) findViewById(R.id.ll_content));
        adapter = new ItemViewCreator<>(this, new FlightTripListItemViewCreator(this));
        tripList.setAdapter(adapter);
        showTrips();
    }

    /**
     * The content: the coupon banner (hidden), the legs (rows: view_flight_trip_unit), "add a leg"
     * and the search button. Returns the legs' list.
     */
    private ListView buildContent(LinearLayout content) {
        content.setOrientation(LinearLayout.VERTICAL);
        couponAdsContainer = new FrameLayout(this);
        // Hidden from the start, and nothing on this screen shows it.
        couponAdsContainer.setVisibility(View.GONE);
        ImageView couponAds = new ImageView(this);
        couponAds.setAdjustViewBounds(true);
        ((FrameLayout) couponAdsContainer).addView(couponAds);
        content.addView(couponAdsContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView tripList = new ListView(this);
        // Height 0 with weight 1 makes the list take the space left by the two 48 dp rows below,
        // which keeps those rows on screen.
        content.addView(tripList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        int rowHeight = DensityUtil.dp2px(this, 48);
        TextView addTrip = new TextView(this);
        addTrip.setGravity(Gravity.CENTER);
        addTrip.setText("＋ 添加航程");
        addTrip.setTextColor(getResources().getColor(R.color.common_theme_blue_2182fc));
        addTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTrip();
            }
        });
        content.addView(addTrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        Button searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        content.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        return tripList;
    }

    /** Hides the coupon banner (the coupon screens call this once a coupon was taken). */
    public void hideCouponAds() {
        if (couponAdsContainer != null) {
            couponAdsContainer.setVisibility(View.GONE);
        }
    }

    /** Removes the leg at this (0-based) position; the fixed first legs stay. */
    public void removeTripAt(int position) {
        ArrayList<FlightTripInfo> trips = multiTripInfo.getFlightTripInfoList();
        // Positions 0 and 1, negative positions and positions past the end are ignored silently.
        if (position >= FIXED_TRIP_COUNT && position < trips.size()) {
            trips.remove(position);
            saveAndShow();
        }
    }

    /** The stored legs, or two new legs departing tomorrow when none are stored. */
    private void loadTrips() {
        // A missing info or leg list is created. Fewer than two legs are padded with non-removable
        // legs departing tomorrow by the server date.
        multiTripInfo = manager.getMultiTripInfo();
        if (multiTripInfo == null) {
            multiTripInfo = new FlightMultiTripInfo();
        }
        if (multiTripInfo.getFlightTripInfoList() == null) {
            multiTripInfo.setFlightTripInfoList(new ArrayList<FlightTripInfo>());
        }
        ArrayList<FlightTripInfo> trips = multiTripInfo.getFlightTripInfoList();
        // Both padded legs get the same day object. Joda DateTime is immutable, so changing one
        // leg's day cannot change the other's.
        DateTime day = DateTimeHelper.getServerToday().plusDays(1);
        while (trips.size() < FIXED_TRIP_COUNT) {
            FlightTripInfo trip = new FlightTripInfo();
            trip.setDepartTime(day);
            trip.setRemovable(false);
            trips.add(trip);
        }
        // Saved even when nothing changed, so the store holds the padded legs.
        manager.saveMultiTripInfo(multiTripInfo);
    }

    /** A new leg from the last leg's arrival city, a day after it. */
    private void addTrip() {
        ArrayList<FlightTripInfo> trips = multiTripInfo.getFlightTripInfoList();
        // loadTrips leaves at least two legs, so there is a last leg to read.
        FlightTripInfo last = trips.get(trips.size() - 1);
        FlightTripInfo trip = new FlightTripInfo();
        // The new leg departs from where the last one arrives. The picked place is copied too, so
        // an airport choice carries over.
        trip.setFlightDepartCity(last.getFlightArrivalCity());
        trip.setFlightDepartPoiInfo(last.getFlightArrivalPoiInfo());
        // One day after the last leg: a last leg on the 10th gives the 11th. A last leg without a
        // day gives tomorrow instead.
        trip.setDepartTime(last.getDepartTime() != null ? last.getDepartTime().plusDays(1)
                : DateTimeHelper.getServerToday().plusDays(1));
        trip.setRemovable(true);
        trips.add(trip);
        saveAndShow();
    }

    private void saveAndShow() {
        manager.saveMultiTripInfo(multiTripInfo);
        showTrips();
    }

    private void showTrips() {
        // Clears and refills from the leg list, so rows always mirror the stored order.
        adapter.clear();
        adapter.addAll(multiTripInfo.getFlightTripInfoList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The swap button saves its change straight to CityManager, so the stored legs are read
        // again before this change is applied.
        FlightMultiTripInfo stored = manager.getMultiTripInfo();
        // The stored legs are adopted only when they include a list; otherwise the in-memory legs
        // are kept.
        if (stored != null && stored.getFlightTripInfoList() != null) {
            multiTripInfo = stored;
        }
        ArrayList<FlightTripInfo> trips = multiTripInfo.getFlightTripInfoList();
        // The picker's index is 1-based, so 1 means position 0. A missing extra gives -1 and the
        // result is dropped.
        int index = data.getIntExtra("K_KeyFlightTripIndex", 0) - 1;
        if (index < 0 || index >= trips.size()) {
            return;
        }
        FlightTripInfo trip = trips.get(index);
        Object selected = data.getSerializableExtra("K_SelectedObject");
        Object poi = data.getSerializableExtra("K_KeyFlightPoiInfo");
        // A hot or recent city comes back without a place, so the leg's place becomes null and
        // placeCode falls back to the city code.
        FlightPoiInfo poiInfo = poi instanceof FlightPoiInfo ? (FlightPoiInfo) poi : null;
        switch (requestCode) {
            case REQUEST_DEPART_CITY:
                if (selected instanceof FlightCityInfo) {
                    trip.setFlightDepartCity((FlightCityInfo) selected);
                    trip.setFlightDepartPoiInfo(poiInfo);
                }
                break;
            case REQUEST_ARRIVAL_CITY:
                if (selected instanceof FlightCityInfo) {
                    trip.setFlightArrivalCity((FlightCityInfo) selected);
                    trip.setFlightArrivalPoiInfo(poiInfo);
                }
                break;
            case REQUEST_DEPART_DATE:
                if (selected instanceof DateTime) {
                    trip.setDepartTime((DateTime) selected);
                    // A later leg may not leave before this one.
                    for (int i = index + 1; i < trips.size(); i++) {
                        DateTime next = trips.get(i).getDepartTime();
                        if (next != null && next.isBefore((DateTime) selected)) {
                            trips.get(i).setDepartTime((DateTime) selected);
                        }
                    }
                }
                break;
            default:
                // Other request codes return without saving.
                return;
        }
        saveAndShow();
    }

    /**
     * Opens the flight pages' list for the legs: for leg n (from 1) its departure and arrival
     * codes (the airport's when an airport was picked, else the city's) and day (yyyy-MM-dd).
     * No file gives the flight pages' list route or query keys: "#list", dcityN/acityN/ddateN and
     * tripcount are this screen's own (assumed).
     */
    private void search() {
        StringBuilder query = new StringBuilder();
        ArrayList<FlightTripInfo> trips = multiTripInfo.getFlightTripInfoList();
        for (int i = 0; i < trips.size(); i++) {
            FlightTripInfo trip = trips.get(i);
            String from = placeCode(trip.getFlightDepartCity(), trip.getFlightDepartPoiInfo());
            String to = placeCode(trip.getFlightArrivalCity(), trip.getFlightArrivalPoiInfo());
            // The first incomplete leg stops the search with a toast that names it 1-based.
            if (StringUtil.isEmpty(from) || StringUtil.isEmpty(to) || trip.getDepartTime() == null) {
                TipsUtil.showActivityToast(this, "請選擇第" + (i + 1) + "程的出發、到達城市及日期");
                return;
            }
            int n = i + 1;
            // Two legs give dcity1=…&acity1=…&ddate1=…&dcity2=…&acity2=…&ddate2=…, followed by
            // tripcount=2.
            query.append(query.length() == 0 ? "" : "&")
                    .append("dcity").append(n).append('=').append(from)
                    .append("&acity").append(n).append('=').append(to)
                    .append("&ddate").append(n).append('=').append(trip.getDepartTime().toString("yyyy-MM-dd"));
        }
        query.append("&tripcount=").append(trips.size());
        if (!StringUtil.isEmpty(marketIds)) {
            // Appended as given after '&', so it must already be key=value query text.
            query.append('&').append(marketIds);
        }
        WebPageLauncher.open(this, UrlBuilder.getFlightBaseUrl() + "#list?" + query, "機票查詢", true, false, true);
    }

    private static String placeCode(FlightCityInfo city, FlightPoiInfo poiInfo) {
        // A picked airport's code wins over its city's code. An empty place code falls back to the
        // city's code, and a missing city gives null.
        if (poiInfo != null && !StringUtil.isEmpty(poiInfo.getCode())) {
            return poiInfo.getCode();
        }
        return city != null ? city.getCityCode() : null;
    }
}
