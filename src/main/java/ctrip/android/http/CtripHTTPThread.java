package ctrip.android.http;

import android.os.HandlerThread;

/**
 * The thread whose looper runs the HTTP client's timeout handlers.
 */
public class CtripHTTPThread extends HandlerThread {

    /**
     * Call start() before getLooper(); a thread that was never started gives no looper.
     */
    public CtripHTTPThread(String name) {
        super(name);
    }
}
