/*
 * Formats calendars with a fixed table of patterns chosen by number, and gives the current time in
 * the device's default time zone. getDateStrCompareToDay uses pattern 6 to recognise today and the
 * next two days. getShowWeekByCalendar2 looks up short weekday names by Calendar.DAY_OF_WEEK.
 */
package ctrip.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting by numbered pattern, and the current time.
 */
public class DateUtil {

    /** The patterns, by the numbers callers pass to getCalendarStrBySimpleDateFormat. */
    private static final String[] PATTERNS = {
            "",                         // 0 unused
            "yyyy",                     // 1
            "MM",                       // 2
            "dd",                       // 3
            "yyyyMM",                   // 4
            "MMdd",                     // 5
            "yyyyMMdd",                 // 6
            "yyyy-MM-dd",               // 7
            "yyyy/MM/dd",               // 8
            "yyyy年MM月dd日",            // 9
            "MM月dd日",                  // 10
            "HH:mm",                    // 11
            "HH:mm:ss",                 // 12
            "yyyyMMddHHmmss",           // 13
            "yyyy-MM-dd HH:mm:ss",      // 14
            "yyyy-MM-dd HH:mm",         // 15
            "MM-dd HH:mm",              // 16
            "yyyyMMddHHmm",             // 17
            "HHmmss",                   // 18
            "yyyy-MM-dd HH:mm:ss.SSS",  // 19
    };

    /**
     * Sunday comes first to match Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY =
     * 7, so index = day - 1.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance(TimeZone.getDefault());
    }

    public static Calendar getLocalCalendar() {
        return Calendar.getInstance();
    }

    /** The current time as yyyyMMddHHmmssSSS. */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(getCurrentCalendar().getTime());
    }

    public static String getCalendarStrBySimpleDateFormat(Calendar calendar, int type) {
        // Index 0 holds an empty pattern and is rejected along with out-of-range numbers, so the
        // valid types are 1 through 19.
        if (calendar == null || type <= 0 || type >= PATTERNS.length) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERNS[type], Locale.CHINA);
        // Formats in the calendar's own time zone rather than the JVM default, so a calendar set
        // to another zone prints that zone's wall-clock time.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** "今天", "明天" or "后天" for a yyyyMMdd date that is today, tomorrow or the day after; else "". */
    public static String getDateStrCompareToDay(String dateStr) {
        if (dateStr == null || dateStr.length() < 8) {
            return "";
        }
        Calendar day = getCurrentCalendar();
        String[] labels = {"今天", "明天", "后天"};
        for (String label : labels) {
            // Only the first 8 characters are compared, so any time text after the yyyyMMdd part
            // is ignored.
            if (dateStr.substring(0, 8).equals(getCalendarStrBySimpleDateFormat(day, 6))) {
                return label;
            }
            // Advances the same calendar in place after each miss, so the three passes test today,
            // then +1 day, then +2 days. Adding to DAY_OF_MONTH rolls over month and year ends.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return "";
    }

    /** The short weekday name ("周一" ...). */
    public static String getShowWeekByCalendar2(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
