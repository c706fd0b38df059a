/*
 * Plain data holder for one slide tab: its position, tab name and item count.
 */
package ctrip.base.ui.gallery.gallerylist.view.slidetab;

public class SlideTabItemModel {
    /**
     * 顺序
     */
    public int index;
    /**
     * 名字
     */
    public String firstTabName;
    /**
     * 一级标签总数
     */
    public int count;
}
