package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureFailure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CaptureCallbacks {

    /** Merge list of {@link CaptureCallback}. */
    @NonNull
    public static CaptureCallback merge(@NonNull List<CaptureCallback> captureCallbacks) {
        // Empty gives a fresh no-op. A single callback is returned as-is, without a wrapper.
        if (captureCallbacks.isEmpty()) {
            return createNoOp();
        }
        if (captureCallbacks.size() == 1) {
            return captureCallbacks.get(0);
        }
        return new MergedCallback(captureCallbacks);
    }

    /** Merges a set of {@link CaptureCallback} into one {@link CaptureCallback}. */
    @NonNull
    public static CaptureCallback mergeAll(@NonNull CaptureCallback... callbacks) {
        // asList only wraps the array. MergedCallback copies into its own list, so later array
        // writes do not reach it.
        return CaptureCallbacks.merge(Arrays.asList(callbacks));
    }

    /** Returns the default NoOp capture callback, which does nothing. */
    @NonNull
    public static CaptureCallback createNoOp() {
        return new NoOpCallback();
    }

    /** Default implementation which simply does nothing. */
    public static final class NoOpCallback extends CaptureCallback {
        @Override
        public void onCaptureCompleted(int captureConfigId, @NonNull CaptureResult cameraCaptureResult) {
        }

        @Override
        public void onCaptureCancelled(int captureConfigId) {
        }

        @Override
        public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure captureFailure) {
        }
    }

    /**
     * Wrapper to group multiple {@link CaptureCallback} and call them in order.
     *
     * <p>NoOp callbacks are left out.
     */
    public static final class MergedCallback extends CaptureCallback {

        public final List<CaptureCallback> mCallbacks = new ArrayList<>();

        public MergedCallback(@NonNull List<CaptureCallback> captureCallbacks) {
            for (CaptureCallback callback : captureCallbacks) {
                // Dropping no-ops saves calls. If all are no-ops, the merged callback forwards to
                // nothing.
                if (callback instanceof NoOpCallback) {
                    continue;
                }
                mCallbacks.add(callback);
            }
        }

        @Override
        public void onCaptureStarted(int captureConfigId) {
            // Callbacks run in list order. An exception from one skips the rest.
            for (CaptureCallback c : mCallbacks) {
                c.onCaptureStarted(captureConfigId);
            }
        }

        @Override
        public void onCaptureCompleted(int captureConfigId, @NonNull CaptureResult cameraCaptureResult) {
            for (CaptureCallback c : mCallbacks) {
                c.onCaptureCompleted(captureConfigId, cameraCaptureResult);
            }
        }

        @Override
        public void onCaptureFailed(int captureConfigId, @NonNull CameraCaptureFailure captureFailure) {
            for (CaptureCallback c : mCallbacks) {
                c.onCaptureFailed(captureConfigId, captureFailure);
            }
        }

        @Override
        public void onCaptureCancelled(int captureConfigId) {
            for (CaptureCallback c : mCallbacks) {
                c.onCaptureCancelled(captureConfigId);
            }
        }

        @NonNull
        public List<CaptureCallback> getCallbacks() {
            // Returns the live internal list, so changes to it alter dispatch.
            return mCallbacks;
        }
    }
}
