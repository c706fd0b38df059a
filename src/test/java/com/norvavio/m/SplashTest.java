package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import com.google.firebase.sessions.SessionLifecycleService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// CRNInit (the start's "reactnative/init") loads React Native's native libraries: instrumented, that
// System.loadLibrary call is a no-op under Robolectric, which has none
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class SplashTest {

    /** The app on a device that has an ANDROID_ID (Robolectric's has none) and no Firebase session service to bind. */
    public static class DeviceApplication extends WingonApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            shadowOf(this).declareComponentUnbindable(new ComponentName(this, SessionLifecycleService.class));
            // a device's runtime handles a thread's uncaught exception, and the start's crash reporters hand each one
            // on to it; the JVM has no such handler, and Crashlytics then ends the JVM (every test after it)
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
            }
            super.onCreate();
        }
    }

    @Test
    public void launcherStartsTheAppAndOpensMainOnceTheWebappIsReady() {
        WingonApplication.initReady = false;
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
