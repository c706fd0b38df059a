/*
 * Pairs a long timestamp with a TimeZone; the one-argument constructor takes the default zone at
 * construction time, and fixedOffset starts false and is never read here.
 */
package unnamed;

import java.util.TimeZone;

public class DateTimeValue {
    public long timestamp;
    public TimeZone timeZone;

    public boolean fixedOffset = false;

    public DateTimeValue(long timestamp) {
        this.timestamp = timestamp;
        this.timeZone = TimeZone.getDefault();
    }

    public DateTimeValue(long timestamp, TimeZone timeZone) {
        this.timestamp = timestamp;
        this.timeZone = timeZone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
