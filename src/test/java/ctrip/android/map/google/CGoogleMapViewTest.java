/*
 * Drives a CGoogleMapView whose web view is shadowed by PageScripts, so every script the map sends
 * to its page is recorded in order in page.loaded. The tests answer by calling the map's page
 * callbacks directly, standing in for the page. setUp builds the view in a real activity, reports
 * the page loaded and Google Maps available, then drains the main looper. Each test then triggers
 * a map operation, reads the arguments of the last matching script with call, and feeds back a
 * JSON reply where the page would. tearDown removes the border config from the statically reached
 * config map so it does not carry into other tests.
 */
package ctrip.android.map.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.norvavio.m.NativeGraphicsRuntime;
import com.norvavio.m.PageScripts;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.CtripMapToolBarView.ToolBarItemType;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.geo.convert.GeoType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * The Google (web) map: the configured border line follows the zoom; midpoints of pairs of places; its tool bar; a
 * travel marker's picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageScripts.class)
public class CGoogleMapViewTest {

    /**
     * The view under test, built afresh by setUp before every test.
     */
    CGoogleMapView map;
    /**
     * Shadow of the map's own web view; its loaded list holds every script url in the order sent,
     * newest last.
     */
    PageScripts page;

    @Before
    public void setUp() throws IOException {
        NativeGraphicsRuntime.setUpOnThisThread(); // for the test that draws a marker
        // The holder gets the test application before the view exists, so a constructor that looks
        // the context up there finds one.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        map = new CGoogleMapView(activity);
        // Shadow.extract returns the PageScripts shadow of this map's web view, so page.loaded
        // sees exactly the scripts this map sends.
        page = Shadow.extract(map.webView);
        map.onMapLoaded(); // the page reports it has loaded
        map.checkGoogleMapEnableCallbackGood("{}"); // and that Google Maps is there (ends the page poll)
        // Runs whatever the two callbacks left queued on the main looper, so every test starts
        // from a page that is ready.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The config map is reached through a static getter, so it outlives this test instance and
        // the border entry would otherwise stay for later tests.
        CtripMobileConfigManager.getHighPriorityConfigMap().remove("ct_google_map_config");
    }

    /** The arguments of the page's last call of function, among all the scripts it was given. */
    private String call(String function) {
        // Scripts arrive as "javascript:name(args);" urls. The prefix ends in "(", so a function
        // whose name merely begins with the same text is not matched.
        String prefix = "javascript:" + function + "(";
        // Walks from the newest url back, so the last call wins. For example, after zooms to 8 and
        // then 12, the later setPolyLineVisibleById is the one found.
        for (int i = page.loaded.size() - 1; i >= 0; i--) {
            String url = page.loaded.get(i);
            if (url.startsWith(prefix) && url.endsWith(");")) {
                // Strips the prefix and the trailing ");", so "javascript:f({\"a\":1});" yields
                // {"a":1}.
                return url.substring(prefix.length(), url.length() - 2);
            }
        }
        // A missing call fails the test and lists every script seen, to show what the map did
        // send.
        throw new AssertionError("no " + function + " in " + page.loaded);
    }

    /**
     * With the config holding a GeoJSON line and a point, zoom 12 draws nothing and zoom 8 draws
     * only the line's three points. Going back to 12 hides that same line by its id instead of
     * drawing again.
     */
    @Test
    public void drawsTheConfiguredBorderOnceZoomedOutAndHidesItZoomedIn() {
        CtripMobileConfigManager.CtripMobileConfigModel config = new CtripMobileConfigManager.CtripMobileConfigModel();
        config.configCategory = "ct_google_map_config";
        config.configContent = "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[113.5,22.2],[114.0,22.5],[114.3,22.6]]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[113.9,22.4]}}]}";
        // The config goes in before any zoom change, so the very first change can already find it.
        CtripMobileConfigManager.getHighPriorityConfigMap().put("ct_google_map_config", config);

        map.onMapZoomChanged("{\"zoom\":12}");
        // At zoom 12 no drawPolyLine script has been sent at all, not even a hidden one.
        assertTrue(page.loaded.stream().noneMatch(url -> url.contains("drawPolyLine")));

        map.onMapZoomChanged("{\"zoom\":8}");
        JSONObject line = JSON.parseObject(call("drawPolyLine"));
        JSONArray coords = line.getJSONArray("coords");
        assertEquals(3, coords.size()); // the line's points, not the marker
        // GeoJSON orders coordinates as [lng, lat], so the first pair [113.5,22.2] must arrive as
        // lat 22.2 and lng 113.5.
        assertEquals(22.2, coords.getJSONObject(0).getDoubleValue("lat"), 1e-9);
        assertEquals(113.5, coords.getJSONObject(0).getDoubleValue("lng"), 1e-9);
        assertEquals(114.3, coords.getJSONObject(2).getDoubleValue("lng"), 1e-9);
        // The identify string is kept to check that the later hide call targets this same line.
        String id = line.getString("identify");
        assertTrue(id, id.startsWith("BorderLine_"));

        map.onMapZoomChanged("{\"zoom\":12}");
        JSONObject visibility = JSON.parseObject(call("setPolyLineVisibleById"));
        assertEquals(id, visibility.getString("identify"));
        // The hide call names the line drawn at zoom 8 and sets visible to false.
        assertEquals("false", visibility.getString("visible"));
    }

    /**
     * getMidLatlngs makes a round trip through the page. All ends of all pairs go out in one
     * convertLatLngsToPoints call, the map works out the screen midpoints, and those go back in
     * one convertPointsToLatLngs call. The callback then gets one list with a place per pair.
     */
    @Test
    public void answersTheMidpointOfEachPairThroughThePage() {
        CtripMapLatLng shanghai = new CtripMapLatLng(GeoType.WGS84, 31.23, 121.47);
        CtripMapLatLng beijing = new CtripMapLatLng(GeoType.WGS84, 39.90, 116.40);
        CtripMapLatLng tokyo = new CtripMapLatLng(GeoType.WGS84, 35.68, 139.76);
        CtripMapLatLng osaka = new CtripMapLatLng(GeoType.WGS84, 34.70, 135.50);
        List<List<CtripMapLatLng>> answers = new ArrayList<>();
        map.getMidLatlngs(Arrays.asList(new CtripMapLatLng[] {shanghai, beijing}, new CtripMapLatLng[] {tokyo, osaka}),
                answers::add);

        // the page places the four ends on screen
        String args = call("convertLatLngsToPoints");
        // The arguments are a JSON array followed by ,"key". The key is what follows the last ,"
        // without its closing quote, so [...],"k1" gives k1.
        String key = args.substring(args.lastIndexOf(",\"") + 2, args.length() - 1);
        // The array before the key holds four ends: both ends of each pair, flattened in pair
        // order.
        assertEquals(4, JSON.parseArray(args.substring(0, args.lastIndexOf(",\""))).size());
        // The reply carries the same key back, as the page would. Its points line up with the ends
        // in the order they were sent.
        map.onCoordinatesConvertedToScreenPoints("{\"key\":\"" + key + "\",\"points\":"
                + "[{\"x\":0,\"y\":0},{\"x\":100,\"y\":200},{\"x\":10,\"y\":10},{\"x\":30,\"y\":50}]}");
        // Runs what the reply left on the main looper before the second page call is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        // the midpoints on screen go back to the page to be turned into places
        args = call("convertPointsToLatLngs");
        key = args.substring(args.lastIndexOf(",\"") + 2, args.length() - 1);
        JSONArray midpoints = JSON.parseArray(args.substring(0, args.lastIndexOf(",\"")));
        assertEquals(2, midpoints.size());
        // Each midpoint averages its pair's screen points. (0,0) and (100,200) give (50,100), and
        // (10,10) and (30,50) give (20,30).
        assertEquals(50, midpoints.getJSONObject(0).getDoubleValue("x"), 1.0);
        assertEquals(100, midpoints.getJSONObject(0).getDoubleValue("y"), 1.0);
        assertEquals(20, midpoints.getJSONObject(1).getDoubleValue("x"), 1.0);
        assertEquals(30, midpoints.getJSONObject(1).getDoubleValue("y"), 1.0);
        // The two places in this reply are what the callback finally receives, one per pair, in
        // pair order.
        map.onScreenPointsConvertedToCoordinates("{\"key\":\"" + key + "\",\"latlngs\":"
                + "[{\"lat\":35.5,\"lng\":118.9},{\"lat\":35.2,\"lng\":137.6}]}");
        shadowOf(Looper.getMainLooper()).idle();

        // The callback fires once for the whole batch, not once per pair.
        assertEquals(1, answers.size());
        List<CtripMapLatLng> result = answers.get(0);
        assertNotNull(result);
        assertEquals(2, result.size());
        assertEquals(35.5, result.get(0).getLatitude(), 1e-9);
        assertEquals(137.6, result.get(1).getLongitude(), 1e-9);
    }

    @Test
    public void answersNullWhenThePageCannotPlaceEveryEnd() {
        List<List<CtripMapLatLng>> answers = new ArrayList<>();
        map.getMidLatlngs(Arrays.<CtripMapLatLng[]>asList(new CtripMapLatLng[] {
                new CtripMapLatLng(GeoType.WGS84, 31.23, 121.47), new CtripMapLatLng(GeoType.WGS84, 39.90, 116.40)}),
                answers::add);
        String args = call("convertLatLngsToPoints");
        String key = args.substring(args.lastIndexOf(",\"") + 2, args.length() - 1);
        map.onCoordinatesConvertedToScreenPoints("{\"key\":\"" + key + "\",\"points\":[{\"x\":0,\"y\":0}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    /** Where view sits on the map, in pixels. */
    private Rect onMap(View view) {
        // Starts from the view's own bounds; offsetDescendantRectToMyCoords then shifts the rect
        // through each parent up to the map. This puts rects of views in different containers into
        // one space where they can be compared.
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        map.offsetDescendantRectToMyCoords(view, at);
        return at;
    }

    /**
     * With four items given to the bar, it lays out three of them inline plus a more button, all
     * in one row, with the locate button above that row.
     */
    @Test
    public void toolBarShowsThreeItemsInARowThenMoreUnderTheLocateButton() {
        CtripMapToolBarView bar = map.getMapToolBarView();
        List<CtripMapToolBarView.ToolBarItem> items = new ArrayList<>();
        for (ToolBarItemType type : new ToolBarItemType[] {ToolBarItemType.NAVIGATION, ToolBarItemType.INQUIRE_CARD,
                ToolBarItemType.OTHER_MAP, ToolBarItemType.SEARCH_AREA}) {
            CtripMapToolBarView.ToolBarItem item = new CtripMapToolBarView.ToolBarItem();
            item.itemType = type;
            items.add(item);
        }
        bar.setToolBarDateList(items); // as a page gives the bar its items
        bar.setLocationVisibility(true);
        // An exact 480 by 960 measure and layout give every child a real size; without them all
        // rects would be empty and the checks below would prove nothing.
        map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 480, 960);

        Rect first = onMap(bar.toolBarItem1View);
        Rect second = onMap(bar.toolBarItem2View);
        Rect third = onMap(bar.toolBarItem3View);
        Rect more = onMap(bar.moreBtn);
        Rect locate = onMap(bar.locationContainer);
        for (Rect r : new Rect[] {first, second, third, more, locate}) {
            // Each rect must be non-empty and lie fully inside the map's 480 by 960 bounds.
            assertTrue(r.toString(), r.width() > 0 && r.height() > 0 && new Rect(0, 0, 480, 960).contains(r));
        }
        // The three items share a top edge, and the more button sits within their vertical span.
        assertTrue(first.top == second.top && second.top == third.top && more.top >= first.top && more.bottom <= first.bottom);
        // Left to right without overlap: first, second, third, then more.
        assertTrue(first.right <= second.left && second.right <= third.left && third.right <= more.left);
        // The locate button ends at or above the top of the row.
        assertTrue(locate + " over " + first, locate.bottom <= first.top);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedTravelSpotMarkerReachesThePageAsItsIconWithTheZoomPillBeside() {
        SDKInitializer.initialize(RuntimeEnvironment.getApplication()); // as the app's start does
        CtripMapMarkerModel spot = new CtripMapMarkerModel();
        spot.mType = CtripMapMarkerModel.MarkerType.CARD;
        spot.mCardType = CtripMapMarkerModel.MarkerCardType.TRAVEL_AGG_SPOT; // its icon is not here: the POI picture
        spot.mCustomIconTitle = "12";
        spot.isSelected = true;
        spot.mCoordinate = new CtripMapLatLng(GeoType.WGS84, 22.29, 114.17);
        new CGoogleMarker.Builder().setMapView(map).setModel(spot).build().addToMap(); // as a React Native map page adds it

        JSONObject size = JSON.parseObject(call("addMarker")).getJSONObject("size");
        assertEquals(50, size.getIntValue("height")); // the 50dp icon
        // The width beyond the 50 of the icon is the pill; a width of 110, for example, leaves 60.
        int pill = size.getIntValue("width") - 50;
        assertTrue("pill " + pill, pill > 40); // its text clear of the icon, then the magnifier
    }
}
