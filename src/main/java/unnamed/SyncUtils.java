/*
 * isBusy briefly holds the shared LOCK and returns false for every id.
 */
package unnamed;

import com.norvavio.m.ShareCallback;

public final class SyncUtils implements ShareCallback {
    public static final Object LOCK = new Object();

    public static boolean isBusy(int mId) {
        synchronized (LOCK) {
            return false;
        }
    }
}
