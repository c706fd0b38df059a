/*
 * Serializable settings for the large-image view: the images and gallery index, the scroll and
 * category position to go back to, download hiding, page id, and scroll-right tip settings.
 */
package ctrip.base.ui.gallery;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryDetailOption implements Serializable {
    public ArrayList<ImageItem> images;
    public int galleryScrollx = 0;//返回多图下滑界面时的水平滑动位置
    public int categoryIndex = 0;//返回多图下滑界面时的appbar位置
    public int galleryIndex = 0;
    public boolean hideDownload = false;
    public String pageId;
    public String scrollRightTips;
    public ScrollRightTipsType scrollRightTipsType;
    public Class customViewClass;
}
