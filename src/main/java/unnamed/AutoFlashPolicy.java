/*
 * Decides whether to use auto flash. The under-exposure quirk lookup happens once, in the
 * constructor; after that, enable and disable only flip a flag that starts false.
 */
package unnamed;

import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Quirk;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

/**
 * 自动闪光灯配置管理.
 */
public class AutoFlashPolicy {
    public final boolean hasUnderExposureQuirk;
    public boolean enabled = false;

    public AutoFlashPolicy(@NonNull Quirks cameraConfigProvider) {
        hasUnderExposureQuirk = cameraConfigProvider.get(AutoFlashUnderExposedQuirk.class) != null;
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public boolean shouldUseAutoFlash(int flashMode) {
        // True only when the flag is on, the quirk was found and flashMode is exactly 0; any other
        // mode gives false.
        return enabled && flashMode == 0 && hasUnderExposureQuirk;
    }
}
