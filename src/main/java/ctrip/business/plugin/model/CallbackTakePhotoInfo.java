/*
 * Result of taking a photo: per-image records plus an images holder that keeps the original image
 * path apart from the filtered one, each wrapped in ImagePathModel.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class CallbackTakePhotoInfo {

    public List<CallbackImageInfo> imagesInfo;
    public ImagesModel images;

    @ProguardKeep
    public static class ImagesModel {
        public ImagePathModel originImage;
        public ImagePathModel filterImage;
    }

    @ProguardKeep
    public static class ImagePathModel {
        public String imagePath;
    }

}
