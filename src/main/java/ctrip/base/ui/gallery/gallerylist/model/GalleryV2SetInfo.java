/*
 * Serializable holder for the display settings a tagged gallery is set up with: an image ratio as
 * a float, flags for tag counts and second-level tags, a section size, tips text and link, a
 * channel, labels, browser settings and a page id. Each field has exactly one getter and one
 * setter, which read or write it with no checks and no defaults, so every fallback is left to the
 * code that reads these values.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.io.Serializable;

/**
 * Description 带有标签图集V2 数据注入model
 **/
public class GalleryV2SetInfo implements Serializable {

    /**
     * 图片比例
     */
    private float imageRatio;


    private boolean isShowFirstNum;

    /**
     * Set independently of isShowSecondTag; nothing in this class makes one flag depend on the
     * other.
     */
    private boolean isShowSecondNum;
    private boolean isShowSecondTag;
    /**
     * Stored as given with no clamping, unlike GalleryV2Option.getShowCellsOfSection, so the
     * default of 0 stays 0.
     */
    private int cellsOfSection;
    private String tipsText;
    private String tipsUrl;

    /**
     * 业务渠道号--进行图集配置内容回调处理的字段
     */
    private String buChanel;

    /**
     * 特色标签key。 面向用户展示何种说法，此处可配
     */
    private String specialKey;

    /**
     * 其它标签key。 面向用户展示何种说法，此处可配
     */
    private String otherKey;

    /**
     * 图片浏览器配置
     */
    private GalleryImageBrowserConfigs imageBrowserConfigs;

    /**
     * 页面id
     */
    private String pageId;

    /**
     * 业务渠道号--进行图集配置内容回调处理的字段
     */
    public String getBuChanel() {
        return buChanel;
    }

    public int getCellsOfSection() {
        return cellsOfSection;
    }

    public GalleryImageBrowserConfigs getImageBrowserConfigs() {
        return imageBrowserConfigs;
    }

    /**
     * Returns 0 until setImageRatio is called, since the field has no initializer.
     */
    public float getImageRatio() {
        return imageRatio;
    }

    /**
     * 其它标签key。 面向用户展示何种说法，此处可配
     */
    public String getOtherKey() {
        return otherKey;
    }

    /**
     * 页面id
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * 特色标签key。 面向用户展示何种说法，此处可配
     */
    public String getSpecialKey() {
        // Returns null until set, because this class, unlike GalleryV2Option, gives the label no
        // default.
        return specialKey;
    }

    public String getTipsText() {
        return tipsText;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    /**
     * 一级标签是否显示数量
     */
    public boolean isShowFirstNum() {
        return isShowFirstNum;
    }

    /**
     * 二级标签是否显示数量
     */
    public boolean isShowSecondNum() {
        return isShowSecondNum;
    }

    /**
     * 是否显示二级标签
     */
    public boolean isShowSecondTag() {
        return isShowSecondTag;
    }

    public void setBuChanel(String buChanel) {
        this.buChanel = buChanel;
    }

    public void setCellsOfSection(int cellsOfSection) {
        this.cellsOfSection = cellsOfSection;
    }

    public void setImageBrowserConfigs(GalleryImageBrowserConfigs imageBrowserConfigs) {
        this.imageBrowserConfigs = imageBrowserConfigs;
    }

    /**
     * Any float is accepted, including zero or a negative value.
     */
    public void setImageRatio(float imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setOtherKey(String otherKey) {
        this.otherKey = otherKey;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setShowFirstNum(boolean showFirstNum) {
        isShowFirstNum = showFirstNum;
    }

    public void setShowSecondNum(boolean showSecondNum) {
        isShowSecondNum = showSecondNum;
    }

    public void setShowSecondTag(boolean showSecondTag) {
        isShowSecondTag = showSecondTag;
    }

    public void setSpecialKey(String specialKey) {
        this.specialKey = specialKey;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }
}
