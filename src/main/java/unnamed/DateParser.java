package unnamed;

import com.norvavio.business.util.DateTimeHelper;

import org.joda.time.DateTime;

/**
 * Reads the date-times of a changed flight (a protected sector's "Adate"/"Ddate"), which come in
 * the journey service's "yyyy-MM-dd HH:mm:ss" Hong Kong time like the order dates: null for a
 * missing or empty string.
 */
public final class DateParser {

    /**
     * The pattern the service's strings must match exactly.
     */
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateParser() {
    }

    public static DateTime parse(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return null;
        }
        // Parsed as Hong Kong time, the same way as the order dates.
        return DateTimeHelper.getHKDateTime(dateTime, FORMAT);
    }
}
