package ctrip.base.ui.gallery.gallerylist.model;

import java.util.List;
import java.util.Map;

/**
 * description: item点击回调实体
 */
public class ImageItemClickCallBackModel {

    /**
     * 所有的待浏览数据
     */
    public List<GalleryV2ImageItem> listImageItems;
    /**
     * 一级tab二级tab对应的数据
     */
    public Map<String, List<GalleryV2ImageItem>> secondDatas;
    /**
     * 被点击cell所在数据源
     */
    public GalleryV2ImageItem imageItem;
}
