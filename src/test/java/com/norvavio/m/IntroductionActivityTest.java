/*
 * The test builds the introduction activity, advances the main looper just past three seconds and
 * checks that exactly one activity was started, the home screen, and that the introduction is
 * finishing.
 */
package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-run introduction counts down three seconds and then opens the home screen, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class IntroductionActivityTest {

    @Test
    public void opensHomeAfterTheCountdown() {
        IntroductionActivity a = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        // 3100 ms of looper time runs every callback due within three seconds, plus 100 ms to
        // spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The first read took the only intent off the queue; a second start from the countdown
        // would show up here.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
