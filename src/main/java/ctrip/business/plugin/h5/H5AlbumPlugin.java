/*
 * Bridges JavaScript calls from an H5 page to native photo taking and album picking, and sends
 * each result back to the page as JSON under the command's callback tag. Each exposed entry point
 * first tries a unified path gated by SelectAlbumPluginUtil.userCTUnified(). When that returns
 * false, it falls back to legacy handling; for albums, that means selectAlbum builds an
 * AlbumConfig field by field from the request arguments. Selected images become index-aligned JSON
 * arrays of paths, optional base64 data and per-image info, built on a background thread and
 * delivered on the UI thread. Videos go through callbackVideoSelected, which posts to mHandler.
 */
package ctrip.business.plugin.h5;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5URLCommand;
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
import ctrip.foundation.ProguardKeep;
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

public class H5AlbumPlugin extends H5Plugin {

    public String TAG = "Photo_a";
    /**
     * Passed as the invoking platform to the unified take-photo and album utilities; selectAlbum
     * passes InvokFromPlatform.HYBRID directly to its logging call instead.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.HYBRID;


    /**
     * 选择视频返回给H5的回调
     */
    public static void relayVideoCallback(H5AlbumPlugin plugin, Object result, final String tagName) {
        // Used by the anonymous AlbumSelectedCallback for both plain video picks and record/edit
        // results; result is typed Object so both VideoInfo and VideoRecordOrEditInfo can share
        // one conversion path.
        plugin.callbackVideoSelected(result, tagName);
    }

    private void callbackVideoSelected(Object result, final String tagName) {
        try {
            // Conversion runs on the calling thread; if it throws, the exception is printed and
            // the page never receives a callback for this tag.
            final JSONObject jo = NativePhotoModule.getCallbackVideosJsonObject(result);
            // Delivery is posted through mHandler, so callBackToH5 runs later on the handler's
            // thread rather than inside the album callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBackToH5(tagName, jo);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取绘制之后的路径
     */
    public static JSONObject getEditPicInfoList(boolean needBase64, final ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
        // The four arrays stay index-aligned: every loop pass puts exactly one entry into each, so
        // index i in any of them refers to the i-th selected image.
        JSONArray photoList = new JSONArray();
        JSONArray imagePathList = new JSONArray();
        JSONArray editedBase64List = new JSONArray();
        JSONArray editedImagePathList = new JSONArray();

        List<Object> imagesInfoList = new ArrayList<>();
        for (int i = 0; i < imagePickerImageInfoList.size(); i++) {
            ImagePickerImageInfo imagePickerImageInfo = imagePickerImageInfoList.get(i);
            // beforeEditImagePath must be non-null, because equals is called on it below.
            imagePathList.put(imagePickerImageInfo.beforeEditImagePath);

            String editImagePath = imagePickerImageInfo.originImagePath;
            String editImageBase64 = "";
            // Equal paths mean no edit happened, so the edited path and edited base64 stay "".
            // Example: before "a.jpg", origin "a.jpg" gives ""; origin "b.jpg" gives "b.jpg", with
            // edited base64 read from imagePath when needBase64 is true.
            if (imagePickerImageInfo.beforeEditImagePath.equals(editImagePath)) {
                editImagePath = "";
            } else if (needBase64) {
                editImageBase64 = imageToBase64(imagePickerImageInfo.imagePath);
            }
            editedImagePathList.put(editImagePath);
            String base64 = "";
            if (needBase64) {
                // photoList takes its base64 from the compressed pre-edit file, not from the
                // edited image.
                base64 = imageToBase64(imagePickerImageInfo.beforeEditImageCompressedPath);
            }
            // imageToBase64 returns null when the file cannot be read; storing "" keeps the arrays
            // aligned.
            if (StringUtil.emptyOrNull(base64)) {
                base64 = "";
            }
            photoList.put(base64);

            if (StringUtil.emptyOrNull(editImageBase64)) {
                editImageBase64 = "";
            }
            editedBase64List.put(editImageBase64);
            imagesInfoList.add(NativePhotoModule.buildCallbackImageInfoItem(imagePickerImageInfo));
        }
        JSONObject imgPathObject = new JSONObject();
        try {
            // The base64 arrays are added only when needBase64 is true, while the path arrays and
            // imagesInfo are always present.
            if (needBase64) {
                imgPathObject.put("photoList", photoList);
            }
            imgPathObject.put("imagePathList", imagePathList);
            if (needBase64) {
                imgPathObject.put("editedBase64List", editedBase64List);
            }
            imgPathObject.put("editedImagePathList", editedImagePathList);
            // The info items are serialized with JsonUtils and reparsed, so the value is an
            // org.json JSONArray that can sit inside this org.json object.
            imgPathObject.put("imagesInfo", new JSONArray(JsonUtils.toJson(imagesInfoList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imgPathObject;
    }

    /**
     * 获取图片信息列表
     */
    public static JSONObject getPicInfoList(boolean needBase64, final ArrayList<ImagePickerImageInfo> imagePickerImageFileInfoList) {
        JSONArray photoList = new JSONArray();
        JSONArray imagePathList = new JSONArray();
        // Cache folder path under the app cache directory.
        String bitmapCacheDir = FoundationContextHolder.context.getCacheDir().getAbsolutePath() + "/h5ImageCache";
        File bitmapCacheFile = new File(bitmapCacheDir);
        // File.delete removes a directory only when it is empty, so a populated folder stays. When
        // the folder is absent, nothing is created here.
        if (bitmapCacheFile.exists()) {
            bitmapCacheFile.delete();
            bitmapCacheFile.mkdirs();
        }
        List<Object> imagesInfoList = new ArrayList<>();
        for (int i = 0; i < imagePickerImageFileInfoList.size(); i++) {
            ImagePickerImageInfo imagePickerImageInfo = imagePickerImageFileInfoList.get(i);
            // Unlike the edit variant, both the reported path and the base64 source come from
            // imagePath.
            imagePathList.put(imagePickerImageInfo.imagePath);
            String base64 = "";
            if (needBase64) {
                base64 = imageToBase64(imagePickerImageInfo.imagePath);
            }
            // Like the edit variant, an image whose base64 is empty gets "", so photoList keeps
            // the same length and indexes as imagePathList.
            if (StringUtil.emptyOrNull(base64)) {
                base64 = "";
            }
            photoList.put(base64);
            imagesInfoList.add(NativePhotoModule.buildCallbackImageInfoItem(imagePickerImageInfo));
        }
        JSONObject imgPathObject = new JSONObject();
        try {
            if (needBase64) {
                // photoList is present only when base64 was requested; imagePathList and
                // imagesInfo are always sent.
                imgPathObject.put("photoList", photoList);
            }
            imgPathObject.put("imagePathList", imagePathList);
            imgPathObject.put("imagesInfo", new JSONArray(JsonUtils.toJson(imagesInfoList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imgPathObject;
    }

    //将文件转为base64
    private static String imageToBase64(String path) {
        String result = null;
        // A null read leaves result null, so callers must handle null.
        byte[] data = FileUtil.readBinaryFromFile(path);
        if (data != null) {
            try {
                // NO_WRAP yields one line without line breaks, so the string can be dropped
                // straight into a JSON string value.
                result = Base64.encodeToString(data, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void performTakePhoto(String callbackInfo) {
        // When the unified path accepts the call, it owns the whole request, and returning here
        // keeps the camera from being launched twice.
        if (performTakePhotoV2(callbackInfo)) return;
        final H5URLCommand command = new H5URLCommand(callbackInfo);
        final JSONObject jo = command.getArgumentsDict();
        // On the legacy path, null arguments mean no camera is started and no callback is sent.
        if (jo != null) {
            TakePhotoTask.takePhoto(h5Activity, jo.toString(), new TakePhotoTask.OnTakePhotoTaskCallback() {
                @Override
                public void onResultCallback(JSONObject result) {
                    // The result is returned under the tag parsed from this call's callbackInfo.
                    H5AlbumPlugin.this.callBackToH5(command.getCallbackTagName(), result);
                }
            });
        }
    }

    public boolean performTakePhotoV2(String callbackInfo) {
        // The return value tells the caller whether the request was taken; false leaves it to the
        // legacy flow.
        boolean userUnified = SelectAlbumPluginUtil.userCTUnified();
        if (userUnified) {
            final H5URLCommand command = new H5URLCommand(callbackInfo);
            final JSONObject jo = command.getArgumentsDict();
            // Null arguments become "" here, so the unified utility is always invoked, unlike the
            // legacy path that skips null.
            TakePhotoPluginUtil.takePhoto(h5Activity, jo != null ? jo.toString() : "", this.mInvokFromPlatform, new TakePhotoPluginUtil.OnTakePhotoTaskCallback() {
                @Override
                public void onResultCallback(JSONObject result) {
                    H5AlbumPlugin.this.callBackToH5(command.getCallbackTagName(), result);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 相册
     *
     * @param callbackInfo
     * @param viewType     0:照片 1:混合 2:视频
     */
    public void selectAlbum(String callbackInfo, final int viewType) {
        // The raw request is logged before any parsing, so even a request with no arguments is
        // recorded.
        NativePhotoModule.logAlbumInitParam(callbackInfo, InvokFromPlatform.HYBRID);
        // Built with the extra "fast" argument and read through getArgumentsDict2, which yields a
        // fastjson JSONObject; its getIntValue and getBooleanValue give 0 and false for missing
        // keys.
        final H5URLCommand command = new H5URLCommand(callbackInfo, "fast");
        com.alibaba.fastjson.JSONObject jo = command.getArgumentsDict2();
        // With no arguments, no picker opens and the page gets no callback.
        if (jo != null) {
            //--------------base-----------------------------
            final int maxSelectableCount = jo.getIntValue("maxSelectableCount");//用于选择相片个数
            final String buChanel = jo.getString("buChanel");
            final String source = jo.getString("source");//用于选择相片来源
            final String ext = jo.getString("ext");
            final String cameraMaskImageUrl = jo.getString("cameraMaskImageUrl");
            final String finishText = jo.getString("finishText");

            final int isCanEdit = jo.getIntValue("isCanEdit");//是否可以编辑 1:可编辑
            // needBase64 defaults to true when the key is absent, whereas every other boolean flag
            // here defaults to false.
            final boolean needBase64 = jo.containsKey("needBase64") ? jo.getBooleanValue("needBase64") : true;
            final boolean needMediaLocation = jo.getBooleanValue("needMediaLocation");
            final boolean isCanEditImage = jo.getBooleanValue("isCanEditImage");
            final int isForceUpload = jo.getIntValue("isForceUpload");
            final int imagePreViewModel = jo.getIntValue("imagePreViewModel");
            final int themeColorType = jo.getIntValue("themeColorType");
            com.alibaba.fastjson.JSONObject imageFilterConfigs = jo.getJSONObject("imageFilterConfig");
            com.alibaba.fastjson.JSONObject imageTakePreConfigs = jo.getJSONObject("imageTakePreConfigs");
            com.alibaba.fastjson.JSONObject videoRecordConfigs = jo.getJSONObject("videoRecordConfigs");
            com.alibaba.fastjson.JSONObject videoEditConfigs = jo.getJSONObject("videoEditConfigs");
            // These defaults stay in place when imageFilterConfig is absent; the filter config
            // itself is then not attached at all.
            String biztype = "";
            int showFilter = 0;
            int isOriginImage = 0;
            ArrayList<AlbumFilterConfig.RATIO_STATE> ratioList = null;
            if (imageFilterConfigs != null) {
                biztype = imageFilterConfigs.getString("biztype");
                showFilter = imageFilterConfigs.getIntValue("showFilter");
                isOriginImage = imageFilterConfigs.getIntValue("isOriginImage");
                try {
                    // A malformed "ratios" value is swallowed, leaving ratioList null, so no ratio
                    // state is set on the filter config.
                    ratioList = NativePhotoModule.transToRatioList(JSON.parseArray(imageFilterConfigs.getString("ratios"), Integer.class));
                } catch (Exception e) {}
            }
            com.alibaba.fastjson.JSONObject imageCutConfigs = jo.getJSONObject("imageCutConfigs");
            String cutFinishText = "";
            int scale = 0;
            if (imageCutConfigs != null) {
                cutFinishText = imageCutConfigs.getString("finishText");
                scale = imageCutConfigs.getIntValue("scale");
            }

            final AlbumConfig config = new AlbumConfig();
            // 设置最大可选数目
            config.setMaxCount(maxSelectableCount);
            // 设置使用场景标识
            config.setBUChannel(buChanel);
            // 设置从哪里进入...
            config.setSource(source);
            config.setExt(ext);
            config.setMaskImageUrl(cameraMaskImageUrl);
            config.setFinishText(finishText);
            config.setNeedMediaLocation(needMediaLocation);
            // Any viewType other than 1 or 2 falls through to image-only mode.
            if (1 == viewType) {
                //混合
                config.showViewMode(AlbumConfig.ViewMode.MULTI);
            } else if (2 == viewType) {
                config.showViewMode(AlbumConfig.ViewMode.VIDEO);
            } else {
                config.showViewMode(AlbumConfig.ViewMode.IMG);
            }

            //是否可以编辑
            if (1 == isCanEdit) {
                config.canEdit();
            }

            //是否可以编辑图片
            if (isCanEditImage) {
                config.canEditImage();
            }
            //图片裁剪配置
            if (imageCutConfigs != null) {
                AlbumCutConfig cutConfig = new AlbumCutConfig();
                cutConfig.setFinishText(cutFinishText);
                // Only scale 1 selects 4:3; any other value leaves the cut config's own default
                // scale type.
                if (1 == scale) {
                    cutConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_4_3);
                }
                // fastjson getDouble returns null for a missing key, so aspectRatio is applied
                // only when the page sent it.
                if (null != imageCutConfigs.getDouble("aspectRatio")) {
                    cutConfig.setAspectRatio(imageCutConfigs.getDouble("aspectRatio"));
                }
                config.setCutConfig(cutConfig);
            }
            //是否可以强制上传
            if (1 == isForceUpload) {
                config.forceUpload();
            }
            //是否支持点击选择
            if (imagePreViewModel == 1) {
                config.canClickSelect();
            }
            //是否是绿色主题
            if (1 == themeColorType) {
                config.setAlbumTheme(AlbumConfig.AlbumTheme.GREEN);
            } else {
                config.setAlbumTheme(AlbumConfig.AlbumTheme.BLUE);
            }
            if (imageFilterConfigs != null) {
                AlbumFilterConfig filterConfig = new AlbumFilterConfig();
                filterConfig.setBizType(biztype);
                if (1 == showFilter) {
                    filterConfig.showFilter();
                }
                if (1 == isOriginImage) {
                    filterConfig.setReturnOrigin();
                }
                // An empty or failed ratio list leaves the filter's ratio state untouched.
                if (null != ratioList && ratioList.size() > 0) {
                    filterConfig.setRatioState(ratioList);
                }
                // The filter's mask URL comes from the nested config, separately from the
                // top-level cameraMaskImageUrl set on config.
                filterConfig.setCameraMaskImageUrl(imageFilterConfigs.getString("cameraMaskImageUrl"));
                config.setFilterConfig(filterConfig);
            }

            //传近来的文字写在拍照结束时候的提示语
            if (null != imageTakePreConfigs) {
                ImageTakePreConfig takePreConfig = new ImageTakePreConfig();
                takePreConfig.setFinishText(imageTakePreConfigs.getString("finishText"));
                config.setImageTakePreConfig(takePreConfig);
            }
            //是否隐藏照相
            if (jo.containsKey("isHideTakePhoto")) {
                config.hideTakePhoto(jo.getBooleanValue("isHideTakePhoto"));
            }
            //是否隐藏视频拍照
            if (jo.containsKey("isHideTakeVideo")) {
                config.hideTakeVideo(jo.getBooleanValue("isHideTakeVideo"));
            }
            //是否显示gif
            if (jo.containsKey("isShowGif")) {
                config.setIsShowGif(jo.getBooleanValue("isShowGif"));
            }

            // A value that cannot be read as a number throws here; limits set before the failure
            // remain, later ones are skipped.
            try {
                if (jo.containsKey("lessTimeLimit")) {
                    config.setSelectVideoLessTime(jo.getIntValue("lessTimeLimit"));
                }
                if (jo.containsKey("longTimeLimit")) {
                    config.setSelectVideoLongTime(jo.getIntValue("longTimeLimit"));
                }
                if (jo.containsKey("videoLimitSize")) {
                    config.setVideoLimitSize(jo.getDouble("videoLimitSize"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //视频编辑
            if (null != videoEditConfigs) {
                SelectAlbumParams.VideoEditConfigParams param = null;
                try {
                    // A parse failure leaves param null, and that null is still handed to
                    // getVideoEditConfig.
                    param = JSON.parseObject(videoEditConfigs.toJSONString(), SelectAlbumParams.VideoEditConfigParams.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                config.setVideoEditConfig(NativePhotoModule.getVideoEditConfig(param));
            }

            //视频录制
            if (null != videoRecordConfigs) {
                SelectAlbumParams.VideoRecordConfigParams param = null;
                try {
                    // Same handling as the edit config: a parse failure passes null on to
                    // getVideoRecordConfig.
                    param = JSON.parseObject(videoRecordConfigs.toJSONString(), SelectAlbumParams.VideoRecordConfigParams.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                config.setVideoRecordConfig(NativePhotoModule.getVideoRecordConfig(param));
            }

            // A missing key yields false, so cover images are requested only when the page asks
            // for them.
            config.setNeedVideoCoverImage(jo.getBooleanValue("isNeedVideoCoverImage"));
            if(jo.containsKey("maxReturnImageFileSize")) {
                config.setMaxReturnImageFileSize(jo.getLongValue("maxReturnImageFileSize"));
            }
            // The callback below captures command and the final flags read above, so its results
            // go back under this request's tag and follow this request's settings.
            AlbumCore.create(config).start(h5Activity, new AlbumSelectedCallback() {
                @Override
                public void imageSelected(final ArrayList<ImagePickerImageInfo> imagePickerImageFileInfoList) {
                    try {
                        // Force upload returns upload results (remote URL, local path, location)
                        // instead of paths and base64.
                        if (1 == isForceUpload) {
                            List<ImageResult> checked = new ArrayList<>();
                            // The list must be non-null in this branch; a null list throws, the
                            // outer catch prints it, and no callback is sent.
                            for (ImagePickerImageInfo imageFile : imagePickerImageFileInfoList) {
                                ImageResult result = new ImageResult();
                                result.success = true;
                                result.remoteUrl = imageFile.servicePath;
                                result.localPath = imageFile.nativePath;
                                // Index 0 of the returned array is used as longitude and index 1
                                // as latitude.
                                double[] location = AIbumImageUtils.getImageLocation(result.localPath);
                                result.longitude = location[0];
                                result.latitude = location[1];
                                // uploadedFileName is filled only when originImagePath is
                                // non-empty and that file exists; otherwise it serializes as its
                                // default.
                                if (!StringUtil.isEmpty(imageFile.originImagePath) && new File(imageFile.originImagePath).exists()) {
                                    result.uploadedFileName = imageFile.uploadedFileName;
                                }
                                checked.add(result);
                            }
                            final JSONObject jo = new JSONObject();
                            jo.putOpt("images", new JSONArray(JsonUtils.toJson(checked)));
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), jo);
                                }
                            });
                        } else if (imagePickerImageFileInfoList != null) {
                            // Building the lists reads files and may base64-encode them, so it
                            // runs off the UI thread.
                            ThreadUtils.runOnBackgroundThread(new Runnable() {
                                @Override
                                public void run() {
                                    final JSONObject jo;
                                    try {
                                        jo = new JSONObject();
                                        // The edit variant adds edited paths and edited base64
                                        // arrays alongside the plain ones.
                                        if (isCanEditImage) {
                                            jo.putOpt("images", getEditPicInfoList(needBase64, imagePickerImageFileInfoList));
                                        } else {
                                            jo.putOpt("images", getPicInfoList(needBase64, imagePickerImageFileInfoList));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // On failure the method returns without any callback, so
                                        // the page waits with no answer.
                                        return;
                                    }
                                    try {
                                        // compatible ImagesInfo
                                        jo.put("imagesInfo", jo.getJSONObject("images").get("imagesInfo"));
                                    } catch (Exception e) {
                                    }
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBackToH5(command.getCallbackTagName(), jo);
                                        }
                                    });
                                }
                            });
                        } else {
                            // A null list sends an empty object at once, called directly instead
                            // of being posted to another thread.
                            callBackToH5(command.getCallbackTagName(), new JSONObject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void imageFilterSelected(ImagePickerImageInfo imagePickerImageFileInfo, ImagePickerImageInfo imagePickerFilterImageFileInfo) {

                }

                @Override
                public void imageSelectedCancel() {
                }

                @Override
                public void videoSelected(VideoInfo videoInfo) {
                    // Plain video picks are converted and delivered the same way as recorded or
                    // edited videos.
                    relayVideoCallback(H5AlbumPlugin.this, videoInfo, command.getCallbackTagName());
                }

                @Override
                public void videoSelectedCancel() {
                }

                @Override
                public void videoSelectedRecord() {

                }

                @Override
                public void videoRecordOrEditSelected(VideoRecordOrEditInfo result) {
                    // Record/edit results share the relay, so both arrive in the same JSON shape
                    // built by getCallbackVideosJsonObject.
                    relayVideoCallback(H5AlbumPlugin.this, result, command.getCallbackTagName());
                }

            });
        }
    }

    /**
     * 选择图片/视频新版
     *
     * @param callbackInfo
     * @param viewMode
     * @return
     */
    public boolean selectAlbumsV2(String callbackInfo, AlbumConfig.ViewMode viewMode) {
        // Returns true when the unified picker took the request; the caller must then skip the
        // legacy selectAlbum.
        boolean userUnified = SelectAlbumPluginUtil.userCTUnified();
        if (userUnified) {
            final H5URLCommand command = new H5URLCommand(callbackInfo);
            final JSONObject jo = command.getArgumentsDict();
            // Null arguments are passed as "", and the view mode comes from the exposed entry
            // point rather than from the request JSON.
            SelectAlbumPluginUtil.selectAlbum(h5Activity, jo != null ? jo.toString() : "", viewMode, this.mInvokFromPlatform, new SelectAlbumPluginUtil.OnSelectAlbumCallback() {
                @Override
                public void selectAlbumCallback(JSONObject data) {
                    H5AlbumPlugin.this.callBackToH5(command.getCallbackTagName(), data);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 选择图片
     */
    @JavascriptInterface
    public void selectImage(String callbackInfo) {
        // Image-only picking: unified path first, otherwise legacy viewType 0.
        if (selectAlbumsV2(callbackInfo, AlbumConfig.ViewMode.IMG)) return;
        selectAlbum(callbackInfo, 0);
    }

    /**
     * 选择混合
     */
    @JavascriptInterface
    public void selectImageAndVideo(String callbackInfo) {
        // Mixed picking maps to MULTI on the unified path and viewType 1 on the legacy one.
        if (selectAlbumsV2(callbackInfo, AlbumConfig.ViewMode.MULTI)) return;
        selectAlbum(callbackInfo, 1);
    }

    /**
     * 选择视频
     */
    @JavascriptInterface
    public void selectVideo(String callbackInfo) {
        // Video picking maps to VIDEO on the unified path and viewType 2 on the legacy one.
        if (selectAlbumsV2(callbackInfo, AlbumConfig.ViewMode.VIDEO)) return;
        selectAlbum(callbackInfo, 2);
    }

    /**
     * Serialized with JsonUtils.toJson into the "images" array of the force-upload reply, so these
     * field names become the JSON keys the page reads; success is always set to true there.
     */
    @ProguardKeep
    public static class ImageResult {
        /**
         * 图片是否可用
         */
        public boolean success;
        /**
         * 上传到服务器后的路径
         */
        public String remoteUrl;
        /**
         * 本地路径
         */
        public String localPath;
        /**
         * 上传到服务器后的名称
         */
        public String uploadedFileName;

        /**
         * Filled from AIbumImageUtils.getImageLocation of localPath, taking index 0 for longitude
         * and index 1 for latitude.
         */
        public double longitude;
        public double latitude;
    }
}
