/*
 * Zooms by setting the camera2 crop region and reports when a requested crop has taken effect.
 * setCaptureRequestOption writes cropRegion as a required option into each request builder it is
 * given, and onCaptureResult completes the waiting completer once a result's request carries a
 * crop equal to pendingCropRegion. resetZoom clears both rectangles and fails any waiting future.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.Config;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CropRegionZoomController implements ZoomControl.ZoomImpl {
    public CallbackToFutureAdapter.Completer<Void> completer;
    public final CameraCharacteristicsCompat characteristics;
    public Rect cropRegion = null;
    public Rect pendingCropRegion = null;

    public CropRegionZoomController(@NonNull CameraCharacteristicsCompat cameraCharacteristics) {
        this.characteristics = cameraCharacteristics;
    }

    @Override
    public float getMaxZoomRatio() {
        // Without the max digital zoom characteristic the range collapses to 1.0; a reported value
        // below the minimum, e.g. 0.8, is raised to 1.0.
        Float maxZoom = this.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom == null) {
            return 1.0f;
        }
        return maxZoom.floatValue() < getMinZoomRatio() ? getMinZoomRatio() : maxZoom.floatValue();
    }

    @Override
    public float getMinZoomRatio() {
        return 1.0f;
    }

    @Override
    @OptIn(markerClass = {ExperimentalFeature.class})
    public void setCaptureRequestOption(@NonNull RequestOptions.Builder requestOptions) {
        // With no crop region set, the request is left untouched.
        if (this.cropRegion != null) {
            requestOptions.set(CaptureRequest.SCALER_CROP_REGION, this.cropRegion, Config.OptionPriority.REQUIRED);
        }
    }

    @Override
    public void resetZoom() {
        this.pendingCropRegion = null;
        this.cropRegion = null;
        // The waiting future is failed with OperationCanceledException and dropped, so a later
        // matching capture result cannot complete it.
        if (this.completer != null) {
            CameraControl.OperationCanceledException e = new CameraControl.OperationCanceledException("Camera is not active.");
            this.completer.setException(e);
            this.completer = null;
            return;
        }
    }

    @Override
    public void onCaptureResult(@NonNull TotalCaptureResult result) {
        Rect currentRequestCropRegion;
        // Completes only when a future is waiting, the result's request carries a crop region and
        // that region equals the pending one; any other result is ignored and the future keeps
        // waiting.
        if (this.completer != null && (currentRequestCropRegion = result.getRequest() == null ? null : result.getRequest().get(CaptureRequest.SCALER_CROP_REGION)) != null && this.pendingCropRegion != null && this.pendingCropRegion.equals(currentRequestCropRegion)) {
            this.completer.set(null);
            this.completer = null;
            this.pendingCropRegion = null;
        }
    }
}
