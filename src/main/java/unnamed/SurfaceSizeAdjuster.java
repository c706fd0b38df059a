package unnamed;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.impl.SurfaceConfig;

/**
 * Class that adjusts surface sizes for device workarounds.
 */
public class SurfaceSizeAdjuster {
    @Nullable
    public final ExtraCroppingQuirk mExtraCroppingQuirk;

    public SurfaceSizeAdjuster() {
        // The quirk may be null, and then sizes pass through unchanged.
        this(androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.get(ExtraCroppingQuirk.class));
    }

    /**
     * Adjust surface size for size policy workaround dynamically.
     *
     * <p>Returns the quirk's PRIV size if its area is larger than the given size.
     */
    @NonNull
    public Size adjustSurfaceSize(@NonNull Size size) {
        if (mExtraCroppingQuirk == null) {
            return size;
        }

        Size selectedSize = mExtraCroppingQuirk.getVerifiedResolution(SurfaceConfig.ConfigType.PRIV);
        if (selectedSize == null) {
            return size;
        }

        // Keeps the larger area, and the given size on a tie. E.g. 1920x1080 against 1280x720
        // returns 1920x1080.
        return (selectedSize.getWidth() * selectedSize.getHeight()
                > size.getWidth() * size.getHeight())
                ? selectedSize : size;
    }

    @VisibleForTesting
    public SurfaceSizeAdjuster(@Nullable ExtraCroppingQuirk extraCroppingQuirk) {
        mExtraCroppingQuirk = extraCroppingQuirk;
    }
}
