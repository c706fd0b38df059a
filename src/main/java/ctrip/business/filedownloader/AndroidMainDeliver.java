/*
 * Forwards download events to every registered DownloadCallback on the Android main thread. Each
 * deliver method captures its arguments and posts a Runnable to a Handler bound to the main
 * Looper, so callbacks run on the main thread even when events are delivered from other threads.
 * The callback list is shared between addCallback and the posted Runnables and guarded by locking
 * on the list itself.
 */
package ctrip.business.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class AndroidMainDeliver implements Deliver {
    /**
     * Guarded by its own monitor; callbacks are invoked in the order they were added.
     */
    private final List<DownloadCallback> mCallbacks = new ArrayList<>();
    private Handler mHandler;

    public AndroidMainDeliver(DownloadCallback callback) {
        mCallbacks.add(callback);
        // Bound to the main Looper whichever thread constructs this object, so every posted event
        // runs there.
        mHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void addCallback(DownloadCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void deliverError(final DownloadException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCallbacks) {
                    for (DownloadCallback callback : mCallbacks) {
                        // Null entries are skipped, for example a null passed to the constructor
                        // or to addCallback.
                        if (callback == null) {
                            continue;
                        }
                        callback.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public void deliverProgress(final long download, final long total) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCallbacks) {
                    for (DownloadCallback callback : mCallbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onProgress(download, total);
                    }
                }
            }
        });
    }

    @Override
    public void deliverSuccess(final String filePath) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCallbacks) {
                    for (DownloadCallback callback : mCallbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onSuccess(filePath);
                    }
                }
            }
        });
    }
}
