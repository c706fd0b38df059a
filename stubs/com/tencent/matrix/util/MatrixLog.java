// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: MatrixLog.
package com.tencent.matrix.util;

public class MatrixLog {
    public interface MatrixLogImp {
        void v(String tag, String format, Object... params);

        void i(String tag, String format, Object... params);

        void w(String tag, String format, Object... params);

        void d(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... params);
    }

    /**
     * Null until set, unlike Matrix, whose default logger writes to android.util.Log.
     */
    private static volatile MatrixLogImp logImp;

    public static void setMatrixLogImp(MatrixLogImp imp) {
        logImp = imp;
    }

    public static MatrixLogImp getImpl() {
        return logImp;
    }
}
