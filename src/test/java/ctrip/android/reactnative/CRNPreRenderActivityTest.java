package ctrip.android.reactnative;

import static org.junit.Assert.assertNotEquals;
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
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

/** A CRN page pre-rendered behind a transparent window: once its delay is up it slides in and its page watch goes on while it is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CRNPreRenderActivityTest {

    @Test
    public void theShownPageIsWatchedAfterItSlidesIn() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder hermes = Robolectric.buildService(HermesService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), hermes);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.callData(from, "reactnative/START_CRN_CONTAINER", "/rn_hotel/_crn_config?CRNModuleName=Hotel&CRNType=1&preRenderDelayMS=300");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = shadowOf(app).getNextStartedActivity().setClass(app, CRNPreRenderActivity.class);
        CRNPreRenderActivity page = Robolectric.buildActivity(CRNPreRenderActivity.class, open).setup().get();

        // the delay and the 350 ms slide-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300 + 350));
        assertTrue(!page.isPreRendering());
        // the shown page's watch ends by its own check, not as if the user had left it
        WatchEntry watch = PageWatchManager.getInstance().getPageInfo(page);
        assertTrue(watch.getStartTime() > 0);
        assertNotEquals("user-leave-page", watch.getErrorType());
    }
}
