/*
 * Forwards tagged messages to LogUtil, dropping them when LoggerFactory's global switch is off or
 * the level ranks below LoggerFactory's threshold. Both log overloads apply the same two checks.
 * They then send DBUG and INFO to LogUtil.d and WARN and ERROR to LogUtil.e, passing the Throwable
 * along when one is given.
 */
package ctrip.android.bundle.log;

import ctrip.foundation.util.LogUtil;

public class LogcatLogger implements Logger {

    public final String tag;

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Uses the class's simple name as the tag, without its package.
     */
    public LogcatLogger(Class<?> clazz) {
        this(clazz.getSimpleName());
    }

    @Override
    public void log(String msg, LogLevel level) {
        if (!LoggerFactory.enabled)
            return;
        // Levels compare by their numbers: with the threshold at WARN (3), an INFO (2) message
        // returns here while an ERROR (4) message passes.
        if (level.getLevel() < LoggerFactory.level.getLevel()) {
            return;
        }
        switch (level) {
            case DBUG:
                LogUtil.d(tag, msg);
                break;
            case INFO:
                LogUtil.d(tag, msg);
                break;
            case WARN:
                LogUtil.e(tag, msg);
                break;
            case ERROR:
                LogUtil.e(tag, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void log(String msg, LogLevel level, Throwable th) {
        if (!LoggerFactory.enabled)
            return;
        if (level.getLevel() < LoggerFactory.level.getLevel()) {
            return;
        }
        switch (level) {
            case DBUG:
                LogUtil.d(tag, msg, th);
                break;
            case INFO:
                LogUtil.d(tag, msg, th);
                break;
            case WARN:
                LogUtil.e(tag, msg, th);
                break;
            case ERROR:
                LogUtil.e(tag, msg, th);
                break;
            default:
                break;
        }
    }

}
