/*
 * Picks an aspect-ratio value for a camera by checking a device-wide quirk first, then a
 * per-camera quirk built from the id and characteristics.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk;
import androidx.camera.camera2.internal.compat.quirk.Nexus4AndroidLTargetAspectRatioQuirk;

public class AspectRatioResolver {
    public int resolveAspectRatio(@NonNull String cameraId, @NonNull ab0 cameraCharacteristics) {
        Nexus4AndroidLTargetAspectRatioQuirk deviceQuirk = r21.b(Nexus4AndroidLTargetAspectRatioQuirk.class);
        if (deviceQuirk != null) {
            return deviceQuirk.c();
        }
        AspectRatioLegacyApi21Quirk cameraQuirk = mc0.a(cameraId, cameraCharacteristics).b(AspectRatioLegacyApi21Quirk.class);
        // With neither quirk present, the constant 3 is returned.
        return cameraQuirk != null ? cameraQuirk.c() : 3;
    }
}
