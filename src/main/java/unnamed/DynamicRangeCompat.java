/*
 * Wraps a Platform backend that reports which camera dynamic ranges are supported and which can be
 * combined with a given one, and converts to and from the API 33 DynamicRangeProfiles type.
 * Instances normally come from fromCharacteristics. On API 33 and above it wraps the device's
 * profiles; otherwise it falls back to DynamicRangeSupport.DEFAULT. The query methods and
 * toProfiles simply delegate to impl.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.DynamicRange;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Set;

public final class DynamicRangeCompat {

    /**
     * Backend that every query is forwarded to; it is fixed at construction.
     */
    public final Platform impl;

    public DynamicRangeCompat(@NonNull Platform platform) {
        impl = platform;
    }

    /**
     * Never returns null. Below API 33 the characteristics are not read at all, and on 33 and
     * above a device reporting no profiles also gets DynamicRangeSupport.DEFAULT.
     */
    @NonNull
    public static DynamicRangeCompat fromCharacteristics(
            @NonNull CameraCharacteristicsCompat characteristics) {
        DynamicRangeCompat dynamicRangeCompat = null;
        if (Build.VERSION.SDK_INT >= 33) {
            DynamicRangeProfiles profiles =
                    characteristics.get(
                            CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            dynamicRangeCompat = fromProfiles(profiles);
        }
        return dynamicRangeCompat != null ? dynamicRangeCompat : DynamicRangeSupport.DEFAULT;
    }

    @Nullable
    @RequiresApi(33)
    public static DynamicRangeCompat fromProfiles(@Nullable DynamicRangeProfiles profiles) {
        // Null profiles give null, so fromCharacteristics can substitute the default instead of
        // wrapping nothing.
        if (profiles == null) {
            return null;
        }
        // Preconditions.checkState throws IllegalStateException below API 33, enforcing the
        // @RequiresApi contract at run time.
        Preconditions.checkState(
                Build.VERSION.SDK_INT >= 33,
                "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or"
                        + " higher.");
        return new DynamicRangeCompat(new DynamicRangeProfilesCompat(profiles));
    }

    @NonNull
    public Set<DynamicRange> getCompatibleDynamicRanges(@NonNull DynamicRange dynamicRange) {
        return impl.getCompatibleDynamicRanges(dynamicRange);
    }

    @NonNull
    public Set<DynamicRange> getSupportedDynamicRanges() {
        return impl.getSupportedDynamicRanges();
    }

    @Nullable
    @RequiresApi(33)
    public DynamicRangeProfiles toProfiles() {
        // Same run-time API guard as fromProfiles; the result comes straight from impl and may be
        // null under the Platform contract.
        Preconditions.checkState(
                Build.VERSION.SDK_INT >= 33,
                "DynamicRangesCompat can only be converted to DynamicRangeProfiles on API 33 or"
                        + " higher.");
        return impl.getDynamicRangeProfiles();
    }

    public interface Platform {

        @Nullable
        DynamicRangeProfiles getDynamicRangeProfiles();

        @NonNull
        Set<DynamicRange> getCompatibleDynamicRanges(@NonNull DynamicRange dynamicRange);

        @NonNull
        Set<DynamicRange> getSupportedDynamicRanges();
    }
}
