/*
 * Robolectric tests of the screenshot editor and of the first-shake dialog that opens it. Each
 * editor test first puts a blank 360×640 bitmap into the static
 * WingonApplication.screenshotBitmap. That state is shared by every test in the process, so it
 * must be set before the activity is built. The tests then click the editor's confirm, text and
 * brush buttons and check the started intent, the comment field's visibility, and the background
 * bitmap after a pause and resume.
 */
package com.norvavio.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.norvavio.activity.setting.AppSettingActivity;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The shake report's screenshot, once confirmed in the editor, is saved and handed to the feedback screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class ScreenshotEditActivityTest {

    @Test
    public void confirmedScreenshotGoesToFeedback() {
        WingonApplication.screenshotBitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        ScreenshotEditActivity a = Robolectric.buildActivity(ScreenshotEditActivity.class).setup().get();
        a.findViewById(R.id.iv_image_confirm).performClick();
        // getNextStartedActivity takes the intent that the confirm click recorded; the imagePath
        // extra must name a file that already exists, so the screenshot is written before the
        // feedback screen is started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());
        // Handing off also finishes the editor itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void textToolShowsTheCommentAndTheBrushHidesItEmpty() {
        WingonApplication.screenshotBitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        ScreenshotEditActivity a = Robolectric.buildActivity(ScreenshotEditActivity.class).setup().get();
        View brush = a.findViewById(R.id.iv_image_brush);
        // A positive height shows that setup() ran a layout pass before the buttons are clicked.
        assertTrue(brush.getHeight() > 0);
        a.findViewById(R.id.iv_image_text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_comments).getVisibility());
        brush.performClick();
        // GONE, not INVISIBLE, so the hidden field takes no space in the layout.
        assertEquals(View.GONE, a.findViewById(R.id.et_comments).getVisibility());
    }

    @Test
    public void firstShakeDialogOpensTheEditor() {
        AppSettingActivity a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ((WingonApplication) a.getApplication()).showFirstShakeDialog(a);
        // getLatestDialog returns the dialog most recently shown in this test, here the one just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDialogFirstShake).performClick();
        assertEquals(ScreenshotEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The same click both starts the editor and dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    /** A pause for a permission dialog or another app keeps the screenshot under the edit. */
    @Test
    public void screenshotIsKeptOverAPause() {
        WingonApplication.screenshotBitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // pause() then resume() runs onPause and onResume once each; the check below fails if
        // either one recycles the bitmap the edit view draws over.
        ScreenshotEditActivity a = Robolectric.buildActivity(ScreenshotEditActivity.class).setup().pause().resume().get();
        assertFalse(a.imageEditView.backgroundBitmap.isRecycled());
    }
}
