/*
 * Decides whether 3A updates should use torch flash mode. The quirk is looked up once at
 * construction, and shouldUseTorchFor3a returns true only when the quirk is present and reports
 * torch as required, logging each answer at debug level.
 */
package unnamed;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.Quirks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

public class TorchFlashChecker {
    @Nullable
    public final TorchFlashRequiredFor3aUpdateQuirk torchQuirk;

    public TorchFlashChecker(@NonNull Quirks cameraConfigProvider) {
        this.torchQuirk = cameraConfigProvider.get(TorchFlashRequiredFor3aUpdateQuirk.class);
    }

    public boolean shouldUseTorchFor3a() {
        boolean useTorch = this.torchQuirk != null && this.torchQuirk.isFlashModeTorchRequired();
        Logger.d("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + useTorch);
        return useTorch;
    }
}
