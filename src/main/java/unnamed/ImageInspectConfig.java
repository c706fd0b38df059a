/*
 * Supplies a switch for image size inspection, a ratio value, and a per-image decision whether to
 * log a size check.
 */
package unnamed;

public interface ImageInspectConfig {
    boolean isReactImageSizeInspectOpen();

    float getMcdImageConfigRation();

    boolean isNeedToLogCheckSize(String sourceUrl, float pointToPixelRatio, String mcdId,
                                 int imageTargetWidth, int imageTargetHeight, int thumbWidth,
                                 int thumbHeight);
}
