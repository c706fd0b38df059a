package ctrip.business.crnwebview;

import com.facebook.fbreact.specs.NativeRNCWebViewModuleSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web view's module: JS answers here whether a load that a view held back may go on (see
 * {@link #shouldStartLoadWithLockIdentifier}). The view waits on the lock it issued for that
 * answer.
 */
@ReactModule(name = NativeRNCWebViewModuleSpec.NAME)
public class RNCWebViewModule extends NativeRNCWebViewModuleSpec {

    /**
     * A load held back: the answer once JS gives it, null before.
     */
    static final class ShouldStartLock {
        /**
         * Boolean rather than boolean, so null means JS has not answered yet.
         */
        Boolean shouldStart;
    }

    /**
     * Ids start at 1, and each view's request gets a new one.
     */
    private static final AtomicInteger nextLockIdentifier = new AtomicInteger(1);
    /**
     * Guarded by synchronizing on the map itself; each lock's answer is guarded by synchronizing
     * on that lock.
     */
    private static final Map<Integer, ShouldStartLock> locks = new HashMap<>();

    public RNCWebViewModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * This web view opens no file chooser, so file inputs are not supported.
     */
    @Override
    public void isFileUploadSupported(Promise promise) {
        promise.resolve(false);
    }

    /**
     * Stores the answer for the lock and wakes the view waiting on it; an unknown lock (already
     * timed out) is ignored.
     */
    @Override
    public void shouldStartLoadWithLockIdentifier(boolean shouldStart, double lockIdentifier) {
        ShouldStartLock lock;
        synchronized (locks) {
            // JS sends the id back as a double; the cast recovers the issued int, e.g. 7.0 becomes
            // 7.
            lock = locks.get((int) lockIdentifier);
        }
        if (lock != null) {
            synchronized (lock) {
                lock.shouldStart = shouldStart;
                lock.notifyAll();
            }
        }
    }

    static int newLock() {
        int id = nextLockIdentifier.getAndIncrement();
        synchronized (locks) {
            locks.put(id, new ShouldStartLock());
        }
        return id;
    }

    /**
     * Waits up to timeoutMs for JS's answer and drops the lock; with no answer in time the load
     * goes on (true).
     */
    static boolean awaitDecision(int lockIdentifier, long timeoutMs) {
        ShouldStartLock lock;
        synchronized (locks) {
            lock = locks.get(lockIdentifier);
        }
        if (lock == null) {
            return true;
        }
        // Waits against a fixed deadline, so spurious wakeups never stretch the total wait past
        // timeoutMs.
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            while (lock.shouldStart == null) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and stops waiting; the load then goes on unless an
                    // answer already came.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        synchronized (locks) {
            // Removed whether or not JS answered, so a late answer finds no lock and is ignored.
            locks.remove(lockIdentifier);
        }
        // No answer counts as true; only an explicit false from JS stops the load.
        return lock.shouldStart == null || lock.shouldStart;
    }
}
