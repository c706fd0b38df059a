/*
 * Immutable value of seven resolution choices: three single sizes and four maps from an integer
 * key to a size. The constructor rejects every null, so the @NonNull getters hold and equals and
 * hashCode can use each field without checks. The maps are kept by reference, so later changes
 * made to them through another reference show through here.
 */
package unnamed;

import android.util.Size;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * The value class of ResolutionSet, as AutoValue generates it: equal by maxSize, formatSizes, previewSize, highResFormatSizes, recordSize, maxResolutionSizes, extraSizes.
 */
final class ResolutionSetImpl extends ResolutionSet {
    private final Size maxSize;
    private final Map<Integer, Size> formatSizes;
    private final Size previewSize;
    private final Map<Integer, Size> highResFormatSizes;
    private final Size recordSize;
    private final Map<Integer, Size> maxResolutionSizes;
    private final Map<Integer, Size> extraSizes;

    /**
     * Checks and assigns in parameter order, so the first null argument decides the message; with
     * both previewSize and recordSize null the exception says "Null previewSize".
     */
    ResolutionSetImpl(Size maxSize, Map<Integer, Size> formatSizes, Size previewSize, Map<Integer, Size> highResFormatSizes, Size recordSize, Map<Integer, Size> maxResolutionSizes, Map<Integer, Size> extraSizes) {
        if (maxSize == null) {
            throw new NullPointerException("Null maxSize");
        }
        this.maxSize = maxSize;
        if (formatSizes == null) {
            throw new NullPointerException("Null formatSizes");
        }
        this.formatSizes = formatSizes;
        if (previewSize == null) {
            throw new NullPointerException("Null previewSize");
        }
        this.previewSize = previewSize;
        if (highResFormatSizes == null) {
            throw new NullPointerException("Null highResFormatSizes");
        }
        this.highResFormatSizes = highResFormatSizes;
        if (recordSize == null) {
            throw new NullPointerException("Null recordSize");
        }
        this.recordSize = recordSize;
        if (maxResolutionSizes == null) {
            throw new NullPointerException("Null maxResolutionSizes");
        }
        this.maxResolutionSizes = maxResolutionSizes;
        if (extraSizes == null) {
            throw new NullPointerException("Null extraSizes");
        }
        this.extraSizes = extraSizes;
    }

    /**
     * Each getter returns the stored reference itself; the maps are not wrapped, so a caller can
     * change what equals and hashCode later see unless the map given was already immutable.
     */
    @NonNull
    @Override
    public Size getMaxSize() {
        return maxSize;
    }

    @NonNull
    @Override
    public Map<Integer, Size> getFormatSizes() {
        return formatSizes;
    }

    @NonNull
    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @NonNull
    @Override
    public Map<Integer, Size> getHighResFormatSizes() {
        return highResFormatSizes;
    }

    @NonNull
    @Override
    public Size getRecordSize() {
        return recordSize;
    }

    @NonNull
    @Override
    public Map<Integer, Size> getMaxResolutionSizes() {
        return maxResolutionSizes;
    }

    @NonNull
    @Override
    public Map<Integer, Size> getExtraSizes() {
        return extraSizes;
    }

    /**
     * Labels the text ResolutionSet rather than the implementing class, and prints values through
     * the toString of Size and Map.
     */
    @Override
    public String toString() {
        return "ResolutionSet{"
                + "maxSize=" + maxSize
                + ", formatSizes=" + formatSizes
                + ", previewSize=" + previewSize
                + ", highResFormatSizes=" + highResFormatSizes
                + ", recordSize=" + recordSize
                + ", maxResolutionSizes=" + maxResolutionSizes
                + ", extraSizes=" + extraSizes
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ResolutionSet, not only this class, and reads the other side through its
        // getters, so another implementation with equal values compares equal.
        if (o instanceof ResolutionSet) {
            ResolutionSet that = (ResolutionSet) o;
            // Stops at the first unequal field; Map.equals compares entries, so two maps of
            // different classes holding the same entries count as equal.
            return this.maxSize.equals(that.getMaxSize())
                    && this.formatSizes.equals(that.getFormatSizes())
                    && this.previewSize.equals(that.getPreviewSize())
                    && this.highResFormatSizes.equals(that.getHighResFormatSizes())
                    && this.recordSize.equals(that.getRecordSize())
                    && this.maxResolutionSizes.equals(that.getMaxResolutionSizes())
                    && this.extraSizes.equals(that.getExtraSizes());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in
        // that field's hash, so the first step gives 1000003 ^ maxSize.hashCode(); int overflow
        // simply wraps. It uses the same seven fields as equals, which keeps equal objects' hashes
        // equal.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= maxSize.hashCode();
        h$ *= 1000003;
        h$ ^= formatSizes.hashCode();
        h$ *= 1000003;
        h$ ^= previewSize.hashCode();
        h$ *= 1000003;
        h$ ^= highResFormatSizes.hashCode();
        h$ *= 1000003;
        h$ ^= recordSize.hashCode();
        h$ *= 1000003;
        h$ ^= maxResolutionSizes.hashCode();
        h$ *= 1000003;
        h$ ^= extraSizes.hashCode();
        return h$;
    }
}
