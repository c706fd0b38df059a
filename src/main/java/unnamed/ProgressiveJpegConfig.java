package unnamed;

import com.facebook.imagepipeline.image.QualityInfo;

import java.util.Collections;
import java.util.List;

/**
 * Controls the decoding behavior for a progressive JPEG image.
 */
public class ProgressiveJpegConfig implements ImageQualityProvider {

    public final ScanConfig config;

    /**
     * Uses the default config: every scan is decoded, and every scan counts as reaching the
     * maximum scan number.
     */
    public ProgressiveJpegConfig() {
        this(new DefaultScanConfig());
    }

    public ProgressiveJpegConfig(ScanConfig config) {
        this.config = DrawableReleaser.checkNotNull(config);
    }

    /**
     * Returns the next scan number to decode after the given scan number.
     */
    @Override
    public int getScore(int scanNumber) {
        // Null or empty decodes every scan. Otherwise the list is searched in order, so it must be
        // ascending.
        List<Integer> dynamicScans = config.getScanNumbers();
        if (dynamicScans == null || dynamicScans.isEmpty()) {
            return scanNumber + 1;
        }

        for (int i = 0; i < dynamicScans.size(); i++) {
            // With [2,5,7], scan 5 returns 7, and scan 7 falls through to MAX_VALUE, so no further
            // scan is requested.
            if (dynamicScans.get(i) > scanNumber) {
                return dynamicScans.get(i);
            }
        }

        return Integer.MAX_VALUE;
    }

    /** @see QualityInfo */
    @Override
    public QualityInfo getQualityInfo(int scanNumber) {
        // Good enough once the scan reaches getMaxScanNumber. With the default max of 0, any
        // non-negative scan qualifies.
        return com.facebook.imagepipeline.image.ImmutableQualityInfo.of(
            scanNumber,
            scanNumber >= config.getMaxScanNumber(),
            false);
    }

    @Override
    public boolean isQualityKnown() {
        return true;
    }

    /**
     * Provides how many and which scans should be decoded progressively.
     */
    public interface ScanConfig {

        /**
         * Returns a list of integers representing the scan numbers that should be decoded
         * progressively. Examples:
         *
         * <ul>
         *   <li> [2,5,7] will decode the second, fifth, and seventh scans of the image.
         *   <li> [2,3,4] will decode the second, third, and forth scans of the image.
         * </ul>
         *
         * <p> Return null or empty list to decode all the scans.
         */
        List<Integer> getScanNumbers();

        /**
         * Returns how many scans we should decode in total. This is used for calculating the quality
         * info.
         *
         * <p> For the first and second examples in {@link #getScanNumbers}, this value should be seven
         * and four, respectively.
         */
        int getMaxScanNumber();
    }

    public static class DefaultScanConfig implements ScanConfig {
        @Override
        public List<Integer> getScanNumbers() {
            return Collections.emptyList();
        }

        @Override
        public int getMaxScanNumber() {
            return 0;
        }
    }
}
