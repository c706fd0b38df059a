/*
 * Opens a CRN URL through the bus action that starts the CRN container, then builds the activity
 * that the call started. Each test first hands Robolectric the binder of a created HermesService,
 * so the page's bind to that component connects. The first test runs the same URL twice from an
 * activity, once plain and once with the pre-render flag. The second calls from the application
 * with the pre-render flag and checks that the started intent carries the new-task flag.
 */
package ctrip.android.reactnative.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.bus.Bus;
import ctrip.android.hermesv2.HermesService;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A CRN URL opened through the bus, with or without the pre-render route, leaves its page open with the React Native fragment. */
@RunWith(RobolectricTestRunner.class)
// the app's start, as SplashTest runs it (CRNInit's native library loading instrumented away)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CRNBusObjectTest {

    @Test
    public void bothRoutesKeepTheCRNPageOpen() {
        Application app = RuntimeEnvironment.getApplication(); // the app's start has set up CRN
        // the page's Hermes compile service (Robolectric binds a service only to the binder it is given)
        IBinder hermes = Robolectric.buildService(HermesService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), hermes);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "/rn_flight/_crn_config?CRNModuleName=FlightStatus&CRNType=1&flightNo=CX251";
        // The empty string is the plain route; each pass reads the start that its own bus call
        // made.
        for (String route : new String[]{"", "&usePreloadV2=true"}) {
            Bus.callData(page, "reactnative/START_CRN_CONTAINER", url + route);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pre-render delay
            Intent intent = shadowOf(app).getNextStartedActivity();
            CRNBaseActivity crn = Robolectric.buildActivity(CRNBaseActivity.class, intent).setup().get();
            assertFalse(route, crn.isFinishing());
            // instanceof is false for null, so this also checks that the fragment exists.
            assertTrue(route, crn.getCRNBaseFragment() instanceof CRNBaseFragment);
        }
    }

    @Test
    public void aPageOpenedFromTheApplicationStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder hermes = Robolectric.buildService(HermesService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), hermes);
        // the pre-render route keeps the caller's context, here the application (as a push or a widget opens a page)
        Bus.callData(app, "reactnative/START_CRN_CONTAINER",
                "/rn_flight/_crn_config?CRNModuleName=FlightStatus&CRNType=1&flightNo=CX251&disableAnimation=true&usePreloadV2=true");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pre-render delay
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CRNBaseActivity.class.getName(), intent.getComponent().getClassName());
        // On a device, starting an activity from an application context without
        // FLAG_ACTIVITY_NEW_TASK throws an AndroidRuntimeException.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
