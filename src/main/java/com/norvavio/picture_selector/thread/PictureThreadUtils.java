package com.norvavio.picture_selector.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the picture selector's slow work (disk, network) on a shared IO pool and hands the result
 * back on the main thread.
 */
public class PictureThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static volatile ExecutorService ioPool;

    /** A piece of work: doInBackground runs on the IO pool, onSuccess or onFail on the main thread. */
    public abstract static class SimpleTask<T> {

        /**
         * Whatever this throws, an Error included, is caught and handed to onFail. A null result
         * reaches onSuccess as null.
         */
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
        }
    }

    public static <T> void executeByIo(final SimpleTask<T> task) {
        getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    // onSuccess runs later on the main thread, outside the try, so an exception it
                    // throws is not routed to onFail.
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    private static ExecutorService getIoPool() {
        if (ioPool == null) {
            synchronized (PictureThreadUtils.class) {
                if (ioPool == null) {
                    // Created once, on first use, with the check repeated under the lock on the
                    // volatile field. Sized 2 × cores + 1; for example, 4 cores give 9 threads.
                    ioPool = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1);
                }
            }
        }
        return ioPool;
    }
}
