/*
 * Holds a width-to-height ratio range and a top offset fraction for positioning media.
 */
package ctrip.base.ui.gallery;

/**
 * 针对媒体位置偏移规则model
 *
 */
public class MediaOffestRuleModel {
    public double minWidthHeightRatio;  // 图片宽和高的最小比值
    public double maxWidthHeightRatio;  // 图片宽和高的最大比值
    public double topOffestPercentage; // top偏移比例

    /**
     * Returns false if either ratio is negative; zero counts as legal.
     */
    public boolean isLegal() {
        if (minWidthHeightRatio < 0) {
            return false;
        }
        if (maxWidthHeightRatio < 0) {
            return false;
        }
        return true;
    }
}
