/*
 * Sends one push broadcast twice to the app's own package and then counts the notifications shown.
 * The main looper is idled after each send, so the first delivery is handled fully before the
 * repeat arrives. Both sends carry the same mid, so the repeat is the one the count of one rules
 * out.
 */
package ctrip.android.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push the service hands to the message center (its manifest receiver) is checked (new, not
 * expired), passed on to the app's push receiver, and shown as a notification; the same push
 * again is dropped as a duplicate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {

    @Test
    public void pushReachingTheMessageCenterBecomesOneNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The expiry is one hour ahead, in local "yyyy-MM-dd HH:mm:ss" form, so the push is still
        // live when it is checked.
        String expired = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        Intent push = new Intent(PushMsgCenter.PUSH_INTENT_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_ACID, "user1")
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_MID, "m-" + System.nanoTime())
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_EXPIRED, expired)
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_TITLE, "Gate change")
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_BODY, "CX 101 now boards at gate 12")
                .putExtra(PushMsgCenter.PARAM_PUSH_MSG_EXT, "{\"category\":2,\"flightNo\":\"CX101\",\"notificationId\":7}");

        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification after two deliveries of the same push.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Gate change", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("CX 101 now boards at gate 12", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped by the notification's PendingIntent, which must
        // start the splash activity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.norvavio.m.Splash", open.getComponent().getClassName());
        assertEquals("CX101", open.getStringExtra("flightNo"));
    }
}
