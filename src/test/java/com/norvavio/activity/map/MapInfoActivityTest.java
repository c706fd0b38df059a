/*
 * Adds a package named com.autonavi.minimap to Robolectric's package manager, then opens the map
 * screen with a MapSurroundingInfo of type GD at 22.3, 114.17 under K_KeyMapPluginObject. After
 * the tap guard, the navigate button must start an intent aimed at that package whose data holds
 * the destination.
 */
package com.norvavio.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.norvavio.business.MapSurroundingInfo;
import com.norvavio.business.response.hotel.MapType;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hotel's map screen, opened as a page's map call opens it, hands the route to the Gaode map app on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class MapInfoActivityTest {

    @Test
    public void navigateOpensTheMapApp() {
        // Only the package name is set; an entry in the package manager is all the test gives the
        // screen to find.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        MapSurroundingInfo info = new MapSurroundingInfo();
        info.setLatitude(22.3);
        info.setLongitude(114.17);
        // The map type is GD's value, matching the Gaode package installed above.
        info.setMapType(MapType.GD.getValue());
        info.setTitle("Harbour Hotel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapInfoActivity.class);
        intent.putExtra("K_KeyMapPluginObject", info);
        MapInfoActivity a = Robolectric.buildActivity(MapInfoActivity.class, intent).setup().get();
        // the screen ignores taps within 500 ms of the last (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.iv_map_info_navigate).performClick();

        // The first screen started after the tap is the route request.
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination appears as given, 22.3 and 114.17, in dlat and dlon; the full data
        // string is the failure message.
        assertTrue(route.getDataString(), route.getDataString().contains("dlat=22.3&dlon=114.17"));
    }
}
