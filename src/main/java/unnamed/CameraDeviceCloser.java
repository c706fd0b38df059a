/*
 * Releases a camera2 device by calling its close method directly, nothing more.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

/** Closes a {@link CameraDevice}. */
public class CameraDeviceCloser {

  public static void closeDevice(@NonNull CameraDevice device) {
    device.close();
  }
}
