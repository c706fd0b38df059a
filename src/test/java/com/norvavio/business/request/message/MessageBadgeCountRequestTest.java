/*
 * The test feeds a raw JSON answer straight into the request's parseResponse, with no network
 * involved. It checks that the first notification keeps its title and that its sent time becomes
 * the expected instant.
 */
package com.norvavio.business.request.message;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.norvavio.business.response.message.MessagesInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre's answer (getMessagesInfo) is read with each message's sent time. */
@RunWith(RobolectricTestRunner.class)
public class MessageBadgeCountRequestTest {

    @Test
    public void messagesKeepTheirSentTime() throws Exception {
        // The sent time is a "yyyy/MM/dd HH:mm:ss" string with no zone.
        String answer = "{\"totalUnReadNotification\":1,\"notificationMessages\":[{\"id\":11,\"title\":\"Flight delayed\","
                + "\"sentTime\":\"2026/12/01 10:00:00\"}]}";
        // The request object is only built to reach parseResponse; the bytes and charset name are
        // passed in directly.
        MessagesInfo info = new MessageBadgeCountRequest(Request.Method.POST, "https://m.app-host.example/getMessagesInfo", new HashMap<>())
                .parseResponse(answer.getBytes(StandardCharsets.UTF_8), "UTF-8", null);
        assertEquals("Flight delayed", info.getNotificationMessages().get(0).getTitle());
        // The test compares milliseconds, so the zone-less time must be read as UTC; a parser
        // using the JVM's default zone would be off by that zone's offset.
        assertEquals(new DateTime(2026, 12, 1, 10, 0, DateTimeZone.UTC).getMillis(), info.getNotificationMessages().get(0).getSentTime().getMillis());
    }
}
