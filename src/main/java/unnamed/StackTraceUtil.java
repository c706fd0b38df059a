/*
 * Formats stack traces as text. stackTraceToString writes one indented "at" line per frame.
 * dumpThreadStacks walks every thread the runtime reports and, for each one, writes a header with
 * its quoted name, id and state, followed by that thread's frames from stackTraceToString.
 */
package unnamed;

import java.util.Map;

/**
 * Stack traces as text for crash logs.
 */
public final class StackTraceUtil {

    private StackTraceUtil() {
    }

    /** One frame a line, each prefixed "at ". */
    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        // A null array yields "" rather than throwing, so a caller can pass a missing trace
        // straight through.
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                builder.append("    at ").append(element).append('\n');
            }
        }
        return builder.toString();
    }

    /** Every live thread's name, state and stack. */
    public static String dumpThreadStacks() {
        StringBuilder builder = new StringBuilder();
        // getAllStackTraces returns a snapshot map, so the order of threads in the dump is
        // whatever order that map gives.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            builder.append('"').append(thread.getName()).append("\" tid=").append(thread.getId())
                    .append(' ').append(thread.getState()).append('\n');
            // The extra newline leaves a blank line between one thread's frames and the next
            // thread's header.
            builder.append(stackTraceToString(entry.getValue())).append('\n');
        }
        return builder.toString();
    }
}
