/*
 * Upload request made of image items and shared options, converted into the uploader's types by
 * two methods. parseOptions turns each ImageItem into an ImageUploadOption, and parseExtraConfig
 * turns the options into an ExtraConfig. The two can be called in either order, and neither
 * changes this object.
 */
package ctrip.business.plugin.model;

import ctrip.business.pic.picupload.CtripFileUploader.ExtraConfig;
import ctrip.business.pic.picupload.CtripFileUploader.ImageUploadOption;
import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

@ProguardKeep
public class UploadImageParams {

    public List<ImageItem> images;
    public ImageOptions options;

    @ProguardKeep
    public static class ImageItem {
        public String auth;
        public String channelName;
        public String imagePath;
        //是否Authorization
        public boolean isAuthorization;
        //是否是公开图片
        public boolean isPublic;
        //自定义文件上传路径
        public String urlSuffix;
        public String scene;
        public ItemParams params;
        //图片名称
        public String originalFileName;
    }


    @ProguardKeep
    public static class ItemParams {

        public boolean reserveExif;
        public long maxSize;
        public boolean isNeedOriginalImage;
    }

    @ProguardKeep
    public static class ImageOptions {
        public boolean stopAfterSingleFailed;
        public boolean isConcurrent;
    }

    /**
     * Returns a new ExtraConfig in which only isConcurrent is copied; a null options leaves the
     * config's own default.
     */
    public ExtraConfig parseExtraConfig() {
        ExtraConfig config = new ExtraConfig();
        if (this.options != null) {
            config.isConcurrent = this.options.isConcurrent;
        }

        return config;
    }

    /**
     * Builds one option per item in list order, so index i of the result matches images[i]; a null
     * images list yields an empty list.
     */
    public List<ImageUploadOption> parseOptions() {
        List<ImageUploadOption> imageUploadOptions = new ArrayList<>();
        if (this.images != null) {
            for (ImageItem imageItem : images) {
                ImageUploadOption componentOption = new ImageUploadOption();
                componentOption.channel = imageItem.channelName;
                componentOption.filePath = imageItem.imagePath;
                componentOption.isPublic = imageItem.isPublic;
                componentOption.urlSuffix = imageItem.urlSuffix;
                componentOption.isAuthorization = imageItem.isAuthorization;
                componentOption.scene = imageItem.scene;
                componentOption.auth = imageItem.auth;
                componentOption.originalFileName = imageItem.originalFileName;
                // With null params, the option's maxSize, needExif and isNeedOriginalImage keep
                // their defaults.
                ItemParams params = imageItem.params;
                if (params != null) {
                    // maxSize is narrowed from long to int, and reserveExif feeds the option's
                    // differently named needExif.
                    componentOption.maxSize = (int) params.maxSize;
                    componentOption.needExif = params.reserveExif;
                    componentOption.isNeedOriginalImage = params.isNeedOriginalImage;
                }
                imageUploadOptions.add(componentOption);
            }
        }
        return imageUploadOptions;
    }


}
