/*
 * Carries the settings the multi-image editor is opened with: the images to edit, which one starts
 * selected, the configs for filters, tags, watermark, stickers, templates and cropping, and
 * display options such as theme, finish text, delete and cover buttons and aspect-ratio limits. It
 * is a passive serializable bean, and no setter validates or copies its input, so whoever sets and
 * whoever reads share the same list and config objects. Fields left unset keep Java defaults: null
 * objects, false flags, zero ratios and index 0.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditCutConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditFilterConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditTagConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditWatermarkConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageStickerConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageTemplateConfig;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

@ProguardKeep
public class CTMultipleImagesEditConfig implements Serializable {
    /**
     * The theme constants are plain ints, and setThemeColorType accepts any value, not only these
     * two.
     */
    public static final int THEME_COLOR_TYPE_DEFAULT = 0;//默认样式
    public static final int THEME_COLOR_TYPE_GREEN = 1;//绿色主题

    /**
     * Set explicitly to the default theme, which has the same value 0 that an unset int would
     * have.
     */
    private int themeColorType = THEME_COLOR_TYPE_DEFAULT;

    private String source;//入口来源
    private String pageId;//页面唯一标识
    private ArrayList<CTMultipleImagesEditImageModel> images;//图片组
    /**
     * Index into images for the picture shown first; it is 0 unless set, and nothing here checks
     * it against the list size.
     */
    private int selectedIndex;
    private CTImageEditFilterConfig imageFilterConfig;//滤镜相关信息配置
    private CTImageEditTagConfig imageTagConfig;//添加标签配置
    private CTImageEditWatermarkConfig watermarkConfig;//水印添加配置
    private CTImageStickerConfig imageStickerConfig;//贴纸资源
    private CTImageTemplateConfig imageTemplateConfig;//模版资源
    private CTImageEditCutConfig imageCutConfig;//裁剪配置
    private String finishText;
    private String biztype;
    private String ext;
    private boolean hideDelete;//是否隐藏删除按钮
    private String customGuidClassName;

    /**
     * Both ratio limits are 0.0f when unset, and this class does not check that the minimum is
     * below the maximum.
     */
    private float maxAspectRatio;//最大的宽高比
    private float minAspectRatio;//最小的宽高比
    private boolean showCoverButton;//是否显示封面按钮

    public String getBiztype() {
        return biztype;
    }

    public String getCustomGuidClassName() {
        return customGuidClassName;
    }

    public String getExt() {
        return ext;
    }

    public String getFinishText() {
        return finishText;
    }

    public CTImageEditCutConfig getImageCutConfig() {
        return imageCutConfig;
    }

    public CTImageEditFilterConfig getImageFilterConfig() {
        return imageFilterConfig;
    }

    public CTImageStickerConfig getImageStickerConfig() {
        return imageStickerConfig;
    }

    public CTImageEditTagConfig getImageTagConfig() {
        return imageTagConfig;
    }

    public CTImageTemplateConfig getImageTemplateConfig() {
        return imageTemplateConfig;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this config; it
     * is null if never set.
     */
    public ArrayList<CTMultipleImagesEditImageModel> getImages() {
        return images;
    }

    public float getMaxAspectRatio() {
        return maxAspectRatio;
    }

    public float getMinAspectRatio() {
        return minAspectRatio;
    }

    public String getPageId() {
        return pageId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSource() {
        return source;
    }

    public int getThemeColorType() {
        return this.themeColorType;
    }

    public CTImageEditWatermarkConfig getWatermarkConfig() {
        return watermarkConfig;
    }

    public boolean isHideDelete() {
        return hideDelete;
    }

    public boolean isShowCoverButton() {
        return showCoverButton;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setCustomGuidClassName(String customGuidClassName) {
        this.customGuidClassName = customGuidClassName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public void setImageCutConfig(CTImageEditCutConfig imageCutConfig) {
        this.imageCutConfig = imageCutConfig;
    }

    public void setImageFilterConfig(CTImageEditFilterConfig imageFilterConfig) {
        this.imageFilterConfig = imageFilterConfig;
    }

    public void setImageStickerConfig(CTImageStickerConfig imageStickerConfig) {
        this.imageStickerConfig = imageStickerConfig;
    }

    public void setImageTagConfig(CTImageEditTagConfig imageTagConfig) {
        this.imageTagConfig = imageTagConfig;
    }

    public void setImageTemplateConfig(CTImageTemplateConfig imageTemplateConfig) {
        this.imageTemplateConfig = imageTemplateConfig;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setImages(ArrayList<CTMultipleImagesEditImageModel> images) {
        this.images = images;
    }

    public void setMaxAspectRatio(float maxAspectRatio) {
        this.maxAspectRatio = maxAspectRatio;
    }

    public void setMinAspectRatio(float minAspectRatio) {
        this.minAspectRatio = minAspectRatio;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Not checked against the image count, so a negative or too-large index is stored as given.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowCoverButton(boolean showCoverButton) {
        this.showCoverButton = showCoverButton;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Any int is accepted; values other than the two THEME_COLOR_TYPE constants are stored
     * unchanged.
     */
    public void setThemeColorType(int type) {
        this.themeColorType = type;
    }

    public void setWatermarkConfig(CTImageEditWatermarkConfig watermarkConfig) {
        this.watermarkConfig = watermarkConfig;
    }
}
