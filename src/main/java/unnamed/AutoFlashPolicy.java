package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

/**
 * 自动闪光灯配置管理.
 */
public class AutoFlashPolicy {
    public final boolean hasUnderExposureQuirk;
    public boolean enabled = false;

    public AutoFlashPolicy(@NonNull CameraConfigProvider cameraConfigProvider) {
        // Quirk presence is fixed at construction; only enabled changes later.
        hasUnderExposureQuirk = cameraConfigProvider.getQuirk(AutoFlashUnderExposedQuirk.class) != null;
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public boolean shouldUseAutoFlash(int flashMode) {
        // 0 is CameraX FLASH_MODE_AUTO; all three conditions must hold.
        return enabled && flashMode == 0 && hasUnderExposureQuirk;
    }
}
