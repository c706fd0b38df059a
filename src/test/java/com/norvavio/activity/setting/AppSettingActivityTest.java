/*
 * Builds AppSettingActivity under the app's start and drives its rows. Clearing the cache needs
 * the confirm dialog's positive button and a main-looper idle before the file is gone and the row
 * stops taking clicks. The shake box turns off only after the dialog's negative button, which also
 * stores K_ShakeEnabled as false. The about row opens AboutAppActivity, whose page shows "Version
 * " and the app's version name, and the message row opens LetterSettingActivity.
 */
package com.norvavio.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.activity.about.AboutAppActivity;
import com.norvavio.activity.stand_inside_letter.LetterSettingActivity;

import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPrefixUtils;
import unnamed.ConfigPreferences;

/** The settings screen empties the app's cache after the user confirms, turns shake reporting off, and opens the about page. */
@RunWith(RobolectricTestRunner.class)
// the app's start (its preferences and caches), as SplashTest runs it
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class AppSettingActivityTest {

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        AppSettingActivity a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // A 2 KB file in the screen's cache folder, written after setup.
        File cached = new File(a.getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // onResume runs again after the file exists, so the row reflects a non-empty cache; it
        // must take clicks before the tap.
        a.onResume();
        assertTrue(a.clearCacheText.isClickable());
        a.clearCacheText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms, and the idle after it runs what the confirmation posted to
        // the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        // Once the cache is empty the row stops taking clicks.
        assertFalse(a.clearCacheText.isClickable());
    }

    @Test
    public void shakeTurnsOffOnceConfirmed() {
        AppSettingActivity a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        CheckBox shake = (CheckBox) a.findViewById(R.id.cbShake);
        // Shake reporting starts on, as the stored default read below is true.
        assertTrue(shake.isChecked());
        shake.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here the negative button is the one that goes through with turning shake off.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shake.isChecked());
        // The default given is true, so only a stored false passes.
        assertEquals(false, ConfigPreferences.getBooleanOrDefault("K_ShakeEnabled", true));
    }

    @Test
    public void aboutRowShowsTheAppVersion() {
        AppSettingActivity a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        a.findViewById(R.id.rl_about_app).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutAppActivity.class.getName(), next.getComponent().getClassName());
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, next).setup().get();
        // The about page is the first child of the content view; its second child is the version
        // text.
        LinearLayout page = (LinearLayout) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Version " + AppPrefixUtils.getAppVersionName(about), ((TextView) page.getChildAt(1)).getText().toString());
    }

    @Test
    public void messageRowOpensTheMessageSettings() {
        AppSettingActivity a = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // A height above zero shows the rows were laid out before the message row is tapped.
        assertTrue(a.findViewById(R.id.rl_about_app).getHeight() > 0);
        a.findViewById(R.id.rl_message_setting).performClick();
        assertEquals(LetterSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
