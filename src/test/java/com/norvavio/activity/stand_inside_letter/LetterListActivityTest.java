/*
 * The test serves one unread system notification, builds the message list activity and waits until
 * both the call is recorded and the list shows a message. It then checks which tab is selected and
 * clicks the first row. The click must start the detail activity, with title and content extras
 * copied from that message.
 */
package com.norvavio.activity.stand_inside_letter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvavio.m.AppHostServer;
import com.norvavio.m.SplashTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message centre loads the member's messages from the push message service, opens on the tab
 * of the newest unread one, and shows a message without a link on the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class LetterListActivityTest {

    /**
     * Registered answers live only for one test; the server is started before it and stopped after
     * it.
     */
    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void newestMessageOpensInTheDetailScreen() throws Exception {
        // Only the system notification list holds a message, and only its unread count is
        // non-zero.
        host.answer("restapi/wotapi/webpush-offlineapi/forout/searchInternalMessage", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"unReadOrderNotification\":0,\"unReadCustomerService\":0,"
                        + "\"unReadSystemNotification\":1,\"unReadActivityNotification\":0,"
                        + "\"orderNotificationMessages\":[],\"customerServiceMessages\":[],\"activityNotificationMessages\":[],"
                        + "\"systemNotificationMessages\":[{\"messageId\":\"m1\",\"title\":\"Service notice\","
                        + "\"content\":\"The app is updated\",\"sentTime\":\"2026/12/01 10:00:00\",\"status\":0,\"notificationType\":3}]}}");
        LetterListActivity a = Robolectric.buildActivity(LetterListActivity.class).setup().get();
        // Both conditions are needed: the record is added on the server's thread before the answer
        // is handled, so the list may still be empty. Each round sleeps 30 ms for the server, then
        // runs what was posted to the main looper. The limit is 2000 rounds, about 60 s.
        for (int i = 0; i < 2000 && (host.answered.isEmpty() || a.shownMessages.isEmpty()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 2 is expected to be the tab holding system notifications, since that is where the
        // only unread message is.
        assertEquals(2, a.tabLayout.getSelectedTabPosition());
        assertEquals(1, a.shownMessages.size());

        // A null view with position 0 and id 0 is enough for the list's item click listener. The
        // started intent is then read from the activity's shadow.
        a.listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(LetterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Service notice", detail.getStringExtra(LetterDetailActivity.TITLE_KEY));
        assertEquals("The app is updated", detail.getStringExtra(LetterDetailActivity.CONTENT_KEY));
    }
}
