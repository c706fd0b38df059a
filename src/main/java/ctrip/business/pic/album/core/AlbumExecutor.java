package ctrip.business.pic.album.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs album media loading on one worker thread and posts results to the main thread.
 */
public class AlbumExecutor {

    /**
     * The instance is created on the first getInstance call, made thread-safe by class
     * initialization.
     */
    private static class Holder {
        private static final AlbumExecutor INSTANCE = new AlbumExecutor();
    }

    /**
     * A single thread, so loads run one at a time in submission order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private AlbumExecutor() {
    }

    public static AlbumExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void runWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public void runUI(Runnable runnable) {
        // Running inline keeps a main-thread caller's order, whereas a post would run after the
        // current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
