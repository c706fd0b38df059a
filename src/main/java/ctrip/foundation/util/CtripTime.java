package ctrip.foundation.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The current time and the device's time zone.
 */
public class CtripTime {

    private static final int CHINA_OFFSET_MILLIS = 8 * 60 * 60 * 1000;

    public static Calendar getCurrentCalendar() {
        return DateUtil.getCurrentCalendar();
    }

    /** True when the device's time zone is at UTC+8 now, the time zone of mainland China. */
    public static boolean isCurrentTimeZoneInChian() {
        TimeZone zone = TimeZone.getDefault();
        // The offset at this instant, daylight saving included, must equal 28,800,000 ms. Any zone
        // at UTC+8 matches, not only China's.
        return zone.getOffset(System.currentTimeMillis()) == CHINA_OFFSET_MILLIS;
    }
}
