/*
 * Holds the settings of a tagged gallery list: item data, aspect ratio, which tag levels and
 * counts to show, bottom info text and link, titles, the labels for the featured and other tags,
 * and the image browser settings. It is built either through the no-argument constructor and
 * setters, or through Builder. Builder's public fields are filled by chained setters and copied
 * one by one by the private constructor when build() is called. Two getters derive values instead
 * of just returning them: getShowCellsOfSection clamps the section size and stores the result
 * back, and getShowImageRatioNum turns the ratio enum into a number.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import ctrip.base.ui.gallery.gallerylist.GalleryV2CustomBaseView;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryV2Option implements Serializable {

    /**
     * 每个section最少展示的cell数量
     */
    private static final int GROUP_MIN_COUNT = 6;

    /**
     * Stands for an unlimited section size; getShowCellsOfSection switches to it when
     * cellsOfSection is zero or negative.
     */
    public static final int DEFAULT_GROUP_COUNT = Integer.MAX_VALUE;

    /**
     * 比例类型: 4:3、1:1、R6
     */
    private ImageAspectRatioType aspectRatio;

    private boolean isShowSecond;

    /**
     * like this: 共69个标签
     */
    private String bottomInfo;

    private String bottomInfoUrl;

    /**
     * Items of the gallery; build() assigns the builder's list reference, so the option and the
     * builder share one list object.
     */
    private ArrayList<GalleryV2ImageItem> items;

    /**
     * 自定义view
     */
    private GalleryV2CustomBaseView customViewClass;

    /**
     * 一级标签是否显示数量
     */
    private boolean isShowFirstNumber;

    /**
     * 二级标签是否显示数量
     */
    private boolean isShowSecondNumber;

    private boolean isShowSpecial;

    /**
     * 一个section里想要展示的cell数量
     */
    private int cellsOfSection;

    /**
     * 页面id
     */
    public String pageId;

    /**
     * 业务渠道号--进行图集配置内容回调处理的字段
     */
    private String buChanel;

    /**
     * 图片浏览器配置
     */
    private GalleryImageBrowserConfigs imageBrowserConfigs;

    private String galleryTitle;

    private String crnBottomViewUrl;

    /**
     * 特色标签key。 面向用户展示何种说法，此处可配
     */
    private String specialKey = "特色";

    /**
     * 其它标签key。 面向用户展示何种说法，此处可配
     */
    private String otherKey = "其它";

    public ImageAspectRatioType getAspectRatio() {
        return aspectRatio;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public String getBottomInfoUrl() {
        return bottomInfoUrl;
    }

    public String getBuChanel() {
        return buChanel;
    }

    public int getCellsOfSection() {
        return cellsOfSection;
    }

    public String getCrnBottomViewUrl() {
        return crnBottomViewUrl;
    }

    public GalleryV2CustomBaseView getCustomViewClass() {
        return customViewClass;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public GalleryImageBrowserConfigs getImageBrowserConfigs() {
        return imageBrowserConfigs;
    }

    public ArrayList<GalleryV2ImageItem> getItems() {
        return items;
    }

    public String getOtherKey() {
        return otherKey;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Normalizes cellsOfSection in place and returns it: zero or negative becomes
     * DEFAULT_GROUP_COUNT, 1 to 5 is raised to GROUP_MIN_COUNT, and 6 or more is kept. For
     * example, 0 gives Integer.MAX_VALUE, 3 gives 6 and 10 stays 10. Because the field is
     * overwritten, a later getCellsOfSection returns the normalized value rather than the one that
     * was set.
     */
    public int getShowCellsOfSection() {
        //添加容错处理
        if (cellsOfSection <= 0) {
            cellsOfSection = DEFAULT_GROUP_COUNT;
        } else {
            if (cellsOfSection > 0 && cellsOfSection < GROUP_MIN_COUNT) {
                cellsOfSection = GROUP_MIN_COUNT;
            }
        }
        return cellsOfSection;
    }

    /**
     * Maps the ratio type to a number: Type43 gives 4/3, about 1.333, and TypeR6 gives 245/100,
     * which is 2.45. Type11 or a null type falls through to 1, and so would any enum value added
     * without its own branch here.
     */
    public float getShowImageRatioNum() {

        if (aspectRatio != null && aspectRatio == ImageAspectRatioType.Type43) {
            return 4f / 3;
        }

        if (aspectRatio != null && aspectRatio == ImageAspectRatioType.TypeR6) {
            return 245f / 100;
        }

        return 1;
    }

    public String getSpecialKey() {
        return specialKey;
    }

    public boolean isShowFirstNumber() {
        return isShowFirstNumber;
    }

    public boolean isShowSecond() {
        return isShowSecond;
    }

    public boolean isShowSecondNumber() {
        return isShowSecondNumber;
    }

    public boolean isShowSpecial() {
        return isShowSpecial;
    }

    public void setAspectRatio(ImageAspectRatioType aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public void setBottomInfoUrl(String bottomInfoUrl) {
        this.bottomInfoUrl = bottomInfoUrl;
    }

    public void setBuChanel(String buChanel) {
        this.buChanel = buChanel;
    }

    public void setCellsOfSection(int cellsOfSection) {
        this.cellsOfSection = cellsOfSection;
    }

    public void setCustomViewClass(GalleryV2CustomBaseView customViewClass) {
        this.customViewClass = customViewClass;
    }

    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }

    public void setItems(ArrayList<GalleryV2ImageItem> items) {
        this.items = items;
    }

    public void setOtherKey(String otherKey) {
        this.otherKey = otherKey;
    }

    public void setShowFirstNumber(boolean showFirstNumber) {
        isShowFirstNumber = showFirstNumber;
    }

    public void setShowSecond(boolean showSecond) {
        isShowSecond = showSecond;
    }

    /**
     * Still stores the flag despite the deprecation, and isShowSecondNumber keeps returning it.
     */
    @Deprecated
    public void setShowSecondNumber(boolean showSecondNumber) {
        isShowSecondNumber = showSecondNumber;
    }

    public void setShowSpecial(boolean showSpecial) {
        isShowSpecial = showSpecial;
    }

    public void setSpecialKey(String specialKey) {
        this.specialKey = specialKey;
    }

    /**
     * An option made this way keeps the field defaults: the featured and other labels set above, a
     * null ratio, null items, and cellsOfSection 0, which getShowCellsOfSection turns into
     * DEFAULT_GROUP_COUNT.
     */
    public GalleryV2Option() {

    }


    /**
     * Collects settings in public fields that callers may set directly or through the chained
     * setters, each of which returns this builder. build() can be called more than once, and each
     * call yields a new option read from the builder's current fields.
     */
    public static class Builder {

        //业务回调
        public String buChanel;
        public String bottomInfo;
        public String bottomInfoUrl;
        public ArrayList<GalleryV2ImageItem> items;
        public GalleryV2CustomBaseView customViewClass;
        //页面id
        public String pageId;
        public boolean isShowFirstNumber;
        public boolean isShowSecondNumber;
        public boolean isShowSpecial;
        public boolean isShowSecond;
        public ImageAspectRatioType aspectRatio;
        public GalleryImageBrowserConfigs imageBrowserConfigs;
        public String galleryTitle;
        public int cellsOfSection;
        /**
         * 特色标签key。 面向用户展示何种说法，此处可配
         */
        public String specialKey = "特色";
        /**
         * 其它标签key。 面向用户展示何种说法，此处可配
         */
        public String otherKey = "其它";

        public String crnBottomViewUrl;

        public Builder() {

        }

        /**
         * Each static accessor ending in 2 returns one builder field; the private option
         * constructor reads the builder through them.
         */
        public static ImageAspectRatioType getAspectRatio2(Builder builder) {
            return builder.aspectRatio;
        }

        public static String getBottomInfo2(Builder builder) {
            return builder.bottomInfo;
        }

        public static String getBottomInfoUrl2(Builder builder) {
            return builder.bottomInfoUrl;
        }

        public static String getBuChanel2(Builder builder) {
            return builder.buChanel;
        }

        public static int getCellsOfSection2(Builder builder) {
            return builder.cellsOfSection;
        }

        public static String getCrnBottomViewUrl2(Builder builder) {
            return builder.crnBottomViewUrl;
        }

        public static GalleryV2CustomBaseView getCustomViewClass2(Builder builder) {
            return builder.customViewClass;
        }

        public static String getGalleryTitle2(Builder builder) {
            return builder.galleryTitle;
        }

        public static GalleryImageBrowserConfigs getImageBrowserConfigs2(Builder builder) {
            return builder.imageBrowserConfigs;
        }

        public static boolean isShowFirstNumber2(Builder builder) {
            return builder.isShowFirstNumber;
        }

        public static boolean isShowSecond2(Builder builder) {
            return builder.isShowSecond;
        }

        public static boolean isShowSecondNumber2(Builder builder) {
            return builder.isShowSecondNumber;
        }

        public static boolean isShowSpecial2(Builder builder) {
            return builder.isShowSpecial;
        }

        /**
         * Returns the raw ArrayList type, so the element type is not checked when the constructor
         * assigns the list to items.
         */
        public static ArrayList getItems2(Builder builder) {
            return builder.items;
        }

        public static String getOtherKey2(Builder builder) {
            return builder.otherKey;
        }

        public static String getSpecialKey2(Builder builder) {
            return builder.specialKey;
        }

        /**
         * Hands this builder to the private constructor, which copies every field; later changes
         * to the builder's fields do not alter an option already built, but shared objects such as
         * the items list stay shared.
         */
        public GalleryV2Option build() {
            return new GalleryV2Option(this);
        }

        public Builder setAspectRatioType(ImageAspectRatioType aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setBottomInfo(String bottomInfo) {
            this.bottomInfo = bottomInfo;
            return this;
        }

        public Builder setBottomInfoUrl(String bottomInfoUrl) {
            this.bottomInfoUrl = bottomInfoUrl;
            return this;
        }

        public Builder setBuChanel(String buChanel) {
            this.buChanel = buChanel;
            return this;
        }

        /**
         * The value is stored as given; an option built from it clamps it only when
         * getShowCellsOfSection is called.
         */
        @Deprecated
        public Builder setCellsOfSection(int cellsOfSection) {
            this.cellsOfSection = cellsOfSection;
            return this;
        }

        public Builder setCrnBottomViewUrl(String crnBottomViewUrl) {
            this.crnBottomViewUrl = crnBottomViewUrl;
            return this;
        }

        public Builder setCustomViewClass(GalleryV2CustomBaseView customViewClass) {
            this.customViewClass = customViewClass;
            return this;
        }

        public Builder setGalleryTitle(String galleryTitle) {
            this.galleryTitle = galleryTitle;
            return this;
        }

        public Builder setImageBrowserConfigs(GalleryImageBrowserConfigs imageBrowserConfigs) {
            this.imageBrowserConfigs = imageBrowserConfigs;
            return this;
        }

        public Builder setItems(ArrayList<GalleryV2ImageItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Passing null here replaces the default label, and the built option then holds null.
         */
        public Builder setOtherKey(String otherKey) {
            this.otherKey = otherKey;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setShowFirstNumber(boolean showFirstNumber) {
            isShowFirstNumber = showFirstNumber;
            return this;
        }

        public Builder setShowSecond(boolean showSecond) {
            isShowSecond = showSecond;
            return this;
        }

        public Builder setShowSecondNumber(boolean showSecondNumber) {
            isShowSecondNumber = showSecondNumber;
            return this;
        }

        public Builder setShowSpecial(boolean showSpecial) {
            isShowSpecial = showSpecial;
            return this;
        }

        public Builder setSpecialKey(String specialKey) {
            this.specialKey = specialKey;
            return this;
        }
    }

    /**
     * Copies each builder field into the matching option field; pageId is read straight from the
     * builder field, since it has no static accessor. No value is checked or normalized here, so
     * cellsOfSection may still be zero or below the minimum until getShowCellsOfSection runs.
     */
    private GalleryV2Option(Builder builder) {
        items = Builder.getItems2(builder);
        customViewClass = Builder.getCustomViewClass2(builder);
        buChanel = Builder.getBuChanel2(builder);
        pageId = builder.pageId;

        aspectRatio = Builder.getAspectRatio2(builder);
        isShowFirstNumber = Builder.isShowFirstNumber2(builder);
        isShowSecondNumber = Builder.isShowSecondNumber2(builder);
        isShowSecond = Builder.isShowSecond2(builder);
        isShowSpecial = Builder.isShowSpecial2(builder);

        bottomInfoUrl = Builder.getBottomInfoUrl2(builder);
        bottomInfo = Builder.getBottomInfo2(builder);

        galleryTitle = Builder.getGalleryTitle2(builder);

        otherKey = Builder.getOtherKey2(builder);
        specialKey = Builder.getSpecialKey2(builder);

        cellsOfSection = Builder.getCellsOfSection2(builder);

        imageBrowserConfigs = Builder.getImageBrowserConfigs2(builder);

        crnBottomViewUrl = Builder.getCrnBottomViewUrl2(builder);

    }

    /**
     * 图片比例类型: 1:1、4:3、R6
     */
    public enum ImageAspectRatioType {
        /**
         * Maps to 1 in getShowImageRatioNum, the same value used when no type is set.
         */
        Type11,
        Type43,
        /**
         * Maps to 245/100, which is 2.45, in getShowImageRatioNum.
         */
        TypeR6
    }


}
