package unnamed;

import android.icu.text.DateFormat;
import android.icu.util.SimpleTimeZone;

import java.util.Date;
import java.util.Locale;

/**
 * One date to show: a named date style (lower case, the words of the fields it shows, e.g.
 * "yearmonthdaytime" or "monthdayweektimewithseconds"), short or full month and weekday names,
 * the time in milliseconds and the UTC offset to show it in. format() spells it in the app's
 * current locale, in that locale's order for those fields.
 */
public class DateFormatSpec {
    public String pattern;
    public boolean compact;
    public long timeMillis;
    /**
     * Seconds east of UTC, multiplied by 1000 for SimpleTimeZone. For example, 28800 shows the
     * time in UTC+8.
     */
    public int utcOffsetSeconds;

    public String format() {
        return dateFormat().format(new Date(timeMillis));
    }

    /** The locale's format for the fields the pattern names, in the spec's UTC offset. */
    DateFormat dateFormat() {
        Locale locale = NumberFormats.currentLocale();
        DateFormat format = DateFormat.getInstanceForSkeleton(skeleton(), locale);
        // A fixed offset with no daylight-saving rules, so every date in the spec uses the same
        // offset.
        format.setTimeZone(new SimpleTimeZone(utcOffsetSeconds * 1000, "UTC"));
        return format;
    }

    /**
     * The ICU skeleton of the named fields: year y, month MMM/MMMM, day d, weekday EEE/EEEE, time
     * (or hour/minute) in the locale's hour cycle, seconds ss. A name with none of these shows
     * year, month, day and time.
     */
    String skeleton() {
        // Locale.US keeps the lower-casing independent of the device's language rules for letters
        // such as I.
        String name = pattern == null ? "" : pattern.toLowerCase(Locale.US);
        StringBuilder skeleton = new StringBuilder();
        if (name.contains("year")) {
            skeleton.append("y");
        }
        if (name.contains("month")) {
            skeleton.append(compact ? "MMM" : "MMMM");
        }
        if (name.contains("day")) {
            // Any name containing "day" matches, including "weekday", so such a style also shows
            // the day of the month.
            skeleton.append("d");
        }
        if (name.contains("week")) {
            skeleton.append(compact ? "EEE" : "EEEE");
        }
        if (name.contains("time") || name.contains("hour") || name.contains("minute")) {
            // j lets the locale choose a 12-hour or 24-hour clock.
            skeleton.append("jmm");
        }
        if (name.contains("second")) {
            // Seconds are always shown with hours and minutes. For example, "seconds" alone gives
            // "jmmss".
            if (skeleton.indexOf("jmm") < 0) {
                skeleton.append("jmm");
            }
            skeleton.append("ss");
        }
        if (skeleton.length() == 0) {
            // The fallback for null, empty or unrecognised names.
            skeleton.append(compact ? "yMMMdjmm" : "yMMMMdjmm");
        }
        return skeleton.toString();
    }
}
