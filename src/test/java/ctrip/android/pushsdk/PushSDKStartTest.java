package ctrip.android.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start sets push up (WingonApplication.initPush: PushSDK.init, then startPush): the SDK
 * binds the push service, hands it the production gateway once bound, and starts it pushing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushSDKStartTest.PushDeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class PushSDKStartTest {

    /** The device as SplashTest runs it, with the push service bindable in this process. */
    public static class PushDeviceApplication extends SplashTest.DeviceApplication {
        @Override
        public void onCreate() {
            // The service is built and its binder registered before super.onCreate, because the
            // start binds during onCreate and Robolectric binds only to a registered binder.
            PushService service = Robolectric.buildService(PushService.class).create().get();
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PushService.class), service.onBind(new Intent()));
            super.onCreate();
        }
    }

    @Test
    public void startBindsThePushServiceAndStartsItWithTheGateway() throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        // The bind connects and the push starts asynchronously, so this waits up to 60 s.
        while (!PushSDK.getInstance().getIsPushing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); // the bind connects on the main thread
            Thread.sleep(50);
        }

        assertTrue("push not started", PushSDK.getInstance().getIsPushing());
        // The gateway host and port are set by the SDK once the service is bound.
        assertEquals("push.example", PushConfig.getServerIP(RuntimeEnvironment.getApplication()));
        assertEquals(80, PushConfig.getServerPort(RuntimeEnvironment.getApplication()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have started first; this skips to the START_ACTION one. If none is
        // found, started ends null and the next line fails.
        while (started != null && !PushService.START_ACTION.equals(started.getAction())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    }
}
