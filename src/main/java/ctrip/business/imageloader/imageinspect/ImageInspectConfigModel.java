/*
 * Thresholds for image-size inspection, parsed from the "ImageInspect" mobile config JSON by
 * ImageInspectUtils and shared by both policies. ratio and minRatio bound the accepted
 * image-to-view ratio. minImageWidth and minImageHeight filter which enlarged images may be
 * reported, repeatCacheMaxSize sizes the dedupe cache, and enable gates the whole feature.
 */
package ctrip.business.imageloader.imageinspect;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class ImageInspectConfigModel {

    /**
     * Defaults applied by the field initializers: upper bound 3, lower bound 0.3, minimum image
     * side 100 px and dedupe cache capacity 1000.
     */
    private final double IMAGE_INSPECT_DEFAULT_RATIO = 3;
    private final double IMAGE_INSPECT_DEFAULT_MIN_RATIO = 0.3;
    private final int IMAGE_INSPECT_DEFAULT_MIN_WIDTH = 100;
    private final int IMAGE_INSPECT_DEFAULT_MIN_HEIGHT = 100;
    private final int IMAGE_INSPECT_DEFAULT_MAX_CACHE = 1000;

    /**
     * Defaults to false. When it is false, ImageInspectUtils registers no policies and its entry
     * points return early.
     */
    private boolean enable;//是否上传
    private double ratio = IMAGE_INSPECT_DEFAULT_RATIO;
    private double minRatio = IMAGE_INSPECT_DEFAULT_MIN_RATIO;
    private int minImageWidth = IMAGE_INSPECT_DEFAULT_MIN_WIDTH;
    private int minImageHeight = IMAGE_INSPECT_DEFAULT_MIN_HEIGHT;
    /**
     * Passed to LruCache as its maximum entry count, so it must be positive or constructing
     * RepeatPolicy throws.
     */
    private int repeatCacheMaxSize = IMAGE_INSPECT_DEFAULT_MAX_CACHE;

    public int getMinImageHeight() {
        return minImageHeight;
    }

    public int getMinImageWidth() {
        return minImageWidth;
    }

    public double getMinRatio() {
        return minRatio;
    }

    public double getRatio() {
        return ratio;
    }

    public int getRepeatCacheMaxSize() {
        return repeatCacheMaxSize;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMinImageHeight(int minImageHeight) {
        this.minImageHeight = minImageHeight;
    }

    public void setMinImageWidth(int minImageWidth) {
        this.minImageWidth = minImageWidth;
    }

    public void setMinRatio(double minRatio) {
        this.minRatio = minRatio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setRepeatCacheMaxSize(int repeatCacheMaxSize) {
        this.repeatCacheMaxSize = repeatCacheMaxSize;
    }

    @Override
    public String toString() {
        return "ImageInspectConfigModel{" +
                "enable=" + enable +
                ", ratio=" + ratio +
                ", minRatio=" + minRatio +
                ", minImageWidth=" + minImageWidth +
                ", minImageHeight=" + minImageHeight +
                ", repeatCacheMaxSize=" + repeatCacheMaxSize +
                '}';
    }
}
