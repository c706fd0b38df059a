/*
 * Bridges photo, album, video-recording and image-edit requests from a React Native page to native
 * pickers and editors, and answers through the page's callback with a success map followed by a
 * result map. Take-photo and the three album entry points first try the unified path
 * (performTakePhotoV2 or selectAlbumsV2), which runs only while
 * SelectAlbumPluginUtil.userCTUnified() is true and passes the raw options string through.
 * Otherwise take-photo falls back to TakePhotoTask, and album selection converts the options into
 * SelectAlbumParams and then into an AlbumConfig via transToNativeAlbumConfig. Picked images and
 * videos are turned into JSON by getCallbackImagesJsonObject and getCallbackVideosJsonObject,
 * which serialize the nested Callback* holder classes. Each request reads the current activity at
 * call time, and the only instance state is the fixed CRN platform tag.
 */
package ctrip.business.plugin.crn.module;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativePhotoSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditManager;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.CoordinateInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.business.plugin.task.TakePhotoTask;
import ctrip.business.plugin.util.ImageEditPluginUtil;
import ctrip.business.plugin.util.SelectAlbumPluginUtil;
import ctrip.business.plugin.util.TakePhotoPluginUtil;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativePhotoModule.NAME)
public class NativePhotoModule extends NativePhotoSpec {
    public static final String NAME = "Photo";

    /**
     * Platform tag handed to each unified-path utility call (take photo, album selection,
     * single-image edit); the fallback selectAlbums passes InvokFromPlatform.CRN to its log
     * directly instead.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.CRN;

    public NativePhotoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * 拍照
     */
    @Override
    public void performTakePhoto(ReadableMap options, final Callback callback) {

        // The unified path takes over whenever its flag is on; TakePhotoTask runs only when it
        // returns false, so the two paths never both start for one request.
        if (performTakePhotoV2(options, callback)) {
            return;
        }

        // A null options map becomes an empty string rather than stopping the call, so the task
        // still starts.
        String paramStr = options != null ? options.toString() : "";
        TakePhotoTask.takePhoto(getCurrentActivity(), paramStr, new TakePhotoTask.OnTakePhotoTaskCallback() {
            @Override
            public void onResultCallback(JSONObject result) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(result));
            }
        });
    }

    /**
     * 采用新方法拍照
     *
     * @param options  参数
     * @param callback 回调function
     */
    private boolean performTakePhotoV2(ReadableMap options, final Callback callback) {
        // Returns true as soon as the request is handed off, even though the result arrives later
        // through the callback; the caller uses true only to skip the fallback.
        if (SelectAlbumPluginUtil.userCTUnified()) {
            String optionStr = options != null ? options.toString() : "";
            TakePhotoPluginUtil.takePhoto(getCurrentActivity(),/* activity */
                    optionStr, /* options */
                    mInvokFromPlatform, /* Plugin调起来源 */
                    new TakePhotoPluginUtil.OnTakePhotoTaskCallback() { /* 回调接口 */
                        @Override
                        public void onResultCallback(JSONObject result) {
                            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(result));
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * 选择图片
     */
    @Override
    public void selectImage(ReadableMap options, final Callback callback) {
        // IMG limits the album to images; selectImageAndVideo and selectVideo differ from this
        // method only in the mode they pass (MULTI and VIDEO).
        if (selectAlbumsV2(options, AlbumConfig.ViewMode.IMG, callback)) {
            return;
        }

        selectAlbums(options, callback, AlbumConfig.ViewMode.IMG);
    }

    /**
     * 选择图片和视频
     */
    @Override
    public void selectImageAndVideo(ReadableMap options, final Callback callback) {
        if (selectAlbumsV2(options, AlbumConfig.ViewMode.MULTI, callback)) {
            return;
        }

        selectAlbums(options, callback, AlbumConfig.ViewMode.MULTI);
    }

    /**
     * 选择视频
     */
    @Override
    public void selectVideo(ReadableMap options, final Callback callback) {
        if (selectAlbumsV2(options, AlbumConfig.ViewMode.VIDEO, callback)) {
            return;
        }

        selectAlbums(options, callback, AlbumConfig.ViewMode.VIDEO);
    }

    /**
     * 录制视频
     */
    @Override
    public void videoRecord(ReadableMap options, final Callback callback) {
        // The options map converts straight into record params; getVideoRecordConfig turns a null
        // result into a null config, which is handed to the recorder as it is.
        SelectAlbumParams.VideoRecordConfigParams params = ReactJsonConverter.toObject(options, SelectAlbumParams.VideoRecordConfigParams.class);
        CTVideoEditStartManager.startVideoRecord(getCurrentActivity(), getVideoRecordConfig(params), new VideoRecordCallBack() {
            @Override
            public void onVideoRecordComplete(VideoRecordOrEditInfo videoInfo) {
                // A recorded clip goes through the same video JSON builder as album picks, so the
                // page receives one result shape for both.
                notifyVideoSelected(videoInfo, callback);
            }
        });
    }

    /**
     * 采用新方法调起相册
     * @param viewMode IMG:显示图片；VIDEO:显示视频
     */
    private boolean selectAlbumsV2(ReadableMap options, AlbumConfig.ViewMode viewMode, final Callback callback) {
        if (SelectAlbumPluginUtil.userCTUnified()){
            // Same null-to-empty-string handling as the take-photo path; the view mode is the only
            // extra input.
            String optionStr = options != null ? options.toString() : "";
            SelectAlbumPluginUtil.selectAlbum(getCurrentActivity(),/* activity */
                    optionStr, /* options */
                    viewMode, /* 显示什么类型的文件，选择图片则为IMG，选择视频则为VIDEO，图片和视频混选为MULTI */
                    mInvokFromPlatform, /* Plugin调起来源 */
                    new SelectAlbumPluginUtil.OnSelectAlbumCallback() { /* 回调接口 */
                        @Override
                        public void selectAlbumCallback(JSONObject result) {
                            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(result));
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * 老方法调起相册
     */
    private void selectAlbums(ReadableMap options, final Callback callback, AlbumConfig.ViewMode viewMode) {

        // Logging happens before the null check, so even a null request leaves a trace, with a
        // null params value.
        logAlbumInitParam(options, InvokFromPlatform.CRN);
        // A null options map ends the call without invoking the callback.
        if (options == null) {
            return;
        }
        Activity activity = getCurrentActivity();
        SelectAlbumParams params = ReactJsonConverter.toObject(options, SelectAlbumParams.class);
        // transform params
        AlbumConfig nativeAlbumConfig = transToNativeAlbumConfig(params, viewMode);

        // With no current activity, or params that could not be converted, the album never opens
        // and the callback is not called.
        if (activity != null && nativeAlbumConfig != null) {
            AlbumCore.create(nativeAlbumConfig).start(activity, new AlbumSelectedCallback() {
                @Override
                public void imageSelected(ArrayList<ImagePickerImageInfo> bitmaps) {
                    // Only image selection, album video selection and record-or-edit results
                    // answer the page; the cancel, filter and record-start events do nothing here.
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(getCallbackImagesJsonObject(bitmaps)));
                }

                @Override
                public void imageSelectedCancel() {
                }

                @Override
                public void imageFilterSelected(ImagePickerImageInfo originalImage, ImagePickerImageInfo filterImage) {
                }

                @Override
                public void videoSelectedRecord() {
                }

                @Override
                public void videoSelected(VideoInfo videoInfo) {
                    notifyVideoSelected(videoInfo, callback);
                }

                @Override
                public void videoSelectedCancel() {
                }

                @Override
                public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoInfo) {
                    notifyVideoSelected(videoInfo, callback);
                }
            });
        }
    }


    /**
     * 图片多选编辑
     */
    @Override
    public void imageMultiEdit(ReadableMap request, final Callback callback) {
        // The options are the editor's config (images, theme, filters, stickers ...); the page gets the edited images.
        CTMultipleImagesEditConfig config = ReactJsonConverter.toObject(request, CTMultipleImagesEditConfig.class);
        CTMultipleImagesEditManager.setupImagesMultiEdit(getCurrentActivity(), config, new CTMultipleImagesEditManager.CTMultipleImagesEditCallback() {
            @Override
            public void onResultCallback(CTMultipleImagesEditResult result) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(result));
            }
        });
    }

    /**
     * 图片单选编辑
     */
    @Override
    public void imageEdit(ReadableMap request, final Callback callback) {
        // A null request becomes an empty string, matching the other unified calls.
        ImageEditPluginUtil.setupImageEdit(mInvokFromPlatform, getCurrentActivity(), request != null ? request.toString() : "", new ImageEditPluginUtil.IImageEditPluginCallback() {
            @Override
            public void onImageEditResult(JSONObject result) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(result));
            }
        });
    }

    // 视频回调给CRN
    public static void notifyVideoSelected(Object videoInfo, Callback callback) {
        // Takes Object because both VideoRecordOrEditInfo and VideoInfo arrive here; the builder
        // sorts them by runtime type.
        callbackVideoSelected(videoInfo, callback);
    }

    private static void callbackVideoSelected(Object videoInfo, Callback callback) {
        // Any failure while building or sending the result is printed and swallowed, so the page
        // then gets no reply.
        try {
            JSONObject resultVideoPath = getCallbackVideosJsonObject(videoInfo);
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(resultVideoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single video in a one-item list; a null video gives an empty list and therefore an
     * empty JSON object.
     */
    public static JSONObject getCallbackVideosJsonObject(Object videoInfo) {
        List<Object> videoInfoList = new ArrayList<>();
        if (videoInfo != null) {
            videoInfoList.add(videoInfo);
        }
        return getCallbackVideosJsonObject(videoInfoList);
    }

    private static JSONObject getCallbackVideosJsonObject(List<Object> videoInfoList) {

        JSONObject resultVideoPath = new JSONObject();
        // Null or empty input yields {} with neither a videoPath nor a videosInfo key.
        if (videoInfoList == null || videoInfoList.size() == 0) {
            return resultVideoPath;
        }
        // Declared outside the loop, so after it the top-level videoPath holds the path of the
        // last item processed.
        String videoPath = null;

        List<CallbackVideoInfo> callbackVideoInfoList = new ArrayList<>();
        for (Object videoInfo : videoInfoList) {
            // videoInfo
            String videoCoverPath = null;
            // Defaults for recorded or edited clips, which carry no album dates: creation and
            // modification both get the current time and the identifier stays empty.
            long creationDate = System.currentTimeMillis();
            long modificationDate = creationDate;
            String localIdentifier = "";

            if (videoInfo instanceof VideoRecordOrEditInfo) {
                VideoRecordOrEditInfo videoRecordOrEditInfo = (VideoRecordOrEditInfo) videoInfo;
                videoPath = videoRecordOrEditInfo.getVideoPath();
                videoCoverPath = videoRecordOrEditInfo.getVideoCoverPath();
            } else if (videoInfo instanceof VideoInfo) {
                VideoInfo videoInfoFromSystemAlbum = (VideoInfo) videoInfo;
                videoPath = videoInfoFromSystemAlbum.getVideoPath();
                videoCoverPath = videoInfoFromSystemAlbum.getVideoCoverPath();
                // Album videos supply their own dates and identifier, replacing the defaults.
                creationDate = videoInfoFromSystemAlbum.creationDate;
                modificationDate = videoInfoFromSystemAlbum.modificationDate;
                localIdentifier = videoInfoFromSystemAlbum.getLocalIdentifier();
            } else {
                // Unrecognised types still produce an entry, with a null path and a null cover.
                videoPath = null;
            }

            CallbackVideoInfo callbackVideoInfo = new CallbackVideoInfo();
            callbackVideoInfo.videoPath = videoPath;
            callbackVideoInfo.videoCoverPath = videoCoverPath;

            CallbackVideoMetadata videoMetadata = new CallbackVideoMetadata();
            videoMetadata.localIdentifier = localIdentifier;
            videoMetadata.creationDate = creationDate;
            videoMetadata.modificationDate = modificationDate;
            // fileSize
            try {
                // new File(null) throws NullPointerException, which the empty catch absorbs,
                // leaving fileSize at 0; a path to a missing file also gives 0, since File.length
                // returns 0 for it.
                File file = new File(callbackVideoInfo.videoPath);
                videoMetadata.fileSize = file.length();
            } catch (Exception e) {}
            callbackVideoInfo.videoMetadata = videoMetadata;
            callbackVideoInfoList.add(callbackVideoInfo);
        }

        try {
            resultVideoPath.put("videoPath", videoPath);
            // The list is turned into a JSON string and parsed back so it can be attached as a
            // JSONArray under videosInfo, beside the single videoPath.
            JSONArray jsonArray = new JSONArray(JsonUtils.toJson(callbackVideoInfoList));
            resultVideoPath.put("videosInfo", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultVideoPath;
    }

    /**
     * 转换CRN选图的参数
     */
    public static AlbumConfig transToNativeAlbumConfig(SelectAlbumParams params, AlbumConfig.ViewMode viewMode) {
        // Null params give a null config, which selectAlbums takes as a reason not to open the
        // album.
        if (params == null) {
            return null;
        }

        final int maxSelectableCount = params.maxSelectableCount;
        final int isCanEdit = params.isCanEdit;
        final int isForceUpload = params.isForceUpload;
        final int imagePreViewModel = params.imagePreViewModel;
        final int themeColorType = params.themeColorType;
        final String buChanel = params.buChanel;
        String source = params.source;
        String ext = params.ext;
        String cameraMaskImageUrl = params.cameraMaskImageUrl;
        String finishText = params.finishText;

        //==============Filter values=========================
        String biztype = params.imageFilterConfig == null ? "" : params.imageFilterConfig.biztype;
        // Filter and cut sub-configs may be absent; their values then fall back to empty text or
        // 0, and 0 never turns an option on.
        int showFilter = params.imageFilterConfig == null ? 0 : params.imageFilterConfig.showFilter;
        int isOriginImage = params.imageFilterConfig == null ? 0 : params.imageFilterConfig.isOriginImage;

        //==============Cut values=========================
        String cutFinishText = params.imageCutConfigs == null ? "" : params.imageCutConfigs.finishText;
        int cutScale = params.imageCutConfigs == null ? 0 : params.imageCutConfigs.scale;

        // Stays null unless the filter config carries a ratios list.
        ArrayList<AlbumFilterConfig.RATIO_STATE> ratios = null;

        if (params.imageFilterConfig != null && params.imageFilterConfig.ratios != null) {
            ratios = transToRatioList(params.imageFilterConfig.ratios);
        }

        AlbumConfig albumConfig = new AlbumConfig();
        // These plain fields are copied unconditionally, including null strings and a max count of
        // 0.
        albumConfig.setMaxCount(maxSelectableCount);
        albumConfig.setBUChannel(buChanel);
        albumConfig.setSource(source);
        albumConfig.setExt(ext);
        albumConfig.setMaskImageUrl(cameraMaskImageUrl);
        albumConfig.setFinishText(finishText);
        albumConfig.showViewMode(viewMode);

        // Integer flags count as on only when exactly 1; any other value, such as 0, 2 or -1,
        // leaves the option off.
        if (1 == isCanEdit) {
            albumConfig.canEdit();
        }
        if (1 == isForceUpload) {
            albumConfig.forceUpload();
        }
        if (1 == imagePreViewModel) {
            albumConfig.canClickSelect();
        }
        // The theme is always set: 1 picks GREEN and every other value, including the 0 default,
        // picks BLUE.
        if (1 == themeColorType) {
            albumConfig.setAlbumTheme(AlbumConfig.AlbumTheme.GREEN);
        } else {
            albumConfig.setAlbumTheme(AlbumConfig.AlbumTheme.BLUE);
        }

        if (params.imageFilterConfig != null) {
            AlbumFilterConfig filterConfig = new AlbumFilterConfig();
            filterConfig.setBizType(biztype);
            if (1 == showFilter) {
                filterConfig.showFilter();
            }
            if (1 == isOriginImage) {
                filterConfig.setReturnOrigin();
            }
            // An empty ratio list, for example when every entry was null or a code other than 1 or
            // 2, is not applied, so the filter keeps its own ratio setting.
            if (ratios != null) {
                if (ratios.size() > 0) {
                    filterConfig.setRatioState(ratios);
                }
            }
            // The filter's mask URL comes from the filter sub-config, separate from the
            // album-level cameraMaskImageUrl set above.
            filterConfig.setCameraMaskImageUrl(params.imageFilterConfig.cameraMaskImageUrl);
            albumConfig.setFilterConfig(filterConfig);
        }

        if (params.isCanEditImage) {
            albumConfig.canEditImage();
        }

        if (params.imageCutConfigs != null) {
            AlbumCutConfig cutConfig = new AlbumCutConfig();
            cutConfig.setFinishText(cutFinishText);
            // Only scale 1 selects 4:3; any other value keeps the cut config's own scale, and an
            // explicit aspectRatio is applied separately afterwards.
            if (1 == cutScale) {
                cutConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_4_3);
            }
            if (params.imageCutConfigs.aspectRatio != null) {
                cutConfig.setAspectRatio(params.imageCutConfigs.aspectRatio);
            }
            albumConfig.setCutConfig(cutConfig);
        }

        if (params.imageTakePreConfigs != null) {
            albumConfig.setImageTakePreConfig(params.imageTakePreConfigs);
        }

        // The boxed options from here on are applied only when present, so absent keys keep
        // AlbumConfig's own values.
        if (params.isHideTakePhoto != null) {
            albumConfig.hideTakePhoto(params.isHideTakePhoto);
        }

        if (params.isHideTakeVideo != null) {
            albumConfig.hideTakeVideo(params.isHideTakeVideo);
        }

        // gif
        if (params.isShowGif != null) {
            albumConfig.setIsShowGif(params.isShowGif);
        }

        // video record config
        albumConfig.setVideoRecordConfig(getVideoRecordConfig(params.videoRecordConfigs));
        // video edit config
        albumConfig.setVideoEditConfig(getVideoEditConfig(params.videoEditConfigs));

        // Duration limits and the size limit pass through unchanged; no range check is made here.
        if (params.lessTimeLimit != null) {
            albumConfig.setSelectVideoLessTime(params.lessTimeLimit);
        }
        if (params.longTimeLimit != null) {
            albumConfig.setSelectVideoLongTime(params.longTimeLimit);
        }
        if (params.videoLimitSize != null) {
            albumConfig.setVideoLimitSize(params.videoLimitSize);
        }
        if (params.isNeedVideoCoverImage != null) {
            albumConfig.setNeedVideoCoverImage(params.isNeedVideoCoverImage);
        }
        if (params.maxReturnImageFileSize != null) {
            albumConfig.setMaxReturnImageFileSize(params.maxReturnImageFileSize);
        }
        if (params.needMediaLocation != null) {
            albumConfig.setNeedMediaLocation(params.needMediaLocation);;
        }
        return albumConfig;
    }

    public static VideoEditConfig getVideoEditConfig(SelectAlbumParams.VideoEditConfigParams videoEditConfigs) {
        if (videoEditConfigs == null) {
            return null;
        }
        VideoEditConfig videoEditConfig = new VideoEditConfig();
        videoEditConfig.setEdit(videoEditConfigs.isEdit);

        // editType 1 means EDIT and 2 means COVER; any other value leaves the edit type unset.
        if (videoEditConfigs.editType == 1) {
            videoEditConfig.setEditType(VideoEditConfig.EditType.EDIT);
        } else if (videoEditConfigs.editType == 2) {
            videoEditConfig.setEditType(VideoEditConfig.EditType.COVER);
        }

        videoEditConfig.setEditTimeMaxLenth(videoEditConfigs.editTimeMaxLenth);
        videoEditConfig.setEditTimeMinLenth(videoEditConfigs.editTimeMinLenth);
        videoEditConfig.setCoverSelectImage(videoEditConfigs.isCoverSelectImage);

        // Quality defaults to ORIGINAL; only videoQualityType 1 selects COMPRESS.
        VideoEditConfig.VideoQualityType videoQualityType = VideoEditConfig.VideoQualityType.ORIGINAL;
        if (videoEditConfigs.videoQualityType == 1) {
            videoQualityType = VideoEditConfig.VideoQualityType.COMPRESS;
        }
        videoEditConfig.setVideoQualityType(videoQualityType);
        
        // A payload-free dev trace is logged each time a config is built, so one album request can
        // log it up to twice, once for record and once for edit.
        logVideoRecordOrEditParam();
        
        return videoEditConfig;
    }

    public static VideoRecordConfig getVideoRecordConfig(SelectAlbumParams.VideoRecordConfigParams videoRecordConfigs) {
        if (videoRecordConfigs == null) {
            return null;
        }
        VideoRecordConfig videoRecordConfig = new VideoRecordConfig();

        // Null minimum or maximum lengths are skipped so the VideoRecordConfig values hold;
        // isCountDown and isSaveVideo are always copied.
        Integer videoTimeMaxLenth = videoRecordConfigs.videoTimeMaxLenth;
        if (videoTimeMaxLenth != null) {
            videoRecordConfig.setVideoTimeMaxLenth(videoTimeMaxLenth);
        }

        Integer videoTimeMinLenth = videoRecordConfigs.videoTimeMinLenth;
        if (videoTimeMinLenth != null) {
            videoRecordConfig.setVideoTimeMinLenth(videoTimeMinLenth);
        }

        videoRecordConfig.setCountDown(videoRecordConfigs.isCountDown);
        videoRecordConfig.setSaveVideo(videoRecordConfigs.isSaveVideo);
        
        logVideoRecordOrEditParam();

        return videoRecordConfig;
    }

    /**
     * Maps code 1 to 16:9 and 2 to 3:4, dropping nulls and any other code; for example [1, 5,
     * null, 2] gives [RATIO_16_9, RATIO_3_4].
     */
    public static ArrayList<AlbumFilterConfig.RATIO_STATE> transToRatioList(List<Integer> ratios) {
        if (ratios == null) {
            return null;
        }
        int ratio;
        ArrayList<AlbumFilterConfig.RATIO_STATE> ratio_list = new ArrayList<>();
        for (Integer integer : ratios) {
            if (integer == null) {
                continue;
            }
            ratio = integer;
            if (ratio == 1) {
                ratio_list.add(AlbumFilterConfig.RATIO_STATE.RATIO_16_9);
            } else if (ratio == 2) {
                ratio_list.add(AlbumFilterConfig.RATIO_STATE.RATIO_3_4);
            }
        }
        return ratio_list;
    }

    /**
     * 组装图片回调数据
     */
    public static JSONObject getCallbackImagesJsonObject(ArrayList<ImagePickerImageInfo> images) {
        JSONObject result = new JSONObject();
        // A null list gives {}; an empty list still gives images.imagePathList as [] and
        // imagesInfo as [].
        if (images == null) {
            return result;
        }
        JSONArray imagePathList = new JSONArray();
        List<CallbackImageInfo> callbackImageInfos = new ArrayList<>();
        // Each path is reported twice: in the bare list under images.imagePathList and inside the
        // matching imagesInfo entry, in the same order.
        for (int i = 0; i < images.size(); i++) {
            ImagePickerImageInfo imageInfo = images.get(i);
            imagePathList.put(imageInfo.imagePath);
            callbackImageInfos.add(buildCallbackImageInfoItem(imageInfo));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imagePathList", imagePathList);
            result.put("images", jsonObject);
            // Same serialize-then-parse step as the video builder, producing a JSONArray of
            // CallbackImageInfo entries.
            result.put("imagesInfo", new JSONArray(JsonUtils.toJson(callbackImageInfos)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CallbackImageInfo buildCallbackImageInfoItem(ImagePickerImageInfo imageInfo) {
        CallbackImageInfo callbackImageInfo = new CallbackImageInfo();
        callbackImageInfo.imagePath = imageInfo.imagePath;
        callbackImageInfo.originalImagePath = imageInfo.originImagePath;
        CallbackImageMetadata imageMetadata = new CallbackImageMetadata();
        try {
            // If imagePath is null the constructor throws before the original path is read, so
            // both sizes stay 0; a null originalImagePath alone leaves only originalFileSize at 0.
            File file = new File(callbackImageInfo.imagePath);
            imageMetadata.fileSize = file.length();
            file = new File(callbackImageInfo.originalImagePath);
            imageMetadata.originalFileSize = file.length();
        } catch (Exception e) {}
        imageMetadata.width = imageInfo.width;
        imageMetadata.originalWidth = imageInfo.originalWidth;
        imageMetadata.height = imageInfo.height;
        imageMetadata.originalHeight = imageInfo.originalHeight;
        imageMetadata.localIdentifier = imageInfo.localIdentifier;
        imageMetadata.creationDate = imageInfo.creationDate;
        imageMetadata.modificationDate = imageInfo.modificationDate;
        imageMetadata.originFileName = imageInfo.originalFileName;
        // The coordinate is passed on as the same object reference, not rebuilt.
        callbackImageInfo.coordinate = imageInfo.coordinate;
        callbackImageInfo.imageMetadata = imageMetadata;
        return callbackImageInfo;
    }

    /**
     * Accepts a ReadableMap, String or JSONObject; any other type, or null, logs params as null,
     * and a null platform omits the platform key.
     */
    public static void logAlbumInitParam(Object options, InvokFromPlatform platform) {
        Map<String, String> logMap = new HashMap<>();
        String optionStr = null;

        if(options instanceof ReadableMap){
            try {
                optionStr = ((ReadableMap)options).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(options instanceof String){
            optionStr = (String)options;
        }else if(options instanceof JSONObject){
            optionStr = ((JSONObject)options).toString();
        }

        logMap.put("params", optionStr);
        if (platform != null) {
            logMap.put("platform", platform.getName());
        }
        UBTLogUtil.logDevTrace("o_bbz_album_init_param", logMap);
    }

    private static void logVideoRecordOrEditParam() {
        UBTLogUtil.logDevTrace("o_bbz_album_video_record_edit", null);
    }

    /**
     * 针对返回的资源文件的一些额外信息
     */
    @ProguardKeep
    public static class CallbackImageMetadata{
        // 资源字节数
        public double fileSize;
        /**
         * These holders are serialized with JsonUtils into imagesInfo, so field names and types
         * here shape the JSON the page receives.
         */
        public int width;
        public double originalFileSize;
        public int originalWidth;
        public int originalHeight;
        public int height;
        public String localIdentifier;
        /**
         * Dates are kept as doubles, so whatever numeric value the picker supplies is widened on
         * assignment.
         */
        public double creationDate;
        public double modificationDate;
        public String originFileName;
    }

    @ProguardKeep
    public static class CallbackImageInfo{
        // 压缩后的图片
        public String imagePath;
        // 原图
        public String originalImagePath;
        // 额外信息
        public CallbackImageMetadata imageMetadata;
        // 坐标
        public CoordinateInfo coordinate;
    }

    /**
     * One entry per video in videosInfo, built in getCallbackVideosJsonObject.
     */
    @ProguardKeep
    public static class CallbackVideoInfo{
        /** 视频地址 */
        public String videoPath;
        /** 视频封面地址 */
        public String videoCoverPath;
        /** 视频信息 */
        public CallbackVideoMetadata videoMetadata;
    }

    @ProguardKeep
    public static class CallbackVideoMetadata{
        // 资源字节数
        public double fileSize;
        public String localIdentifier;
        /**
         * For recorded clips these hold System.currentTimeMillis values widened from long to
         * double.
         */
        public double creationDate;
        public double modificationDate;
    }
}
