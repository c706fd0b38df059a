package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time label of a call history row: "HH:mm" for a call of today, else the date in the page's
 * date pattern (the localized record-date text), or "yyyy-MM-dd" when that pattern is unusable.
 */
public class CallTimeFormatter {

    public static String format(long timeMillis, String datePattern) {
        Calendar now = Calendar.getInstance();
        Calendar call = Calendar.getInstance();
        call.setTimeInMillis(timeMillis);
        Date date = new Date(timeMillis);
        // Today means the same year and day of year in the default time zone. A call at 23:59
        // yesterday therefore shows its date, not its time.
        if (now.get(Calendar.YEAR) == call.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == call.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (!TextUtils.isEmpty(datePattern)) {
            try {
                // A bad pattern throws IllegalArgumentException here, which is caught below.
                return new SimpleDateFormat(datePattern, Locale.getDefault()).format(date);
            } catch (IllegalArgumentException e) {
                // not a date pattern: fall through to the default
            }
        }
        // Also used when the pattern is null or empty.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
