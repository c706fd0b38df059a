/*
 * Fallback dynamic-range platform that supports only SDR: it reports no camera2 profiles, lists
 * SDR as the sole supported range, and rejects requests for any other range.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.camera.core.DynamicRange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Set;

public class DynamicRangeSupport implements DynamicRangeCompat.Platform {
    /**
     * Shared DynamicRangeCompat instance wrapping this SDR-only platform.
     */
    public static final DynamicRangeCompat DEFAULT = new DynamicRangeCompat(new DynamicRangeSupport());

    /**
     * Immutable one-element set, reused by both getters.
     */
    public static final Set<DynamicRange> SDR_ONLY = Collections.singleton(DynamicRange.SDR);

    @Override
    @Nullable
    public DynamicRangeProfiles getDynamicRangeProfiles() {
        return null;
    }

    @Override
    @NonNull
    public Set<DynamicRange> getCompatibleDynamicRanges(@NonNull DynamicRange dynamicRange) {
        // Throws IllegalArgumentException for any non-SDR input, so callers only ever receive
        // SDR_ONLY.
        Preconditions.checkArgument(DynamicRange.SDR.equals(dynamicRange),
                "DynamicRange is not supported: " + dynamicRange);
        return SDR_ONLY;
    }

    @Override
    @NonNull
    public Set<DynamicRange> getSupportedDynamicRanges() {
        return SDR_ONLY;
    }
}
