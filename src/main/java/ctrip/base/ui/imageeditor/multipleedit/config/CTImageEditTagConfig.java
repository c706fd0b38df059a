/*
 * Holds the settings for the tag step, a maximum tag count plus three string values, each kept in
 * a plain field behind a getter and setter. getMode reports TAG so callers can tell this config
 * apart from the other step configs.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.foundation.ProguardKeep;

/**
 * 添加标签配置
 */
@ProguardKeep
public class CTImageEditTagConfig extends CTMulImageEditBaseConfig {
    /**
     * Used as the starting value of maxCount when setMaxCount is never called.
     */
    public static final int DEFAULT_MAX_COUNT = 10;

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Starts at 10 and is stored exactly as given to setMaxCount, with no range check here.
     */
    private int maxCount = DEFAULT_MAX_COUNT;//最大支持的标签数量

    /**
     * These three strings stay null until their setters run and are returned unchanged.
     */
    private String tagKey;
    private String tagEventName;
    private String tagSelectUrl;

    @Override
    public CTMulImageEditMode getMode() {
        return CTMulImageEditMode.TAG;
    }

    public String getTagEventName() {
        return tagEventName;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagSelectUrl() {
        return tagSelectUrl;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTagEventName(String tagEventName) {
        this.tagEventName = tagEventName;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public void setTagSelectUrl(String tagSelectUrl) {
        this.tagSelectUrl = tagSelectUrl;
    }
}
