/*
 * Looks up the quirk once, when the object is built. Each later call then only checks the flash
 * preference and the AE modes of the requests.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;

import java.util.List;

/**
 * 判断拍照前是否需要停顿一次 Repeating 请求：
 * 设备存在 {@link StillCaptureFlashStopRepeatingQuirk}，且请求的 AE 模式为
 * {@link CaptureRequest#CONTROL_AE_MODE_ON_AUTO_FLASH} 或
 * {@link CaptureRequest#CONTROL_AE_MODE_ON_ALWAYS_FLASH} 时需要停顿。
 */
public class StillCaptureFlashHelper {

    public final boolean hasFlashStopQuirk;

    public StillCaptureFlashHelper() {
        StillCaptureFlashStopRepeatingQuirk workaround =
                androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.get(StillCaptureFlashStopRepeatingQuirk.class);
        hasFlashStopQuirk = workaround != null;
    }

    public boolean needsFlashStop(@NonNull List<CaptureRequest> singleRequest,
            boolean flashModePreferred) {
        // If the device lacks the quirk or flash is not preferred, the result is false and no
        // request is examined.
        if (hasFlashStopQuirk && flashModePreferred) {
            for (CaptureRequest request : singleRequest) {
                // CONTROL_AE_MODE is read as an int so it can be compared with the two flash
                // modes.
                int aeMode = request.get(CaptureRequest.CONTROL_AE_MODE);
                if (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                        || aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                    // One matching request is enough, so an empty list gives false.
                    return true;
                }
            }
        }
        return false;
    }
}
