/*
 * Completes each edited image model after editing: it writes a known location into the edited
 * file's EXIF, records pixel size and file size of both the original and the edited file in the
 * model's CTImageMetadata, marks the model compressed when the edit is smaller, and logs files
 * under 1 KB. waitGetImageMetadataBackgroundTask runs this on a background thread and then calls
 * the callback on that same thread. Models are changed in place, so callers read results from the
 * list they passed in.
 */
package ctrip.base.ui.imageeditor.multipleedit.helper;

import ctrip.base.ui.imageeditor.multipleedit.model.CTImageMetadata;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.Coordinate;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditFetchMetadataUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditPicExifUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class ImageMetadataHelper {

    /**
     * 填充物理信息
     */
    public static void fillMetadata(List effectImageModels) {
        // The raw list is passed on unchanged to the typed method.
        fillImageMetadata(effectImageModels);
    }

    /**
     * 填充图片的Metadata
     */
    public static void fillImageMetadata(List<CTMultipleImagesEditImageModel> effectImageModels) {
        if (effectImageModels == null || effectImageModels.size() == 0) {
            return;
        }
        for (CTMultipleImagesEditImageModel ctMultipleImagesEditImageModel : effectImageModels) {

            // 保存图片经纬度信息
            saveCoordinateToExif(ctMultipleImagesEditImageModel);

            CTImageMetadata imageMetadata = ctMultipleImagesEditImageModel.getImageMetadata();
            if (imageMetadata == null) {
                // Creates and attaches a metadata object when missing, so every model has one
                // afterwards.
                imageMetadata = new CTImageMetadata();
                ctMultipleImagesEditImageModel.setImageMetadata(imageMetadata);
            }

            ImageEditFetchMetadataUtil.ImageData imageData = ImageEditFetchMetadataUtil.getImageMetadata(ctMultipleImagesEditImageModel.getImagePath());
            ImageEditFetchMetadataUtil.ImageData editImageData = ImageEditFetchMetadataUtil.getImageMetadata(ctMultipleImagesEditImageModel.getEditPath());
            // Fields keep their previous values when a file's data is unavailable.
            if (imageData != null) {
                imageMetadata.width = imageData.width;
                imageMetadata.height = imageData.height;
                imageMetadata.fileSize = imageData.fileSize;
            }
            if (editImageData != null) {
                imageMetadata.editWidth = editImageData.width;
                imageMetadata.editHeight = editImageData.height;
                imageMetadata.editFileSize = editImageData.fileSize;
            }

            // An existing compressed flag is never cleared; it can only be turned on here.
            if (!ctMultipleImagesEditImageModel.isIsCompressed()) {
                ctMultipleImagesEditImageModel.setIsCompressed(isResized(imageMetadata));
            }

            // 异常日志
            if (imageMetadata.editFileSize < 1024  || imageMetadata.fileSize < 1024) {
                MultipleImagesEditLogUtil.errorImageLog("ResultImage", ctMultipleImagesEditImageModel.getImagePath(),
                        ctMultipleImagesEditImageModel.getEditPath(), imageMetadata.fileSize, imageMetadata.editFileSize);
            }
        }
    }

    public static boolean isResized(CTImageMetadata imageMetadata) {
        // True when the edit is at least one pixel narrower or shorter: 4000x3000 against 1080x810
        // gives true, equal sizes give false, and a larger edit gives false too.
        return imageMetadata.width - imageMetadata.editWidth >= 1 ||
                imageMetadata.height - imageMetadata.editHeight >= 1;
    }

    /**
     * 保存图片经纬度到exif信息里
     */
    public static void saveCoordinateToExif(CTMultipleImagesEditImageModel ctMultipleImagesEditImageModel) {
        // Any failure here is printed and swallowed, so metadata filling goes on for this and
        // later images.
        try {

            // 相册原图path
            String photoPath = ctMultipleImagesEditImageModel.innerGetImageAttribute().getInitImagePath();

            // 编辑图path
            String editPath = ctMultipleImagesEditImageModel.getEditPath();

            // 获取经纬度
            Coordinate coordinate = ctMultipleImagesEditImageModel.getCoordinate();

            // 为空则尝试从原图exif中获取
            if (coordinate == null) {
                coordinate = ImageEditPicExifUtil.getPhotoLocation(photoPath);
            }

            if (coordinate != null) {
                // The found location is stored back on the model; the edited file gets it only
                // when it has none, so an existing location is kept.
                ctMultipleImagesEditImageModel.setCoordinate(coordinate);

                // 编辑图尝试获取一次经纬度，若没有则保存进去（若有则不覆盖）
                if (ImageEditPicExifUtil.getPhotoLocation(editPath) == null) {
                    ImageEditPicExifUtil.saveLatLngIntoExif(editPath, coordinate.latitude, coordinate.longitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调接口
     */
    public interface OnImageMetadataCallback {
        /**
         * 填充完Metadata
         */
        void onMetadataComplete();
    }

    /**
     * 异步等待获取图片 Metadata信息 完成后的操作
     */
    public static void waitGetImageMetadataBackgroundTask(final List<CTMultipleImagesEditImageModel> effectImageModels,
                                                          final OnImageMetadataCallback callback) {
        // The callback runs on the background thread, not the UI thread, so UI work in it must be
        // posted back; it is called even for a null or empty list.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                fillMetadata(effectImageModels);
                callback.onMetadataComplete();
            }
        });
    }
}
