/*
 * Adapts the API 33 DynamicRangeProfiles object to the DynamicRangeCompat.Platform interface. It
 * converts in both directions between the platform's long profile values and camera DynamicRange
 * objects.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.camera.core.DynamicRange;
import androidx.camera.camera2.internal.compat.params.DynamicRangeConversions;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RequiresApi(33)
public class DynamicRangeProfilesCompat implements DynamicRangeCompat.Platform {

    public final DynamicRangeProfiles mProfiles;

    /**
     * The parameter is typed as Object and cast, so anything other than a DynamicRangeProfiles
     * fails here with ClassCastException.
     */
    public DynamicRangeProfilesCompat(@NonNull Object dynamicRangeProfiles) {
        mProfiles = (DynamicRangeProfiles) dynamicRangeProfiles;
    }

    @NonNull
    public static DynamicRange toDynamicRange(long profileValue) {
        DynamicRange res = DynamicRangeConversions.profileToDynamicRange(profileValue);
        // Throws NullPointerException with this message when the profile has no DynamicRange
        // equivalent.
        return Preconditions.checkNotNull(res, "Dynamic range profile cannot be converted to a DynamicRange object: "
                + profileValue);
    }

    @NonNull
    public static Set<DynamicRange> toDynamicRanges(@NonNull Set<Long> profiles) {
        if (profiles.isEmpty()) {
            return Collections.emptySet();
        }
        // Two profiles that convert to the same DynamicRange collapse into one entry. The returned
        // set is read-only.
        Set<DynamicRange> out = new HashSet<>(profiles.size());
        for (long profileValue : profiles) {
            out.add(toDynamicRange(profileValue));
        }
        return Collections.unmodifiableSet(out);
    }

    @Nullable
    public final Long toProfileValue(@NonNull DynamicRange dynamicRange) {
        // Returns null when none of the device's supported profiles matches the given range.
        return DynamicRangeConversions.dynamicRangeToFirstSupportedProfile(dynamicRange, mProfiles);
    }

    @Override
    @Nullable
    public DynamicRangeProfiles getDynamicRangeProfiles() {
        return mProfiles;
    }

    @NonNull
    @Override
    public Set<DynamicRange> getCompatibleDynamicRanges(@NonNull DynamicRange dynamicRange) {
        Long profile = toProfileValue(dynamicRange);
        // Throws IllegalArgumentException when no supported profile matches, so null is never
        // passed to the platform call below.
        Preconditions.checkArgument(profile != null, "DynamicRange is not supported: " + dynamicRange);
        return toDynamicRanges(
                mProfiles.getProfileCaptureRequestConstraints(profile));
    }

    @NonNull
    @Override
    public Set<DynamicRange> getSupportedDynamicRanges() {
        return toDynamicRanges(mProfiles.getSupportedProfiles());
    }
}
