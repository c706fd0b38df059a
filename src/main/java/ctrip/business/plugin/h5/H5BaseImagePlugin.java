/*
 * Bridges web-page calls to native image and video work: each JavascriptInterface method wraps the
 * raw command string in an H5URLCommand, reads its argument dictionary, and answers through
 * callBackToH5 under the command's callback tag. Image upload takes one of two routes: a unified
 * utility that returns a ready result, or a local route that maps the JSON into Params, turns it
 * into uploader options, and translates each UploadResultInfo into an ImageResult. Per-file
 * progress goes out twice, as an app-wide event and as an "upload_image" callback, and the final
 * list follows once the uploader completes. Uploader and video results reach the page only after
 * being posted through mHandler.
 */
package ctrip.business.plugin.h5;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5URLCommand;
import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.task.BaseImagePluginTask;
import ctrip.business.plugin.task.UploadVideoPluginTask;
import ctrip.business.plugin.util.UploadImagesPluginUtil;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5BaseImagePlugin extends H5Plugin {

    public String TAG = "Image_a";

    // 图片上传
    public static final String UPLOAD_FILE_PROCESS_MSG_TAG = "upload_file_process_msg_tag";

    /**
     * Passed to the unified upload utility as the calling platform.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.HYBRID;

    @JavascriptInterface
    public void combinePreviewImageUrl(final String commStr) {
        H5URLCommand h5URLCommand = new H5URLCommand(commStr);
        JSONObject argu = h5URLCommand.getArgumentsDict();
        // A missing argument dictionary is sent as an empty string rather than null; the task's
        // JSONArray is returned to the page as is.
        JSONArray param = BaseImagePluginTask.combinePreviewImageUrl(argu != null ? argu.toString() : "");
        callBackToH5(h5URLCommand.getCallbackTagName(), param);
    }

    @JavascriptInterface
    public void imageToBase64(final String commStr) {
        H5URLCommand h5URLCommand = new H5URLCommand(commStr);
        JSONObject argu = h5URLCommand.getArgumentsDict();
        JSONObject param = null;
        try {
            // getString throws when "filePath" is absent, and the exception is only logged, so the
            // page then receives a null payload under its callback tag; a null dictionary passes a
            // null path to the task.
            param = BaseImagePluginTask.getImageToBase64JSONObject(argu != null ? argu.getString("filePath") : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackToH5(h5URLCommand.getCallbackTagName(), param);
    }

    @JavascriptInterface
    public void uploadImages(final String mCallBackId) {
        final H5URLCommand h5URLCommand = new H5URLCommand(mCallBackId);
        final JSONObject argu = h5URLCommand.getArgumentsDict();
        // When the unified uploader is switched on, it handles the whole request and this method
        // returns early; a null dictionary is then sent as an empty string, whereas the local
        // route below drops the call with no reply.
        if (UploadImagesPluginUtil.isCTUnifiedUploadImages()) {
            UploadImagesPluginUtil.uploadImages(argu != null ? argu.toString() : "", mInvokFromPlatform, new UploadImagesPluginUtil.UploadImagesCompleteCallback() {
                @Override
                public void onUploadImagesComplete(final JSONObject result) {
                    // The result is handed over through mHandler instead of calling back on
                    // whatever thread the utility reports from.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBackToH5(h5URLCommand.getCallbackTagName(), result);
                        }
                    });
                }
            });
            return;
        }
        if (argu == null) {
            return;
        }
        // Keys of the argument JSON must match the public fields of Params (images, options) for
        // the mapping to fill them.
        Params params = JsonUtils.parse(argu.toString(), Params.class);
        final CtripFileUploader ctripFileUploader = new CtripFileUploader();
        // Options are built one per image in listed order; the extra config carries only the
        // concurrency flag.
        ctripFileUploader.uploadImageFileList(params.parseOptions(), params.parseExtraConfig(), new CtripFileUploader.UploadFileListCallBack() {
            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> result) {
                // A null result list still produces a reply, with an empty "images" array.
                List<ImageResult> imageResults = new ArrayList<ImageResult>();
                if (result != null) {
                    for (CtripFileUploader.UploadResultInfo uploadResultInfo : result) {
                        imageResults.add(translateImageResult(uploadResultInfo));
                    }
                }
                final JSONObject resultObject = new JSONObject();
                try {
                    // The list is serialized to a JSON string and parsed back so the payload is an
                    // org.json array whose objects use ImageResult's field names, e.g.
                    // {"images":[{...},{...}]} for two uploads.
                    resultObject.putOpt("images", new JSONArray(JsonUtils.toJson(imageResults)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBackToH5(h5URLCommand.getCallbackTagName(), resultObject);
                    }
                });
            }

            @Override
            public void process(CtripFileUploader.UploadResultInfo uploadResultInfo) {
                // Each progress step is first broadcast to native listeners through the event
                // center, then echoed to the page.
                sendImageUploadProcessMessage(uploadResultInfo);
                ImageResult imageResult = translateImageResult(uploadResultInfo);
                final JSONObject resultObject = new JSONObject();
                try {
                    resultObject.putOpt("image", new JSONObject(JsonUtils.toJson(imageResult)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress uses the fixed tag "upload_image" rather than the command's
                        // callback tag, so the page must listen on that tag for per-file updates,
                        // while the command's own tag receives only the final list.
                        callBackToH5("upload_image", resultObject);
                    }
                });
            }
        });
    }

    /**
     * A null info returns before any message is sent; otherwise the event carries {"image":{...}}
     * under UPLOAD_FILE_PROCESS_MSG_TAG.
     */
    public static void sendImageUploadProcessMessage(CtripFileUploader.UploadResultInfo uploadResultInfo) {
        if (uploadResultInfo == null) {
            return;
        }
        ImageResult imageResult = translateImageResult(uploadResultInfo);
        JSONObject object = new JSONObject();
        try {
            object.putOpt("image", new JSONObject(JsonUtils.toJson(imageResult)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage(UPLOAD_FILE_PROCESS_MSG_TAG, object);
    }

    /**
     * A null input yields a default ImageResult with success false and null strings; otherwise the
     * upload outcome, remote and local paths, remote file name and compression flag are copied
     * across.
     */
    public static ImageResult translateImageResult(CtripFileUploader.UploadResultInfo uploadResultInfo) {
        ImageResult imageResult = new ImageResult();
        if (uploadResultInfo == null) {
            return imageResult;
        }
        imageResult.success = uploadResultInfo.uploadResult;
        imageResult.remoteUrl = uploadResultInfo.remoteFilePath;
        imageResult.localPath = uploadResultInfo.localFilePath;
        imageResult.uploadedFileName = uploadResultInfo.remoteFileName;
        imageResult.isCompressed = uploadResultInfo.isCompressed;
        return imageResult;
    }

    @JavascriptInterface
    public void uploadVideos(final String mCallBackId) {
        final H5URLCommand h5URLCommand = new H5URLCommand(mCallBackId);
        JSONObject argu = h5URLCommand.getArgumentsDict();
        if (argu == null) {
            return;
        }
        UploadVideoPluginTask.VideoUploadParams videoUploadParams = JsonUtils.parse(argu.toString(), UploadVideoPluginTask.VideoUploadParams.class);
        UploadVideoPluginTask.uploadVideoWork(videoUploadParams, InvokFromPlatform.HYBRID, new UploadVideoPluginTask.UploadVideoCallback() {
            @Override
            public void onUploadVideoResult(final JSONObject result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBackToH5(h5URLCommand.getCallbackTagName(), result);
                    }
                });
            }
        });
    }

    /**
     * Target of JsonUtils.parse for upload arguments; its public field names are the JSON keys the
     * page sends.
     */
    @ProguardKeep
    public static class Params {
        public List<ImageItem> images;
        public ImageOptions options;

        /**
         * Without options the uploader's default ExtraConfig is returned; only isConcurrent is
         * carried over.
         */
        public CtripFileUploader.ExtraConfig parseExtraConfig() {
            CtripFileUploader.ExtraConfig extraConfig = new CtripFileUploader.ExtraConfig();
            if (this.options != null) {
                extraConfig.isConcurrent = this.options.isConcurrent;
            }
            return extraConfig;
        }

        /**
         * Null images gives an empty list; each ImageItem becomes one ImageUploadOption, and size,
         * EXIF and original-image settings are copied only when the item has params, otherwise the
         * option keeps its own defaults.
         */
        public List<CtripFileUploader.ImageUploadOption> parseOptions() {
            List<CtripFileUploader.ImageUploadOption> options = new ArrayList<CtripFileUploader.ImageUploadOption>();
            if (this.images != null) {
                for (ImageItem item : this.images) {
                    CtripFileUploader.ImageUploadOption option = new CtripFileUploader.ImageUploadOption();
                    option.channel = item.channelName;
                    option.filePath = item.imagePath;
                    option.isPublic = item.isPublic;
                    option.urlSuffix = item.urlSuffix;
                    option.isAuthorization = item.isAuthorization;
                    option.scene = item.scene;
                    option.auth = item.auth;
                    option.originalFileName = item.originalFileName;
                    if (item.params != null) {
                        // The long is narrowed to int, keeping the low 32 bits: 2048 stays 2048,
                        // while 4294967296 (2^32) becomes 0.
                        option.maxSize = (int) item.params.maxSize;
                        option.needExif = item.params.reserveExif;
                        option.isNeedOriginalImage = item.params.isNeedOriginalImage;
                    }
                    options.add(option);
                }
            }
            return options;
        }
    }

    @ProguardKeep
    public static class ImageOptions {
        public boolean isConcurrent;
        public boolean stopAfterSingleFailed;
    }

    @ProguardKeep
    public static class ImageItem {
        public boolean isPublic;
        public String urlSuffix;
        public String channelName;
        public String imagePath;
        public String auth;
        public boolean isAuthorization;
        public String scene;
        public String originalFileName;
        public ItemParams params;
    }

    @ProguardKeep
    public static class ItemParams {
        public long maxSize;
        public boolean reserveExif;
        public boolean isNeedOriginalImage;
    }

    /**
     * Serialized with JsonUtils.toJson, so these field names become the keys the page reads in
     * each image result.
     */
    @ProguardKeep
    public static class ImageResult {
        public String remoteUrl;
        public String localPath;
        public String uploadedFileName;
        public boolean isCompressed;
        public double latitude;
        public double longitude;
        public String imageBase64;
        public boolean success;
    }

    /**
     * Returns null when readBinaryFromFile gives null or encoding throws; NO_WRAP keeps the output
     * on one line, e.g. a 4-byte file becomes 8 characters including padding.
     */
    public static String imageToBase64Str(String imgPath) {
        byte[] data = null;
        data = FileUtil.readBinaryFromFile(imgPath);
        String device_id = null;
        if (data != null) {
            try {
                device_id = Base64.encodeToString(data, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return device_id;
    }
}
