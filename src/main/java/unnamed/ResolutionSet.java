/*
 * AutoValue value type holding a maximum, preview and record size plus four maps from format code
 * to size. create builds the generated ResolutionSetImpl, and the per-format helpers look sizes up
 * in those maps by format key.
 */
package unnamed;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Map;

/**
 * Immutable set of sizes, with per-format size maps.
 */
@AutoValue
public abstract class ResolutionSet {

    @NonNull
    public abstract Size getMaxSize();

    @NonNull
    public abstract Map<Integer, Size> getFormatSizes();

    @NonNull
    public abstract Size getPreviewSize();

    @NonNull
    public abstract Map<Integer, Size> getHighResFormatSizes();

    @NonNull
    public abstract Size getRecordSize();

    @NonNull
    public abstract Map<Integer, Size> getMaxResolutionSizes();

    @NonNull
    public abstract Map<Integer, Size> getExtraSizes();

    @NonNull
    public static ResolutionSet create(
            @NonNull Size maxResolution, @NonNull Map<Integer, Size> formatSizes,
            @NonNull Size previewResolution, @NonNull Map<Integer, Size> highResFormatSizes,
            @NonNull Size recordResolution, @NonNull Map<Integer, Size> maxResolutionSizes,
            @NonNull Map<Integer, Size> extraSizes) {
        // Arguments are positional and must follow the order of the abstract getters. AutoValue's
        // constructor also rejects null for non-@Nullable properties.
        return new ResolutionSetImpl(maxResolution, formatSizes,
                previewResolution, highResFormatSizes, recordResolution, maxResolutionSizes,
                extraSizes);
    }

    @NonNull
    public Size getFormatSize(int format) {
        // Map.get returns null when the format has no entry, despite the annotation.
        return getFormatSizes().get(format);
    }

    @NonNull
    public Size getHighResFormatSize(int format) {
        return getHighResFormatSizes().get(format);
    }

    @NonNull
    public Size getMaxResolutionSize(int format) {
        return getMaxResolutionSizes().get(format);
    }

    /**
     * Null when extraSizes has no entry for this format.
     */
    @Nullable
    public Size getExtraSize(int format) {
        return getExtraSizes().get(format);
    }
}
