package com.norvavio.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shake report's screenshot, once confirmed in the editor, is saved and handed to the feedback screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class ScreenshotEditActivityTest {

    @Test
    public void confirmedScreenshotGoesToFeedback() {
        WingonApplication.screenshotBitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        ScreenshotEditActivity a = Robolectric.buildActivity(ScreenshotEditActivity.class).setup().get();
        a.findViewById(R.id.iv_image_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());
        assertTrue(a.isFinishing());
    }
}
