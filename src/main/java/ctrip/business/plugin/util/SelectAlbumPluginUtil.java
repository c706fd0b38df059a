/*
 * Drives album selection for plugin callers. selectAlbum logs the request, parses the JSON string
 * into SelectAlbumParams, maps it to a native AlbumConfig through transToNativeAlbumConfig and its
 * helpers, and starts AlbumCore with a selection callback. Picked images or videos are turned into
 * callback model objects and serialized to JSONObject for the OnSelectAlbumCallback. Base64
 * payloads and edited-image paths are produced only for HYBRID callers.
 * AlbumCore.invokFromPlatform is static state assigned on each call, so the most recent call's
 * platform is what it holds. userCTUnified separately reads a mobile-config switch.
 */
package ctrip.business.plugin.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.core.ImageTakePreConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.CallbackImageInfo;
import ctrip.business.plugin.model.CallbackImageMetadata;
import ctrip.business.plugin.model.CallbackSelectAlbumImagesData;
import ctrip.business.plugin.model.CallbackSelectAlbumVideosData;
import ctrip.business.plugin.model.CallbackVideoInfo;
import ctrip.business.plugin.model.CallbackVideoMetadata;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SelectAlbumPluginUtil {

    public interface OnSelectAlbumCallback {
        void selectAlbumCallback(JSONObject resultData);
    }

    public static JSONObject getCallbackImagesJsonObject(ArrayList<ImagePickerImageInfo> imagePickerImageInfoList, boolean needBase64, boolean isCanEditImage) {
        // The list is iterated directly, so it must not be null.
        return buildCallbackImageInfo(imagePickerImageInfoList, needBase64, isCanEditImage);

    }

    public static JSONObject getCallbackVideosJson(List<Object> videoInfos) {
        // A null or empty list yields an empty JSONObject rather than null.
        return getCallbackVideosJsonObject(videoInfos);
    }

    /**
     * Builds up to four lists in one pass over the picked images, each kept in input order. When
     * editing is allowed, imagePathList holds the pre-edit path and editedImagePathList the
     * current path; otherwise imagePathList holds the current path. Example: two edited images
     * with base64 on give two pre-edit paths, two edited paths, and two entries each in photoList
     * and editedBase64List.
     */
    private static JSONObject buildCallbackImageInfo(ArrayList<ImagePickerImageInfo> imagePickerImageInfoList, boolean needBase64, boolean isCanEditImage) {
        List<String> imagePathList = new ArrayList<>();
        List<String> photoList = new ArrayList<>();
        List<String> editedImagePathList = new ArrayList<>();
        List<String> editedBase64List = new ArrayList<>();

        List<CallbackImageInfo> imagesInfo = new ArrayList<>();
        for (final ImagePickerImageInfo imagePickerImageInfo : imagePickerImageInfoList) {
            String pathStr = imagePickerImageInfo.imagePath;
            if (isCanEditImage) {
                pathStr = imagePickerImageInfo.beforeEditImagePath;
                String editedPath = imagePickerImageInfo.imagePath;
                editedImagePathList.add(editedPath);
                if (needBase64) {
                    editedBase64List.add(imageToBase64(editedPath));
                }
            }
            imagePathList.add(pathStr);
            // imagesInfo always describes the current imagePath, even when imagePathList carries
            // the pre-edit path.
            imagesInfo.add(buildCallbackImageInfoItem(imagePickerImageInfo));

            // 图片是否需要base64
            if (needBase64) {
                // A failed read still adds an empty string, so the base64 lists stay index-aligned
                // with the path lists.
                String result = imageToBase64(pathStr);
                photoList.add(result);
            }
        }
        CallbackSelectAlbumImagesData albumImagesData = new CallbackSelectAlbumImagesData();
        CallbackSelectAlbumImagesData.ImagesModel imagesModel = new CallbackSelectAlbumImagesData.ImagesModel();
        imagesModel.imagePathList = imagePathList;
        albumImagesData.images = imagesModel;
        albumImagesData.imagesInfo = imagesInfo;
        // Each optional list is attached only when it holds entries; an empty list is never
        // assigned to the model.
        if (photoList.size() > 0) {
            imagesModel.photoList = photoList;
        }
        if (editedImagePathList.size() > 0) {
            imagesModel.editedImagePathList = editedImagePathList;
        }
        if (editedBase64List.size() > 0) {
            imagesModel.editedBase64List = editedBase64List;
        }

        // Any serialization failure surfaces as a null return here.
        return DataParseUtil.getJSONObjectFromObj(albumImagesData);
    }

    /**
     * Copies the picker fields into the callback shape. File sizes are read from the filesystem at
     * the moment of the call.
     */
    private static CallbackImageInfo buildCallbackImageInfoItem(ImagePickerImageInfo imagePickerImageInfo) {
        CallbackImageInfo imageInfo = new CallbackImageInfo();
        imageInfo.imagePath = imagePickerImageInfo.imagePath;
        imageInfo.originalImagePath = imagePickerImageInfo.originImagePath;
        CallbackImageMetadata imageMetadata = new CallbackImageMetadata();
        // File.length returns 0 for a missing file. A null path makes the File constructor throw,
        // and the empty catch then leaves the size unset. If imagePath is null, the original size
        // is skipped as well.
        try {
            imageMetadata.fileSize = new File(imageInfo.imagePath).length();
            imageMetadata.originalFileSize = new File(imageInfo.originalImagePath).length();
        } catch (Exception e) {
        }
        imageMetadata.width = imagePickerImageInfo.width;
        imageMetadata.originalWidth = imagePickerImageInfo.originalWidth;
        imageMetadata.height = imagePickerImageInfo.height;
        imageMetadata.originalHeight = imagePickerImageInfo.originalHeight;
        imageMetadata.localIdentifier = imagePickerImageInfo.localIdentifier;
        imageMetadata.creationDate = imagePickerImageInfo.creationDate;
        imageMetadata.modificationDate = imagePickerImageInfo.modificationDate;
        imageMetadata.originFileName = imagePickerImageInfo.originalFileName;
        imageInfo.coordinate = imagePickerImageInfo.coordinate;
        imageInfo.imageMetadata = imageMetadata;

        return imageInfo;
    }

    /**
     * Accepts either a recorded or edited video or an album video. Any other object still yields
     * an entry, with null paths, an empty identifier and the current time for both dates.
     */
    private static CallbackVideoInfo buildCallbackVideoInfoItem(Object videoOb) {
        // Recorded or edited videos keep these defaults, because only the album VideoInfo branch
        // supplies dates and an identifier.
        long creationDate = System.currentTimeMillis();
        long modificationDate = creationDate;
        String videoLocalIdentifier = "";
        String videoPath = null;
        String coverPath = null;
        if (videoOb instanceof VideoRecordOrEditInfo) {

            //本地录制视频或视频剪辑后返回的视频
            VideoRecordOrEditInfo recordOrEditInfo = (VideoRecordOrEditInfo) videoOb;
            videoPath = recordOrEditInfo.getVideoPath();
            coverPath = recordOrEditInfo.getVideoCoverPath();

        } else if (videoOb instanceof VideoInfo) {

            //从相册选择的视频
            VideoInfo videoInfo = (VideoInfo) videoOb;
            videoPath = videoInfo.getVideoPath();
            coverPath = videoInfo.getVideoCoverPath();
            creationDate = videoInfo.creationDate;
            modificationDate = videoInfo.modificationDate;
            videoLocalIdentifier = videoInfo.getLocalIdentifier();

        }
        CallbackVideoInfo videoInfo = new CallbackVideoInfo();
        videoInfo.videoPath = videoPath;
        videoInfo.videoCoverPath = coverPath;
        CallbackVideoMetadata videoMetadata = new CallbackVideoMetadata();
        videoMetadata.localIdentifier = videoLocalIdentifier;
        videoMetadata.creationDate = creationDate;
        videoMetadata.modificationDate = modificationDate;
        try {
            // A null videoPath makes the File constructor throw, and the catch leaves fileSize
            // unset.
            videoMetadata.fileSize = new File(videoInfo.videoPath).length();
        } catch (Exception e) {
        }

        videoInfo.videoMetadata = videoMetadata;
        return videoInfo;
    }

    private static JSONObject getCallbackVideosJsonObject(List<Object> videoInfos) {
        // Example: one album VideoInfo produces videosInfo with one entry, and its path is also
        // copied into the top-level videoPath.
        JSONObject jsonObject = new JSONObject();
        if (videoInfos == null || videoInfos.size() == 0) {
            return jsonObject;
        }
        List<CallbackVideoInfo> videosInfo = new ArrayList<>();
        for (Object videoOb : videoInfos) {
            videosInfo.add(buildCallbackVideoInfoItem(videoOb));
        }

        CallbackSelectAlbumVideosData videosData = new CallbackSelectAlbumVideosData();
        if (videosInfo.size() > 0) {
            // Only the first video's path is exposed as the top-level videoPath.
            videosData.videoPath = videosInfo.get(0).videoPath;
        }
        videosData.videosInfo = videosInfo;
        return DataParseUtil.getJSONObjectFromObj(videosData);

    }

    private static VideoEditConfig getVideoEditConfig(SelectAlbumParams.VideoEditConfigParams editParams) {
        // A null section returns null, and setVideoEditConfig receives that null as is.
        if (editParams == null) {
            return null;
        }

        VideoEditConfig videoEditConfig = new VideoEditConfig();
        videoEditConfig.setEdit(editParams.isEdit);
        // 1：编辑 2：封面选择
        if (1 == editParams.editType) {
            // An editType of 1 means EDIT and 2 means COVER. Any other value leaves the edit type
            // unset.
            videoEditConfig.setEditType(ctrip.base.ui.videoeditor.config.VideoEditConfig.EditType.EDIT);
        } else if (2 == editParams.editType) {
            videoEditConfig.setEditType(VideoEditConfig.EditType.COVER);
        }
        // 视频长度设置（编辑上限）
        videoEditConfig.setEditTimeMaxLenth(editParams.editTimeMaxLenth);
        // 视频长度设置（编辑下限）
        videoEditConfig.setEditTimeMinLenth(editParams.editTimeMinLenth);

        // 设置封面是否允许选图片
        videoEditConfig.setCoverSelectImage(editParams.isCoverSelectImage);

        // 视频质量：1:压缩视频，其他:原图视频
        if (1 == editParams.videoQualityType) {
            // Any value other than 1 selects ORIGINAL.
            videoEditConfig.setVideoQualityType(VideoEditConfig.VideoQualityType.COMPRESS);
        } else {
            videoEditConfig.setVideoQualityType(ctrip.base.ui.videoeditor.config.VideoEditConfig.VideoQualityType.ORIGINAL);
        }

        return videoEditConfig;
    }

    private static VideoRecordConfig getVideoRecordConfig(SelectAlbumParams.VideoRecordConfigParams videoRecordConfig) {
        // Each boxed limit is copied only when present; a null value leaves that setter uncalled.
        // isCountDown and isSaveVideo are copied unconditionally.
        if (videoRecordConfig == null) {
            return null;
        }
        VideoRecordConfig videoRecordConfig1 = new VideoRecordConfig();
        if (videoRecordConfig.videoTimeMaxLenth != null) {
            videoRecordConfig1.setVideoTimeMaxLenth(videoRecordConfig.videoTimeMaxLenth);
        }

        if (videoRecordConfig.videoTimeMinLenth != null) {
            videoRecordConfig1.setVideoTimeMinLenth(videoRecordConfig.videoTimeMinLenth);
        }

        videoRecordConfig1.setCountDown(videoRecordConfig.isCountDown);
        videoRecordConfig1.setSaveVideo(videoRecordConfig.isSaveVideo);
        if (videoRecordConfig.openSelectedMaxLimit != null) {
            videoRecordConfig1.setOpenSelectedMaxLimit(videoRecordConfig.openSelectedMaxLimit);
        }
        return videoRecordConfig1;
    }

    /**
     * Reads the whole file into memory and returns it as single-line Base64, since NO_WRAP omits
     * line breaks. An empty path, a null read or any exception yields an empty string, never null.
     */
    private static String imageToBase64(String filePath) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                byte[] bytes = FileUtil.readBinaryFromFile(filePath);
                if (bytes != null) {
                    result = Base64.encodeToString(bytes, Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 打开相册进行图片选择
     *
     * @param activity                 Context
     * @param selectAlbumParamsStr     图片选择的配置参数
     * @param viewMode                 图片选择的UI展示样式
     * @param invokFromPlatform        图片选择的调用来源
     * @param onSelectAlbumPlatformCallback 图片选择后回调的结果
     */
    public static void selectAlbum(Activity activity, String selectAlbumParamsStr,
            ctrip.business.pic.album.core.AlbumConfig.ViewMode viewMode,
            InvokFromPlatform invokFromPlatform,
            final OnSelectAlbumCallback onSelectAlbumPlatformCallback) {
        // Logging comes before parsing, so invalid requests are traced too.
        PicSelectLogUtil.logAlbumInitParam(activity, selectAlbumParamsStr, viewMode, invokFromPlatform);
        SelectAlbumParams selectAlbumParams = DataParseUtil.parseObjectFromJsonString(selectAlbumParamsStr, SelectAlbumParams.class);
        // An unparseable string or a missing activity returns silently, and the callback is never
        // called.
        if (selectAlbumParams == null || activity == null) {
            return;
        }
        final boolean needCallbackBase64;
        final boolean needCallbackEditImage;
        if (invokFromPlatform == InvokFromPlatform.HYBRID) {
            // For HYBRID callers, base64 defaults to on when needBase64 is absent, and only an
            // explicit false turns it off. Any other platform never receives base64 data or edited
            // paths.
            needCallbackBase64 = selectAlbumParams.needBase64 == null || selectAlbumParams.needBase64;
            needCallbackEditImage = selectAlbumParams.isCanEditImage;
        } else {
            needCallbackBase64 = false;
            needCallbackEditImage = false;
        }
        // Assigned before create and start, so it holds this call's platform by the time the album
        // starts.
        AlbumCore.invokFromPlatform = invokFromPlatform;
        AlbumConfig albumConfig = transToNativeAlbumConfig(selectAlbumParams, viewMode);
        // Image, video and record-or-edit results are converted to JSON and forwarded. Cancel,
        // record-start and filter events are not.
        AlbumCore.create(albumConfig).start(activity, new AlbumSelectedCallback() {
            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfos) {
                if (onSelectAlbumPlatformCallback != null) {
                    onSelectAlbumPlatformCallback.selectAlbumCallback(getCallbackImagesJsonObject(imagePickerImageInfos,
                            needCallbackBase64, needCallbackEditImage));
                }
            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {
                if (onSelectAlbumPlatformCallback != null) {
                    // A single album video is wrapped in a one-element list so that it can reuse
                    // the shared video JSON builder.
                    onSelectAlbumPlatformCallback.selectAlbumCallback(getCallbackVideosJson(Collections.<Object>singletonList(videoInfo)));
                }
            }

            @Override
            public void videoSelectedRecord() {
                // do nothing
            }

            @Override
            public void videoSelectedCancel() {

            }

            @Override
            public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoRecordOrEditInfo) {
                if (onSelectAlbumPlatformCallback != null) {
                    onSelectAlbumPlatformCallback.selectAlbumCallback(getCallbackVideosJson(Collections.<Object>singletonList(videoRecordOrEditInfo)));
                }
            }

            @Override
            public void imageSelectedCancel() {

            }

            @Override
            public void imageFilterSelected(ImagePickerImageInfo filterSelectedImageInfo, ImagePickerImageInfo originImageInfo) {
                //滤镜选择的回调，不处理
            }
        });
    }

    /**
     * 将图片选择参数转为原生的AlbumConfig
     *
     * @param params        图片选择的参数
     * @param viewMode      图片选择的样式
     * @return 原生AlbumConfig
     */
    public static ctrip.business.pic.album.core.AlbumConfig transToNativeAlbumConfig(SelectAlbumParams params,
            ctrip.business.pic.album.core.AlbumConfig.ViewMode viewMode) {
        // selectAlbum already rejects null params before calling, but direct callers get null
        // back.
        if (params == null) {
            return null;
        }
        int maxSelectableCount = params.maxSelectableCount;
        int isCanEditInt = params.isCanEdit;
        int isForceUploadInt = params.isForceUpload;
        int imagePreViewModelInt = params.imagePreViewModel;
        int themeColorTypeInt = params.themeColorType;
        String buChannel = params.buChanel;
        String source = params.source;
        String ext = params.ext;
        String mMaskImageUrl = params.cameraMaskImageUrl;
        String finishText = params.finishText;

        ctrip.business.pic.album.core.AlbumConfig albumConfig = new ctrip.business.pic.album.core.AlbumConfig();
        albumConfig.setMaxCount(maxSelectableCount);
        albumConfig.setBUChannel(buChannel);
        albumConfig.setSource(source);
        albumConfig.setExt(ext);
        albumConfig.setMaskImageUrl(mMaskImageUrl);
        albumConfig.setFinishText(finishText);
        albumConfig.showViewMode(viewMode);
        // Integer flags count as set only when they equal 1; any other value leaves the matching
        // AlbumConfig method uncalled.
        if (1 == isCanEditInt) {
            albumConfig.canEdit();
        }
        if (1 == isForceUploadInt) {
            albumConfig.forceUpload();
        }
        if (1 == imagePreViewModelInt) {
            albumConfig.canClickSelect();
        }
        // The theme is always set: 1 gives GREEN, and anything else, including 0, gives BLUE.
        if (1 == themeColorTypeInt) {
            albumConfig.setAlbumTheme(ctrip.business.pic.album.core.AlbumConfig.AlbumTheme.GREEN);
        } else {
            albumConfig.setAlbumTheme(ctrip.business.pic.album.core.AlbumConfig.AlbumTheme.BLUE);
        }
        SelectAlbumParams.AlbumFilterParams albumFilterParams = params.imageFilterConfig;
        if (albumFilterParams != null) {
            String biztype = albumFilterParams.biztype;
            int showFilterInt = albumFilterParams.showFilter;
            int isReturnOriginImageInt = albumFilterParams.isOriginImage;

            AlbumFilterConfig albumFilterConfig = new AlbumFilterConfig();
            albumFilterConfig.setBizType(biztype);
            if (1 == showFilterInt) {
                albumFilterConfig.showFilter();
            }
            if (1 == isReturnOriginImageInt) {
                albumFilterConfig.setReturnOrigin();
            }

            // Ratio codes are converted and applied only when at least one recognised code remains
            // after conversion.
            List<Integer> integerRatios = params.imageFilterConfig.ratios;
            if (integerRatios != null) {
                ArrayList<AlbumFilterConfig.RATIO_STATE> state = transToRatioList(integerRatios);
                if (state != null && state.size() > 0) {
                    albumFilterConfig.setRatioState(state);
                }
            }

            // The filter's mask URL is separate from the top-level cameraMaskImageUrl set earlier
            // through setMaskImageUrl.
            albumFilterConfig.setCameraMaskImageUrl(params.imageFilterConfig.cameraMaskImageUrl);
            albumConfig.setFilterConfig(albumFilterConfig);
        }

        SelectAlbumParams.AlbumCutParams cutParams = params.imageCutConfigs;
        boolean isEditImage = params.isCanEditImage;
        // isCanEditImage is applied independently of whether a cut section is present.
        if (isEditImage) {
            albumConfig.canEditImage();
        }

        if (cutParams != null) {
            // 裁剪页面确定按钮文字
            String finishTextStr = cutParams.finishText;
            // 图片裁减比例
            int scaleTypeInt = cutParams.scale;
            // 宽高比
            Double aspectRatio = cutParams.aspectRatio;
            AlbumCutConfig cutConfig = new AlbumCutConfig();
            cutConfig.setFinishText(finishTextStr);
            // A scale of 1 selects 4:3, and an explicit aspectRatio, when given, is set
            // afterwards.
            if (1 == scaleTypeInt) {
                cutConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_4_3);
            }
            if (aspectRatio != null) {
                cutConfig.setAspectRatio(aspectRatio);
            }
            albumConfig.setCutConfig(cutConfig);
        }

        ImageTakePreConfig imageTakePreConfigs = params.imageTakePreConfigs;
        if (imageTakePreConfigs != null) { // 当值非空时，使用传递过来的值，否则不设置
            albumConfig.setImageTakePreConfig(imageTakePreConfigs);
        }

        // The boxed options from here on are passed on only when present, so an absent JSON key
        // never calls the matching AlbumConfig setter.
        Boolean isHideTakePhoto = params.isHideTakePhoto;
        if (isHideTakePhoto != null) {
            albumConfig.hideTakePhoto(isHideTakePhoto);
        }

        Boolean isHideTakeVideo = params.isHideTakeVideo;
        if (isHideTakeVideo != null) {
            albumConfig.hideTakeVideo(isHideTakeVideo);
        }

        Boolean isShowGif = params.isShowGif;
        if (isShowGif != null) {
            albumConfig.setIsShowGif(isShowGif);
        }

        // Unlike the surrounding options, the record and edit configs are always set, even to null
        // when their sections are missing.
        albumConfig.setVideoRecordConfig(getVideoRecordConfig(params.videoRecordConfigs));

        // 视频编辑配置
        albumConfig.setVideoEditConfig(
                getVideoEditConfig(params.videoEditConfigs));

        // 选择视频最短时长
        Integer lessTimeLimit = params.lessTimeLimit;
        if (lessTimeLimit != null) {
            albumConfig.setSelectVideoLessTime(lessTimeLimit);
        }

        // 选择视频最长时长
        Integer longTimeLimit = params.longTimeLimit;
        if (longTimeLimit != null) {
            albumConfig.setSelectVideoLongTime(longTimeLimit);
        }

        Double videoLimitSize = params.videoLimitSize;
        if (videoLimitSize != null) {
            albumConfig.setVideoLimitSize(videoLimitSize);
        }

        Boolean isNeedVideoCoverImage = params.isNeedVideoCoverImage;
        if (isNeedVideoCoverImage != null) {
            albumConfig.setNeedVideoCoverImage(isNeedVideoCoverImage);
        }

        //仅在传值时设置返回图片的最大文件大小
        Long maxReturnImageFileSize = params.maxReturnImageFileSize;
        if (maxReturnImageFileSize != null) {
            albumConfig.setMaxReturnImageFileSize(maxReturnImageFileSize);
        }

        // useSystemPicker can only switch the picker to SYSTEM; false leaves the picker type
        // untouched.
        if (params.useSystemPicker) {
            albumConfig.setAlbumPickerType(AlbumConfig.AlbumPickerType.SYSTEM);
        }

        Boolean openSelectedMaxLimit = params.openSelectedMaxLimit;
        if (openSelectedMaxLimit != null) {
            albumConfig.setOpenSelectedMaxLimit(openSelectedMaxLimit);
        }

        return albumConfig;
    }

    /**
     * 将ratios转到原生的对应值
     * 1 : 16:9
     * 2 : 3:4
     */
    public static ArrayList<AlbumFilterConfig.RATIO_STATE> transToRatioList(List<Integer> integers) {
        // Example: [1, 3, null, 2] becomes [RATIO_16_9, RATIO_3_4]. Unknown codes and nulls are
        // dropped, so the result may be empty but is never null for non-null input.
        if (integers == null) {
            return null;
        }
        ArrayList<AlbumFilterConfig.RATIO_STATE> stateList = new ArrayList<>();
        for (Integer integer : integers) {
            if (integer != null && integer == 1) {
                stateList.add(AlbumFilterConfig.RATIO_STATE.RATIO_16_9);
            } else if (integer != null && integer == 2) {
                stateList.add(AlbumFilterConfig.RATIO_STATE.RATIO_3_4);
            }
        }

        return stateList;
    }

    /**
     * Returns true unless the AlbumOrder mobile config contains a CTUnified key, in which case
     * that key's boolean value decides. A missing config, unparseable content or any exception
     * keeps the default of true.
     */
    public static boolean userCTUnified() {
        boolean result = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");

            if (ctripMobileConfigModel != null) {
                com.alibaba.fastjson.JSONObject uiConfigJson = JSON.parseObject(ctripMobileConfigModel.configContent);
                if (uiConfigJson.containsKey("CTUnified")) // 如果MobileConfig里没有对应key，默认开启
                    result = uiConfigJson.getBooleanValue("CTUnified");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
