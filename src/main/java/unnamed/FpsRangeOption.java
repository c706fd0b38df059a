/*
 * Reads the legacy auto-exposure FPS-range quirk once, at construction. When the quirk is present,
 * applyTo sets its range as a required CONTROL_AE_TARGET_FPS_RANGE option on capture requests;
 * when it is absent, applyTo does nothing.
 */
package unnamed;

import androidx.camera.core.impl.Quirks;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.core.impl.Config;

public class FpsRangeOption {
    @Nullable
    public final Range<Integer> fpsRange;

    public FpsRangeOption(@NonNull Quirks cameraConfigProvider) {
        AeFpsRangeLegacyQuirk quirk = cameraConfigProvider.get(AeFpsRangeLegacyQuirk.class);

        fpsRange = (quirk == null) ? null : quirk.getRange();
    }

    @OptIn(markerClass = ExperimentalFeature.class)
    public void applyTo(@NonNull CaptureRequestBuilder.RequestOptionsBuilder optionBuilder) {
        if (fpsRange != null) {
            optionBuilder.setOption(
                    CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    fpsRange,
                    Config.OptionPriority.REQUIRED);
        }
    }
}
