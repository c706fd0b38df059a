package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.view.H5Container;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.H5Launcher;

/** A hybrid page sets its navigation bar through the bridge (NavBar_a.refresh) when it loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5NavBarPluginTest {

    @Test
    public void pageSetsItsTitleAndButtons() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        H5Container container = Robolectric.buildActivity(H5Container.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        H5NavBarPlugin navBar = (H5NavBarPlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("NavBar_a");
        navBar.refresh("{\"callback_tagname\":\"nav_1\",\"navBarStyle\":\"white\",\"left\":[{\"tagname\":\"back\"}],"
                + "\"center\":[{\"tagname\":\"title\",\"value\":\"Flights\"}],\"right\":[{\"tagname\":\"share\"}]}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(container.isFinishing());
        assertEquals("Flights", container.h5Fragment.titleText.getText().toString());
    }
}
