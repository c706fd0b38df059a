/*
 * Tests map navigation through three helpers that KoreanMapNavigationTest also uses. install
 * registers packages for the chosen map types with the shadow package manager. navigate calls
 * MapNavigationHybrid.showMapNavigation with a JSON route and returns the adapter of the dialog it
 * shows, or null when no dialog appears. pick binds one row of that adapter to a fresh holder,
 * clicks it and returns the intent the activity started. Callback results pile up in results in
 * call order across navigate calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.foundation.FoundationContextHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Navigate there": a page hands a route to map navigation, the user picks an installed map app, the app opens with the route. */
@RunWith(RobolectricTestRunner.class)
public class MapNavigationTest {

    /**
     * These are JSON members without enclosing braces, so tests can prefix fields such as naviType
     * or hideSelfApp; navigate adds the braces.
     */
    static final String SHANGHAI = "\"destTitle\":\"Bund\",\"destPoint\":{\"coordinateType\":\"GCJ02\",\"latitude\":31.24,\"longitude\":121.49},"
            + "\"sourceTitle\":\"Hotel\",\"sourcePoint\":{\"coordinateType\":\"GCJ02\",\"latitude\":31.2304,\"longitude\":121.4737}";
    static final String SEOUL = "\"destTitle\":\"Gyeongbokgung\",\"destPoint\":{\"coordinateType\":\"WGS84\",\"latitude\":37.5796,\"longitude\":126.977},"
            + "\"sourceTitle\":\"Hotel\",\"sourcePoint\":{\"coordinateType\":\"WGS84\",\"latitude\":37.5547,\"longitude\":126.9707}";

    /**
     * This is captured when the instance is built, before setUp changes the default, so tearDown
     * can put it back.
     */
    TimeZone timeZone = TimeZone.getDefault();
    Activity activity;
    List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The default time zone is JVM-wide, so it must be restored in tearDown or later tests
        // inherit it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris")); // not a mainland-China device
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    void install(NavigationMapType... apps) {
        for (NavigationMapType app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app.getPackageName();
            info.versionCode = 900;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The page's call; returns the map list the dialog offers. */
    MapListLoader.NavigationAdapter navigate(String route) {
        // Clears the latest dialog, so a call that shows no dialog returns null instead of a
        // dialog left over from an earlier navigate.
        ShadowDialog.reset();
        MapNavigationHybrid.showMapNavigation(activity, "{" + route + "}", new MapNavigationPlatform(CTMapNavigationCallPlatform.HYBRID), results::add);
        // Runs the posted main-thread work so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        RecyclerView list = dialog.findViewById(ViewIds.map_list_rv);
        return (MapListLoader.NavigationAdapter) list.getAdapter();
    }

    static List<NavigationMapType> offered(MapListLoader.NavigationAdapter list) {
        List<NavigationMapType> types = new ArrayList<>();
        // items is in row order, and the cancel row's mapType is null, which is why the expected
        // lists end with null.
        for (MapItem item : list.items) {
            types.add(item.mapType);
        }
        return types;
    }

    /** The user taps the row of the app (null: the cancel row); returns the intent that was started. */
    Intent pick(MapListLoader.NavigationAdapter list, NavigationMapType app) {
        // indexOf(null) matches the cancel row's null mapType.
        int row = offered(list).indexOf(app);
        // A holder is created and bound by hand on a detached FrameLayout, so clicking a row does
        // not depend on the dialog having laid out.
        MapListLoader.NavigationViewHolder holder = list.createViewHolder(new FrameLayout(activity), 0);
        list.bindViewHolder(holder, row);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the recorded intent and returns null when nothing was
        // started. That is why cancelling yields null and why each pick sees only its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theChosenAppOpensWithTheRouteAndThePageLearnsWhichOne() throws Exception {
        install(NavigationMapType.BAIDU, NavigationMapType.TENCENT, NavigationMapType.GOOGLE);
        MapListLoader.NavigationAdapter list = navigate("\"naviType\":\"transit\"," + SHANGHAI);
        Intent baidu = pick(list, NavigationMapType.BAIDU);
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // Traced from SHANGHAI: the origin is the source point 31.2304,121.4737 named Hotel, the
        // destination is 31.24,121.49 named Bund, and GCJ02 becomes coord_type=gcj02 with
        // mode=transit.
        assertEquals("bdapp://map/direction?mode=transit&origin=latlng:31.2304,121.4737|name:Hotel"
                + "&destination=latlng:31.24,121.49|name:Bund&coord_type=gcj02&src=ctrip|ctripWiress", baidu.getDataString());
        // The first callback result carries the chosen app's name.
        assertEquals("BaiduMap", results.get(0).getString("name"));

        // cancelling picks nothing: no app opens and the page gets an empty name
        assertNull(pick(navigate(SHANGHAI), null));
        // Results accumulate across navigate calls, so the cancel's result lands at index 1.
        assertEquals("", results.get(1).getString("name"));
    }

    @Test
    public void theDialogShowsARowForEachAppAndCancel() {
        install(NavigationMapType.GAODE, NavigationMapType.GOOGLE);
        navigate(SHANGHAI);
        // After this idle the dialog has laid out its rows: two installed apps plus the cancel row
        // make 3 children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog lays out
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.map_list_rv);
        assertEquals("rows on screen", 3, list.getChildCount());
    }

    @Test
    public void onlyInstalledAppsAreOfferedAndTencentNotAbroad() {
        // With nothing installed, no dialog appears and the callback is never called.
        assertNull("a dialog with no map app installed", navigate(SHANGHAI));
        assertEquals(0, results.size());

        install(NavigationMapType.values());
        // Beijing Map only on a mainland-China device with its switch on
        assertEquals(Arrays.asList(NavigationMapType.GAODE, NavigationMapType.BAIDU, NavigationMapType.GOOGLE,
                NavigationMapType.TENCENT, NavigationMapType.NAVER, NavigationMapType.KAKAO, null), offered(navigate(SHANGHAI)));
        // The SEOUL route drops TENCENT while keeping the order of the others.
        assertEquals(Arrays.asList(NavigationMapType.GAODE, NavigationMapType.BAIDU, NavigationMapType.GOOGLE,
                NavigationMapType.NAVER, NavigationMapType.KAKAO, null), offered(navigate(SEOUL)));
    }

    @Test
    public void fromTheUsersLocationTheStartIsLeftOutAndEachAppGetsItsTravelMode() {
        install(NavigationMapType.values());
        String route = "\"hideSelfApp\":true,\"naviType\":\"walking\"," + SHANGHAI;
        // With hideSelfApp true the origin is left out of the BAIDU link, and mode follows
        // naviType walking.
        assertEquals("bdapp://map/direction?mode=walking&destination=latlng:31.24,121.49|name:Bund&coord_type=gcj02&src=ctrip|ctripWiress",
                pick(navigate(route), NavigationMapType.BAIDU).getDataString());
        assertEquals("androidamap://route?sourceApplication=ctrip&dlat=31.24&dlon=121.49&dname=Bund&dev=0&m=0&t=2",
                pick(navigate(route), NavigationMapType.GAODE).getDataString());
        // TENCENT keeps the source title as from=Hotel but puts fromcoord=CurrentLocation in place
        // of the start coordinates.
        assertEquals("qqmap://map/routeplan?type=walk&from=Hotel&to=Bund&fromcoord=CurrentLocation&tocoord=31.24,121.49",
                pick(navigate(route), NavigationMapType.TENCENT).getDataString());
        Intent google = pick(navigate(route), NavigationMapType.GOOGLE);
        // The Google intent names an explicit component class, not just a package.
        assertEquals("com.google.android.maps.MapsActivity", google.getComponent().getClassName());
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=31.24,121.49&travelmode=walking", google.getDataString());
        // the start given: it goes in; a mode the apps don't know means driving
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=31.2304,121.4737&destination=31.24,121.49&travelmode=driving",
                pick(navigate("\"naviType\":\"bike\"," + SHANGHAI), NavigationMapType.GOOGLE).getDataString());
    }
}
