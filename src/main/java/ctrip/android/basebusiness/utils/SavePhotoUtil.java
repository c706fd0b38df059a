/*
 * Saves an image, given as a Base64 string or as a URL, into the device's shared pictures
 * collection and reports the outcome to a callback on the main thread. savePhoto first secures
 * storage permission: it asks for it before Android Q and grants it outright from Q on. It then
 * hands off to savePhotoAsync, which works on a background thread and turns the input into a
 * uniquely named temporary file by decoding the Base64 or downloading the URL. The file's image
 * type is read from its header alone; a file with no recognisable type is rejected, and any other
 * file is copied into the Pictures folder. Successes and failures alike go through doCallback,
 * which posts the result to the callback and writes a trace log; the temporary file is deleted
 * afterwards.
 */
package ctrip.android.basebusiness.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.filestorage.inner.CTFileStorageUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.PermissionCompat;

/**
 * 下载图片接口的封装，图片将保存至系统相册，并在完成后回调通知调用方请求结果。
 * <p>
 * 图片的资源信息可通过 Base64 字符串或图片 URL 的方式传递，调用时只允选其一，依次判断其是否有值，优先级如下:
 * <p>
 * Base64 > 图片 URL
 * <p>
 * 回调的errorCode字段定义如下（保存成功时为null）:
 * <p>
 * -200: 参数错误
 * <p>
 * -201: 下载成功，图片格式不正确
 * <p>
 * -202: 下载图片失败
 * <p>
 * -203: 保存到相册失败
 * <p>
 * -301: 相册未授权
 */
public class SavePhotoUtil {

    /**
     * Resource type tags that are passed only to the trace log, never to the callback.
     */
    private static final String RESOURCE_TYPE_PHOTOURL = "photoUrl";
    private static final String RESOURCE_TYPE_BASE64 = "base64";
    private static final String RESOURCE_TYPE_NOTYETGET = "notYetGet";

    /**
     * These strings, not bare numbers, are what callers receive in SavePhotoCallbackInfo.errorCode
     * and what is logged as callbackMsg. The Base64 variant is used when decoded bytes are not an
     * image; the _1 variant is used when both inputs are empty.
     */
    private static final String CALLBACK_ERROR_CODE_200 = "(-200)参数错误, base64字符串转换成图片失败";
    private static final String CALLBACK_ERROR_CODE_200_1 = "(-200)参数错误";
    private static final String CALLBACK_ERROR_CODE_201 = "(-201)下载成功，图片格式不正确";
    private static final String CALLBACK_ERROR_CODE_202 = "(-202)下载图片失败";
    private static final String CALLBACK_ERROR_CODE_203 = "(-203)保存到相册失败";
    private static final String CALLBACK_ERROR_CODE_301 = "(-301)相册未授权";

    /**
     * Used when no name is given, and also when splitting the given name throws, as with a name of
     * ".".
     */
    private static final String DEFAULT_IMAGE_NAME = "image";

    /**
     * Q is API 29. Below it, writing requires a runtime storage permission and a direct file path;
     * from Q on, the save goes through MediaStore.
     */
    private static boolean beforeAndroidQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 保存图片资源参数类
     */
    public static class SavePhotoParams {
        /**
         * Only the part before the first dot is kept, and "_" plus the current millisecond time is
         * appended.
         */
        public String imageName;//被保存图片名称
        /**
         * Used only when photoBase64String is empty.
         */
        public String photoUrl;//要保存网抓图片url
        /**
         * If it is non-empty it takes priority, and photoUrl is ignored.
         */
        public String photoBase64String;//原始图片Base64
    }

    /**
     * 保存图片回调
     */
    public interface SavePhotoCallback {
        /**
         * Always invoked through runOnMainThread, so implementations run on the UI thread.
         */
        void onSavePhotoCallback(SavePhotoCallbackInfo savePhotoCallbackInfo);
    }

    /**
     * 保存图片回调信息类
     */
    public static class SavePhotoCallbackInfo {
        /**
         * Success is true only when the copy into the album completed.
         */
        public boolean success;//是否保存成功
        /**
         * It is null on success; otherwise it holds one of the CALLBACK_ERROR_CODE strings, a
         * message prefixed with its numeric code.
         */
        public String errorCode;//错误码

        public SavePhotoCallbackInfo(boolean success, String errorCode) {
            this.success = success;
            this.errorCode = errorCode;
        }
    }

    /**
     * 在后台线程保存图片
     *
     * @param params
     * @param callback
     */
    public static void savePhotoAsync(SavePhotoParams params, SavePhotoCallback callback) {
        // Does no permission check of its own and returns at once; savePhoto is the entry point
        // that requests permission first.
        savePhotoBackgroundThread(params, callback);
    }

    /**
     * 汇报保存图片结果
     *
     * @param isSuccess    是否成功
     * @param callbackMsg  失败状态消息,若为成功，传null即可
     * @param errorMsg     失败原因
     * @param resourceType 资源类型
     * @param photoUrl     图片地址
     * @param callback     回调client回调
     */
    public static void reportSavePhotoResult(boolean isSuccess, String callbackMsg, String errorMsg, String resourceType, String photoUrl, SavePhotoCallback callback) {
        // Posts the callback to the main thread and logs the result on the calling thread.
        doCallback(isSuccess, callbackMsg, errorMsg, resourceType, photoUrl, callback);
    }

    /**
     * 把base64字符串写入到file文件中
     *
     * @param base64Str
     * @return
     * @throws IOException
     */
    private static File base64ToFile(String base64Str) throws IOException {
        // The name comes from a random UUID, so concurrent saves never share a temporary file.
        File file = new File(getTemFilePath());
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // Decoding happens before the output stream opens, so invalid Base64 (Android's
            // decoder throws IllegalArgumentException) leaves no file on disk and the exception
            // reaches the caller.
            byte[] bytes = Base64.decode(base64Str, Base64.NO_WRAP);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fos before fos
            // itself is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return file;
    }

    /**
     * 保存图片
     *
     * @param params
     * @param callback
     */
    private static void savePhotoBackgroundThread(SavePhotoParams params, final SavePhotoCallback callback) {

        // Decoding, network access and disk copying all run here, off the caller's thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // 获取图片参数
                String photoBase64String = null;
                String imageName = null;
                String photoUrl = null;
                // A null params object is treated the same as two empty inputs and ends in the
                // -200 report.
                if (params != null) {
                    imageName = params.imageName;
                    photoUrl = params.photoUrl;
                    photoBase64String = params.photoBase64String;
                }

                // 如果参数有误则返回
                if (TextUtils.isEmpty(photoBase64String) && TextUtils.isEmpty(photoUrl)) {
                    reportSavePhotoResult(false, CALLBACK_ERROR_CODE_200_1, "参数错误,photoBase64String及photoUrl为空", RESOURCE_TYPE_NOTYETGET, photoUrl, callback);
                    return;
                }

                // 如果没传name则默认为image
                if (TextUtils.isEmpty(imageName)) {
                    imageName = DEFAULT_IMAGE_NAME;
                }
                // 保存base64格式图片
                if (!TextUtils.isEmpty(photoBase64String)) {
                    saveBase64Photo(photoBase64String, imageName, callback);
                    return;
                }

                // 保存远程图片
                savePhotoFromUrl(photoUrl, imageName, callback);
            }
        });
    }

    /**
     * 获取保存图片临时文件地址
     *
     * @return
     */
    private static String getTemFilePath() {
        // The directory under the media path is created on first use. The file name is a UUID with
        // "_tmp" appended, and no extension is added because the type is sniffed later.
        final String TEM_FILE_DIR = CTFileStorageUtil.INSTANCE.getMediaPath() + File.separator + "savePhotoTemp" + File.separator;
        File file = new File(TEM_FILE_DIR);
        if (!file.exists()) file.mkdirs();
        return TEM_FILE_DIR + UUID.randomUUID() + "_tmp";
    }

    /**
     * 将base64字符串转换成图片，并更新
     *
     * @param base64String
     * @param imageName
     * @param callback
     */
    private static void saveWithBase64String(String base64String, String imageName, final SavePhotoCallback callback) {
        String errorCode = null;
        String errorMsg = null;
        boolean success = false;
        File photoFile = null;
        try {
            // On any failure photoFile stays null, and the check below then reports -200.
            photoFile = base64ToFile(base64String);
        } catch (Exception e) {
            errorMsg = "base64ToFile fail," + e.toString();
        }
        // 获取图片的mimeType
        String imgMimeType = getImageMimeType(photoFile);
        // 检查原始文件及mimeType
        boolean checkFile = photoFile != null && photoFile.exists() && !TextUtils.isEmpty(imgMimeType);
        if (checkFile) {
            try {
                // 保存文件到相册
                saveFileToAlbum(photoFile, imageName, imgMimeType);
                success = true;
            } catch (Exception e) {
                errorMsg = "saveFileToAlbum fail," + e.toString();
                errorCode = CALLBACK_ERROR_CODE_203;
            }
        } else {
            // This message replaces any message set by the decode failure above, so the log shows
            // only the format error.
            errorCode = CALLBACK_ERROR_CODE_200;
            errorMsg = "图片格式不正确";
        }
        // Deletion comes after reporting and runs on both success and failure; the album holds its
        // own copy by then.
        doCallback(success, errorCode, errorMsg, RESOURCE_TYPE_BASE64, null, callback);
        // 删除临时图片文件
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
    }

    /**
     * 从远程下载图片，并更新
     *
     * @param photoUrl
     * @param imageName
     * @param callback
     */
    private static void saveWithPhotoUrl(String photoUrl, String imageName, final SavePhotoCallback callback) {
        String errorCode = null;
        String errorMsg = null;
        boolean success = false;
        // 下载远程图片
        File photoFile = null;
        try {
            // A non-200 status or any I/O error throws here, leaving photoFile null so that the
            // branch below reports -202.
            photoFile = downloadFile(photoUrl);
        } catch (Exception e) {
            errorMsg = "downloadFileV2 fail," + e.toString();
        }
        // 获取图片的mimeType
        String mimeType = getImageMimeType(photoFile);
        // 检查下载的文件
        boolean checkDownloadFile = photoFile != null && photoFile.exists();
        if (checkDownloadFile) {
            // Unlike the Base64 path, a file that downloaded but is not an image is reported as
            // -201, not -200.
            if (TextUtils.isEmpty(mimeType)) {
                errorCode = CALLBACK_ERROR_CODE_201;
                errorMsg = "图片格式不正确";
            } else {
                // 保存图片到相册
                try {
                    saveFileToAlbum(photoFile, imageName, mimeType);
                    success = true;
                } catch (Exception e) {
                    errorMsg = "saveFileToAlbum fail," + e.toString();
                    errorCode = CALLBACK_ERROR_CODE_203;
                }
            }

        } else {
            // errorMsg still carries the exception text captured by the catch block above.
            errorCode = CALLBACK_ERROR_CODE_202;
        }
        doCallback(success, errorCode, errorMsg, RESOURCE_TYPE_PHOTOURL, photoUrl, callback);
        // 删除临时文件
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
    }

    /**
     * 保存base64字符串到相册
     *
     * @param base64String
     * @param imageName
     * @param savePhotoCallback
     */
    public static void saveBase64Photo(String base64String, String imageName, SavePhotoCallback savePhotoCallback) {
        // Runs synchronously on the calling thread with no permission check; only savePhotoAsync
        // moves the work to a background thread.
        saveWithBase64String(base64String, imageName, savePhotoCallback);
    }

    /**
     * 保存远程图片到相册
     *
     * @param photoUrl
     * @param imageName
     * @param savePhotoCallback
     */
    public static void savePhotoFromUrl(String photoUrl, String imageName, SavePhotoCallback savePhotoCallback) {
        // Performs a blocking network download on the calling thread, so it must not be called
        // from the main thread.
        saveWithPhotoUrl(photoUrl, imageName, savePhotoCallback);
    }

    /**
     * 回调相册保存结果
     *
     * @param success         保存结果
     * @param errorCode       错误码
     * @param errorMsg        错误内容
     * @param resourceType    资源类型
     * @param photoUrl        图片地址
     * @param savePhotoResult 保存状态结果
     */
    private static void doCallback(final boolean success, final String errorCode, final String errorMsg,
                                   String resourceType, String photoUrl, final SavePhotoCallback savePhotoResult) {
        // The callback receives only success and errorCode; errorMsg, resourceType and photoUrl go
        // only to the log.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (savePhotoResult != null) {
                    SavePhotoCallbackInfo callbackInfo = new SavePhotoCallbackInfo(success, errorCode);
                    savePhotoResult.onSavePhotoCallback(callbackInfo);
                }

            }
        };

        // When already on the main thread the callback runs inline; otherwise it is queued, and
        // the log below is then written on the current thread.
        runOnMainThread(runnable);
        logSavePhotoResult(success, errorCode, errorMsg, resourceType, photoUrl);
    }

    /**
     * 下载远程图片到本地
     *
     * @param fileUrl
     * @return
     * @throws Exception
     */
    private static File downloadFile(String fileUrl) throws Exception {
        // The File object is only a path here; the file is created only after a 200 response.
        File file = new File(getTemFilePath());

        FileOutputStream fos = null;
        BufferedInputStream bis = null;

        try {

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder.url(fileUrl).build();
            // execute() is the synchronous OkHttp call on the shared client, which is why callers
            // must be off the main thread.
            Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(request).execute();
            int responseCode = response.code();
            String responseMessage = response.message();

            // Only exactly 200 is accepted. For example, a 304 or a 206 throws with the URL,
            // status code and message in the exception text.
            if (responseCode != 200) {
                String errorMsg = "下载失败，url=" + fileUrl + ",responseCode=" + responseCode
                        + ",responseMessage=" + responseMessage;
                throw new Exception(errorMsg);
            }

            InputStream inputStream = response.body().byteStream();
            bis = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(file);
            // The body is streamed to disk in 1024-byte chunks, so the whole image is never held
            // in memory.
            byte[] buffer = new byte[1024];
            int nRead;
            while ((nRead = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, nRead);
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
        }
        return file;
    }

    /**
     * 获取mime type类型
     *
     * @param photoFile
     * @return
     */
    private static String getImageMimeType(File photoFile) {
        String mimeType = null;

        try {
            if (photoFile != null && photoFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the header is parsed and no pixels are
                // allocated. outMimeType stays null when the format is not recognised, and that
                // null is how callers detect a non-image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                mimeType = options.outMimeType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mimeType;
    }

    /**
     * 根据mime type获取扩展名称
     *
     * @param mimeType
     * @return
     */
    private static String getImageNameSuffix(String mimeType) {
        // Any type other than gif, png or webp falls back to .jpg. For example, "image/bmp"
        // becomes ".jpg", and the comparison ignores case.
        String suffix = ".jpg";
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            suffix = ".gif";
        } else if ("image/png".equalsIgnoreCase(mimeType)) {
            suffix = ".png";
        } else if ("image/webp".equalsIgnoreCase(mimeType)) {
            suffix = ".webp";
        }
        return suffix;
    }


    /**
     * 保存文件到相册
     *
     * @param photoFile
     * @param imageName
     * @param mimeType
     * @throws Exception
     */
    private static void saveFileToAlbum(File photoFile, String imageName, String mimeType) throws Exception {
        try {
            // Everything from the first dot on is dropped: "photo.v2.png" becomes "photo", and
            // ".png" becomes the empty string.
            if (imageName.contains(".")) {
                imageName = imageName.split("\\.")[0];
            }
        } catch (Exception e) {
            // Reached when split returns an empty array, as with "." or "..": indexing [0] then
            // throws.
            imageName = DEFAULT_IMAGE_NAME;
        }
        // The timestamp keeps repeated saves with the same name from overwriting each other, for
        // example "photo_<millis>".
        String fileName = imageName + "_" + System.currentTimeMillis();

        FileInputStream fis = null;
        FileOutputStream fos = null;

        // Any exception thrown from here on reaches the callers' catch blocks and becomes -203.
        if (photoFile == null || !photoFile.exists()) {
            throw new Exception("file not exists");
        }
        if (beforeAndroidQ()) {
            String PHOTO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

            File photoDir = new File(PHOTO_DIR);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // The extension is chosen from the sniffed MIME type, because the temporary file and
            // the user-given name carry none.
            String picPath = PHOTO_DIR + File.separator + fileName + getImageNameSuffix(mimeType);
            final File imgFile = new File(picPath);
            fos = new FileOutputStream(imgFile);
            Uri imgFileUri = Uri.fromFile(imgFile);
            try {
                fis = new FileInputStream(photoFile);
                if (fos == null || !FileUtil.copyFile(fis, fos)) {
                    throw new Exception("copyFile fail");
                }
                // 通知媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        imgFileUri);
                FoundationContextHolder.context.sendBroadcast(intent);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }

            }
        } else {
            Uri imgFileUri;
            // RELATIVE_PATH places the entry under the shared Pictures folder; this branch needs
            // no storage permission, matching requestPermissions.
            String path = Environment.DIRECTORY_PICTURES + File.separator;
            long current = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, current);
            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            //保存到相册
            imgFileUri = FoundationContextHolder.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imgFileUri == null) throw new Exception("imgFileUri is null");
            fos = (FileOutputStream) FoundationContextHolder.context.getContentResolver().openOutputStream(imgFileUri);

            try {
                fis = new FileInputStream(photoFile);
                // FileUtil.copyFile reports failure through its return value, which is converted
                // into an exception so the caller reports -203.
                if (fos == null || !FileUtil.copyFile(fis, fos)) {
                    throw new Exception("copyFile fail");
                }
                // 通知媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        imgFileUri);
                FoundationContextHolder.context.sendBroadcast(intent);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }


    }

    /**
     * 保存图片
     *
     * @param activity
     * @param params
     * @param callback
     */
    public static void savePhoto(Activity activity, final SavePhotoParams params, final SavePhotoCallback callback) {
        // The permission-checked entry point: the save runs only after a grant, and the background
        // work starts from the permission callback.
        requestPermissions(activity, new RequestPermissionCallback() {
            @Override
            public void onRequestPermissionCallback(boolean success) {
                if (success) {
                    savePhotoAsync(params, callback);
                } else {
                    // On denial the log gets the URL if params exists, otherwise an empty string.
                    reportSavePhotoResult(false, CALLBACK_ERROR_CODE_301, "用户未开启存储权限", RESOURCE_TYPE_NOTYETGET, params != null ? params.photoUrl : "", callback);
                }
            }
        });
    }

    /**
     * 申请权限
     *
     * @param activity
     * @param requestPermissionCallback
     */
    private static void requestPermissions(Activity activity, RequestPermissionCallback requestPermissionCallback) {
        // Before Q a missing activity means no request can be made, so the result is an immediate
        // denial and -301.
        if (beforeAndroidQ()) {
            if (activity == null) {
                requestPermissionCallback.onRequestPermissionCallback(false);
                return;
            }
            final String[] permissionsRequest = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The request is made on the main thread via runOnMainThread below, since it
                    // needs the activity's UI.
                    CTPermissionHelper.requestPermissions(activity, permissionsRequest,
                            new CTPermissionHelper.CTPermissionCallback() {
                                @Override
                                public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                                    // The grant is decided by re-reading the current permission
                                    // state rather than by reading grantResults.
                                    requestPermissionCallback.onRequestPermissionCallback(
                                            PermissionCompat.checkSelfPermission(activity, permissionsRequest[0]) == PackageManager.PERMISSION_GRANTED);
                                }

                                @Override
                                public void onPermissionsError(String id, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                                    requestPermissionCallback.onRequestPermissionCallback(false);
                                }
                            });
                }
            };
            runOnMainThread(r);
        } else {
            // From Q on the callback returns true synchronously, on the caller's thread, before
            // requestPermissions returns.
            requestPermissionCallback.onRequestPermissionCallback(true);
        }

    }

    /**
     * 权限申请结果回调
     */
    public interface RequestPermissionCallback {
        void onRequestPermissionCallback(boolean success);
    }

    /**
     * 在主线程执行
     *
     * @param myRunnable
     */
    private static void runOnMainThread(final Runnable myRunnable) {
        // Runs inline when already on the main thread, so callbacks may fire before the calling
        // method returns.
        if (ThreadUtils.isMainThread()) {
            myRunnable.run();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myRunnable.run();
                }
            });
        }
    }

    /**
     * 记录图片保存结果
     *
     * @param isSuccess    是否成功
     * @param code         错误码
     * @param msg          失败信息
     * @param resourceType 资源类型
     * @param photoUrl     图片地址
     */
    private static void logSavePhotoResult(boolean isSuccess, String code, String msg, String resourceType, String photoUrl) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("success", isSuccess ? "1" : "0");
        // callbackMsg holds the errorCode string, which is null on success; HashMap accepts the
        // null values.
        logMap.put("callbackMsg", code);
        logMap.put("errorMsg", msg);
        logMap.put("resourceType", resourceType);
        logMap.put("photoUrl", photoUrl);
        // Each report, success or failure, emits one dev trace under this key.
        UBTLogUtil.logDevTrace("o_savephoto_result", logMap);

    }

    /**
     * Reads the "useNewSavePhotoApi" flag from the SavePhotoConfig remote config category. A
     * missing model, missing content, missing key or parse failure all yield true. For example,
     * {"useNewSavePhotoApi":false} gives false, while {} gives true.
     */
    public static boolean useNewSavePhotoApi() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("SavePhotoConfig");
            if (model != null && model.configContent != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject != null && jsonObject.containsKey("useNewSavePhotoApi")) {
                    return jsonObject.getBooleanValue("useNewSavePhotoApi");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

}
