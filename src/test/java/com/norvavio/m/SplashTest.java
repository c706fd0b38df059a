/*
 * Starts the whole app under Robolectric and checks what its start leads to. The launcher screen
 * hands over to the main screen, the main screen asks for the push subscription status once from a
 * local answering host, and a link is turned into launch parameters. DeviceApplication is the
 * application class the other test classes name too, so its device setup runs before the app's own
 * start in every one of them.
 */
package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import com.google.firebase.sessions.SessionLifecycleService;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;

@RunWith(RobolectricTestRunner.class)
// CRNInit (the start's "reactnative/init") loads React Native's native libraries: instrumented, that
// System.loadLibrary call is a no-op under Robolectric, which has none
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class SplashTest {

    @Rule
    public final AppHostServer host = new AppHostServer();

    /** The app on a device that has an ANDROID_ID (Robolectric's has none) and no Firebase session service to bind. */
    public static class DeviceApplication extends WingonApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so the start's first read of the id already finds a
            // value.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            // bindService for this component then returns false, so the start gets no connection
            // to that service.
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
        // initReady is static and an earlier test's start may leave it true; resetting it gives
        // every run of this test the same starting state.
        WingonApplication.initReady = false;
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // getNextStartedActivity returns null if the splash started nothing, and the next line
        // then fails with a NullPointerException rather than an assertion message.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** With a client id, the home screen the start opens asks the push subscription status once; its answer is stored and sent back, not asked again. */
    @Test
    public void startAsksThePushSubscriptionStatusOnce() {
        host.answer("forout/searchAppSuberscriberStatus", null, "{\"head\":{\"errcode\":0},\"data\":true}");
        host.answer("forout/batchUpdateSuberScriber4App", null, "{\"head\":{\"errcode\":0},\"data\":true}");
        ConfigPreferences.putString("clientIdKey", "client-1");
        // one task at a time over 10 s of the device clock: a status that asks itself again would keep an idling looper busy for ever
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        long until = SystemClock.uptimeMillis() + 10000;
        // runOneTask moves the device clock to each task's time, so a task posted every 100 ms
        // reaches the 10 s limit after about 100 runs; the cap of 2000 bounds tasks posted with no
        // delay, which never move the clock.
        for (int i = 0; i < 2000 && SystemClock.uptimeMillis() < until; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // home screens that earlier tests left open take the answer too, each sending the setting once
        assertEquals(1, host.answered.stream().filter(call -> call.getPath().endsWith("searchAppSuberscriberStatus")).count());
        // The last request answered must be the update, so the stored status was sent back after
        // the single status query.
        assertTrue(host.answered.get(host.answered.size() - 1).getPath().endsWith("batchUpdateSuberScriber4App"));
    }

    /** A hotels link with a star filter, as the launcher gets it, opens that hotel list. */
    @Test
    public void aHotelListLinkWithAStarFilterOpensThatList() {
        Uri link = Uri.parse("https://hotels.travelapp.example/list-hongkong-1/star-5");
        // The first argument is the scheme and the third is the link without it. The launch url
        // keeps the path after the host under a "hotel/" prefix.
        Map<String, String> launch = DeeplinkUtils.buildLaunchParams("https", link, "hotels.travelapp.example/list-hongkong-1/star-5", null);
        assertEquals("hotel/list-hongkong-1/star-5", launch.get("url"));
    }
}
