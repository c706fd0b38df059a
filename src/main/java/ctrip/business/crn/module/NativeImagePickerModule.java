/*
 * Bridges image operations to React Native JavaScript under the module name ImagePicker: saving a
 * photo, picking images, and picking then uploading images. A save goes from savePhoto to
 * saveBmpFileToShortcut and then saveBmpFileToDisk. Base64 input is decoded inline, while a URL is
 * first downloaded off the UI thread by downloadFileV2 and decoded back on the UI thread.
 * saveBmpFileToDisk asks for storage permission, and only after a grant does isSaveFileSuccess
 * write the JPEG, reporting through ImageSaveCallback. The picking methods wrap an ImagePicker
 * whose callback turns ImageInfo lists into JSON. Every reply goes through CallbackHelper as a
 * status map plus a data map, with failures built by buildFailedMap.
 */
package ctrip.business.crn.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePicker.ImageInfo;
import ctrip.business.pic.picupload.ImagePickerCallback;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.business.pic.picupload.ImageUtils;
import ctrip.business.plugin.crn.module.NativeImagePickerBaseModule;
import ctrip.business.plugin.h5.H5BaseImagePlugin;
import ctrip.business.plugin.h5.H5BaseImagePlugin.ImageItem;
import ctrip.business.plugin.h5.H5BaseImagePlugin.ImageOptions;
import ctrip.business.plugin.h5.H5BaseImagePlugin.ImageResult;
import ctrip.business.plugin.h5.H5BaseImagePlugin.Params;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.TaskController;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeprecatedApiReporter;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

/**
 * React Native bridging file for the Image Picker (camera and selecting image)
 *
 */
@ReactModule(name = "ImagePicker")
public class NativeImagePickerModule extends NativeImagePickerBaseModule {

    public NativeImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Shorthand that fixes the status code at -1.
     */
    public WritableNativeMap buildFailedMap(String functionName, String errMsg) {
        return buildFailedMap(-1, functionName, errMsg);
    }

    /**
     * The same message goes into both errorDesc and error_code, so a caller passing "" leaves both
     * keys empty.
     */
    public WritableNativeMap buildFailedMap(int code, String functionName, String errMsg) {
        WritableNativeMap failedMap = new WritableNativeMap();
        failedMap.putInt("status", code);
        failedMap.putString("function", functionName);
        failedMap.putString("errorDesc", errMsg);
        failedMap.putString("error_code", errMsg);
        return failedMap;
    }

    /**
     * Maps saveBmpFileToDisk's two outcomes onto the JS callback. Success sends an empty data map.
     * Failure puts the -203 message in the data map and an empty-message failure map in the status
     * position.
     */
    private void saveBmpFileToShortcut(Bitmap bitmap, String imgName, final Activity activity,final String function, final Callback callback){
        saveBmpFileToDisk(activity, bitmap, imgName, new ImageSaveCallback() {
            public void onSuccess() {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), new WritableNativeMap());
            }

            @Override
            public void onFail() {
                CallbackHelper.invokeCallback(callback, buildFailedMap(function, ""), buildFailedMap(function, "(-203)保存到相册失败"));
            }
        });
    }

    /**
     * Base64 input takes priority: photoUrl is read only when photoBase64String is absent or
     * empty, and imageName defaults to image.jpg.
     */
    @Override
    public void savePhoto(ReadableMap options, final Callback callback) {
        String base64Pic = options.hasKey("photoBase64String") ? options.getString("photoBase64String") : "";
        final Activity activity = getCurrentActivity();

        // 本地保存文件名称
        String imageName = options.hasKey("imageName") ? options.getString("imageName") : "image.jpg";
        if (!StringUtil.emptyOrNull(base64Pic)) {
            byte[] bytes = null;
            try {
                // Malformed base64 makes decode throw IllegalArgumentException, which is answered
                // with the first -200 message and returns at once.
                bytes = Base64.decode(base64Pic, Base64.NO_WRAP);
            } catch (Exception e) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMapWithFunction("savePhoto"), buildFailedMap("savePhoto", "(-200)参数错误, base64字符串解析失败"));
                return;
            }

            if (bytes != null) {
                // decodeByteArray yields null for bytes that are not a decodable image, which
                // falls through to the second -200 reply below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    saveBmpFileToShortcut(bitmap, imageName, activity, "savePhoto", callback);
                    return;
                }
            }

            // Reached when the decoded bitmap is null, so every base64 path ends in exactly one
            // callback.
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMapWithFunction("savePhoto"), buildFailedMap("savePhoto", "(-200)参数错误, base64字符串转换成图片失败"));

        } else {
            String imgUrl = options.hasKey("photoUrl") ? options.getString("photoUrl") : "";
            // The download target is a fixed name under the activity cache directory, overwritten
            // on each URL save.
            final String tmpFile = activity.getCacheDir().getAbsolutePath() + "tmp.jpg"; //下载后的临时文件路径

            final String photoUrl = imgUrl;
            // The blocking download runs on a worker thread, and each outcome posts back to the UI
            // thread before touching the bitmap or the callback.
            TaskController.get().executeRunnableOnThread(new Runnable() {
                @Override
                public void run() {
                    // downloadFileV2 returns false for an empty or non-http(s) URL, so a missing
                    // photoUrl ends in the -202 reply.
                    final boolean isSuccess = downloadFileV2(photoUrl, tmpFile);
                    if (isSuccess) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A downloaded file that is not a decodable image gives a null
                                // bitmap and the -201 reply.
                                final Bitmap bitmap = BitmapFactory.decodeFile(tmpFile);
                                if (bitmap != null) {
                                    // Goes through the static bridge, which forwards to the same
                                    // saveBmpFileToShortcut used by the base64 path.
                                    saveBitmapViaModule(NativeImagePickerModule.this, bitmap, imageName, activity, "savePhoto", callback);
                                }else{
                                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMapWithFunction("savePhoto"), buildFailedMap("savePhoto", "(-201)下载成功，图片格式不正确"));
                                }
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMapWithFunction("savePhoto"), buildFailedMap("savePhoto", "(-202)下载图片失败"));
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Options are mapped by field name onto UploadImageParams, and zero values stand for unset.
     */
    @Override
    public void selectAndUploadImages(ReadableMap options, final Callback callback) {
        DeprecatedApiReporter.reportDeprecatedApi("CRNImagePlugin", "selectAndUploadImages");
        UploadImageParams params = ReactJsonConverter.toBean(options, UploadImageParams.class);

        // 最大选择数
        int maxPhotoCnt;
        // A maxSelectableCount of 0 becomes 1; any other value, including a negative one, is
        // passed on unchanged.
        maxPhotoCnt = params.maxSelectableCount == 0 ? 1 : params.maxSelectableCount;
        // The default size limit of 204800 bytes is 200 * 1024, the same 200 KB used by
        // handlerPicInfoList.
        int maxImageFileSize = params.maxImageFileSize == 0 ? 204800 : params.maxImageFileSize;

        UploadImageOptions uploadImageOptions = params.options;
        String buChannelName = uploadImageOptions == null ? "" : uploadImageOptions.buChanel;
        // With no options object, uploads are public, the channel is empty, and no base64 is
        // returned.
        final boolean isPublic = uploadImageOptions == null ? true : uploadImageOptions.isPublic;
        boolean isEdit = params.canEditViaCamera || params.canEditViaAlbum;
        final boolean needImageBase64 = uploadImageOptions == null ? false : uploadImageOptions.needImageBase64;
        // Base64 replies are capped at 4 images, for example a maxSelectableCount of 9 with
        // needImageBase64 picks at most 4.
        if (needImageBase64 && maxPhotoCnt > 4) {
            maxPhotoCnt = 4;
        }
        final ImagePicker imagePicker = new ImagePicker(FoundationContextHolder.getCurrentActivity());
        // The picker both selects and uploads; each ImageInfo handed back carries the remote
        // servicePath and the local nativePath.
        imagePicker.openImageUpload(maxPhotoCnt, maxImageFileSize, isEdit, true, "", 1, buChannelName, true, true, new ImagePickerCallback() {
            public void onPickSuccess(ArrayList<ImageInfo> arrayList) {
                try {
                    List<ImageResult> results = new ArrayList<>();
                    for (ImageInfo info : arrayList) {
                        ImageResult ir = new ImageResult();
                        ir.success = true;
                        ir.remoteUrl = info.servicePath;
                        ir.localPath = info.nativePath;
                        // The returned array holds longitude at index 0 and latitude at index 1.
                        double[] imageLocation = ImageUtils.getImageLocation(ir.localPath);
                        ir.longitude = imageLocation[0];
                        ir.latitude = imageLocation[1];
                        ir.uploadedFileName = info.uploadedFileName;
                        if (needImageBase64) {
                            ir.imageBase64 = H5BaseImagePlugin.imageToBase64Str(info.nativePath);
                        }
                        results.add(ir);
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Results are serialized through JsonUtils and re-parsed, so the images array
                    // has ImageResult's field names as keys.
                    jsonObject.putOpt("images", new JSONArray(JsonUtils.toJson(results)));

                    // A single camera photo is uploaded again from originImagePath through
                    // uploadImagesNative, which answers the callback in place of the JSON built
                    // above.
                    if (arrayList.size() == 1 && arrayList.get(0).isFromCamera) {//如果是拍照上传 就启动单张拍照上传
                        Params uploadParams = new Params();
                        ImageItem item = new ImageItem();
                        item.imagePath = arrayList.get(0).originImagePath;
                        item.channelName = buChannelName;
                        item.isPublic = isPublic;
                        List<ImageItem> list = new ArrayList<>();
                        list.add(item);
                        uploadParams.images = list;
                        uploadParams.options = new ImageOptions();
                        uploadImagesNative(getCurrentActivity(), "selectAndUploadImages", uploadParams,
                                callback, true, needImageBase64);
                        if (imagePicker != null) {
                            imagePicker.cleanUp();
                        }
                    } else {
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(),
                                ReactJsonConverter.toCallbackMap(jsonObject));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPickCancel() {
                // Cancelling is reported as success with an empty object, so JS tells it apart by
                // the missing images key.
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toCallbackMap(new JSONObject()));
            }
        });
    }

    /**
     * 选择图片, 单张图片可以编辑
     *
     * @param params
     * @param callback
     */
    @Override
    public void selectImages(ReadableMap params, final Callback callback) {
        // Null params return without ever invoking the callback.
        if (params == null) {
            return;
        }
        DeprecatedApiReporter.reportDeprecatedApi("CRNImagePlugin", "selectImages");
        try {
            // getInt throws when maxPhotoCount is missing; the catch below only prints it, and no
            // reply is sent.
            int maxPhotoCnt = params.getInt("maxPhotoCount");
            final boolean isEdit;
            final String maskUrl;
            // The cast requires a ReadableNativeMap. meta is rebuilt from its toString form, and
            // only canEditSinglePhoto and cameraMaskImageUrl are read from it.
            HashMap map = ((ReadableNativeMap) params).toHashMap();
            JSONObject meta = null;
            if (map.get("meta") != null) {
                meta = new JSONObject(map.get("meta").toString());
            }
            if (meta == null) {
                isEdit = false;
                maskUrl = "";
            } else {
                isEdit = meta.optBoolean("canEditSinglePhoto", false);
                maskUrl = meta.optString("cameraMaskImageUrl", "");
            }
            // 最大选择数
            maxPhotoCnt = maxPhotoCnt <= 0 ? 1 : maxPhotoCnt;
            Activity activity = getCurrentActivity();
            if (activity == null) {
                return;
            }
            // One picker per call, bound to the current activity; cleanUp runs after both success
            // and cancel.
            final ImagePicker imgPicker = new ImagePicker(activity);
            ImagePickerCallback resultCallback = new ImagePickerCallback() {
                public void onPickSuccess(ArrayList<ImageInfo> arrayList) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(),
                            ReactJsonConverter.toCallbackMap(handlerPicInfoList(arrayList)));
                    imgPicker.cleanUp();
                }

                @Override
                public void onPickCancel() {
                    // Cancel sends null as the data argument rather than an empty map.
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), null);
                    imgPicker.cleanUp();
                }
            };
            imgPicker.openImagePicker(maxPhotoCnt, 0, isEdit, true, maskUrl, resultCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into persistent storage under "shortcut". The name
     * is imgName plus current millis plus .jpg, so image.jpg at 12345 ms becomes
     * image.jpg12345.jpg.
     */
    private static boolean isSaveFileSuccess(Context context, Bitmap bitmap, String imgName) {

        //1. 获取文件输出流（先生成空文件到硬盘上）
        String fileName = imgName + System.currentTimeMillis() + ".jpg";
        FileUtil.SaveResult saveResult = FileUtil.saveFileToPersistentStorage(fileName, "shortcut", true);
        boolean isSaveSuccess = true;
        // A null save result or a null stream gives false without writing anything.
        if (saveResult != null) {
            OutputStream os = saveResult.openFile();
            if (os != null) {
                try {
                    // The result turns false only when an exception is thrown during compress,
                    // flush or close.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                    //立即刷新
                    os.flush();
                    //关闭
                    os.close();

                    // 通知媒体库扫描失败不影响保存结果
                    try {
                        // The media scanner is notified only when the save result exposes a file
                        // from its old strategy.
                        if (saveResult.getFileUsingOldStrategy() != null) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveResult.getFileUri()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    isSaveSuccess = false;
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing again in finally also releases the stream when compress or flush
                        // threw before the explicit close.
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return isSaveSuccess;
            }
        }
        return false;
    }

    /**
     * Static entry point that lets code holding a module instance reach its private
     * saveBmpFileToShortcut.
     */
    public static void saveBitmapViaModule(NativeImagePickerModule imgPlugin, Bitmap bitmap, String imgName, final Activity context,final String function, final Callback callback) {
        imgPlugin.saveBmpFileToShortcut(bitmap,imgName, context,function, callback);
    }

    /**
     * 将bitmap 保存到本地图库中
     * 供CRN交互使用
     *
     * @param bmp
     * @param imageSaveCallback
     */
    public static void saveBmpFileToDisk(Context context, final Bitmap bmp, final String imgName, final ImageSaveCallback imageSaveCallback) {
        // A one-element array lets the anonymous permission callback assign the result.
        final boolean[] isSaveSuccess = {false};

        // A null bitmap or context returns before the permission request, so neither onSuccess nor
        // onFail is called.
        if (bmp == null || context == null) {
            return;
        }

        // The context is cast to Activity, so callers must pass one. The save itself happens
        // later, inside the permission callback.
        CTPermissionHelper.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true,
                new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                        // Only the first permission and result are checked; anything other than a
                        // grant of WRITE_EXTERNAL_STORAGE ends in onFail.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0]) &&
                                permissionResults[0].grantResult == PackageManager.PERMISSION_GRANTED) {
                            isSaveSuccess[0] = isSaveFileSuccess(context, bmp, imgName);
                            if (isSaveSuccess[0]) {
                                imageSaveCallback.onSuccess();
                            } else {
                                imageSaveCallback.onFail();
                            }
                        } else {
                            imageSaveCallback.onFail();
                        }
                    }

                    @Override
                    public void onPermissionsError(String errorPermission, String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                        // A permission error is treated the same as a denial.
                        imageSaveCallback.onFail();
                    }
                });
    }

    /**
     * Synchronous download, since OkHttp's execute blocks, so callers run it off the UI thread. It
     * returns true only for an HTTP 200 whose whole body reached savePath.
     */
    public static boolean downloadFileV2(String url, String savePath) {
        boolean success = false;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        if (StringUtil.emptyOrNull(url) || StringUtil.emptyOrNull(savePath)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();

        File f = new File(savePath);
        if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://")) {
            return false;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = FirebasePerfOkHttpClient.execute(CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(request));


            if (response.code() == 200) {
                // contentLength is -1 when the server sends no length, and then the completeness
                // check below is skipped.
                long total = response.body().contentLength();
                InputStream is = response.body().byteStream();
                bis = new BufferedInputStream(is);
                fos = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int c = -1;
                int count = 0;
                while ((c = bis.read(buffer)) != -1) {
                    count += c;
                    fos.write(buffer, 0, c);
                }
                // For example, a declared 5000 bytes with 4096 read returns false. The finally
                // block still closes both streams and deletes the partial file, because success is
                // still false.
                if (total > 0 && count != total) {
                    return false;
                }
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            // Any failure after the file was opened removes it, so callers never find a partial
            // download at savePath.
            if (!success && f.exists()) {
                f.delete();
            }
        }
        return success;
    }

    /**
     * Builds photoList, base64 of a copy of each image scaled to at most 200 KB, and
     * imagePathList, the original paths. A failed conversion is left out of photoList only, so
     * with three images and a failing second one, photoList has 2 entries and imagePathList has 3.
     */
    public static JSONObject handlerPicInfoList(ArrayList<ImageInfo> arrayList) {
        JSONArray data = new JSONArray();
        JSONArray imagePathList = new JSONArray();
        String cacheImgPathFolder = FoundationContextHolder.context.getCacheDir().getAbsolutePath() + "/h5ImageCache";
        File cacheFileFolder = new File(cacheImgPathFolder);
        // The previous run's scaled copies are cleared by deleting the files, then the folder,
        // then recreating it empty; this is done only if the folder already exists.
        if (cacheFileFolder.exists()) {//清理临时压缩图
            File[] oldFiles = cacheFileFolder.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            cacheFileFolder.delete();
            cacheFileFolder.mkdirs();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            ImageInfo info = arrayList.get(i);
            String imagePath = info.imagePath;
            imagePathList.put(imagePath);
            // nanoTime joined with millis gives each iteration a distinct file name in the cache
            // folder.
            String cacheImgPath = cacheImgPathFolder + "/" + System.nanoTime() + "_" + System.currentTimeMillis();
            //目前H5 最多支持200kb
            ImagePickerUtil.createScaleImage(imagePath, cacheImgPath, 200 * 1024);
            // A missing or unreadable scaled copy yields null bytes, leaving base64Str null and
            // the image left out of photoList.
            byte[] bytes = FileUtil.readBinaryFromFile(cacheImgPath);
            String base64Str = null;
            if (bytes != null) {
                try {
                    base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtil.emptyOrNull(base64Str)) {
                data.put(base64Str);
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("photoList", data);
            result.put("imagePathList", imagePathList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @ProguardKeep
    public static class UploadImageParams {
        public int maxSelectableCount;
        public int maxImageFileSize;
        public UploadImageOptions options;
        public boolean canEditViaCamera;
        public boolean canEditViaAlbum;
    }


    @ProguardKeep
    public static class UploadImageOptions {
        /**
         * Passed to the picker and the camera re-upload as the channel name; a missing value
         * reaches them as null.
         */
        public String buChanel;
        public boolean isPublic;
        public boolean directUpload;
        public boolean getExif;
        public boolean needImageBase64 = false;
    }

    /**
     * Each save that reaches the permission request ends in exactly one of these two calls.
     */
    public interface ImageSaveCallback {
        public void onSuccess();

        public void onFail();
    }
}
