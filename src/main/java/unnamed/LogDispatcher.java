/*
 * Forwards each logging call to every Logger2 in a shared array, in array order, with the
 * arguments unchanged. Each static method reads the array from the atomic reference once. It does
 * nothing while the array is null, and otherwise calls the matching method on each logger. Because
 * the array is read only once per call, replacing it from another thread takes effect on the next
 * call and does not disturb a loop already running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class LogDispatcher {
    /**
     * Starts null, so every method here does nothing until an array is set. An empty array has the
     * same effect.
     */
    public static final AtomicReference<Logger2[]> loggers = new AtomicReference();

    public static void flush() {
        // Copying the reference into a local means the null check and the loop see the same array,
        // even if another thread swaps it in between.
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            // An exception thrown by one logger propagates to the caller, and the loggers after it
            // in the array are not called. The same holds for every dispatch method below.
            for (Logger2 l : loggerArr) {
                l.flush();
            }
        }
    }

    public static void logCause(Throwable throwable) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logCause(throwable);
            }
        }
    }

    public static void logEntry(LogEntry entry) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logEntry(entry);
            }
        }
    }

    /**
     * The isBackground flag is passed through to each logger as given.
     */
    public static void logException(Throwable throwable, boolean isBackground) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logException(throwable, isBackground);
            }
        }
    }

    public static void logFromSource(LogSource source, String tag, int level) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logFromSource(source, tag, level);
            }
        }
    }

    public static void logPayload(LogPayload payload) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logPayload(payload);
            }
        }
    }

    public static void logRawThrowable(Throwable throwable) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logRawThrowable(throwable);
            }
        }
    }

    public static void logString(String text, int level) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logString(text, level);
            }
        }
    }

    public static void logTagged(String tag, String text, int level) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logTagged(tag, text, level);
            }
        }
    }

    public static void logThrowable(Throwable throwable) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logThrowable(throwable);
            }
        }
    }

    public static void logThrowableOnly(Throwable throwable) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logThrowableOnly(throwable);
            }
        }
    }

    public static void logThrowableWithFlag(Throwable throwable, boolean isBackground) {
        Logger2[] loggerArr = loggers.get();
        if (loggerArr != null) {
            for (Logger2 l : loggerArr) {
                l.logThrowableWithFlag(throwable, isBackground);
            }
        }
    }
}
