/*
 * Each test builds the message settings activity, changes one checkbox, then builds a second
 * instance and reads the boxes there. The second instance shares no fields with the first, so it
 * can only show the change if the change was stored. The AppHostServer rule swaps in a local
 * server before each test and records only the calls that match an answer registered with
 * answer(). The second test waits on that record before it reads the update's body.
 */
package com.norvavio.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.norvavio.m.AppHostServer;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Turning flight status pushes off on the message settings screen is kept by the push settings provider; turning
 * activity pushes off is also sent to the push subscription service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class MessageSettingActivityTest {

    /**
     * A new server per test: answers are registered inside each test, before the activity that
     * calls them is built.
     */
    @Rule
    public final AppHostServer host = new AppHostServer();

    @Test
    public void flightStatusPushesStayOff() {
        // setup() takes the activity through create, start and resume. The box must start checked,
        // so the click below turns it off.
        MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        CheckBox flightStatus = (CheckBox) a.findViewById(R.id.cbFlightStatusSetting);
        assertTrue(flightStatus.isChecked());
        flightStatus.performClick();

        // A fresh instance with its own views, so only stored state can carry the click over.
        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbFlightStatusSetting)).isChecked());
        // Turning flight status off must leave the activity box alone.
        assertTrue(((CheckBox) again.findViewById(R.id.cbActivitySetting)).isChecked());
    }

    @Test
    public void activityPushesTurnedOffAreSentAndStayOff() throws Exception {
        // Calls with no matching answer get "{}" and are not recorded, so host.answered fills only
        // when the subscription update is sent.
        host.answer("forout/batchUpdateSuberScriber4App", null, "{\"head\":{\"errcode\":0},\"data\":true}");
        MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        a.findViewById(R.id.cbActivitySetting).performClick();
        // The client's dispatcher posts calls to the main looper, so they only run while it is
        // idled. This allows at most 600 × 100 ms = 60 s of looper time and stops as soon as the
        // call is recorded.
        for (int i = 0; i < 600 && host.answered.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // get(0) fails with an IndexOutOfBoundsException if the loop ran out before any update was
        // sent.
        JSONObject update = new JSONObject(host.answered.get(0).getBody().readUtf8()).getJSONObject("data");
        assertEquals("1", update.getJSONArray("datas").getJSONObject(0).getString("subscriberStatusEnum"));
        assertEquals("app_push_setting", update.getString("scene"));

        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbActivitySetting)).isChecked());
    }
}
