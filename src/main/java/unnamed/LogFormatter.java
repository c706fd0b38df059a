/*
 * Formats one log entry as text: a level letter, a local timestamp with zero-padded milliseconds,
 * the thread name, the tag and the message, ending in a newline and followed by the stack trace
 * when an error is given. INSTANCE is a shared instance of this stateless class.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {
    public static final LogFormatter INSTANCE = new LogFormatter();

    public final String levelName(int level) {
        // Levels are the powers of two from 1 to 32, mapped to V, D, I, W, E and A; any other
        // value, e.g. 3, gives "-".
        if (level == 1) {
            return "V";
        }
        if (level == 2) {
            return "D";
        }
        if (level == 4) {
            return "I";
        }
        if (level == 8) {
            return "W";
        }
        if (level == 16) {
            return "E";
        }
        if (level != 32) {
            return "-";
        }
        return "A";
    }

    public String formatLogLine(int level, Thread thread, long timeMillis, String tag, String message, Throwable error) {
        // Milliseconds are padded to three digits, e.g. 7 ms gives ".007" and 42 ms gives ".042".
        long millis = timeMillis % 1000;
        Time time = new Time();
        time.set(timeMillis);
        StringBuilder builder = new StringBuilder();
        builder.append(levelName(level));
        builder.append('/');
        builder.append(time.format("%Y-%m-%d %H:%M:%S"));
        builder.append('.');
        if (millis < 10) {
            builder.append("00");
        } else if (millis < 100) {
            builder.append('0');
        }
        builder.append(millis);
        builder.append(' ');
        builder.append('[');
        if (thread == null) {
            builder.append("N/A");
        } else {
            builder.append(thread.getName());
        }
        builder.append(']');
        builder.append('[');
        builder.append(tag);
        builder.append(']');
        builder.append(' ');
        builder.append(message);
        builder.append('\n');
        if (error != null) {
            builder.append("* Exception : \n");
            builder.append(Log.getStackTraceString(error));
            builder.append('\n');
        }
        return builder.toString();
    }
}
