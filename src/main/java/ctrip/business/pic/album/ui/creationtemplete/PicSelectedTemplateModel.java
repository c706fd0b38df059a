package ctrip.business.pic.album.ui.creationtemplete;

import ctrip.business.pic.album.model.ImageInfo;

/**
 * One slot of the creation template list: the image put in it, or null while it is still a
 * placeholder.
 */
public class PicSelectedTemplateModel {

    /**
     * Null marks the slot as a placeholder, and setting null empties a filled slot again.
     */
    private ImageInfo imageInfo;

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
