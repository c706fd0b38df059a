/*
 * Sends Matrix's log calls to android.util.Log. Each level goes to the Log method of the same
 * name, with Matrix's tag folded into the message and the fixed MATRIX_TAG as the logcat tag.
 * printErrStackTrace logs at error level with the throwable attached.
 */
package ctrip.business.performance.matrix;

import android.util.Log;

import com.tencent.matrix.util.MatrixLog;

import ctrip.business.performance.CTMonitorConstants;

/** Matrix's log output, written to logcat under the CTMonitorMatrix tag. */
public class CTMonitorMatrixLog implements MatrixLog.MatrixLogImp {

    private static String format(String tag, String format, Object... params) {
        String message = format;
        // Formatting runs only when there are params, so a message with a stray % and no params
        // prints as is. A format that throws, such as "%d" given a String, falls back to the raw
        // format text.
        if (format != null && params != null && params.length > 0) {
            try {
                message = String.format(format, params);
            } catch (Throwable ignored) {
                message = format;
            }
        }
        return "[" + tag + "] " + message;
    }

    @Override
    public void v(String tag, String format, Object... params) {
        Log.v(CTMonitorConstants.MATRIX_TAG, format(tag, format, params));
    }

    @Override
    public void i(String tag, String format, Object... params) {
        Log.i(CTMonitorConstants.MATRIX_TAG, format(tag, format, params));
    }

    @Override
    public void w(String tag, String format, Object... params) {
        Log.w(CTMonitorConstants.MATRIX_TAG, format(tag, format, params));
    }

    @Override
    public void d(String tag, String format, Object... params) {
        Log.d(CTMonitorConstants.MATRIX_TAG, format(tag, format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(CTMonitorConstants.MATRIX_TAG, format(tag, format, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        Log.e(CTMonitorConstants.MATRIX_TAG, format(tag, format, params), tr);
    }
}
