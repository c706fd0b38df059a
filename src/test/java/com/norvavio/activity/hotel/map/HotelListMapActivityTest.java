/*
 * Drives the hotel map list through the app's own start. openMap clears the chosen city, makes
 * Shanghai (id 1) the hot city, builds the hotel index, taps its map search and builds the map
 * list from the intent the index started, while a listener of the test's own watches the Volley
 * request queue. The listener is attached only while the map list is set up, so it sees just the
 * requests queued at its start. The tests then check the list request, answer that request
 * themselves to get a marker, and feed simulated GPS fixes until the locating dialog closes.
 */
package com.norvavio.activity.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.norvavio.activity.hotel.HotelIndexActivity;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.request.VolleyController;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import ctrip.android.location.CTLocationConfig;

import unnamed.CityManager;

/** The hotel index's map search opens the map list, which asks for the city's hotels, shows a tapped hotel's card and opens the filter screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelListMapActivityTest {

    @Test
    public void mapSearchAsksForTheHotelsAndOpensTheFilter() {
        // Collects the URL of every request queued while the map list starts; the list is also the
        // assertion's message, so a failure shows what was sent.
        List<String> queued = new ArrayList<>();
        HotelListMapActivity a = openMap((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request.getUrl());
        });
        // Matches on the end of the URL only, so whatever host and prefix the app puts in front
        // still pass.
        assertTrue(queued.toString(), queued.stream().anyMatch(url -> url.endsWith("api/Hotel/Search/List")));

        // Advances the main looper's clock by one second, running what was posted for that span,
        // before the filter is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.ll_hotel_filter).performClick();
        // getNextStartedActivity hands back the earliest start not yet taken, so the filter screen
        // must be the first screen the map list started.
        assertEquals(HotelFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list's answer (held here, as the host would send it) puts a marker per hotel; tapping one shows its card with its star picture. */
    @Test
    @SuppressWarnings("unchecked")
    public void tappedHotelShowsItsStars() throws Exception {
        // Holds the list request's own listener so the test can deliver the answer itself instead
        // of waiting for the network.
        List<Response.Listener<JSONObject>> answers = new ArrayList<>();
        HotelListMapActivity a = openMap((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("api/Hotel/Search/List")) {
                try {
                    // Volley's JsonRequest keeps the success listener in the private field
                    // mListener, so it is read through reflection; any reflection failure becomes
                    // an AssertionError and fails the test plainly.
                    Field listener = JsonRequest.class.getDeclaredField("mListener");
                    listener.setAccessible(true);
                    answers.add((Response.Listener<JSONObject>) listener.get(request));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                // Cancelled requests get no delivery from Volley, so no network answer can race
                // the one the test sends below.
                request.cancel();
            }
        });
        // One hotel with one map point at 31.23, 121.47 (mapType 2) and a licensed StarType of 4,
        // so exactly one marker is expected; get(0) throws if no list request was queued during
        // setup.
        answers.get(0).onResponse(new JSONObject("{\"data\":{\"RecordCount\":1,\"HotelInfoList\":[{\"HotelName\":\"和平飯店\",\"IsCanReserve\":true,"
                + "\"IsLicenseStar\":true,\"StarType\":4,\"MapInfoList\":[{\"latitude\":31.23,\"longitude\":121.47,\"mapType\":2}]}]}}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The AMap view is the first child of the map container; its map hands back the markers on
        // screen.
        MapView map = (MapView) ((ViewGroup) a.findViewById(R.id.mapContainer)).getChildAt(0);
        // Calls the marker handler directly with the only marker rather than tapping screen
        // coordinates.
        a.onMarkerClick(map.getMap().getMapScreenMarkers().get(0));

        assertEquals("和平飯店", ((TextView) a.findViewById(R.id.tv_map_hotel_name)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_map_hotel_star)).getDrawable());
    }

    /** "My location" asks AMap's client (which the start's location setup lets run) for the device's position: its fix closes the loading dialog and shows on the map. */
    @Test
    public void myLocationShowsTheDevicesFix() throws Exception {
        // Both location permissions are granted before the screen is built, so its start-up
        // location setup is allowed to run.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An empty listener: this test watches no requests.
        HotelListMapActivity a = openMap((request, event) -> { });
        // the start sets the location parts up on a background thread
        for (int i = 0; i < 1200 && CTLocationConfig.getLocationConfigProvider() == null; i++) {
            // Sleeps real time rather than the looper's clock, since the setup runs on another
            // thread; 1200 rounds of 50 ms cap the wait at one minute.
            Thread.sleep(50);
        }
        a.findViewById(R.id.ll_hotel_list_map_locate).performClick();
        // The latest dialog after the tap is the loading dialog shown while the position is
        // fetched.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // a satellite fix as the device's GPS gives it (AMap takes one with no satellites for a mock)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.2783);
        fix.setLongitude(114.1747);
        fix.setAltitude(30);
        fix.setAccuracy(10);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        // Robolectric's shadow of the system location manager passes simulated fixes to the
        // listeners registered with it.
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Repeats until the dialog closes, at most 3000 rounds; each round stamps the fix with the
        // current wall and elapsed times, sleeps 20 ms of real time for the client's own threads,
        // then runs 100 ms of main-looper time.
        for (int i = 0; i < 3000 && loading.isShowing(); i++) {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            device.simulateLocation(fix);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the loop stopped at its cap instead, the dialog is still showing and this fails.
        assertFalse(loading.isShowing());
        // the map shows it in its own (GCJ-02) coordinates, a few hundred metres off the device's
        Location shown = ((MapView) ((ViewGroup) a.findViewById(R.id.mapContainer)).getChildAt(0)).getMap().getMyLocation();
        // A tolerance of 0.01 degrees, about a kilometre, covers the shift into the map's own
        // coordinates.
        assertEquals(22.2783, shown.getLatitude(), 0.01);
        assertEquals(114.1747, shown.getLongitude(), 0.01);
    }

    private static HotelListMapActivity openMap(RequestQueue.RequestEventListener listener) {
        // Clearing the city first makes the hot city added next the one the index searches.
        CityManager.getInstance().setCity(null);
        CityManager.getInstance().addHotCity(new HotelHotCityInfo(false, 1, "上海", "Shanghai", "China", 1));
        HotelIndexActivity index = Robolectric.buildActivity(HotelIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        index.findViewById(R.id.iv_map_search).performClick();
        // Screens the index started by itself are skipped until the map list's intent turns up;
        // when the started queue runs out, map ends as null.
        Intent map = shadowOf(index).getNextStartedActivity();
        while (map != null && !HotelListMapActivity.class.getName().equals(map.getComponent().getClassName())) {
            map = shadowOf(index).getNextStartedActivity();
        }
        // The listener is attached just around the map list's setup and removed at once, so later
        // requests go unseen.
        RequestQueue queue = VolleyController.getInstance().getRequestQueue();
        queue.addRequestEventListener(listener);
        HotelListMapActivity a = Robolectric.buildActivity(HotelListMapActivity.class, map).setup().get();
        queue.removeRequestEventListener(listener);
        return a;
    }
}
