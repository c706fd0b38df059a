/*
 * Wraps an Android ImageReader as a CameraX ImageReaderProxy and runs every reader call under one
 * lock. Acquired images are wrapped as image proxies, and one known uninitialized-reader error is
 * turned into a null image. Image-available events arrive on the main handler and are forwarded to
 * the caller's executor unless the listener has been cleared in the meantime.
 */
package unnamed;

import androidx.camera.core.impl.ImageReaderProxy;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AndroidImageProxy;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

public class SafeImageReader implements ImageReaderProxy {
    /**
     * Every reader call and every read or write of listenerEnabled happens while holding this
     * object.
     */
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public final ImageReader imageReader;

    public SafeImageReader(ImageReader bridge) {
        this.imageReader = bridge;
    }

    @Override
    @androidx.annotation.Nullable
    public Surface getSurface() {
        synchronized (lock) {
            return imageReader.getSurface();
        }
    }

    @Override
    @androidx.annotation.Nullable
    public ImageProxy acquireLatestImage() {
        synchronized (lock) {
            try {
                Image image = imageReader.acquireLatestImage();
                return image != null ? new AndroidImageProxy(image) : null;
            } catch (RuntimeException e) {
                // Only the uninitialized-context error is swallowed; any other runtime exception
                // is rethrown to the caller.
                if (isNotInitializedError(e)) {
                    return null;
                }

                throw e;
            }
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            imageReader.close();
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (lock) {
            return imageReader.getImageFormat();
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        synchronized (lock) {
            // Setting the flag before removing the listener makes any event already queued on the
            // main handler be dropped in dispatchImageAvailable.
            listenerEnabled = true;
            imageReader.setOnImageAvailableListener(null, null);
        }
    }

    @Override
    public int getMaxImages() {
        synchronized (lock) {
            return imageReader.getMaxImages();
        }
    }

    @Override
    public void setOnImageAvailableListener(@NonNull ImageReaderProxy.ImageAvailableListener listener, @NonNull Executor executor) {
        synchronized (lock) {
            // Clearing the flag lets dispatch forward events; the reader itself always calls back
            // on the main handler, whatever executor is given.
            listenerEnabled = false;
            imageReader.setOnImageAvailableListener(reader -> SafeImageReader.this.dispatchImageAvailable(executor, listener, reader),
                    MainThreadHandlerHolder.getMainHandler());
        }
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return imageReader.getHeight();
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            return imageReader.getWidth();
        }
    }

    @Override
    @androidx.annotation.Nullable
    public ImageProxy acquireNextImage() {
        synchronized (lock) {
            try {
                Image image = imageReader.acquireNextImage();
                return image != null ? new AndroidImageProxy(image) : null;
            } catch (RuntimeException e) {
                if (isNotInitializedError(e)) {
                    return null;
                }

                throw e;
            }
        }
    }

    // Acquiring an image may fail with 'ImageReaderContext is not initialized';
    // that case is handled as if no image were available.
    public final boolean isNotInitializedError(RuntimeException e) {
        // Matches the exact message text, so the same error with different wording is rethrown.
        return "ImageReaderContext is not initialized".equals(e.getMessage());
    }

    @GuardedBy("mLock")
    public boolean listenerEnabled = true;

    public final void dispatchImageAvailable(Executor executor, ImageReaderProxy.ImageAvailableListener listener, ImageReader ignored) {
        synchronized (lock) {
            if (listenerEnabled) {
                return;
            }

            // The listener receives this wrapper rather than the raw ImageReader, through the
            // caller's executor.
            executor.execute(() -> notifyListener(listener));
        }
    }

    public final void notifyListener(ImageReaderProxy.ImageAvailableListener listener) {
        listener.onImageAvailable(this);
    }
}
