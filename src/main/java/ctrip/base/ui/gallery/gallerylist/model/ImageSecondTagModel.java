/*
 * Holds one second-level tag group: its parent and own titles, its items, their count, and whether
 * this group shows the parent title, a flag that ImageSuperTagModel.markShowFirstTitle sets.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: (二级tag模型)
 */
public class ImageSecondTagModel {

    /**
     * 父级标题名称
     */
    public String firstTitle;

    /**
     * 标题
     */
    public String secondTitle;

    /**
     * 照片个数
     */
    public int count;
    /**
     * 是否显示父级标题
     */
    public boolean showFirstTitle;

    /**
     * 照片数据
     */
    public List<GalleryV2ImageItem> imageItemList = new ArrayList<>();

    public ImageSecondTagModel(String firstTitle, String secondTitle) {
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    /**
     * Appends the item and bumps count, so count matches the list size only while items are added
     * here rather than through the public list or field.
     */
    public void addImageItem(GalleryV2ImageItem item) {
        this.imageItemList.add(item);
        count++;
    }

    public int getCount() {
        return count;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public List<GalleryV2ImageItem> getImageItemList() {
        return imageItemList;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public boolean isShowFirstTitle() {
        return showFirstTitle;
    }

    public void setShowFirstTitle(boolean showFirstTitle) {
        this.showFirstTitle = showFirstTitle;
    }
}
