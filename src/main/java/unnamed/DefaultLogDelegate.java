/*
 * Maps four severities onto logcat's info, warn, error and wtf calls under one shared tag; only
 * the error and fatal levels also print the throwable's stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * The LogDelegate LogFacade starts with: writes each message to logcat under one tag.
 */
public class DefaultLogDelegate implements LogDelegate {
    public static final String TAG = "LOTTIE";

    @Override
    public void info(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void warning(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    @Override
    public void fatal(String message, Throwable throwable) {
        Log.wtf(TAG, message, throwable);
    }
}
