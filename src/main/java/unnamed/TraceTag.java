/*
 * Pairs a tag with a trace id. Generated ids join a millisecond timestamp and a static counter, so
 * ids made in the same millisecond still differ. The factories set the tag, then keep a supplied
 * id or fall back to the one generated by the constructor.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TraceTag {
    public static int counter;
    public String traceId;
    public String tag;

    public TraceTag() {
        this.traceId = generateId();
    }

    public static TraceTag withTag(String tag) {
        TraceTag traceTag = new TraceTag();
        traceTag.tag = tag;
        return traceTag;
    }

    public static TraceTag withTagAndId(String tag, String traceId) {
        // A null or empty traceId falls back to the generated id.
        if (TextUtils.isEmpty(traceId)) {
            return withTag(tag);
        }

        // The constructor generates an id before it is replaced, so the counter advances even when
        // a caller supplies its own id.
        TraceTag traceTag = new TraceTag();
        traceTag.tag = tag;
        traceTag.traceId = traceId;
        return traceTag;
    }

    public static String generateId() {
        Calendar calendar = Calendar.getInstance();
        String timestamp;
        if (calendar != null) {
            TimeZone timeZone = calendar.getTimeZone();
            // If the calendar gives no zone, a fixed zone is used instead.
            if (timeZone == null) {
                timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            }

            // The pattern gives 14 date-time digits, a dot, then 3 millisecond digits, in the
            // calendar's zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
            format.setTimeZone(timeZone);
            timestamp = format.format(calendar.getTime());
        } else {
            timestamp = "";
        }

        // The timestamp is empty only when Calendar.getInstance returned null. In that case epoch
        // milliseconds are used.
        if (timestamp == null || timestamp.length() == 0) {
            StringBuilder builder = new StringBuilder();
            timestamp = builder.append("").append(System.currentTimeMillis()).toString();
        }

        StringBuilder prefixBuilder = new StringBuilder();
        String prefix = prefixBuilder.append(timestamp).append("_").toString();
        // The counter is incremented before use, so the first id ends in _1. For example, the
        // third call with timestamp T returns T_3.
        int next = counter + 1;
        counter = next;
        return prefix + next;
    }
}
