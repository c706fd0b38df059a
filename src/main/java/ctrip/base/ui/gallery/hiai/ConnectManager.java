/*
 * Holds the vision service's connection state, written by the callback's onStart and onStop and
 * read through isConnected, and lets a thread block on a shared lock until either has fired. Both
 * callback methods set answered and wake all waiters under the same lock, so a wait started before
 * or after the answer ends correctly.
 */
package ctrip.base.ui.gallery.hiai;

import unnamed.ActionListener;

/**
 * Tracks the connection to the HiAI vision service. VisionBase.initialize reports through
 * mConnectionCallback; waitConnect blocks a worker thread until the service answers or the wait
 * times out.
 */
public class ConnectManager {
    private static final long WAIT_TIMEOUT_MS = 3000;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile ConnectManager instance;

    private final Object lock = new Object();
    private volatile boolean connected = false;
    private volatile boolean answered = false;

    private final ActionListener mConnectionCallback = new ActionListener() {
        @Override
        public void onStart() {
            synchronized (lock) {
                connected = true;
                answered = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onStop() {
            synchronized (lock) {
                connected = false;
                answered = true;
                lock.notifyAll();
            }
        }
    };

    public static ConnectManager getInstance() {
        if (instance == null) {
            synchronized (ConnectManager.class) {
                if (instance == null) {
                    instance = new ConnectManager();
                }
            }
        }
        return instance;
    }

    public ActionListener getmConnectionCallback() {
        return mConnectionCallback;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns once the service has answered (connected or stopped) or after the timeout.
     */
    public void waitConnect() {
        synchronized (lock) {
            // The deadline is fixed once, so a spurious wakeup waits only the time left, not
            // another full 3000 ms.
            long deadline = System.currentTimeMillis() + WAIT_TIMEOUT_MS;
            while (!answered) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the caller can see it, and the wait ends
                    // early.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
