package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class DateTimeUtils {

    public static final DateTimeZone UTC = DateTimeZone.forOffsetHours(0);
    public static final DateTimeZone BEIJING = DateTimeZone.forOffsetHours(8);

    public static long cachedTime = 0;

    /**
     * 获取指定秒数的 UTC DateTime
     *
     * @param timeInSeconds 秒数
     */
    public static DateTime utcDateTime(long timeInSeconds) {
        return dateTimeAt(timeInSeconds, 0);
    }

    /**
     * 获取指定时区的对应指定秒数的时间
     *
     * @param timeInSeconds 秒数
     * @param timezone      时区
     */
    public static DateTime dateTimeAt(long timeInSeconds, int timezone) {
        // timezone is a whole-hour offset and changes only the display. For example, 3600 seconds
        // with timezone 8 reads 09:00. Multiplying by 1000 overflows long beyond about 9.2e15
        // seconds.
        return new DateTime(timeInSeconds * 1000, DateTimeZone.forOffsetHours(timezone));
    }


    @Nullable
    public static DateTime parseDateTime(String text, String pattern) {
        if (TextUtils.isEmpty(text))
            return null;
        // Text without its own zone is read as UTC. DateTime.parse throws IllegalArgumentException
        // when text does not match pattern.
        DateTimeFormatter fmt = new DateTimeFormatterBuilder().appendPattern(pattern).toFormatter().withZone(UTC);
        return DateTime.parse(text, fmt);
    }

    public static long toSeconds(DateTime dateTime) {
        // Null maps to 0, the same as the epoch. The division truncates toward zero, so -1500 ms
        // gives -1.
        if (dateTime == null) return 0;
        else return dateTime.getMillis() / 1000;
    }
}
