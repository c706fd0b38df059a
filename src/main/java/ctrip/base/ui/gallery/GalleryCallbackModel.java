/*
 * Holds an ImageItem and an int index, with no logic of its own.
 */
package ctrip.base.ui.gallery;

public class GalleryCallbackModel {
    public ImageItem imageItem;
    public int currentIndex;
}
