package com.norvavio.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Turning flight status pushes off on the message settings screen is kept by the push settings provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class MessageSettingActivityTest {

    @Test
    public void flightStatusPushesStayOff() {
        MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        CheckBox flightStatus = (CheckBox) a.findViewById(R.id.cbFlightStatusSetting);
        assertTrue(flightStatus.isChecked());
        flightStatus.performClick();

        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbFlightStatusSetting)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbActivitySetting)).isChecked());
    }
}
