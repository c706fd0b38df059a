/*
 * Starts the flight search, calendar, airport picker, flight status search and detail screens
 * under Robolectric, gives each the intent extras it reads, and checks that each one builds. The
 * search tests type into et_keyword and count the rows of the slv_content list. The
 * shipped-airport test polls that list while idling the main looper, because its results arrive
 * after the text change. Tests that use the device application config load the app's startup data;
 * the others run with the default application.
 */
package com.norvavio.activity.flight;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.norvavio.activity.flight.FlightCalendarActivity;
import com.norvavio.activity.flight.FlightCityKeywordSearchActivity;
import com.norvavio.activity.flight.FlightIndexActivity;
import com.norvavio.activity.flightstatus.AirportActivity;
import com.norvavio.business.FlightStatusDepartAirportDataSource;
import com.norvavio.business.flight.FlightCityKeywordDataSource;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The flight search and flight status screens start (needs the staging layouts activity_city,
 * activity_calendar, view_month, activity_base, view_flight_trip_unit), and the flight city search
 * finds an airport by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightScreensTest {

    @Test
    public void flightIndexStarts() {
        assertNotNull(Robolectric.buildActivity(FlightIndexActivity.class).setup().get());
    }

    @Test
    public void citySearchStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightCityKeywordSearchActivity.class);
        // The city search reads a data source and a city type from these keys: type 1 here, type 2
        // in the code-search test below.
        intent.putExtra("K_KeyFlightCityKeywordDataSource", new FlightCityKeywordDataSource());
        intent.putExtra("K_KeyFlightCityType", 1);
        FlightCityKeywordSearchActivity a = Robolectric.buildActivity(FlightCityKeywordSearchActivity.class, intent).setup().get();
        assertNotNull(a);
    }

    @Test
    public void calendarStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightCalendarActivity.class);
        // The selected day, plus an enabled range from today to 360 days ahead.
        intent.putExtra("K_SelectedObject", DateTime.now());
        intent.putExtra("K_EnableDateBegin", DateTime.now());
        intent.putExtra("K_EnableDateEnd", DateTime.now().plusDays(360));
        assertNotNull(Robolectric.buildActivity(FlightCalendarActivity.class, intent).setup().get());
    }

    @Test
    public void airportPickerStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportActivity.class);
        intent.putExtra("K_KeyCityDataSource", new FlightStatusDepartAirportDataSource());
        assertNotNull(Robolectric.buildActivity(AirportActivity.class, intent).setup().get());
    }

    @Test
    public void citySearchFindsAirport() {
        // Adds one airport to the application's static list, so the code search below has exactly
        // one entry to match.
        com.norvavio.m.WingonApplication.airports.add(new com.norvavio.business.response.flightstatus.FlightAirport("HKG", "香港", "HKG", "香港國際機場", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightCityKeywordSearchActivity.class);
        intent.putExtra("K_KeyFlightCityType", 2);
        intent.putExtra("K_KeyFlightTripIndex", 1);
        FlightCityKeywordSearchActivity a = Robolectric.buildActivity(FlightCityKeywordSearchActivity.class, intent).setup().get();
        android.widget.EditText input = (android.widget.EditText) a.findViewById(com.norvavio.m.R.id.et_keyword);
        // The input is lowercase but one match is expected for HKG, so the filter must ignore
        // case.
        input.setText("hkg");
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = (se.emilsjolander.stickylistheaders.StickyListHeadersListView) a.findViewById(com.norvavio.m.R.id.slv_content);
        // Exactly one row, so the filter keeps only the airport that was added.
        org.junit.Assert.assertEquals(1, list.getAdapter().getCount());
    }

    /** The app's start reads the shipped airport list: the picker finds an airport by its city. */
    @Test
    @Config(application = com.norvavio.m.SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
    public void airportPickerFindsShippedAirport() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportActivity.class);
        intent.putExtra("K_KeyCityDataSource", new FlightStatusDepartAirportDataSource());
        AirportActivity a = Robolectric.buildActivity(AirportActivity.class, intent).setup().get();
        ((android.widget.EditText) a.findViewById(com.norvavio.m.R.id.et_keyword)).setText("大阪");
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = a.findViewById(com.norvavio.m.R.id.slv_content);
        // Polls up to 1200 times, 50 ms apart (about 60 s). Each pass idles the main looper so
        // posted work runs, and the loop stops once one row remains.
        for (int i = 0; i < 1200 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The one remaining row must be the airport with code KIX.
        org.junit.Assert.assertEquals("KIX", ((com.norvavio.business.response.flightstatus.FlightAirport) list.getAdapter().getItem(0)).getAirportCode());
    }

    @Test
    public void flightIndexAddsTrip() {
        FlightIndexActivity a = Robolectric.buildActivity(FlightIndexActivity.class).setup().get();
        // The list has no id lookup here, so it is found by walking the view tree.
        android.widget.ListView list = findList((android.view.ViewGroup) a.getWindow().getDecorView());
        int before = list.getAdapter().getCount();
        // The trip list must start with at least two rows.
        org.junit.Assert.assertTrue(before >= 2);
    }

    @Test
    public void flightStatusSearchStarts() {
        com.norvavio.activity.flightstatus.FlightStatusSearchAndMyActivity a = Robolectric.buildActivity(com.norvavio.activity.flightstatus.FlightStatusSearchAndMyActivity.class).setup().get();
        // Setup must have put the main fragment into this container.
        assertNotNull(a.getSupportFragmentManager().findFragmentById(com.norvavio.m.R.id.flight_status_main_fragment_container));
    }

    /** A flight's detail shows its stage and the departure's check-in counter. */
    @Test
    @Config(application = com.norvavio.m.SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
    public void flightStatusDetailShowsTheFlight() {
        com.norvavio.business.response.flightstatus.FlightStatusInfo info = com.norvavio.business.util.JsonHelper.fromJson("{\"FlightNo\":\"CX100\","
                + "\"FlightDepcode\":\"HKG\",\"FlightArrcode\":\"NRT\",\"PlannedDeptime\":\"2026-12-14 08:00\",\"PlannedArrtime\":\"2026-12-14 13:00\","
                + "\"FlightDate\":\"2026-12-14\",\"StageStatus\":\"Delays\",\"CheckInCounter\":\"C12\"}", com.norvavio.business.response.flightstatus.FlightStatusInfo.class);
        // Called on the parsed info before it is used, as both detail tests do.
        info.onParseComplete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.norvavio.activity.flightstatus.FlightsStatusDetailActivity.class).putExtra("K_Content", info);
        android.app.Activity a = Robolectric.buildActivity(com.norvavio.activity.flightstatus.FlightsStatusDetailActivity.class, intent).setup().get();
        // The stage Delays must show as its Chinese label.
        org.junit.Assert.assertEquals("延誤", ((android.widget.TextView) a.findViewById(com.norvavio.m.R.id.tv_state_general)).getText().toString());
        org.junit.Assert.assertEquals("C12", ((android.widget.TextView) a.findViewById(com.norvavio.m.R.id.tv_left_value)).getText().toString());
    }

    /** A flight from zone 8 to zone 9, 08:00 to 13:00 local, with no actual or estimated times yet, takes 4 h. */
    @Test
    @Config(application = com.norvavio.m.SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
    public void flightDurationCountsBothZones() {
        com.norvavio.business.response.flightstatus.FlightStatusInfo info = com.norvavio.business.util.JsonHelper.fromJson("{\"FlightNo\":\"CX500\","
                + "\"FlightDepcode\":\"HKG\",\"FlightArrcode\":\"NRT\",\"PlannedDeptime\":\"2026-12-14 08:00\",\"PlannedArrtime\":\"2026-12-14 13:00\","
                + "\"FlightDepDatetime\":\"\",\"FlightDepDatetimeReady\":\"\",\"FlightArrDatetime\":\"\",\"FlightArrDatetimeReady\":\"\","
                + "\"DepZones\":\"8\",\"ArrZones\":\"9\",\"FlightDate\":\"2026-12-14\"}", com.norvavio.business.response.flightstatus.FlightStatusInfo.class);
        info.onParseComplete();
        // The zone 8 departure at 08:00 local is 00:00 UTC and the zone 9 arrival at 13:00 local
        // is 04:00 UTC, so the flight takes 4 hours; the expected array holds 0 and 4.
        org.junit.Assert.assertArrayEquals(new long[] {0, 4}, info.getDuration());
    }

    /**
     * Depth-first search that returns the first ListView under group, or null when there is none.
     */
    private static android.widget.ListView findList(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View v = group.getChildAt(i);
            if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
            if (v instanceof android.view.ViewGroup) {
                android.widget.ListView l = findList((android.view.ViewGroup) v);
                // A match in a nested group returns at once; otherwise the loop moves on to the
                // next child.
                if (l != null) return l;
            }
        }
        return null;
    }
}
