package ctrip.base.ui.gallery.gallerylist.model;

import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.ThumbImgPosition;

import java.io.Serializable;

/**
 * Description gallery- v2 列表数据
 **/
public class GalleryV2ImageItem extends ImageItem implements Serializable {

    /**
     * @description: Cell样式-主标题标识
     */
    public static final String TYPE_CELLSTYLE_HEADER = "image_header";
    //自定义样式：标题
    public static final String TYPE_CELLSTYLE_TITLE = "title_cell";
    //自定义样式：仅标题、描述cell
    public static final String TYPE_CELLSTYLE_TIPS = "tips_cell";
    //自定义样式：查看更多cell
    public static final String TYPE_CELLSTYLE_MORE = "more_cell";
    //自定义样式：带标题的图片item
    public static final String TYPE_CELLSTYLE_IMAGE = "image_cell";


    /**
     * Defaults to a photo, so an item whose kind is never set is handled as one.
     */
    private GalleryImageType imageType = GalleryImageType.TYPE_PHOTO;

    //一级标签
    private String classA;
    //二级标签
    private String classB;
    //特色标识
    private String classS;
    //图片版权
    private String copyright;
    //该分类下共有多少张图片
    private int allCount;
    //剩余多少张图片
    private int leftCount;

    /**
     * Holds one of the TYPE_CELLSTYLE_* strings, but any other string is stored as given, since
     * the setter does no check.
     */
    private String cellStyleType = TYPE_CELLSTYLE_IMAGE;

    //是否为特色
    private boolean isSpecial;

    //标题txt
    private String cellTitle;

    public int getAllCount() {
        return allCount;
    }

    public String getCellStyleType() {
        return cellStyleType;
    }

    public String getCellTitle() {
        return cellTitle;
    }

    public String getClassA() {
        return classA;
    }

    public String getClassB() {
        return classB;
    }

    public String getClassS() {
        return classS;
    }

    public String getCopyright() {
        return copyright;
    }

    public GalleryImageType getImageType() {
        return imageType;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCellStyleType(String cellStyleType) {
        this.cellStyleType = cellStyleType;
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle = cellTitle;
    }

    public void setClassA(String classA) {
        this.classA = classA;
    }

    public void setClassB(String classB) {
        this.classB = classB;
    }

    public void setClassS(String classS) {
        this.classS = classS;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setImageType(GalleryImageType imageType) {
        this.imageType = imageType;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    /**
     * Writes the thumbnail position field declared in the base item; this setter only stores the
     * reference it is given.
     */
    public void setThumbImgPosition(ThumbImgPosition thumbImgPosition) {
        this.thumbImgPosition = thumbImgPosition;
    }

    /**
     * Media kind of an item; a new item starts as TYPE_PHOTO.
     */
    public enum GalleryImageType {
        TYPE_PHOTO, TYPE_VIDEO, TYPE_360, TYPE_VR
    }

}
