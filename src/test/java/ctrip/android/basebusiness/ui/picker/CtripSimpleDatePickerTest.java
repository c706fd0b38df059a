/*
 * Robolectric test of CtripSimpleDatePicker.setRange, which takes a start, an end and a wanted
 * date and returns the date the picker shows. day() calls clear() before setting, so every other
 * field is zero and the dates differ only in year, month and day.
 */
package ctrip.android.basebusiness.ui.picker;

import static org.junit.Assert.assertSame;

import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-day stepper: a date outside the allowed range is shown at the range's nearest bound. */
@RunWith(RobolectricTestRunner.class)
public class CtripSimpleDatePickerTest {

    private static Calendar day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, date);
        return c;
    }

    @Test
    public void aDateOutsideTheRangeGoesToTheNearestBound() {
        CtripSimpleDatePicker picker = new CtripSimpleDatePicker(RuntimeEnvironment.getApplication());
        Calendar start = day(2026, Calendar.MARCH, 1), end = day(2026, Calendar.MARCH, 31);
        // April 5 is after March 31, so the end object itself is returned; assertSame checks
        // identity, not just an equal date.
        assertSame(end, picker.setRange(start, end, day(2026, Calendar.APRIL, 5)));
        assertSame(start, picker.setRange(start, end, day(2026, Calendar.FEBRUARY, 20)));
        // After the second call, the picker's current date is that very start object.
        assertSame(start, picker.getCurrent());
    }
}
