/*
 * Base logger that drops a message unless the logger is enabled and its threshold admits the
 * message's level, then hands it to the subclass's write. The level and enabled fields are
 * volatile, so a change made on one thread is seen by threads that log afterwards; the formatter
 * is only stored and exposed through getFormatter.
 */
package unnamed;

public abstract class AbstractLogger {

    public volatile int level = LogLevel.ALL;

    public volatile boolean enabled = true;

    public LogFormatter formatter = LogFormatter.INSTANCE;

    public AbstractLogger() {
        this(LogLevel.ALL, true, LogFormatter.INSTANCE);
    }

    public AbstractLogger(int level, boolean enabled, LogFormatter formatter) {
        setLevel(level);
        setEnabled(enabled);
        setFormatter(formatter);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public abstract void write(int level, Thread thread, long clock, String tag, String text, Throwable tr);

    public void log(int level, Thread thread, long clock, String tag, String text, Throwable tr) {

        if (!isEnabled()) {
            // 如果log被禁用，什么都不做
            return;
        }

        // The logger's own threshold goes first and the message's level second; swapping them
        // would invert the filter.
        if (!LevelFilter.INSTANCE.isLoggable(this.level, level)) {
            // 输出级别过低，不写日志
            return;
        }

        write(level, thread, clock, tag, text, tr);
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }
}
