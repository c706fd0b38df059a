/*
 * Combines several CameraCaptureCallback instances into one. merge returns a new no-op for an
 * empty list, the single element itself for a one-item list, and otherwise a MergedCallback.
 * MergedCallback drops no-op entries and forwards each event to the remaining callbacks in list
 * order. mergeAll wraps its varargs in a list and goes through merge.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureFailure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CaptureCallbacks {

    /** Merge list of {@link CameraCaptureCallback}. */
    @NonNull
    public static CameraCaptureCallback merge(@NonNull List<CameraCaptureCallback> captureCallbacks) {
        // Each call builds a new NoOpCallback instead of sharing one.
        if (captureCallbacks.isEmpty()) {
            return createNoOp();
        }
        if (captureCallbacks.size() == 1) {
            // Returned as is, without a wrapper, even if it is a NoOpCallback.
            return captureCallbacks.get(0);
        }
        return new MergedCallback(captureCallbacks);
    }

    /** Merges a set of {@link CameraCaptureCallback} into one {@link CameraCaptureCallback}. */
    @NonNull
    public static CameraCaptureCallback mergeAll(@NonNull CameraCaptureCallback... callbacks) {
        // Arrays.asList over the varargs array, so passing one callback returns that same
        // callback.
        return CaptureCallbacks.merge(Arrays.asList(callbacks));
    }

    /** Returns the default NoOp capture callback, which does nothing. */
    @NonNull
    public static CameraCaptureCallback createNoOp() {
        return new NoOpCallback();
    }

    /** Default implementation which simply does nothing. */
    public static final class NoOpCallback extends CameraCaptureCallback {
        @Override
        public void onCaptureCompleted(int captureConfigId, @NonNull CameraCaptureResult cameraCaptureResult) {
        }

        @Override
        public void onCaptureCancelled(int captureConfigId) {
        }

        @Override
        public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure captureFailure) {
        }
    }

    /**
     * Wrapper to group multiple {@link CameraCaptureCallback} and call them in order.
     *
     * <p>NoOp callbacks are left out.
     */
    public static final class MergedCallback extends CameraCaptureCallback {

        /**
         * Filled once by the constructor; getCallbacks hands out this list itself, so changes made
         * through it alter who receives later events.
         */
        public final List<CameraCaptureCallback> mCallbacks = new ArrayList<>();

        public MergedCallback(@NonNull List<CameraCaptureCallback> captureCallbacks) {
            for (CameraCaptureCallback callback : captureCallbacks) {
                // Only direct NoOpCallback instances are skipped; a nested MergedCallback is kept
                // as one entry, not flattened.
                if (callback instanceof NoOpCallback) {
                    continue;
                }
                mCallbacks.add(callback);
            }
        }

        @Override
        public void onCaptureStarted(int captureConfigId) {
            // Callbacks run in list order on the calling thread; if one throws, the ones after it
            // are not called for that event.
            for (CameraCaptureCallback c : mCallbacks) {
                c.onCaptureStarted(captureConfigId);
            }
        }

        @Override
        public void onCaptureCompleted(int captureConfigId, @NonNull CameraCaptureResult cameraCaptureResult) {
            for (CameraCaptureCallback c : mCallbacks) {
                c.onCaptureCompleted(captureConfigId, cameraCaptureResult);
            }
        }

        @Override
        public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure captureFailure) {
            for (CameraCaptureCallback c : mCallbacks) {
                c.onCaptureFailed(captureConfigId, captureFailure);
            }
        }

        @Override
        public void onCaptureCancelled(int captureConfigId) {
            for (CameraCaptureCallback c : mCallbacks) {
                c.onCaptureCancelled(captureConfigId);
            }
        }

        @NonNull
        public List<CameraCaptureCallback> getCallbacks() {
            return mCallbacks;
        }
    }
}
