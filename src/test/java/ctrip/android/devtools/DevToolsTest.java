/*
 * Opens the developer tools through a bus call from a bare activity, then builds the started
 * activity from the recorded intent and clicks its package button. Robolectric records started
 * activities instead of creating them, so the test builds each screen itself.
 */
package ctrip.android.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import ctrip.android.bus.Bus;
import ctrip.android.devtools.activity.DevToolsActivity;
import com.norvavio.m.SplashTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PackageDebugFragment;
import unnamed.ViewIds4;

/** The developer tools home, opened through the "devtools" bus host the start registers, and its package screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class DevToolsTest {

    @Test
    public void busOpensDevToolsWhosePackageButtonShowsThePackageScreen() {
        // A plain Activity is all the bus call needs as its calling context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        Bus.callData(screen, "devtools/enterDevToolsHome");

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DevToolsActivity.class.getName(), started.getComponent().getClassName());
        DevToolsActivity home = Robolectric.buildActivity(DevToolsActivity.class, started).setup().get();
        home.findViewById(ViewIds4.devtools_increment_bt).performClick();
        // The click's fragment transaction is posted to the main looper; idling the looper commits
        // it before the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(PackageDebugFragment.TAG));
    }
}
