package ctrip.base.ui.mediatools.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class ImageInfoModel {

    /**
     * Compression/cropping file path
     */
    public String imagePath;

    /**
     * Cropping file path
     */
    public String originalImagePath;

    /**
     * Null unless metadata was filled in by whoever builds this model.
     */
    public ImageMetadata imageMetadata;

    @ProguardKeep
    public static class ImageMetadata {
        /**
         * File size cannot be decimal
         */
        public long fileSize;
        public int width;
        public int height;
    }
}
