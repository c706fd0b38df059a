/*
 * Drives a React Native date picker module end to end under Robolectric. The module is called with
 * a range and a default day, its dialog is found through the shadow, a tap moves the day wheel by
 * one row, and confirm sends the result to the callback. The callback's timestamp is read in
 * GMT+8, so its calendar fields can be checked.
 */
package ctrip.android.reactnative.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.norvavio.m.R;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A React page's date picker (BirthdayPicker.selectDateAll with a range): the user moves the day wheel on one and confirms; the page gets the picked day. */
@RunWith(RobolectricTestRunner.class)
// the bridge's classes run with their natives as no-ops (no native library here)
@Config(qualifiers = "w480dp-h960dp-mdpi", instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.soloader"})
public class NativeBirthdayPickerModuleTest {

    @Test
    public void pickedDayGoesBackToThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(page);
        // Each callback call adds its argument array here, so a size of 1 shows that confirm
        // answered exactly once.
        List<Object[]> answers = new ArrayList<>();
        new NativeBirthdayPickerModule(context).selectDateAll(JavaOnlyMap.of("minDate", "2026-01-01", "maxDate", "2027-12-31",
                "defaultDate", "2026-12-20", "title", "選擇出發日期", "callbackDateString", false), answers::add);
        // Idling runs whatever the module posted, so the dialog exists before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("選擇出發日期", ((TextView) picker.findViewById(R.id.btn_datetimepickerv2_title)).getText().toString());
        WheelPickerView day = picker.findViewById(R.id.day);
        assertNotNull(day);
        // a tap below the middle row turns the wheel on by one day
        long t = SystemClock.uptimeMillis();
        // Five sixths of the way down is below the middle row. The wheel value is zero-based: the
        // default 20 December reads 19, and one row on reads 20.
        float x = day.getWidth() / 2f, y = day.getHeight() * 5 / 6f;
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // At most 40 rounds of 20 ms let the wheel's scroll settle, with computeScroll called
        // directly between idles. The loop stops once the value leaves 19.
        for (int i = 0; i < 40 && day.getValue() == 19; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            day.computeScroll();
        }
        picker.findViewById(R.id.btn_datetimepickerv2_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(picker.isShowing());
        assertEquals(1, answers.size());
        Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // The second callback argument is a boxed Double of milliseconds, which is unboxed before
        // it is narrowed to long.
        picked.setTimeInMillis((long) (double) (Double) answers.get(0)[1]);
        assertEquals(2026, picked.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, picked.get(Calendar.MONTH));
        // Index 20 is the 21st, one day after the default.
        assertEquals(21, picked.get(Calendar.DAY_OF_MONTH));
    }
}
