/*
 * Builds a map view in Google mode under Robolectric and drives its web map page through the
 * JavaScript bridge object the view registers, reading back what the page was told from the shadow
 * web view's last loaded URL. googleMap() makes the view and child() finds the provider view among
 * its children. Each map test then calls bridge methods the way the page would and idles the main
 * looper, so work the view posts has run before anything is asserted. The third test checks the
 * markers container's size listener on its own, with no map involved.
 */
package ctrip.android.map.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerView;
import ctrip.android.map.adapter.google.CAdapterGoogleMapView;
import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.MapConfig;

/** A page shows a Google map (drawn by the bundled web map page) and puts a hotel's marker on it. */
@RunWith(RobolectricTestRunner.class)
public class CAdapterMapViewTest {

    Activity activity;

    @Before
    public void setUp() {
        // The map code reads the application context through FoundationContextHolder, so it is set
        // before any view is built.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every map built here is a Google map with the checked flag set; mode takes the enum's value
     * rather than the enum itself.
     */
    CAdapterMapView googleMap() {
        MapConfig config = new MapConfig();
        config.title = "hotel"; // biztype
        config.mode = CAdapterMapType.GOOGLE.getValue();
        config.checked = true; // from the public network
        return new CAdapterMapView(activity, config);
    }

    /**
     * Returns the first direct child that is an instance of type, or null when there is none; only
     * one level is searched, so a view nested deeper is not found.
     */
    static <T> T child(CAdapterMapView map, Class<T> type) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View view = map.getChildAt(i);
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    @Test
    public void markerWaitsForTheWebMapThenIsDrawnAndItsTapComesBack() {
        CAdapterMapView map = googleMap();
        CAdapterGoogleMapWebView google = child(map, CAdapterGoogleMapView.class).webView;
        ShadowWebView page = shadowOf(google.webView);
        // On failure, the assertion message shows the URL that was actually loaded.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("file:///android_asset/adaptergooglemap/CTAdapterGoogleMap.html?"));

        List<String> tapped = new ArrayList<>();
        CMarkerOptions hotel = new CMarkerOptions();
        hotel.setIdentify("hotel-1");
        hotel.setCoordinate(new AdapterLatLng("WGS84", 48.8606, 2.3376));
        hotel.setMarkerIcon(Bitmap.createBitmap(24, 32, Bitmap.Config.ARGB_8888));
        hotel.setInternalClickListener(event -> tapped.add(hotel.getIdentify()));
        map.addMarkers(Collections.singletonList(new AdapterMarker(hotel)));
        // Until the page reports a created map, the marker is held back, so the last URL is still
        // the file: page and not a javascript: call.
        assertTrue("drawn before the page has a map", page.getLastLoadedUrl().startsWith("file:"));

        // the page, through its bridge: Google Maps loaded, map created
        CAdapterGoogleMapWebView bridge = (CAdapterGoogleMapWebView) page.getJavascriptInterface("AdapterGoogleMapWebView");
        // Order matters here: the page first reports that Google Maps is usable and then that its
        // map exists, and only after both does the held marker go out.
        bridge.checkGoogleMapEnableCallback("true");
        bridge.onMapCreated();
        shadowOf(Looper.getMainLooper()).idle();
        String drawn = page.getLastLoadedUrl(); // scripts run as javascript: urls
        // The marker goes out as JSON with lng before lat and its bitmap as a base64 PNG data URI;
        // Math.min keeps the failure message to at most 200 characters without failing on a
        // shorter URL.
        assertTrue(drawn.substring(0, Math.min(200, drawn.length())), drawn.startsWith("javascript:addMarkers([{") && drawn.contains("\"identify\":\"hotel-1\"")
                && drawn.contains("\"coordinate\":{\"lng\":2.3376,\"lat\":48.8606}") && drawn.contains("data:image/png;base64,"));

        // The tap comes back as JSON naming the marker's identify, and the view routes it to the
        // internal click listener of the options with that identify, so tapped gets exactly one
        // entry.
        bridge.onMarkerClick("{\"identify\":\"hotel-1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("hotel-1"), tapped);
    }

    @Test
    public void whenGoogleMapsCannotLoadTheBaiduMapTakesOver() {
        CAdapterMapView map = googleMap();
        CAdapterGoogleMapWebView google = child(map, CAdapterGoogleMapView.class).webView;
        ((CAdapterGoogleMapWebView) shadowOf(google.webView).getJavascriptInterface("AdapterGoogleMapWebView"))
                .checkGoogleMapEnableCallback("false");
        // The switch to Baidu is posted to the main looper; once idled, the Google view is no
        // longer a child and a Baidu view is.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(child(map, CAdapterGoogleMapView.class));
        assertTrue(child(map, CAdapterBaiduMapView.class) != null);
    }

    @Test
    public void markersContainerTellsAListenerSetBeforeItsSizeArrives() {
        CRNAdapterMapMarkersContainerView container = new CRNAdapterMapMarkersContainerView(activity);
        boolean[] ready = new boolean[1];
        container.setSizeResultListener(() -> ready[0] = true);
        Map<String, Float> size = new HashMap<>();
        size.put("width", 300f);
        size.put("height", 200f);
        // The width and height map reaches the container through the manager, and the listener set
        // earlier is called at that point rather than being dropped.
        new CRNAdapterMapMarkersContainerManager().updateExtraData(container, size); // the first layout's size
        assertTrue(ready[0]);
    }
}
