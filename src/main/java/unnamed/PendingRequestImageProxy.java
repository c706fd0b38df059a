/*
 * Passes every reader call straight to a wrapped ImageReaderProxy, except that acquired images are
 * rewrapped with capture info carrying a tag bundle. A caller sets a TakePictureRequest before
 * capture, and the next image acquired takes that request's tag and first stage id, then clears
 * it. Listener callbacks report this wrapper rather than the delegate, so images fetched from a
 * callback also go through the tagging path.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.camera.core.impl.ImageReaderProxy;

import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

public class PendingRequestImageProxy implements ImageReaderProxy {

    @NonNull
    public final ImageReaderProxy delegate;
    @Nullable
    public TakePictureRequest pendingRequest;

    public PendingRequestImageProxy(@NonNull ImageReaderProxy delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public Surface getSurface() {
        return delegate.getSurface();
    }

    @Nullable
    @Override
    public ImageProxy acquireLatestImage() {
        return wrapImageProxy(delegate.acquireLatestImage());
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int getImageFormat() {
        return delegate.getImageFormat();
    }

    @Override
    public void clearOnImageAvailableListener() {
        delegate.clearOnImageAvailableListener();
    }

    @Override
    public int getMaxImages() {
        return delegate.getMaxImages();
    }

    @Override
    public void setOnImageAvailableListener(@NonNull ImageReaderProxy.ImageAvailableListener listener,
            @NonNull Executor executor) {
        // Handing listeners this wrapper instead of the delegate means their acquire calls land
        // here and get tagged.
        delegate.setOnImageAvailableListener(it -> listener.onImageAvailable(PendingRequestImageProxy.this), executor);
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Nullable
    @Override
    public ImageProxy acquireNextImage() {
        return wrapImageProxy(delegate.acquireNextImage());
    }

    public void setPendingRequest(@NonNull TakePictureRequest pendingRequest) {
        // Only one request may be pending; setting another before an image consumes the first
        // throws IllegalStateException.
        Preconditions.checkState(this.pendingRequest == null, "Pending request should be null");
        this.pendingRequest = pendingRequest;
    }

    public void clearPendingRequest() {
        pendingRequest = null;
    }

    @Nullable
    public final ImageProxy wrapImageProxy(@Nullable ImageProxy imageProxy) {
        // A null image returns early and leaves the pending request in place for the next image.
        if (imageProxy == null) {
            return null;
        }

        ParamMap tagBundle;
        // With no request the image gets an empty bundle; otherwise one pair of the request's tag
        // and its first stage id, which needs a non-empty stage list.
        if (pendingRequest == null) {
            tagBundle = ParamMap.empty();
        } else {
            tagBundle = ParamMap.of(
                    new Pair<>(pendingRequest.getTag(), pendingRequest.getStageIds().get(0)));
        }
        // Clearing here means a request tags exactly one image, so a second acquire without a new
        // request gets an empty bundle.
        pendingRequest = null;

        return new WrappedImageProxy(imageProxy,
                new Size(imageProxy.getWidth(), imageProxy.getHeight()),
                new CaptureResultImageInfo(new TimestampedCaptureResult(tagBundle,
                        imageProxy.getImageInfo().getTimestamp())));
    }
}
