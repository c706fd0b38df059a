package ctrip.base.ui.gallery;

/**
 * Callbacks raised when the gallery closes and when paging moves into the next or previous image
 * group.
 */
public interface GroupChangeListener {

    /**
     * 关闭gallery回调
     *
     * @param currentIndex
     * @param currentImageItem
     */
    void onCloseGallery(int currentIndex, ImageItem currentImageItem);

    /**
     * 图片组移动到下/上一个的回调
     *
     * @param scrollPosition
     * @param currentImageItem
     * @param nextPosition
     */
    void onScrollToNextGroup(int scrollPosition, ImageItem currentImageItem, int nextPosition);

}
