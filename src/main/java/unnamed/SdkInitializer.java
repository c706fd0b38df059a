package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the host's callbacks given at CallManager.initFull, and runs work that needs the call SDK
 * set up. The SDK here has no asynchronous set-up step, so it is always ready: the work runs on
 * the main thread, at once when already there.
 */
public class SdkInitializer {

    /**
     * Volatile, so a listener set on one thread is seen on any other. Null until initFull sets it.
     */
    private static volatile Callbacks callbacks;

    public static void setCallbacks(Callbacks listener) {
        callbacks = listener;
    }

    public static Callbacks getCallbacks() {
        return callbacks;
    }

    public static void runWhenReady(final Callbacks.SuccessListener listener) {
        if (listener == null) {
            return;
        }
        // Already on the main thread: the work runs before this returns. From any other thread it
        // is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onSuccess();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}
