/*
 * Drives the title-bar bridge of the hybrid container the way a page would. openHotelPage starts a
 * plain activity, asks the container manager to open a URL from it, and builds the container from
 * the intent that call started. Each test takes the NavBar plugin registered on the container's
 * web view and calls one bridge method with a JSON string. It then idles the main looper so that
 * any work the plugin posted runs before the checks on the container.
 */
package com.norvavio.h5.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.norvavio.h5.activity.CtripH5Manager;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.SplashTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.NavBarPlugin;

/** A page in the app's own hybrid container sets its title bar through the bridge (NavBar_a.refresh). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class NavBarPluginTest {

    /** The home screen opens a hotel page in the app's hybrid container. */
    static H5Container openHotelPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CtripH5Manager.goToH5AdvContainer(home, "https://m.example.com/hotel/", "Hotels", false);
        // The manager only records a start on the home activity's shadow, so the container exists
        // only once it is built from this intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(H5Container.class, intent).setup().get();
    }

    @Test
    public void pageSetsItsTitle() {
        H5Container container = openHotelPage();

        NavBarPlugin navBar = (NavBarPlugin) shadowOf(container.mWebView).getJavascriptInterface(NavBarPlugin.navBarTag);
        navBar.refresh("{\"callback_tagname\":\"nav_1\",\"center\":[{\"tagname\":\"title\",\"value\":\"Hotel deals\"}],"
                + "\"right\":[{\"tagname\":\"share\"}]}");
        // Runs whatever the bridge call posted to the main looper, so the title is read after that
        // work and not before it.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(container.isFinishing());
        assertEquals("Hotel deals", container.mCenterTitle.getText().toString());
    }

    @Test
    public void aShortHexColourDoesNotCloseThePage() {
        H5Container container = openHotelPage();

        NavBarPlugin navBar = (NavBarPlugin) shadowOf(container.mWebView).getJavascriptInterface(NavBarPlugin.navBarTag);
        // A three-digit colour rather than the six-digit form; the only check is that the page is
        // not closing after the call.
        navBar.setNavBarColor("{\"callback_tagname\":\"nav_2\",\"hexValue\":\"#fff\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(container.isFinishing());
    }
}
