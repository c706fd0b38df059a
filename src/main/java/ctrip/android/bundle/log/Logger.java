/*
 * Declares the logging contract and its four ordered severity levels, whose numbers 1 to 4
 * LogcatLogger compares against LoggerFactory's threshold.
 */
package ctrip.android.bundle.log;

public interface Logger {

    enum LogLevel {

        DBUG(1),

        INFO(2),

        WARN(3),

        ERROR(4);

        private int _level;

        LogLevel(int level) {
            _level = level;
        }

        /**
         * Maps a number back to its level; any number outside 1 to 4, such as 0 or 7, falls back
         * to DBUG.
         */
        public static LogLevel getValue(int level) {
            for (LogLevel logLevel : values()) {
                if (logLevel.getLevel() == level) {
                    return logLevel;
                }
            }
            return DBUG;
        }

        public int getLevel() {
            return _level;
        }

    }

    void log(String msg, LogLevel level);

    void log(String msg, LogLevel level, Throwable th);

}
