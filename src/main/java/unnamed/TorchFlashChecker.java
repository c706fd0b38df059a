package unnamed;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.Quirks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

/**
 * Decides from a device quirk whether 3A updates should use torch flash mode.
 */
public class TorchFlashChecker {
    @Nullable
    public final TorchFlashRequiredFor3aUpdateQuirk torchQuirk;

    public TorchFlashChecker(@NonNull Quirks cameraConfigProvider) {
        this.torchQuirk = cameraConfigProvider.get(TorchFlashRequiredFor3aUpdateQuirk.class);
    }

    public boolean shouldUseTorchFor3a() {
        TorchFlashRequiredFor3aUpdateQuirk torchFlashRequiredFor3aUpdateQuirk = this.torchQuirk;
        // True only when the quirk is present and its check returns true; a missing quirk means
        // false.
        boolean z = torchFlashRequiredFor3aUpdateQuirk != null && torchFlashRequiredFor3aUpdateQuirk.isFlashModeTorchRequired();
        String str = "UseFlashModeTorchFor3aUpdate";
        Logger.d(str, "shouldUseFlashModeTorch: " + z);
        return z;
    }
}
