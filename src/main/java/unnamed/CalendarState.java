/*
 * Wraps a Calendar whose instant and time zone come from an optional Bundle, and exposes its epoch
 * milliseconds and standard date and time fields.
 */
package unnamed;

import android.os.Bundle;

import java.util.Calendar;

public class CalendarState {
    public Calendar calendar = Calendar.getInstance();

    public CalendarState(Bundle bundle) {
        // Without a "value" key the calendar keeps the current time it got at field
        // initialisation. The zone is applied either way, and because setTimeZone keeps the
        // instant, the getters report fields in that zone.
        if (bundle != null && bundle.containsKey("value")) {
            this.calendar.setTimeInMillis(bundle.getLong("value"));
        }
        this.calendar.setTimeZone(DateTimeUtils.getTimeZone(bundle));
    }

    public int getDayOfMonth() {
        return this.calendar.get(5);
    }

    public int getHourOfDay() {
        return this.calendar.get(11);
    }

    public int getMinute() {
        return this.calendar.get(12);
    }

    public int getMonth() {
        // Month is zero-based as in Calendar, so January is 0, while day of month starts at 1.
        return this.calendar.get(2);
    }

    public Long getTimeInMillis() {
        return Long.valueOf(this.calendar.getTimeInMillis());
    }

    public int getYear() {
        return this.calendar.get(1);
    }
}
