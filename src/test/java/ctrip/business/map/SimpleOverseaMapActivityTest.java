/*
 * Checks that startFrom launches SimpleOverseaMapActivity with the given points and that the
 * activity's WebView exposes them through a JavaScript interface registered as "mapDAO". The page
 * helper reaches that interface by reflection, calling its methods by name as the map page's
 * script would, so a test can read pin data and trigger onMapLoaded without a script engine. The
 * activity must be set up before the interface exists. After onMapLoaded the main looper must be
 * idled before the last loaded URL shows the zoom call.
 */
package ctrip.business.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Points abroad that a hybrid page hands over are shown on the web (Google) map page. */
@RunWith(RobolectricTestRunner.class)
public class SimpleOverseaMapActivityTest {

    /**
     * Builds one point with only the four fields the tests check; every other field keeps its
     * default.
     */
    private static SimpleMapItemInfo point(double lat, double lng, String title, String subTitle) {
        SimpleMapItemInfo item = new SimpleMapItemInfo();
        item.latitude = lat;
        item.longitude = lng;
        item.title = title;
        item.subTitle = subTitle;
        return item;
    }

    /**
     * Invokes the first public method (inherited ones included) whose name matches, with no check
     * on overloads or parameter types. Results come back boxed, so callers cast them, as with the
     * double at the getItemLon check.
     */
    private static Object page(ShadowWebView web, String method, Object... args) throws Exception {
        Object dao = web.getJavascriptInterface("mapDAO");
        for (Method m : dao.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(dao, args);
            }
        }
        // Reached only when no public method has that name, so a misspelt method name fails the
        // test here.
        throw new AssertionError("no " + method + " on mapDAO");
    }

    @Test
    public void showsThePointsAndFitsTheMapToThemOnceThePageHasLoaded() throws Exception {
        Activity hybridPage = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleOverseaMapActivity.startFrom(hybridPage, new SimpleMapItemInfo[] {
            point(35.68, 139.76, "Tokyo Station", "Marunouchi"), point(34.70, 135.50, "Osaka", "")});
        Intent intent = shadowOf(hybridPage).getNextStartedActivity();
        assertEquals(SimpleOverseaMapActivity.class.getName(), intent.getComponent().getClassName());

        SimpleOverseaMapActivity map = Robolectric.buildActivity(SimpleOverseaMapActivity.class, intent).setup().get();
        ViewGroup content = map.findViewById(android.R.id.content);
        // Relies on the layout nesting: the content view's first child is a ViewGroup whose first
        // child is the WebView.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        // The HTML handed to loadDataWithBaseURL must call back onMapLoaded, or the native side
        // never learns that it may add pins.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("window.mapDAO.onMapLoaded()"));

        // what the map page reads for its pins
        assertEquals(2, page(web, "getDataSize"));
        // Title and subtitle are joined by "<br/>".
        assertEquals("Tokyo Station<br/>Marunouchi", page(web, "getItemName", 0));
        // An empty subtitle adds no break, so only the title comes back.
        assertEquals("Osaka", page(web, "getItemName", 1));
        assertEquals(135.50, (double) page(web, "getItemLon", 1), 1e-9);

        // the page reports it has loaded: pins go on and the map fits both points
        page(web, "onMapLoaded");
        shadowOf(Looper.getMainLooper()).idle();
        // The span is min lat, min lng, max lat, max lng: 34.7 and 135.5 come from Osaka, 35.68
        // and 139.76 from Tokyo. Doubles print without trailing zeros, so 34.70 appears as 34.7.
        assertEquals("javascript:zoomToSpan(34.7,135.5,35.68,139.76)", web.getLastLoadedUrl());
    }

    @Test
    public void aPointsNameGoesOnThePinAsTextNotAsMarkup() throws Exception {
        Activity hybridPage = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleOverseaMapActivity.startFrom(hybridPage, new SimpleMapItemInfo[] {
            point(35.68, 139.76, "A&W", "Fish & Chips")});
        Intent intent = shadowOf(hybridPage).getNextStartedActivity();
        SimpleOverseaMapActivity map = Robolectric.buildActivity(SimpleOverseaMapActivity.class, intent).setup().get();
        ViewGroup content = map.findViewById(android.R.id.content);
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));

        // Each "&" in title and subtitle becomes "&amp;" while the "<br/>" separator stays
        // literal, so a name cannot add markup to the pin.
        assertEquals("A&amp;W<br/>Fish &amp; Chips", page(web, "getItemName", 0));
    }

    @Test
    public void opensNothingWithoutPoints() {
        Activity hybridPage = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleOverseaMapActivity.startFrom(hybridPage, new SimpleMapItemInfo[0]);
        // An empty array starts no activity at all, so the host records no intent.
        assertNull(shadowOf(hybridPage).getNextStartedActivity());
    }
}
