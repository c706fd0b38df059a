/*
 * Turns a CameraX capture callback, possibly nested groups of them, into one platform capture
 * callback. collectCallbacks flattens the tree into a list, and toCaptureCallback returns the lone
 * entry or hands the list to CaptureCallbackMerger.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureCallback;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

/*
 * Converts a [CameraCaptureCallback] to a platform [CameraCaptureSession.CaptureCallback].
 */
public final class CaptureCallbacks2 {

    /** Converts a [CameraCaptureCallback] to a [CameraCaptureSession.CaptureCallback], merging several into one. */
    public static CameraCaptureSession.CaptureCallback toCaptureCallback(CameraCaptureCallback callback) {
        // A null callback yields null, not an empty merged callback.
        if (callback == null) {
            return null;
        }
        List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList<>();
        collectCallbacks(callback, callbacks);
        // A single entry is returned as is, with no merger around it; an empty group (size 0) and
        // two or more entries both go to merge.
        if (callbacks.size() == 1) {
            return callbacks.get(0);
        } else {
            return CaptureCallbackMerger.merge(callbacks);
        }
    }

    public static void collectCallbacks(
            CameraCaptureCallback callback,
            List<CameraCaptureSession.CaptureCallback> callbacks) {
        // Nested groups are walked depth-first, so the list keeps the children's order; wrappers
        // give back their platform callback, and any other callback gets a new adapter.
        if (callback instanceof CaptureCallbackGroup.MergedCallback) {
            List<CameraCaptureCallback> mergedCallbacks = ((CaptureCallbackGroup.MergedCallback) callback).getCallbacks();
            for (CameraCaptureCallback child : mergedCallbacks) {
                collectCallbacks(child, callbacks);
            }
        } else if (callback instanceof CallbackWrapper) {
            callbacks.add(((CallbackWrapper) callback).getCaptureCallback());
        } else {
            callbacks.add(new CaptureCallbackAdapter(callback));
        }
    }
}
