/*
 * Opens the hotel calendar with the extras the hotel index sends, taps days through the picker's
 * listener, and reads the activity's result. After each tap the main looper idles for a second, so
 * the posted work behind the tap, such as finishing with a result, has run before the next step.
 * The second test opens the calendar without any stay and checks that a header tap leaves the
 * screen open.
 */
package com.norvavio.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvavio.component.calendar.WTCalendarPickerView;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CalendarDay;

/** The hotel calendar, opened as the hotel index opens it, hands back the check-in and check-out days picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class HotelCalendarActivityTest {

    @Test
    public void returnsTheStayPicked() {
        // Start of day, so the returned dates equal today.plusDays(n) exactly.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        Intent intent = calendarFrom(today);
        intent.putExtra("K_FromDate", today);
        intent.putExtra("K_ToDate", today.plusDays(1));
        HotelCalendarActivity a = Robolectric.buildActivity(HotelCalendarActivity.class, intent).setup().get();
        WTCalendarPickerView calendar = (WTCalendarPickerView) a.findViewById(R.id.calendar_view);

        // The first tap sets check-in three days out. The three numbers after the day are fixed
        // values the listener takes; the test does not check them.
        calendar.getListener().onDayClick(new CalendarDay(today.plusDays(3), true), 10, 200, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second, later tap sets check-out, and the screen should then finish with a result.
        calendar.getListener().onDayClick(new CalendarDay(today.plusDays(5), true), 10, 200, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result holds the tapped days, not the K_FromDate and K_ToDate that were passed in.
        assertEquals(today.plusDays(3), result.getSerializableExtra("K_FromDate"));
        assertEquals(today.plusDays(5), result.getSerializableExtra("K_ToDate"));
    }

    /** Opened without a check-in day, a tap on the check-out header before any pick leaves the calendar open. */
    @Test
    public void checkOutTapBeforeCheckInDoesNotCrash() {
        // No K_FromDate or K_ToDate is given, so there is no check-in day yet.
        Intent intent = calendarFrom(DateTime.now().withTimeAtStartOfDay());
        HotelCalendarActivity a = Robolectric.buildActivity(HotelCalendarActivity.class, intent).setup().get();

        a.findViewById(R.id.ll_calendar_checkout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen stays open: the tap neither crashes nor finishes the activity.
        assertFalse(a.isFinishing());
    }

    /** The calendar as the hotel index opens it: a year of days from today, no stay picked yet. */
    private static Intent calendarFrom(DateTime today) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelCalendarActivity.class);
        intent.putExtra("K_SelectedObject", today);
        // Twelve months are shown, and enabled days run from today to 360 days later.
        intent.putExtra("K_MaxMonthCount", 12);
        intent.putExtra("K_EnableDateBegin", today);
        intent.putExtra("K_EnableDateEnd", today.plusDays(360));
        return intent;
    }
}
