/*
 * Exercises a hybrid page's location bridge plugin under Robolectric. Each test attaches the
 * plugin to a fresh activity and web view, then calls a bridge method whose JSON argument names a
 * callback tag. The answer is read from the last script the shadow web view evaluated, which wraps
 * Base64 JSON in __bridge_callback. The tests cover a granted permission check, a device fix fed
 * through the shadow location manager, and a refusal after which no new request is made.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.location.CTLocationManager;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import unnamed.BusRouter;

/** A hybrid page asks whether it may locate the user before it asks for the location. */
@RunWith(RobolectricTestRunner.class)
public class H5LocatePluginTest {

    CtripBaseActivity page;
    H5WebView webView;
    /**
     * One plugin per test instance, attached in setUp to that test's page and web view.
     */
    H5LocatePlugin locate = new H5LocatePlugin();

    @Before
    public void setUp() {
        // The order is: foundation context, bus router, hybrid init route, page and web view, and
        // finally the plugin, which is attached last so that it holds this test's views.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        Bus.callData(app, "hybird/init");
        page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        webView = new H5WebView(page);
        locate.setAttachedView(page, webView);
    }

    @Test
    public void pageLearnsLocationIsAllowed() throws Exception {
        // Only the fine permission is granted, and that is enough for the answer's granted field
        // to be "1".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate.checkLocationPermission("{\"callback_tagname\":\"perm_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf(webView);
        // The answer is the Base64 text inside __bridge_callback("..."). The failure message
        // prints the whole script, so an answer of a different shape is visible.
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(String.valueOf(web.getLastEvaluatedJavascript()));
        assertTrue(String.valueOf(web.getLastEvaluatedJavascript()), call.find());
        JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
        assertEquals("perm_1", answer.getString("tagname"));
        assertEquals("1", answer.getJSONObject("param").getString("granted"));
    }

    @Test
    @Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
    public void afterTheStartThePageGetsTheDevicesFix() throws Exception {
        // This test runs with the device application, so the app's own start code is in place, and
        // initBaiduMap is called below.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both providers are switched on, so whichever one the location stack listens to receives
        // the simulated fix.
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // the location manager is a process-wide singleton that outlives an earlier test's app: this
        // app's start joins its location parts to a new one (the start does it on a background thread)
        Field single = CTLocationManager.class.getDeclaredField("mLocationManager");
        single.setAccessible(true);
        single.set(null, null);
        ((WingonApplication) app).initBaiduMap();
        // The request comes after initBaiduMap, so it goes to the freshly joined location parts.
        locate.locate("{\"callback_tagname\":\"loc_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.308);
        fix.setLongitude(113.918);
        fix.setAccuracy(10);
        ShadowWebView web = shadowOf(webView);
        // the device reports its fix every half second
        for (int i = 0; i < 50 && web.getLastEvaluatedJavascript() == null; i++) {
            fix.setTime(System.currentTimeMillis());
            device.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(String.valueOf(web.getLastEvaluatedJavascript()));
        assertTrue(String.valueOf(web.getLastEvaluatedJavascript()), call.find());
        // the page gets the device's fix (in the map's GCJ-02 coordinates)
        String answer = new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8);
        JSONObject value = new JSONObject(answer).getJSONObject("param").optJSONObject("value");
        assertNotNull(answer, value);
        // The 0.01 degree tolerance lets the returned point differ from the simulated one by the
        // coordinate conversion.
        assertEquals(22.308, value.getDouble("lat"), 0.01);
        assertEquals(113.918, value.getDouble("lng"), 0.01);
    }

    @Test
    public void aUserWhoRefusedIsNotAskedAgainTheSameDay() {
        // No permission is granted in this test, so the check has to raise a system request.
        locate.checkLocationPermissionTimeRestrict("{\"callback_tagname\":\"perm_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The request object is kept so that the final assertSame can prove no newer request
        // replaced it.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertNotNull("the user was not asked", asked);
        // the user refuses
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no script ran at all, so a refusal sends the page no callback.
        assertNull("the page was told it may locate", shadowOf(webView).getLastEvaluatedJavascript());

        // A second call right after the refusal, with a new tag, must not raise a new system
        // request.
        locate.checkLocationPermissionTimeRestrict("{\"callback_tagname\":\"perm_3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("asked again", asked, shadowOf(page).getLastRequestedPermission());
    }
}
