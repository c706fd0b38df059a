package ctrip.foundation.util;

import android.util.Log;

import com.ctrip.ubt.mobile.UBTBusinessManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import ctrip.foundation.FoundationContextHolder;

/**
 * The app's log. Debug output (d, i, v, obj, fmt) is written only while debug logging is on
 * ({@link #setxlgEnable(boolean)}); errors are always written.
 */
public class LogUtil {

    private static final String TAG = "Ctrip";
    private static final String DEBUG_FILE = "ctrip_debug_log.flag";
    private static final String NETWORK_DEBUG_FILE = "ctrip_network_debug.flag";

    private static volatile boolean xlgEnable = false;
    /**
     * Null means not yet looked up. The flag file is checked once and then cached until
     * makeDebugFile changes it.
     */
    private static volatile Boolean debugFileExists;

    /** Gives the text of a debug toast only when one is to be shown. */
    public interface DebugLogProvider {
        String getLogStr();
    }

    public static void setxlgEnable(boolean enable) {
        xlgEnable = enable;
    }

    public static boolean xlgEnabled() {
        return xlgEnable || hasDebugFile();
    }

    /** Debug toasts are shown while debug logging is on. */
    public static boolean toastLgEnable() {
        return xlgEnabled();
    }

    /** True when CRN debugging is not switched on. */
    public static boolean crnDebugIsClose() {
        return !xlgEnabled();
    }

    private static File flagFile(String name) {
        if (FoundationContextHolder.getContext() == null) {
            return null;
        }
        return new File(FoundationContextHolder.getContext().getFilesDir(), name);
    }

    private static boolean hasDebugFile() {
        if (debugFileExists == null) {
            File file = flagFile(DEBUG_FILE);
            // Without a context nothing is cached, so the file is checked again on a later call.
            if (file == null) {
                return false;
            }
            debugFileExists = file.exists();
        }
        return debugFileExists;
    }

    /** Creates or removes the file that keeps debug logging on across starts. */
    public static void makeDebugFile(boolean create) {
        debugFileExists = setFlagFile(DEBUG_FILE, create);
    }

    /** Creates or removes the file that keeps network debugging on across starts. */
    public static void makeNetworkDebugFile(boolean create) {
        setFlagFile(NETWORK_DEBUG_FILE, create);
    }

    public static boolean isNetworkDebugOn() {
        File file = flagFile(NETWORK_DEBUG_FILE);
        return file != null && file.exists();
    }

    /**
     * Returns whether the file exists afterwards, so a failed create or delete is reported through
     * that value.
     */
    private static boolean setFlagFile(String name, boolean create) {
        File file = flagFile(name);
        if (file == null) {
            return false;
        }
        try {
            if (create) {
                return file.exists() || file.createNewFile();
            }
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "setFlagFile " + name, e);
        }
        return file.exists();
    }

    public static String generateTraceID() {
        // 32 hex characters, with no dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void v(String tag, String msg) {
        if (xlgEnabled()) {
            // String.valueOf turns a null message into "null"; the system log rejects null
            // messages.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, Throwable throwable) {
        if (xlgEnabled()) {
            Log.v(tag, "", throwable);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (xlgEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg, Throwable throwable) {
        d(TAG, msg, throwable);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (xlgEnabled()) {
            Log.d(tag, String.valueOf(msg), throwable);
        }
    }

    /** Ends the current UBT page view. */
    public static void endPageView() {
        UBTLogUtil.endPageView();
    }

    /** Registers a listener told of each page view UBT logs (page id and its extra key data). */
    public static void addUBTPageViewListener(UBTBusinessManager.IUBTExtraKeyDataListener listener) {
        UBTBusinessManager.getInstance().addPageViewChangeListener(listener);
    }

    public static void i(String tag, String msg) {
        if (xlgEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /** Logs an error with its stack trace; the trace goes to the error log as well. */
    public static void eWithUBT(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    /** Logs a message with an object's string form. */
    public static void obj(String tag, String msg, Object obj) {
        if (xlgEnabled()) {
            Log.d(tag, msg + " " + obj);
        }
    }

    /** Logs a message in full, in chunks the system log accepts. */
    public static void f(String tag, String msg) {
        if (!xlgEnabled() || msg == null) {
            return;
        }
        // The system log cuts long entries, so the message goes out in 3000-character lines. For
        // example, 7000 characters give lines of 3000, 3000 and 1000.
        int chunk = 3000;
        for (int i = 0; i < msg.length(); i += chunk) {
            Log.d(tag, msg.substring(i, Math.min(msg.length(), i + chunk)));
        }
    }

    public static void fmt(String tag, String format, Object... args) {
        if (xlgEnabled()) {
            // Locale.US keeps numbers and decimal points the same whatever the device language.
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }
}
