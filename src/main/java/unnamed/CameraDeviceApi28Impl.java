/*
 * Adapts a camera2 CameraDevice on API 28 and higher so that capture sessions are created directly
 * from a SessionConfiguration unwrapped from a ConfigHolder, with platform access errors converted
 * to the compat exception type.
 */
package unnamed;

import androidx.core.util.Preconditions;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

@RequiresApi(28)
public class CameraDeviceApi28Impl extends BaseCameraDevice {

    public CameraDeviceApi28Impl(@NonNull CameraDevice cameraDevice) {
        // A null device is rejected here, before the base class receives it.
        super(Preconditions.checkNotNull(cameraDevice), null);
    }

    @Override
    public void createCaptureSession(@NonNull ConfigHolder configHolder)
            throws CameraAccessExceptionCompat {
        // The holder must wrap a SessionConfiguration: any other type fails the cast, and null
        // fails the check below with a NullPointerException.
        SessionConfiguration sessionConfiguration =
                (SessionConfiguration) configHolder.unwrap();
        Preconditions.checkNotNull(sessionConfiguration);
        try {
            device.createCaptureSession(sessionConfiguration);
        } catch (CameraAccessException e) {
            // Rethrown as the compat type so callers handle a single exception type.
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
