/*
 * A React Native module named "ImagePicker" that implements the generated image-picker spec. Each
 * implemented method converts bridge maps or arrays into a string or model objects, calls a native
 * upload, query or conversion helper, and returns the JSON result through the callback as a
 * success map. uploadImages has two paths. When the unified-upload switch is on, the raw arguments
 * are forwarded as one string. Otherwise the method builds H5BaseImagePlugin.Params and runs
 * uploadImagesNative, which reports progress for each file and then the final list.
 */
package ctrip.business.plugin.crn.module;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeImagePickerSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import ctrip.base.ui.mediatools.plugin.HybridAssestQueryUtil;
import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.h5.H5BaseImagePlugin;
import ctrip.business.plugin.task.BaseImagePluginTask;
import ctrip.business.plugin.task.UploadVideoPluginTask;
import ctrip.business.plugin.util.UploadImagesPluginUtil;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

/**
 * CRN图片选择插件的native实现
 */
public class NativeImagePickerBaseModule extends NativeImagePickerSpec {

    public static final String NAME = "ImagePicker";
    /**
     * This platform tag goes to the unified image upload. uploadVideos passes
     * InvokFromPlatform.CRN directly instead of this field.
     */
    private final InvokFromPlatform mInvokFromPlatform = InvokFromPlatform.CRN;

    public NativeImagePickerBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void imageToBase64(ReadableMap options, final Callback callback) {
        // Null options give a null filePath, which is still handed to the helper, and the callback
        // is still invoked.
        String filePath = options != null ? options.getString("filePath") : null;
        JSONObject imageToBase64JSONObject = BaseImagePluginTask.getImageToBase64JSONObject(filePath);
        CallbackHelper.invokeCallback(callback,
                CallbackHelper.createSuccessMap(),
                ReactJsonConverter.jsonObjectToMap(imageToBase64JSONObject));
    }

    @Override
    public void combinePreviewImageUrl(ReadableMap options, final Callback callback) {
        // options must be non-null here, because toString is called on it directly.
        JSONArray jsonArray = BaseImagePluginTask.combinePreviewImageUrl(options.toString());
        CallbackHelper.invokeCallback(callback,
                CallbackHelper.createSuccessMapWithFunction("combinePreviewImageUrl"),
                ReactJsonConverter.jsonArrayToList(jsonArray));
    }


    @Override
    public void uploadImages(ReadableArray images, ReadableMap options, final Callback callback) {
        // The switch is checked before the null check below, so on this path null images or
        // options are put into the map as they are.
        if (UploadImagesPluginUtil.isCTUnifiedUploadImages()) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putArray("images", images);
            writableMap.putMap("options", options);
            // The combined map's string form, holding both the images and the options entries, is
            // the single argument that the unified upload utility takes.
            String optionsStr = writableMap.toString();

            UploadImagesPluginUtil.uploadImages(optionsStr, mInvokFromPlatform, new UploadImagesPluginUtil.UploadImagesCompleteCallback() {
                @Override
                public void onUploadImagesComplete(JSONObject resultJson) {
                    CallbackHelper.invokeCallback(callback,
                            CallbackHelper.createSuccessMap(),
                            ReactJsonConverter.jsonObjectToMap(resultJson));
                }
            });
            return;
        }

        // On this path, null input returns without calling the callback, so the JavaScript caller
        // gets no reply.
        if (images == null || options == null) {
            return;
        }
        List<H5BaseImagePlugin.ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Entries that convert to null are skipped, so the list can be shorter than the input.
            // For example, three maps with one that does not convert give two items.
            H5BaseImagePlugin.ImageItem imageItem = ReactJsonConverter.convertToModel(images.getMap(i), H5BaseImagePlugin.ImageItem.class);
            if (imageItem != null) {
                imageItems.add(imageItem);
            }
        }
        H5BaseImagePlugin.ImageOptions imageOptions = ReactJsonConverter.convertToModel(options, H5BaseImagePlugin.ImageOptions.class);
        H5BaseImagePlugin.Params params = new H5BaseImagePlugin.Params();
        params.images = imageItems;
        params.options = imageOptions;
        // needProgress and needImageBase64 are both false, so the results carry no base64 data.
        uploadImagesNative(getCurrentActivity(), "uploadImages", params, callback, false, false);
    }


    @Override
    public void uploadVideos(ReadableArray videos, ReadableMap options, final Callback callback) {
        // As with images, null input returns without invoking the callback.
        if (videos == null || options == null) {
            return;
        }
        List<UploadVideoPluginTask.VideoUploadItem> videoUploadItems = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            UploadVideoPluginTask.VideoUploadItem videoUploadItem = ReactJsonConverter.convertToModel(videos.getMap(i), UploadVideoPluginTask.VideoUploadItem.class);
            if (videoUploadItem != null) {
                videoUploadItems.add(videoUploadItem);
            }
        }
        UploadVideoPluginTask.UploadVideosOptions uploadVideosOptions = ReactJsonConverter.convertToModel(options, UploadVideoPluginTask.UploadVideosOptions.class);
        UploadVideoPluginTask.VideoUploadParams params = new UploadVideoPluginTask.VideoUploadParams();
        params.videos = videoUploadItems;
        params.options = uploadVideosOptions;
        // Whatever JSON the task reports is wrapped in a success map; the callback does not
        // inspect its content.
        UploadVideoPluginTask.uploadVideoWork(params, InvokFromPlatform.CRN, new UploadVideoPluginTask.UploadVideoCallback() {
            @Override
            public void onUploadVideoResult(JSONObject resultJson) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.jsonObjectToMap(resultJson));
            }
        });
    }

    @Override
    public void selectAndUploadImages(ReadableMap options, Callback callback) {

    }

    @Override
    public void selectImages(ReadableMap options, Callback callback) {

    }

    @Override
    public void savePhoto(ReadableMap options, Callback callback) {

    }


    @Override
    public void latestAssest(ReadableMap data, final Callback callback) {
        // data must be non-null, because its string form is what the query utility parses.
        HybridAssestQueryUtil.latestAssest(data.toString(), new HybridAssestQueryUtil.OnLatestAssestResultCallback() {
            @Override
            public void onResultCallback(JSONObject resultJson) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.jsonObjectToMap(resultJson));
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }


    /**
     * 底层实现方法
     *
     * @param function        方法名称
     * @param params          上传参数
     * @param callBack        回调
     * @param needProgress    暂未使用，进度总会回调
     * @param needImageBase64 是否需要返回图片的base64
     */
    public void uploadImagesNative(Activity activity,
                                   String function,
                                   H5BaseImagePlugin.Params params,
                                   final Callback callBack,
                                   final boolean needProgress,
                                   final boolean needImageBase64) {
        // The uploader's inputs come from params.parseOptions and params.parseExtraConfig.
        // complete builds the final reply, and process forwards each per-file update.
        new CtripFileUploader().uploadImageFileList(params.parseOptions(), params.parseExtraConfig(), new CtripFileUploader.UploadFileListCallBack() {
            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> uploadResultInfos) {
                List<H5BaseImagePlugin.ImageResult> imageResultList = new ArrayList<>();
                // A null result list still produces a reply, with an empty images array.
                if (uploadResultInfos != null) {
                    for (CtripFileUploader.UploadResultInfo resultInfo : uploadResultInfos) {
                        H5BaseImagePlugin.ImageResult imageResult = H5BaseImagePlugin.translateImageResult(resultInfo);
                        if (needImageBase64) {
                            // When needImageBase64 is set, each file is read again from its local
                            // path and encoded.
                            imageResult.imageBase64 = H5BaseImagePlugin.imageToBase64Str(resultInfo.localFilePath);
                        }
                        imageResultList.add(imageResult);
                    }
                }

                JSONObject result = new JSONObject();
                try {
                    // The result list is serialized to a JSON string and parsed back into a
                    // JSONArray. On a JSONException, the stack trace is printed and the reply is
                    // sent without "images", still as a success map.
                    result.putOpt("images", new JSONArray(JsonUtils.toJson(imageResultList)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CallbackHelper.invokeCallback(callBack,
                        CallbackHelper.createSuccessMap(),
                        ReactJsonConverter.jsonObjectToMap(result));
            }

            @Override
            public void process(CtripFileUploader.UploadResultInfo uploadResultInfo) {
                // Progress goes out as an H5BaseImagePlugin message. callBack is invoked only from
                // complete.
                H5BaseImagePlugin.sendImageUploadProcessMessage(uploadResultInfo);
            }
        });
    }
}
