/*
 * Decides what happens after the system photo picker, the camera or a video recorder returns a
 * result, and ends by handing that result to an AlbumCallback. The public onXxxCompleteGoto
 * methods choose a branch from AlbumConfig. For images, a crop config is checked before the
 * image-edit flag. For videos, a video edit config is checked before cover-frame extraction, and
 * anything left goes straight to the callback. Editor results are rebuilt or updated on a
 * background thread, which then runs a Runnable that calls the dispatch methods. The dispatch
 * methods post their callback calls to the UI thread.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.ImageEditorManager;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.pic.album.utils.ImageGetMetadataUtil;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.business.pic.edit.CTImageEditConfig;
import ctrip.business.pic.edit.CTImageEditManger;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统相册跳转到编辑和外部回调的工具类
 *
 */

/* package */ class PhotoPickerSelectCompleteGoto {

    /**
     * The class holds no state and every other member is static, so no instance is needed to use
     * it.
     */
    public PhotoPickerSelectCompleteGoto() {
    }

    /*****************  外部调用，主线程执行 ********************/

    public static void dispatchImageSelected(final ArrayList<ImagePickerImageInfo> imageInfos,
                                             final Map<String, Object> baseLog,
                                             final AlbumCallback callback) {
        // Posts to the UI thread, which is why the background-thread runnables in
        // returnEditImagesInfo and updateImageInfo can call it directly.
        doImageSelectedCallback(imageInfos, baseLog, callback);
    }

    public static void dispatchImageSelectedCancel(final AlbumCallback callback) {
        // Cancellation is posted to the UI thread as well, so it keeps its order with any
        // selection callbacks already queued.
        doImageSelectedCancelCallback(callback);
    }

    public static void dispatchVideoInfo(final VideoInfo videoInfo, final Map<String, Object> baseLog, AlbumCallback callback) {
        // Unlike the image path, this checks for a null callback before posting anything.
        doVideoInfoCallback(videoInfo, baseLog, callback);
    }

    public static void dispatchVideoRecordOrEdit(final VideoRecordOrEditInfo recordOrEditInfo, final AlbumCallback callback) {
        // The caller may be on any thread, including the video editor's completion callback or the
        // first-frame fetch callback.
        doVideoRecordOrEditSelectedCallback(recordOrEditInfo, callback);
    }

    /*****************  回调都放在主线程执行 ********************/

    private static void doImageSelectedCallback(final ArrayList<ImagePickerImageInfo> imageInfos,
                                                final Map<String, Object> baseLog,
                                                final AlbumCallback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These checks run inside the posted task, so a null list or callback still queues
                // a task that does nothing. An empty list is delivered as it is.
                if (imageInfos == null || callback == null) {
                    return;
                }
                // The callback is called before the selection log is written, and the log carries
                // the caller's baseLog fields.
                callback.imageSelected(imageInfos);
                PicSelectLogUtil.allSelectedCallBackLog(imageInfos, baseLog);
            }
        });

    }

    private static void doImageSelectedCancelCallback(final AlbumCallback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }

                callback.imageSelectedCancel();
            }
        });
    }

    private static void doVideoInfoCallback(final VideoInfo videoInfo,
                                            final Map<String, Object> baseLog,
                                            final AlbumCallback callback) {
        // A null videoInfo is dropped silently on the UI thread, with no callback and no log.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    callback.videoSelected(videoInfo);
                    PicSelectLogUtil.allSelectedCallBackLog(videoInfo, baseLog);
                }
            }
        });

    }

    private static void doVideoRecordOrEditSelectedCallback(final VideoRecordOrEditInfo recordOrEditInfo, final AlbumCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An AlbumSelectedCallback receives the full record/edit info unchanged, even when
                // it is null. A plain AlbumCallback only gets a VideoInfo holding the path and
                // cover, and gets nothing when the path is empty.
                if (callback instanceof AlbumSelectedCallback) {
                    ((AlbumSelectedCallback) callback).videoRecordOrEditSelected(recordOrEditInfo);
                } else {
                    VideoInfo videoInfo = convertRecordOrEditInfo(recordOrEditInfo);
                    if (videoInfo != null) {
                        callback.videoSelected(videoInfo);
                    }
                }
            }
        });

    }

    public static VideoInfo convertRecordOrEditInfo(VideoRecordOrEditInfo recordOrEditInfo) {
        // This is public so other classes can apply the same record-to-VideoInfo mapping that the
        // dispatch path uses.
        return recordOrEditInfoToVideoInfo(recordOrEditInfo);
    }

    /*****************  编辑结果返回，在子线程执行 ********************/

    public static void returnEditImages(ArrayList<CTImageEditImageModel> imageModels, ArrayList<ImagePickerImageInfo> resultList, Runnable runnable) {
        // resultList is filled on a background thread, and runnable runs there once every model
        // has been processed.
        returnEditImagesInfo(imageModels, resultList, runnable);
    }

    public static void updateImageInfoAsync(String editedImagePath, ImagePickerImageInfo imageInfo, Runnable runnable) {
        // The path fields of imageInfo change at once on the calling thread, but its dimensions
        // are filled in later on a background thread, just before runnable runs.
        updateImageInfo(editedImagePath, imageInfo, runnable);
    }

    /*****************  选择图片跳转，判断是进入剪裁，还是编辑，还是直接回调 ********************/

    public static void onImageSelectCompleteGoto(final FragmentActivity activity, AlbumConfig albumConfig,
                                                 final ArrayList<ImagePickerImageInfo> imageInfos,
                                                 final Map<String, Object> baseLog,
                                                 final AlbumCallback callback) {

        // An empty selection, or a missing config or callback, ends the flow with no callback at
        // all, not even a cancel.
        if (imageInfos == null || imageInfos.isEmpty() || albumConfig == null || callback == null) {
            return;
        }
        if (albumConfig.getCutConfig() != null) {
            // A finishing activity cannot host the cropper, so the selection is dropped without
            // any callback.
            if (activity == null || activity.isFinishing() || imageInfos == null || imageInfos.isEmpty() || callback == null) {
                return;
            }
            // Only the first image is cropped. The whole imageInfos list is then dispatched, so
            // with three images selected the callback gets all three and only the first is
            // changed.
            final ImagePickerImageInfo imageInfo = imageInfos.get(0);
            if (imageInfo == null || TextUtils.isEmpty(imageInfo.imagePath)) {
                return;
            }
            // The third argument is false here and true in the camera flow. Cancelling the crop
            // runs the empty onCancel, so the callback is never told.
            ImageEditorManager.getInstance().openCropImage(activity, imageInfo.imagePath, false, albumConfig, new IImageEditor.OpenCropImageCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onImageEditorCallback(String imagePath) {
                    // updateImageInfo changes this same object inside imageInfos, so dispatching
                    // the list delivers the cropped path.
                    updateImageInfoAsync(imagePath, imageInfo, new Runnable() {
                        @Override
                        public void run() {
                            dispatchImageSelected(imageInfos, baseLog, callback);
                        }
                    });
                }


            });
            // Returning here means cropping and multi-image editing never both run for one
            // selection.
            return;

        }

        // When editing is off, the selection goes straight to the callback on the UI thread.
        if (albumConfig.isCanEditImage()) {
            openMultiImageEdit(activity, albumConfig, imageInfos, baseLog, false, callback);
        } else {
            doImageSelectedCallback(imageInfos, baseLog, callback);
        }
    }

    public static void onRecordVideoCompleteGoto(final FragmentActivity activity, AlbumConfig albumConfig,
                                                 final VideoRecordOrEditInfo recordOrEditInfo,
                                                 final AlbumCallback callback) {
        // A record result without a video path is ignored before the config is even checked.
        if (recordOrEditInfo == null || TextUtils.isEmpty(recordOrEditInfo.getVideoPath())) {
            return;
        }
        if (albumConfig == null || callback == null) {
            return;
        }
        // A video edit config takes priority, and its result comes back through
        // dispatchVideoRecordOrEdit with whatever info the editor produced.
        VideoEditConfig videoEditConfig = albumConfig.getVideoEditConfig();
        if (videoEditConfig != null) {
            toEditVideoPager(activity, albumConfig, videoEditConfig, recordOrEditInfo.getVideoPath(), callback);
            return;
        }

        // The first frame is extracted asynchronously. The cover path is stored on the caller's
        // info object before dispatch, so the callback sees it.
        if (albumConfig.isNeedVideoCoverImage()) {
            VideoEditUtil.asynFetchVideoFirstFrameFilePath(recordOrEditInfo.getVideoPath(), new VideoEditUtil.OnFetchVideoFirstFrameFileCallback() {
                @Override
                public void onComplected(String imagePath) {
                    recordOrEditInfo.setVideoCoverPath(imagePath);
                    dispatchVideoRecordOrEdit(recordOrEditInfo, callback);
                }
            });
            return;
        }

        // The direct path adds no cover, and the info is passed through as recorded.
        doVideoRecordOrEditSelectedCallback(recordOrEditInfo, callback);
    }

    /**
     * A camera capture always becomes a one-element list and goes through the same crop, edit or
     * direct choice as album picks. The crop screen also gets a re-shoot hook that is forwarded to
     * cameraEventListener.
     */
    public static void onTakePhotoCompleteGoto(final FragmentActivity activity, AlbumConfig albumConfig,
                                                TakePhotoResultInfo takePhotoResultInfo,
                                                final Map<String, Object> baseLog,
                                                ICameraEventListener cameraEventListener,
                                               final AlbumCallback callback) {
        if (takePhotoResultInfo == null) {
            return;
        }

        if (albumConfig == null || callback == null) {
            return;
        }

        // takePhotoResultToImageInfo does not check for null, so the null check above must stay in
        // front of this call.
        final ImagePickerImageInfo imageInfo = takePhotoResultToImageInfo(takePhotoResultInfo);

        final ArrayList<ImagePickerImageInfo> imageInfos = new ArrayList<>();
        imageInfos.add(imageInfo);

        if (albumConfig.getCutConfig() != null) {

            // The empty-path check applies only to cropping. The edit branch filters instead on
            // originImagePath, and the direct branch checks neither.
            if (activity == null || activity.isFinishing() || TextUtils.isEmpty(imageInfo.imagePath) ) {
                return;
            }

            ImageEditorManager.getInstance().openCropImage(activity, imageInfo.imagePath, true, albumConfig, new IImageEditor.OpenCropImageCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onReCamera() {
                    // With no listener, a re-shoot request from the crop screen is ignored.
                    if (cameraEventListener != null) {
                        cameraEventListener.onReCamera();
                    }
                }

                @Override
                public void onImageEditorCallback(String imagePath) {
                    updateImageInfoAsync(imagePath, imageInfo, new Runnable() {
                        @Override
                        public void run() {
                            dispatchImageSelected(imageInfos, baseLog, callback);
                        }
                    });
                }

            });

        } else if (albumConfig.isCanEditImage()) {
            // Passing true marks the raw images as coming from the camera for the editor's config.
            openMultiImageEdit(activity, albumConfig, imageInfos, baseLog, true, callback);
        } else {
            doImageSelectedCallback(imageInfos, baseLog, callback);
        }

    }


    /**
     * For picked videos, cover extraction and direct dispatch deliver this VideoInfo. The edit
     * branch delivers the editor's record/edit info instead and does not use baseLog.
     */
    public static void onVideoSelectCompleteGoto(final FragmentActivity activity, AlbumConfig albumConfig,
                                                 final VideoInfo videoInfo,
                                                 final Map<String, Object> baseLog,
                                                 final AlbumCallback callback) {
        if (videoInfo == null) {
            return;
        }
        if (albumConfig == null || callback == null) {
            return;
        }
        VideoEditConfig videoEditConfig = albumConfig.getVideoEditConfig();
        if (videoEditConfig != null) {
            toEditVideoPager(activity, albumConfig, videoEditConfig, videoInfo.getVideoPath(), callback);

        } else if (albumConfig.isNeedVideoCoverImage()) {
            // setVideoCoverPath changes the caller's VideoInfo before it is dispatched and logged.
            VideoEditUtil.asynFetchVideoFirstFrameFilePath(videoInfo.getVideoPath(), new VideoEditUtil.OnFetchVideoFirstFrameFileCallback() {
                @Override
                public void onComplected(String imagePath) {
                    videoInfo.setVideoCoverPath(imagePath);
                    dispatchVideoInfo(videoInfo, baseLog, callback);
                }
            });
        } else {
            doVideoInfoCallback(videoInfo, baseLog, callback);
        }
    }

    /*****************  内部使用 ********************/

    /**
     * 多图编辑器
     *
     * @param imageInfos 需要编辑的数据
     * @param rawImageFromCamera 原图数据是否是来自相机
     */
    private static void openMultiImageEdit(final FragmentActivity activity, final AlbumConfig albumConfig,
                                           final ArrayList<ImagePickerImageInfo> imageInfos,
                                           final Map<String, Object> baseLog,
                                           boolean rawImageFromCamera,
                                           final AlbumCallback callback) {

        // These checks repeat the callers' checks because this method is also reached from the
        // camera flow, which does not check the activity before this point.
        if (activity == null || activity.isFinishing() || imageInfos == null || imageInfos.isEmpty() || callback == null || albumConfig == null) {
            return;
        }

        List<CTImageEditImageModel> ctImageEditImageModels = new ArrayList<>();
        for (ImagePickerImageInfo imagePickerImageInfo : imageInfos) {
            // The editor is given originImagePath, not imagePath. Entries without an original path
            // are skipped, and if every entry is skipped the method returns with no callback.
            if (imagePickerImageInfo != null && imagePickerImageInfo.originImagePath != null) {
                CTImageEditImageModel ctImageEditImageModel = new CTImageEditImageModel();
                ctImageEditImageModel.setOrgImagePath(imagePickerImageInfo.originImagePath);
                ctImageEditImageModels.add(ctImageEditImageModel);
            }
        }
        if(ctImageEditImageModels.isEmpty()){
            return;
        }

        // The mosaic, doodle, text and clip tools are all turned on. The count limit comes from
        // the album config, and the system-picker flag is set for the editor.
        CTImageEditConfig.Builder configBuilder = new CTImageEditConfig.Builder()
                .setImages(ctImageEditImageModels)
                .enableMosaic()
                .enableDoodle()
                .enableText()
                .enableClip()
                .setMaxCount(albumConfig.getMaxCount())
                .setRawImageFromCamera(rawImageFromCamera)
                .setUseSystemPicker(true);
        configBuilder.setBiztype(albumConfig.getBuChannel());
        configBuilder.setSource(albumConfig.getSource());
        configBuilder.setExt(albumConfig.getExt());
       
        CTImageEditManger.openImageEdit(activity, configBuilder.build(), new CTImageEditManger.ImageEditCallback() {
            @Override
            public void onCancel() {
                // Goes through the dispatcher, so the cancel reaches the callback on the UI
                // thread.
                dispatchImageSelectedCancel(callback);

            }

            @Override
            public void onResult(final ArrayList<CTImageEditImageModel> ctImageEditImageModels) {
                // An empty result is treated as a cancel, but it is called directly on whatever
                // thread onResult runs on, not posted.
                if (ctImageEditImageModels == null || ctImageEditImageModels.isEmpty()) {
                    callback.imageSelectedCancel();
                    return;
                }

                // The result list is built new from the edited files, so fields of the original
                // picks, such as coordinate and camera dates, are not carried into it.
                final ArrayList<ImagePickerImageInfo> resultList = new ArrayList<>();

                returnEditImages(ctImageEditImageModels, resultList, new Runnable() {
                    @Override
                    public void run() {
                        dispatchImageSelected(resultList, baseLog, callback);
                    }
                });
            }


        });
    }

    private static VideoInfo recordOrEditInfoToVideoInfo(VideoRecordOrEditInfo recordOrEditInfo) {
        // Returns null for a missing info or an empty path, which the dispatch path treats as
        // nothing to deliver.
        if (recordOrEditInfo == null || TextUtils.isEmpty(recordOrEditInfo.getVideoPath())) {
            return null;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoPath(recordOrEditInfo.getVideoPath());
        // The cover is copied only when present, so a VideoInfo without a cover keeps its default
        // value.
        if (recordOrEditInfo.getVideoCoverPath() != null) {
            videoInfo.setVideoCoverPath(recordOrEditInfo.getVideoCoverPath());
        }
        return videoInfo;
    }

    private static void returnEditImagesInfo(final ArrayList<CTImageEditImageModel> ctImageEditImageModels, final ArrayList<ImagePickerImageInfo> resultList, final Runnable runnable) {

        // Building the image infos runs off the UI thread, and the result is passed back to the UI
        // thread by the runnable's dispatch call.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {

                for (CTImageEditImageModel ctImageEditImageModel : ctImageEditImageModels) {
                    if (ctImageEditImageModel == null) {
                        continue;
                    }
                    // Each model has its own try block, so a failure skips only that image. With
                    // three edited images and one throwing, two are delivered.
                    try {
                        String filePath = ctImageEditImageModel.getEditImagePath();
                        // The edited path is passed twice, together with its md5 string and a file
                        // name taken from it. Each of the two time strings reads the clock
                        // separately, so they can differ by a millisecond.
                        ImagePickerImageInfo imageInfo = PhotoPickerUtil.buildImagePickerImageInfo(
                                PhotoPickerUtil.md5String(filePath),
                                filePath,
                                filePath,
                                AIbumImageUtils.getOriginalFileNameFromPath(filePath),
                                String.valueOf(System.currentTimeMillis()),
                                String.valueOf(System.currentTimeMillis()),
                                false);
                        if (imageInfo != null) {
                            resultList.add(imageInfo);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        // The error is logged with its stack trace as a string and an empty
                        // extra-field map, and the loop then goes on.
                        PicSelectLogUtil.logError("returnEditImagesInfo", e + "," + "StackTrace=" + ThreadUtils.getStackTraceString(e.getStackTrace()), new HashMap<String, Object>());

                    }
                }
                    // This runs after the loop even when every image failed, so the callback can
                    // receive an empty list.
                    runnable.run();
            }
        });
    }

    private static ImagePickerImageInfo takePhotoResultToImageInfo(TakePhotoResultInfo takePhotoResultInfo) {
        ImagePickerImageInfo imageInfo = new ImagePickerImageInfo();
        imageInfo.isFromCamera = true;
        // The original path falls back to the camera image path when the original is empty, so the
        // editor filter in openMultiImageEdit still has a path to use.
        imageInfo.originImagePath = TextUtils.isEmpty(takePhotoResultInfo.getOriginalImagePath()) ? takePhotoResultInfo.getCameraImagePath() : takePhotoResultInfo.getOriginalImagePath();
        imageInfo.imagePath = takePhotoResultInfo.getCameraImagePath();
        imageInfo.originalFileName = takePhotoResultInfo.getOriginalFileName();
        imageInfo.coordinate = takePhotoResultInfo.getCoordinate();
        imageInfo.creationDate = takePhotoResultInfo.getCreationDate();
        imageInfo.modificationDate = takePhotoResultInfo.getModificationDate();
        return imageInfo;
    }

    private static void toEditVideoPager(FragmentActivity activity, AlbumConfig albumConfig, VideoEditConfig videoEditConfig, final String path, final AlbumCallback callback) {
        // Returns with no callback when the editor cannot be opened, so the caller's flow stops
        // there.
        if (activity == null || activity.isFinishing() || videoEditConfig == null || callback == null) {
            return;
        }
        // Biztype, source and ext are copied from the album config only when blank, so values
        // already set on videoEditConfig are kept. The shared config object itself is changed.
        if(TextUtils.isEmpty(videoEditConfig.getBiztype()) && albumConfig!=null){
            videoEditConfig.setBiztype(albumConfig.getBuChannel());

        }
        if(TextUtils.isEmpty(videoEditConfig.getSource()) && albumConfig!=null){
            videoEditConfig.setSource(albumConfig.getSource());
        }
        if(TextUtils.isEmpty(videoEditConfig.getExt()) && albumConfig!=null){
            videoEditConfig.setExt(albumConfig.getExt());
        }

        // The path is written on every call, replacing any path left in the config from an earlier
        // edit.
        videoEditConfig.setVideoPath(path);
        videoEditConfig.setUseSystemPicker(true);
        CTVideoEditStartManager.startVideoEdit(activity, videoEditConfig, new VideoEditCallBack() {
            @Override
            public void onVideoEditComplete(VideoRecordOrEditInfo info) {
                // The editor's info is forwarded as received, and the dispatcher posts it to the
                // UI thread.
                dispatchVideoRecordOrEdit(info, callback);
            }
        });
    }

    private static void updateImageInfo(final String editedImagePath, final ImagePickerImageInfo imageInfo, final Runnable runnable) {
        // Both path fields are set to the edited file at once, so the image's original path is
        // lost once it has been cropped.
        imageInfo.originImagePath = editedImagePath;
        imageInfo.imagePath = editedImagePath;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The metadata is read from the new path, which is why the path fields have to be
                // set before this task is posted.
                ImageGetMetadataUtil.ImageData imageData = ImageGetMetadataUtil.getImageMetadata(imageInfo.imagePath);
                if (imageData != null) {
                    // The displayed and original dimensions are both set to the edited file's
                    // size. If no metadata is found, the earlier dimensions are kept.
                    imageInfo.width = imageInfo.originalWidth = imageData.width;
                    imageInfo.height = imageInfo.originalHeight = imageData.height;
                }
                // This runs on the background thread whether or not metadata was found.
                runnable.run();
            }
        });
    }

}
