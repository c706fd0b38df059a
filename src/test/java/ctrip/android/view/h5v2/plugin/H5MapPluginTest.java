/*
 * Checks that a hybrid page's navigation request ends in a map app opened with the route. setUp
 * installs a single map package and creates a page and web view. pickFirstApp finds the chooser
 * dialog the plugin showed, binds its first row by hand, clicks it and returns the intent the page
 * started. One test also decodes the bridge callback to check the chosen app's name; the other
 * sends the same route through the location plugin.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import unnamed.BusRouter;
import unnamed.MapListLoader;
import unnamed.ViewIds;

/** A hybrid page asks for navigation through its map bridge; the user picks a map app and it opens with the route. */
@RunWith(RobolectricTestRunner.class)
public class H5MapPluginTest {

    /**
     * Both tests use this one route: walking mode, GCJ02 points at both ends, and the tag nav_1
     * that the callback must echo.
     */
    static final String ROUTE = "{\"callback_tagname\":\"nav_1\",\"naviType\":\"walking\",\"sourceTitle\":\"Hotel\",\"destTitle\":\"Bund\","
            + "\"sourcePoint\":{\"coordinateType\":\"GCJ02\",\"latitude\":31.2304,\"longitude\":121.4737},"
            + "\"destPoint\":{\"coordinateType\":\"GCJ02\",\"latitude\":31.2400,\"longitude\":121.4900}}";
    Activity page;
    H5WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        Bus.callData(app, "hybird/init"); // as the app's start sets up the hybrid container
        // This is the only installed map package, so the chooser has one app row plus cancel,
        // which pickFirstApp relies on.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.versionCode = 900;
        shadowOf(app.getPackageManager()).installPackage(gaode);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new H5WebView(page);
    }

    /** Taps the first row (the one app installed) of the map list the plugin showed. */
    Intent pickFirstApp() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no map app dialog", dialog);
        // The row is created and bound through the adapter directly, not looked up among the
        // list's children.
        MapListLoader.NavigationAdapter list = (MapListLoader.NavigationAdapter) ((RecyclerView) dialog.findViewById(ViewIds.map_list_rv)).getAdapter();
        assertEquals(2, list.getItemCount()); // Gaode, then the cancel row
        // Binding position 0 gives the row the first app's data before it is clicked.
        MapListLoader.NavigationViewHolder row = list.createViewHolder(new FrameLayout(page), 0);
        list.bindViewHolder(row, 0);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void mapBridgeNavigatesWithThePickedAppAndTellsThePage() throws Exception {
        H5MapPlugin map = new H5MapPlugin();
        map.setAttachedView(page, webView); // as the container attaches its plugins
        map.showMapNavigation(ROUTE);

        Intent open = pickFirstApp();
        assertEquals("com.autonavi.minimap", open.getPackage());
        // The destination is sent as 31.2400 and 121.4900 but appears as 31.24 and 121.49, so the
        // coordinates go through a double and its default text form. The source's four decimals
        // have no trailing zeros to lose.
        assertEquals("androidamap://route?sourceApplication=ctrip&slat=31.2304&slon=121.4737&sname=Hotel"
                + "&dlat=31.24&dlon=121.49&dname=Bund&dev=0&m=0&t=2", open.getDataString());
        // the page is told which app was chosen
        ShadowWebView web = shadowOf(webView);
        // The same decoding as the other bridge tests: the tag nav_1 comes back, and param names
        // the chosen app.
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(web.getLastEvaluatedJavascript());
        assertTrue(web.getLastEvaluatedJavascript(), call.find());
        JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
        assertEquals("nav_1", answer.getString("tagname"));
        assertEquals("AMap", answer.getJSONObject("param").getString("name"));
    }

    @Test
    public void locateBridgeNavigatesToo() {
        H5LocatePlugin locate = new H5LocatePlugin();
        locate.setAttachedView(page, webView);
        locate.showMapNavigation(ROUTE); // handed to the map plugin
        // pickFirstApp idles first, so the dialog that comes from the location plugin is showing
        // before it is looked up.
        assertEquals("com.autonavi.minimap", pickFirstApp().getPackage());
    }
}
