/*
 * Feeds the push service's broadcast straight into PushMessageReceiver and reads back the
 * notifications that Robolectric's notification manager recorded. The tap test takes the content
 * intent of the first notification, launches Splash with it and lets three seconds of device time
 * pass. It expects the H5 container to be started with a load url that ends in the push's url.
 */
package com.norvavio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.Splash;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tapped order push opens the order's page that the push names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class PushMessageReceiverTest {

    /** Splash keeps "opened from a notification" for the process: later launches of other tests start plain. */
    @After
    public void launchesStartPlain() {
        Splash.isFromNotification = false;
    }

    @Test
    public void tappedOrderPushOpensItsPage() {
        // The ext JSON carries the page url that the tap test later finds at the end of the
        // container's load url.
        List<Notification> posted = receive("Order confirmed", "Tokyo hotel, 3 nights",
                "{\"category\":4,\"notificationId\":77,\"url\":\"hotel/index?cid=7\"}");
        // getSavedIntent is the intent wrapped by the notification's PendingIntent; launching
        // Splash with it is what a tap does.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();

        // The flag is static, and an earlier test's start may have set it.
        WingonApplication.initReady = false;
        Splash splash = Robolectric.buildActivity(Splash.class, tapped).setup().get();
        // idleFor moves the device clock as well as running tasks, so anything Splash posts with a
        // delay of up to three seconds runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("load url").endsWith("hotel/index?cid=7"));
    }

    /** Fault: a push without the extras string threw NullPointerException instead of using the defaults. */
    @Test
    public void pushWithoutExtrasStillNotifies() {
        assertEquals(1, receive("Welcome back", "New deals for you", null).size());
    }

    /** The push service's broadcast reaches the receiver; gives the notifications posted. A null ext is left out. */
    private static List<Notification> receive(String title, String body, String ext) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent();
        push.putExtra("PARAM_PUSH_MSG_TITLE", title);
        push.putExtra("PARAM_PUSH_MSG_BODY", body);
        if (ext != null) {
            push.putExtra("PARAM_PUSH_MSG_EXT", ext);
        }
        new PushMessageReceiver().onReceive(app, push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test fresh system services, so this list holds only what this
        // test posted.
        return shadowOf(notifications).getAllNotifications();
    }
}
