/*
 * The first test serves the member's e-mail state, waits for that call, flips the e-mail offers
 * switch and waits for a second recorded call. It then checks the update's path and body. The
 * second test has no answers at all, so every call gets "{}". It turns system notifications off
 * and toggles the push switch off and on, expecting a dialog whose message and positive button
 * text are compared word for word.
 */
package com.norvavio.activity.stand_inside_letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.norvavio.m.AppHostServer;
import com.norvavio.m.SplashTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The message settings screen asks the member service for the member's e-mail state; a member
 * with a verified e-mail who turns the e-mail offers switch on is subscribed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class LetterSettingActivityTest {

    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void verifiedMemberSubscribesToEmailOffers() throws Exception {
        // Not yet accepting offer e-mails, but with a verified address: the case in which the
        // switch may subscribe.
        host.answer("restapi/wotapi/member-basic/Member/GetAcceptEmailInfo", null,
                "{\"head\":{\"errcode\":0},\"data\":{\"AcceptStatus\":false,\"EmailStatus\":true}}");
        host.answer("restapi/wotapi/member-basic/memberSubscribe/updateAcceptEmailInfo", null,
                "{\"head\":{\"errcode\":0}}");
        LetterSettingActivity a = Robolectric.buildActivity(LetterSettingActivity.class).setup().get();
        // Waits up to 2000 × 30 ms for the info call to be recorded. Any other call is answered
        // "{}" and leaves the list empty.
        for (int i = 0; i < 2000 && host.answered.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The record is added before the answer reaches the activity. One more idle runs what was
        // posted after the loop stopped, so the switch is clicked only after the fetched state is
        // applied.
        shadowOf(Looper.getMainLooper()).idle();

        a.edmSwitch.performClick();
        // Ends once a second matching call, the update, has been recorded.
        for (int i = 0; i < 2000 && host.answered.size() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two: the info call and the update. A duplicate update would fail here.
        assertEquals(2, host.answered.size());
        // Calls are recorded in the order they arrive, so index 1 is the update sent by the click.
        JSONObject update = new JSONObject(host.answered.get(1).getBody().readUtf8());
        assertTrue(host.answered.get(1).getPath().endsWith("updateAcceptEmailInfo"));
        assertTrue(update.getJSONObject("data").getBoolean("isAcceptADEmail"));
        // After an update answered with errcode 0, the switch is expected to stay on.
        assertTrue(a.edmSwitch.isChecked());
    }

    @Test
    public void pushTurnedOnWhileNotificationsAreOffAsksInWords() {
        LetterSettingActivity a = Robolectric.buildActivity(LetterSettingActivity.class).setup().get();
        // Disabled after the activity is built and before the clicks, so only the turn-on click
        // meets disabled notifications.
        shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        a.pushSwitch.performClick(); // off
        a.pushSwitch.performClick(); // on again, with the system's notifications off
        shadowOf(Looper.getMainLooper()).idle();
        // The most recently created alert dialog; it is null if the click showed none, and the
        // next lines then throw.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Exact strings: changing the wording in the app's resources fails this test.
        assertEquals("系統通知未開啟，開啟後才能收到推送通知。是否前往設定開啟？", shadowOf(dialog).getMessage().toString());
        assertEquals("開啟通知", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
