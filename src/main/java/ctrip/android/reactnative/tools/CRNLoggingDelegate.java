/*
 * Implements the LoggingDelegate interface so that log calls whose tag starts with "ReactNative"
 * are echoed locally and forwarded to CRNLogClient, while calls with any other tag are dropped.
 * Each level method first passes through rnLogFilter, then writes a local line through LogUtil or
 * Log, then sends the message (plus the stack trace, when a throwable is given) to the client at
 * info, warning or error level. Error calls also report to CRNErrorHandler.handleFBLogError, and
 * verbose calls to handleFBLogVerbose. Whether anything is loggable depends only on
 * LogUtil.xlgEnabled, not on the level.
 */
package ctrip.android.reactnative.tools;

import android.util.Log;

import ctrip.android.reactnative.handler.CRNErrorHandler;
import ctrip.foundation.util.LogUtil;

import com.facebook.common.logging.LoggingDelegate;

public class CRNLoggingDelegate implements LoggingDelegate {

    /**
     * Public and mutable tags used only for the local LogUtil/Log lines, never sent to
     * CRNLogClient.
     */
    public String TAG_INFO = "RNLogInfo";
    public String TAG_WARNING = "RNLogWarn";
    public String TAG_ERROR = "RNLogError";

    /**
     * With a null throwable this only joins the tags. Otherwise it joins the tags, then joins that
     * string with the stack trace: {"boom"} gives "boom ", then "boom  <trace> ", with two spaces
     * before the trace.
     */
    private String getPrintInfo(Throwable throwable, String... tag) {
        return (throwable == null) ? getPrintInfo(tag) :
            getPrintInfo(getPrintInfo(tag), Log.getStackTraceString(throwable));
    }

    /**
     * Appends every element followed by one space, so {"a","b"} gives "a b " with a trailing
     * space. A null element becomes "null" through string concatenation. Each call also writes a
     * debug line with the result.
     */
    private String getPrintInfo(String... tag) {
        String tagInfo = "";
        if (tag == null) return "";
        for (int i = 0; i < tag.length; i++) {
            tagInfo = tagInfo + tag[i] + " ";
        }
        LogUtil.d("getPrintInfo:" + tagInfo);
        return tagInfo;
    }

    /**
     * The three print helpers differ only in which CRNLogClient level they send to.
     */
    private void printErrorWithThrowable(Throwable throwable, String... tag) {
            CRNLogClient.instance().logError(getPrintInfo(throwable, tag));
    }

    private void printInfoWithThrowable(Throwable throwable, String... tag) {
            CRNLogClient.instance().log(getPrintInfo(throwable, tag));
    }

    private void printWarnWithThrowable(Throwable throwable, String... tag) {
            CRNLogClient.instance().logWarning(getPrintInfo(throwable, tag));
    }

    /**
     * 拦截函数，只处理以ReactNative开头的tag
     */
    private boolean rnLogFilter(String tag) {
        // The match is a case-sensitive prefix test, and a null tag is rejected.
        if (tag != null && tag.startsWith("ReactNative")) {
            return true;
        }
        return false;
    }


    @Override
    public void d(String tag, String message) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_INFO, message);
            printInfoWithThrowable(null, message);
        }
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            // The local line carries only the throwable; the message reaches the client together
            // with the stack trace.
            LogUtil.d(TAG_INFO, t);
            printInfoWithThrowable(t, message);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (rnLogFilter(tag)) {
            // Writes to the Android log under the caller's own tag, not TAG_ERROR, before the
            // handler and the client see the joined message.
            Log.e(tag, TAG_ERROR + ": " + message);
            CRNErrorHandler.handleFBLogError(tag, getPrintInfo(message));
            printErrorWithThrowable(null, message);
        }
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            // Here TAG_ERROR is the local message text, and the caller's message is left out of
            // this line.
            Log.e(tag, TAG_ERROR, t);
            CRNErrorHandler.handleFBLogError(tag, getPrintInfo(t, message));
            printErrorWithThrowable(t, message);
        }
    }

    /**
     * VERBOSE is the lowest Android level, so no call is filtered out on level here.
     */
    public int getMinimumLoggingLevel() {
        return Log.VERBOSE;
    }

    public void i(String tag, String message) {
        if (rnLogFilter(tag)) {
            // Same path as d(tag, message).
            LogUtil.d(TAG_INFO, message);
            printInfoWithThrowable(null, message);
        }
    }

    public void i(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_INFO, t);
            printInfoWithThrowable(t, message);
        }
    }

    @Override
    public boolean isLoggable(int level) {
        // The level argument is ignored.
        return LogUtil.xlgEnabled();
    }

    /**
     * Every level takes the info path.
     */
    public void log(int level, String tag, String message) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_INFO, message);
            printInfoWithThrowable(null, message);
        }
    }

    public void setMinimumLoggingLevel(int level) {

    }

    @Override
    public void v(String tag, String message) {
        if (rnLogFilter(tag)) {
            LogUtil.v(TAG_INFO, message);
            // The handler receives the raw message, not the space-joined form.
            CRNErrorHandler.handleFBLogVerbose(message);
            printInfoWithThrowable(null, message);
        }
    }

    public void v(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            LogUtil.v(TAG_INFO, t);
            CRNErrorHandler.handleFBLogVerbose(message);
            printInfoWithThrowable(t, message);
        }
    }

    @Override
    public void w(String tag, String message) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_WARNING, message);
            printWarnWithThrowable(null, message);
        }
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_WARNING, t);
            printWarnWithThrowable(t, message);
        }
    }

    @Override
    public void wtf(String tag, String message) {
        if (rnLogFilter(tag)) {
            // The local line uses the warning tag, but the client receives it at info level.
            LogUtil.d(TAG_WARNING, message);
            printInfoWithThrowable(null, message);
        }
    }

    @Override
    public void wtf(String tag, String message, Throwable t) {
        if (rnLogFilter(tag)) {
            LogUtil.d(TAG_WARNING, t);
            printInfoWithThrowable(t, message);
        }
    }
}
