// Stand-in for Tencent Matrix 2.x (com.tencent.matrix:matrix-android-lib), not served in the version used: MatrixHandlerThread.
package com.tencent.matrix.util;

import android.os.Handler;
import android.os.HandlerThread;

public class MatrixHandlerThread {
    private static HandlerThread defaultHandlerThread;
    private static Handler defaultHandler;

    public static synchronized HandlerThread getDefaultHandlerThread() {
        if (defaultHandlerThread == null) {
            defaultHandlerThread = new HandlerThread("default_matrix_thread");
            defaultHandlerThread.start();
        }
        return defaultHandlerThread;
    }

    public static synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            defaultHandler = new Handler(getDefaultHandlerThread().getLooper());
        }
        return defaultHandler;
    }
}
