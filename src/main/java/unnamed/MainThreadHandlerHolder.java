/*
 * Lazily creates one shared asynchronous Handler on the main looper, using a volatile field and
 * double-checked locking so later calls skip the lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThreadHandlerHolder {

    public static volatile Handler mainHandler;

    @NonNull
    public static Handler getMainHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        // The second null check stops two racing threads from both creating a handler.
        synchronized (MainThreadHandlerHolder.class) {
            if (mainHandler == null) {
                Looper looper = Looper.getMainLooper();
                mainHandler = androidx.core.os.HandlerCompat.createAsync(looper);
            }
        }

        return mainHandler;
    }

}
