package ctrip.android.basebusiness.sotp;

import android.os.Handler;

/**
 * A request that reads its data in the background and posts the result to a handler. It is
 * registered in ThreadPool under its token while it exists; a page that goes away clears the
 * handler and stops it waiting.
 */
public class DataReadThread {

    private final String token;
    /**
     * volatile, so a write on one thread is seen on others without a lock.
     */
    private volatile Handler handler;
    private volatile boolean wait;

    public DataReadThread(String token, Handler handler) {
        this.token = token;
        this.handler = handler;
        // Registered on construction. A null token is left out of the pool, and an existing entry
        // with the same token is replaced.
        ThreadPool.getInstance().addDataThread(this);
    }

    public String getToken() {
        return token;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
