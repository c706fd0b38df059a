/*
 * Result of an album image selection: a list of per-image records plus a nested holder of path
 * lists and a base64 string list.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class CallbackSelectAlbumImagesData {

    public List<CallbackImageInfo> imagesInfo;
    public ImagesModel images;

    @ProguardKeep
    public static class ImagesModel {
        public List<String> imagePathList;
        public List<String> photoList;
        public List<String> editedImagePathList;
        public List<String> editedBase64List;
    }
}
