/*
 * Turns a camera capture result into an ImagePickerImageInfo. getPhotoMoreInfo runs the
 * conversion, including two metadata lookups by path, on a background thread. It then posts the
 * result to the UI thread, where the callback receives it.
 */
package ctrip.business.pic.album.ui;

import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.utils.ImageGetMetadataUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * 图片选择转换类
 *
 */
class PicSelectTrans {

    /**
     * 获取图片的更多消息
     *
     * @param info
     * @param callback
     */
    public static void getPhotoMoreInfo(final TakePhotoResultInfo info, final OnInfoCompleteCallback callback) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {

            @Override
            public void run() {
                final ImagePickerImageInfo myInfo = toImagePickerImageInfo(info);
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on the UI thread. The callback is not null-checked, so callers must
                        // pass one.
                        callback.onInfoComplete(myInfo);
                    }
                });
            }
        });
    }

    /**
     * 从TakePhotoResultInfo转换为ImagePickerImageInfo
     *
     * @param result
     * @return 对象
     */
    private static ImagePickerImageInfo toImagePickerImageInfo(TakePhotoResultInfo result) {
        // A null result still yields an empty object, so the callback never receives null.
        if (result == null) {
            return new ImagePickerImageInfo();
        } else {
            ImagePickerImageInfo cropInfo = new ImagePickerImageInfo();
            // Photo-path, date, file-name and coordinate fields are copied as they are; only the
            // size fields need metadata lookups.
            cropInfo.isFromCamera = true;
            cropInfo.originImagePath = result.getOriginalImagePath();
            cropInfo.imagePath = result.getCameraImagePath();
            cropInfo.creationDate = result.getCreationDate();
            cropInfo.modificationDate = result.getModificationDate();
            cropInfo.originalFileName = result.getOriginalFileName();
            cropInfo.coordinate = result.getCoordinate();
            // The original size comes from the original path and the shown size from the camera
            // path. Each pair keeps its default value when its metadata lookup returns null.
            ImageGetMetadataUtil.ImageData originalImageData = ImageGetMetadataUtil.getImageMetadata(result.getOriginalImagePath());
            if (originalImageData != null) {
                cropInfo.originalWidth = originalImageData.width;
                cropInfo.originalHeight = originalImageData.height;
            }
            ImageGetMetadataUtil.ImageData imageData = ImageGetMetadataUtil.getImageMetadata(result.getCameraImagePath());
            if (imageData != null) {
                cropInfo.width = imageData.width;
                cropInfo.height = imageData.height;
            }
            return cropInfo;
        }
    }

    public interface OnInfoCompleteCallback {
        void onInfoComplete(ImagePickerImageInfo info);
    }
}
