/*
 * Bridges a web page to the native camera and photo album, taking requests as command URLs through
 * the JavascriptInterface methods and answering through callBackToH5 under each command's callback
 * tag. Each entry point first tries the unified path (performTakePhotoV2 or selectAlbumsV2), which
 * acts only when SelectAlbumPluginUtil.userCTUnified() is true; otherwise it falls back to
 * TakePhotoTask or to selectAlbum. selectAlbum turns the command's arguments into an AlbumConfig,
 * starts AlbumCore and routes the picked media back. Picked images become JSON through
 * getPicInfoList or getEditPicInfoList, with optional Base64 contents, on a background thread
 * before the callback runs on the UI thread. Picked videos go through notifyVideoSelected and
 * callbackVideoSelected, which post the callback through the inherited mHandler.
 */
package ctrip.business.plugin.h5;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.H5URLCommand;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.core.ImageTakePreConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.model.SelectAlbumParams;
import ctrip.business.plugin.task.TakePhotoTask;
import ctrip.business.plugin.util.SelectAlbumPluginUtil;
import ctrip.business.plugin.util.TakePhotoPluginUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5AlbumPluginV2 extends H5Plugin {
    public String TAG = "Photo_a";
    /**
     * Fixed to HYBRID and passed to both unified utilities as the calling platform; selectAlbum
     * uses the same constant directly when it logs its parameters.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.HYBRID;

    /**
     * apiData is either a VideoInfo or a VideoRecordOrEditInfo from the album callback. If
     * NativePhotoModule.getCallbackVideosJsonObject throws, the exception is only printed and
     * nothing is posted, so the page receives no callback for that selection.
     */
    private void callbackVideoSelected(Object apiData, final String callbackTag) {
        try {
            final JSONObject callbackData = NativePhotoModule.getCallbackVideosJsonObject(apiData);
            this.mHandler.post(new Runnable() {
                public void run() {
                    H5AlbumPluginV2.this.callBackToH5(callbackTag, callbackData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds four parallel arrays that always get one entry per image, so index i in each refers
     * to the same picture. imagePathList holds the pre-edit path. editedImagePathList holds
     * originImagePath only when it differs from beforeEditImagePath. For two images where only the
     * second was edited, editedImagePathList is ["", origin2]. beforeEditImagePath must not be
     * null, because equals is called on it.
     */
    public static JSONObject getEditPicInfoList(boolean isBase64, ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
        JSONArray photoList = new JSONArray();
        JSONArray imagePathList = new JSONArray();
        JSONArray editedPhotoList = new JSONArray();
        JSONArray editedImagePathList = new JSONArray();
        List<Object> imagesInfoList = new ArrayList<>();
        for (int index = 0; index < imagePickerImageInfoList.size(); index++) {
            ImagePickerImageInfo imagePickerImageInfo = imagePickerImageInfoList.get(index);
            imagePathList.put(imagePickerImageInfo.beforeEditImagePath);
            String editedImage = "";
            // An image counts as edited when its originImagePath differs from its
            // beforeEditImagePath; the comparison below decides which case applies.
            String editedPath = imagePickerImageInfo.originImagePath;
            if (imagePickerImageInfo.beforeEditImagePath.equals(editedPath)) {
                // Not edited: no edited path and no edited image
                editedPath = "";
            } else {
                // The edited Base64 is read from imagePath, not from the edited path that goes
                // into editedImagePathList.
                String base64Photo = isBase64 ? imageToBase64(imagePickerImageInfo.imagePath) : "";
                editedImage = base64Photo;
            }
            editedImagePathList.put(editedPath);
            // The unedited Base64 comes from the compressed copy of the pre-edit image, so it can
            // be smaller than the file named in imagePathList.
            String photo = isBase64 ? imageToBase64(imagePickerImageInfo.beforeEditImageCompressedPath) : "";
            // imageToBase64 returns null when the file cannot be read; storing "" keeps the entry
            // so the arrays stay index-aligned.
            if (StringUtil.emptyOrNull(photo)) {
                photo = "";
            }
            photoList.put(photo);
            if (StringUtil.emptyOrNull(editedImage)) {
                editedImage = "";
            }
            editedPhotoList.put(editedImage);
            imagesInfoList.add(NativePhotoModule.buildCallbackImageInfoItem(imagePickerImageInfo));
        }
        // The Base64 keys are added only when isBase64 is true, while the path lists are always
        // present. If a put throws, the keys added before it stay and the object is still
        // returned.
        JSONObject retJson = new JSONObject();
        try {
            if (isBase64) {
                retJson.put("photoList", photoList);
            }
            retJson.put("imagePathList", imagePathList);
            if (isBase64) {
                retJson.put("editedBase64List", editedPhotoList);
            }
            retJson.put("editedImagePathList", editedImagePathList);
            // imagesInfo is serialized with JsonUtils and parsed back into an org.json array so it
            // nests inside this org.json object.
            retJson.put("imagesInfo", new JSONArray(JsonUtils.toJson(imagesInfoList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    /**
     * Like the edit variant, photoList gets one entry per image, with "" for an image that could
     * not be encoded, so its indices match imagePathList.
     */
    public static JSONObject getPicInfoList(boolean isBase64, ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
        JSONArray photoList = new JSONArray();
        JSONArray imagePathList = new JSONArray();
        String cachePath = FoundationContextHolder.context.getCacheDir().getAbsolutePath() + "/h5ImageCache";
        File file = new File(cachePath);
        if (file.exists()) {
            file.delete();
            file.mkdirs();
        }
        List<Object> imagesInfoList = new ArrayList<>();
        for (int index = 0; index < imagePickerImageInfoList.size(); index++) {
            ImagePickerImageInfo imagePickerImageInfo = imagePickerImageInfoList.get(index);
            // Unlike the edit variant, the reported path here is imagePath, and the same file is
            // the one encoded below.
            imagePathList.put(imagePickerImageInfo.imagePath);
            String photo = isBase64 ? imageToBase64(imagePickerImageInfo.imagePath) : "";
            if (StringUtil.emptyOrNull(photo)) {
                photo = "";
            }
            photoList.put(photo);
            // Each entry is built by NativePhotoModule, so the imagesInfo format is shared with
            // the other callers of buildCallbackImageInfoItem.
            imagesInfoList.add(NativePhotoModule.buildCallbackImageInfoItem(imagePickerImageInfo));
        }
        JSONObject retJson = new JSONObject();
        try {
            if (isBase64) {
                retJson.put("photoList", photoList);
            }
            retJson.put("imagePathList", imagePathList);
            retJson.put("imagesInfo", new JSONArray(JsonUtils.toJson(imagesInfoList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    /**
     * Returns null when the file cannot be read or encoding throws. With Base64.NO_WRAP
     * the string has no line breaks. Size grows by 4/3, so a 3,000,000-byte file becomes a
     * 4,000,000-character string.
     */
    private static String imageToBase64(String imagePath) {
        byte[] bytes = FileUtil.readBinaryFromFile(imagePath);
        if (bytes == null) {
            return null;
        }
        try {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public void performTakePhoto(String commandUrl) {
        if (!performTakePhotoV2(commandUrl)) {
            final H5URLCommand command = new H5URLCommand(commandUrl);
            JSONObject argumentsDict = command.getArgumentsDict();
            if (argumentsDict != null) {
                TakePhotoTask.takePhoto(this.h5Activity, argumentsDict.toString(), new TakePhotoTask.OnTakePhotoTaskCallback() {
                    public void onResultCallback(JSONObject resultData) {
                        H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), resultData);
                    }
                });
            }
        }
    }

    /**
     * Returns false without parsing the command when unified mode is off. Otherwise it returns
     * true as soon as the request is handed off; the result arrives later through the callback.
     * Missing arguments are sent as "" rather than skipped.
     */
    private boolean performTakePhotoV2(String commandUrl) {
        if (!SelectAlbumPluginUtil.userCTUnified()) {
            return false;
        }
        final H5URLCommand command = new H5URLCommand(commandUrl);
        JSONObject argumentsDict = command.getArgumentsDict();
        TakePhotoPluginUtil.takePhoto(this.h5Activity, argumentsDict != null ? argumentsDict.toString() : "", this.mInvokFromPlatform, new TakePhotoPluginUtil.OnTakePhotoTaskCallback() {
            public void onResultCallback(JSONObject resultData) {
                H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), resultData);
            }
        });
        return true;
    }

    /**
     * Same contract as performTakePhotoV2. viewMode tells the unified picker whether to show
     * images, videos or both.
     */
    private boolean selectAlbumsV2(String commandUrl, AlbumConfig.ViewMode viewMode) {
        if (!SelectAlbumPluginUtil.userCTUnified()) {
            return false;
        }
        final H5URLCommand command = new H5URLCommand(commandUrl);
        JSONObject argumentsDict = command.getArgumentsDict();
        SelectAlbumPluginUtil.selectAlbum(this.h5Activity, argumentsDict != null ? argumentsDict.toString() : "", viewMode, this.mInvokFromPlatform, new SelectAlbumPluginUtil.OnSelectAlbumCallback() {
            public void selectAlbumCallback(JSONObject resultData) {
                H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), resultData);
            }
        });
        return true;
    }

    @JavascriptInterface
    public void selectImage(String commandUrl) {
        if (!selectAlbumsV2(commandUrl, AlbumConfig.ViewMode.IMG)) {
            selectAlbum(commandUrl, 0);
        }
    }

    @JavascriptInterface
    public void selectImageAndVideo(String commandUrl) {
        if (!selectAlbumsV2(commandUrl, AlbumConfig.ViewMode.MULTI)) {
            selectAlbum(commandUrl, 1);
        }
    }

    /**
     * The "fast" parser gives a fastjson object. If the command has no arguments, no album opens
     * and no callback is sent. ViewModeType 1 shows images and videos, 2 shows only videos, and
     * any other value shows only images.
     */
    public void selectAlbum(String commandUrl, int ViewModeType) {
        NativePhotoModule.logAlbumInitParam(commandUrl, InvokFromPlatform.HYBRID);
        final H5URLCommand command = new H5URLCommand(commandUrl, "fast");
        com.alibaba.fastjson.JSONObject jsonObject = command.getArgumentsDict2();
        if (jsonObject != null) {
            // fastjson's getIntValue and getBooleanValue return 0 and false for missing keys.
            // Every "1 ==" flag below is therefore off unless the page sends exactly 1.
            int maxSelectableCount = jsonObject.getIntValue("maxSelectableCount");
            String BUChannel = jsonObject.getString("buChanel");
            String source = jsonObject.getString("source");
            String ext = jsonObject.getString("ext");
            String maskImgUrl = jsonObject.getString("cameraMaskImageUrl");
            String finishText = jsonObject.getString("finishText");
            int canEdit = jsonObject.getIntValue("isCanEdit");
            // needBase64 defaults to true only when the key is absent. An explicit false turns off
            // the photoList and editedBase64List output.
            boolean needNative64 = true;
            if (jsonObject.containsKey("needBase64")) {
                needNative64 = jsonObject.getBooleanValue("needBase64");
            }
            boolean needMediaLoc = jsonObject.getBooleanValue("needMediaLocation");
            final boolean canEditImage = jsonObject.getBooleanValue("isCanEditImage");
            final int isForceUpload = jsonObject.getIntValue("isForceUpload");
            int isCanClickSelect = jsonObject.getIntValue("imagePreViewModel");
            int themeColorType = jsonObject.getIntValue("themeColorType");
            com.alibaba.fastjson.JSONObject filterConfig = jsonObject.getJSONObject("imageFilterConfig");
            com.alibaba.fastjson.JSONObject takePreConfig = jsonObject.getJSONObject("imageTakePreConfigs");
            com.alibaba.fastjson.JSONObject videoRecordConfig = jsonObject.getJSONObject("videoRecordConfigs");
            com.alibaba.fastjson.JSONObject videoEditConfig = jsonObject.getJSONObject("videoEditConfigs");
            // Final copies let the anonymous callbacks read these values after this method has
            // returned.
            final boolean finalNeedNative64 = needNative64;
            String cutFinishText = "";
            SelectAlbumParams.VideoRecordConfigParams videoRecord = null;
            int cutRatioBtnState = 0;
            int isShowFilter;
            int isOriginImage;
            String bizType;
            ArrayList<AlbumFilterConfig.RATIO_STATE> ratioStates;
            if (filterConfig != null) {
                bizType = filterConfig.getString("biztype");
                isShowFilter = filterConfig.getIntValue("showFilter");
                isOriginImage = filterConfig.getIntValue("isOriginImage");
                try {
                    String ratios = filterConfig.getString("ratios");
                    // ratios arrives as a JSON string of integers. If it does not parse, the list
                    // becomes null and the ratio setting is skipped further down.
                    ratioStates = NativePhotoModule.transToRatioList(JSON.parseArray(ratios, Integer.class));
                } catch (Exception e) {
                    ratioStates = null;
                }
            } else {
                bizType = "";
                ratioStates = null;
                isShowFilter = 0;
                isOriginImage = 0;
            }
            com.alibaba.fastjson.JSONObject cutConfig = jsonObject.getJSONObject("imageCutConfigs");
            if (cutConfig != null) {
                cutFinishText = cutConfig.getString("finishText");
                // A scale of 1 selects the 4:3 crop button; any other value leaves the
                // AlbumCutConfig default.
                cutRatioBtnState = cutConfig.getIntValue("scale");
            }
            AlbumConfig albumConfig = new AlbumConfig();
            albumConfig.setMaxCount(maxSelectableCount);
            albumConfig.setBUChannel(BUChannel);
            albumConfig.setSource(source);
            albumConfig.setExt(ext);
            albumConfig.setMaskImageUrl(maskImgUrl);
            albumConfig.setFinishText(finishText);
            albumConfig.setNeedMediaLocation(needMediaLoc);
            if (1 == ViewModeType) {
                albumConfig.showViewMode(AlbumConfig.ViewMode.MULTI);
            } else if (2 == ViewModeType) {
                albumConfig.showViewMode(AlbumConfig.ViewMode.VIDEO);
            } else {
                albumConfig.showViewMode(AlbumConfig.ViewMode.IMG);
            }
            if (1 == canEdit) {
                albumConfig.canEdit();
            }
            if (canEditImage) {
                albumConfig.canEditImage();
            }
            if (cutConfig != null) {
                AlbumCutConfig cutImageConfig = new AlbumCutConfig();
                cutImageConfig.setFinishText(cutFinishText);
                if (1 == cutRatioBtnState) {
                    cutImageConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_4_3);
                }
                // aspectRatio is applied only when the key holds a number, so a missing value
                // keeps the cut config's own default.
                if (cutConfig.getDouble("aspectRatio") != null) {
                    cutImageConfig.setAspectRatio(cutConfig.getDouble("aspectRatio").doubleValue());
                }
                albumConfig.setCutConfig(cutImageConfig);
            }
            if (1 == isForceUpload) {
                albumConfig.forceUpload();
            }
            if (1 == isCanClickSelect) {
                albumConfig.canClickSelect();
            }
            // A themeColorType of 1 selects the green theme; anything else, including a missing
            // key, gives blue.
            if (1 == themeColorType) {
                albumConfig.setAlbumTheme(AlbumConfig.AlbumTheme.GREEN);
            } else {
                albumConfig.setAlbumTheme(AlbumConfig.AlbumTheme.BLUE);
            }
            if (filterConfig != null) {
                AlbumFilterConfig imageFilterConfig = new AlbumFilterConfig();
                imageFilterConfig.setBizType(bizType);
                if (1 == isShowFilter) {
                    imageFilterConfig.showFilter();
                }
                if (1 == isOriginImage) {
                    imageFilterConfig.setReturnOrigin();
                }
                if (ratioStates != null && ratioStates.size() > 0) {
                    imageFilterConfig.setRatioState(ratioStates);
                }
                imageFilterConfig.setCameraMaskImageUrl(filterConfig.getString("cameraMaskImageUrl"));
                albumConfig.setFilterConfig(imageFilterConfig);
            }
            if (takePreConfig != null) {
                ImageTakePreConfig imageTakePreConfig = new ImageTakePreConfig();
                imageTakePreConfig.setFinishText(takePreConfig.getString("finishText"));
                albumConfig.setImageTakePreConfig(imageTakePreConfig);
            }
            // These containsKey checks leave AlbumConfig's defaults untouched unless the page
            // sends the key.
            if (jsonObject.containsKey("isHideTakePhoto")) {
                albumConfig.hideTakePhoto(jsonObject.getBooleanValue("isHideTakePhoto"));
            }
            if (jsonObject.containsKey("isHideTakeVideo")) {
                albumConfig.hideTakeVideo(jsonObject.getBooleanValue("isHideTakeVideo"));
            }
            if (jsonObject.containsKey("isShowGif")) {
                albumConfig.setIsShowGif(jsonObject.getBooleanValue("isShowGif"));
            }
            // A videoLimitSize key whose value is null or not numeric throws here. The exception
            // is caught, and any time limits set before it remain applied.
            try {
                if (jsonObject.containsKey("lessTimeLimit")) {
                    albumConfig.setSelectVideoLessTime(jsonObject.getIntValue("lessTimeLimit"));
                }
                if (jsonObject.containsKey("longTimeLimit")) {
                    albumConfig.setSelectVideoLongTime(jsonObject.getIntValue("longTimeLimit"));
                }
                if (jsonObject.containsKey("videoLimitSize")) {
                    albumConfig.setVideoLimitSize(jsonObject.getDouble("videoLimitSize").doubleValue());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (videoEditConfig != null) {
                SelectAlbumParams.VideoEditConfigParams videoEdit;
                try {
                    // If the edit config does not map onto VideoEditConfigParams, null is passed
                    // to getVideoEditConfig instead of skipping the setter.
                    videoEdit = JSON.parseObject(videoEditConfig.toJSONString(), SelectAlbumParams.VideoEditConfigParams.class);
                } catch (Exception e22) {
                    e22.printStackTrace();
                    videoEdit = null;
                }
                albumConfig.setVideoEditConfig(NativePhotoModule.getVideoEditConfig(videoEdit));
            }
            if (videoRecordConfig != null) {
                try {
                    // On a parse failure videoRecord stays null and is still passed to
                    // getVideoRecordConfig.
                    videoRecord = JSON.parseObject(videoRecordConfig.toJSONString(), SelectAlbumParams.VideoRecordConfigParams.class);
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
                albumConfig.setVideoRecordConfig(NativePhotoModule.getVideoRecordConfig(videoRecord));
            }
            albumConfig.setNeedVideoCoverImage(jsonObject.getBooleanValue("isNeedVideoCoverImage"));
            if (jsonObject.containsKey("maxReturnImageFileSize")) {
                albumConfig.setMaxReturnImageFileSize(jsonObject.getLongValue("maxReturnImageFileSize"));
            }
            // Both video callbacks report through notifyVideoSelected. The cancel, record and
            // filter callbacks are empty, so the page gets no callback when the user backs out.
            AlbumCore.create(albumConfig).start(this.h5Activity, new AlbumSelectedCallback() {
                public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoEditRecordResult) {
                    H5AlbumPluginV2.notifyVideoSelected(H5AlbumPluginV2.this, videoEditRecordResult, command.getCallbackTagName());
                }

                public void videoSelected(VideoInfo videoInfo) {
                    H5AlbumPluginV2.notifyVideoSelected(H5AlbumPluginV2.this, videoInfo, command.getCallbackTagName());
                }

                public void videoSelectedCancel() {
                }

                public void videoSelectedRecord() {
                }

                public void imageSelected(final ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
                    try {
                        // With force upload the images are assumed already uploaded, so each
                        // result carries the remote servicePath and the local nativePath instead
                        // of paths and Base64.
                        if (1 == isForceUpload) {
                            List<ImageResult> parseRetList = new ArrayList<>();
                            for (ImagePickerImageInfo imagePickerImageInfo : imagePickerImageInfoList) {
                                ImageResult singleRet = new ImageResult();
                                singleRet.success = true;
                                singleRet.remoteUrl = imagePickerImageInfo.servicePath;
                                singleRet.localPath = imagePickerImageInfo.nativePath;
                                // getImageLocation returns longitude at index 0 and latitude at
                                // index 1; it is called once for each coordinate.
                                singleRet.longitude = AIbumImageUtils.getImageLocation(singleRet.localPath)[0];
                                singleRet.latitude = AIbumImageUtils.getImageLocation(singleRet.localPath)[1];
                                // uploadedFileName is reported only when originImagePath is
                                // non-empty and still exists on disk; otherwise the field stays
                                // null.
                                if (!StringUtil.isEmpty(imagePickerImageInfo.originImagePath) && new File(imagePickerImageInfo.originImagePath).exists()) {
                                    singleRet.uploadedFileName = imagePickerImageInfo.uploadedFileName;
                                }
                                parseRetList.add(singleRet);
                            }
                            final JSONObject retJson = new JSONObject();
                            retJson.putOpt("images", new JSONArray(JsonUtils.toJson(parseRetList)));
                            H5AlbumPluginV2.this.mHandler.post(new Runnable() {
                                public void run() {
                                    H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), retJson);
                                }
                            });
                        } else if (imagePickerImageInfoList != null) {
                            // Reading and Base64-encoding every file can be slow, so the JSON is
                            // built off the UI thread and only the callback returns to it.
                            ThreadUtils.runOnBackgroundThread(new Runnable() {
                                public void run() {
                                    final JSONObject resData;
                                    try {
                                        resData = new JSONObject();
                                        if (canEditImage) {
                                            resData.putOpt("images", H5AlbumPluginV2.getEditPicInfoList(finalNeedNative64, imagePickerImageInfoList));
                                        } else {
                                            resData.putOpt("images", H5AlbumPluginV2.getPicInfoList(finalNeedNative64, imagePickerImageInfoList));
                                        }
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                        // A JSONException ends the task before the callback, so
                                        // the page gets no reply in that case.
                                        return;
                                    }
                                    try {
                                        // Copies imagesInfo to the top level, so it appears both
                                        // there and inside "images". For one image the reply looks
                                        // like
                                        // {"images":{"imagePathList":[p],...,"imagesInfo":[i]},"imagesInfo":[i]}.
                                        resData.put("imagesInfo", resData.getJSONObject("images").get("imagesInfo"));
                                    } catch (Exception e) {
                                        // imagesInfo is optional at the top level
                                    }
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        public void run() {
                                            H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), resData);
                                        }
                                    });
                                }
                            });
                        } else {
                            // A null list outside force upload gets an empty object, sent on the
                            // calling thread.
                            H5AlbumPluginV2.this.callBackToH5(command.getCallbackTagName(), new JSONObject());
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                public void imageFilterSelected(ImagePickerImageInfo origIImagePickerImageInfo, ImagePickerImageInfo imagePickerImageInfo) {
                }

                public void imageSelectedCancel() {
                }
            });
        }
    }

    /**
     * Static bridge that lets the anonymous AlbumSelectedCallback reach the private
     * callbackVideoSelected on the given plugin instance.
     */
    public static void notifyVideoSelected(H5AlbumPluginV2 h5AlbumPlugin, Object apiData, String callbackTag) {
        h5AlbumPlugin.callbackVideoSelected(apiData, callbackTag);
    }

    @JavascriptInterface
    public void selectVideo(String commandUrl) {
        if (!selectAlbumsV2(commandUrl, AlbumConfig.ViewMode.VIDEO)) {
            selectAlbum(commandUrl, 2);
        }
    }

    /**
     * One entry of the "images" array in force-upload replies, serialized through
     * JsonUtils.toJson. success is always true for every entry built in imageSelected.
     */
    public static class ImageResult {
        /**
         * Read from index 1 of getImageLocation for localPath.
         */
        public double latitude;
        public String localPath;
        /**
         * Read from index 0 of getImageLocation for localPath.
         */
        public double longitude;
        public String remoteUrl;
        public boolean success;
        /**
         * Left null unless the image's originImagePath exists on disk.
         */
        public String uploadedFileName;
    }
}
