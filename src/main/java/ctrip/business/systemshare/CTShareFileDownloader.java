/*
 * Fetches a shared file by URL, or copies it when the URL is an existing local path, into a
 * per-URL folder under the app's external files directory, and reports the resulting path to
 * waiting callbacks. startDownloadFile keeps one callback list per URL, so concurrent requests for
 * the same URL start a single background task. That task first tries resolveLocalFilePath, falls
 * back to downloadFile, and then notifyCallbacks drains the list. Both the copy and the download
 * write to the final path plus ".temp" and rename it only when done, so a non-empty file at the
 * final path is a finished copy that later requests reuse.
 */
package ctrip.business.systemshare;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器类，用于下载分享的文件
 */
public class CTShareFileDownloader {

    /**
     * Appended to the final path to name the in-progress file; it sits in the same directory, so
     * the closing rename never crosses folders.
     */
    private static final String DOWNLOADING_SUFFIX = ".temp";//文件下载中的后缀
    /**
     * Waiting callbacks keyed by file URL; a list stays in the map after being drained, and an
     * empty list is what lets the next request for that URL start a new task.
     */
    private static final Map<String, List<FileDownloaderCallback>> mCallbacks = new ConcurrentHashMap<>();
    /**
     * Guards every read and change of the callback lists, which plain ArrayLists cannot do safely
     * across threads.
     */
    private static final Object mLock = new Object();

    /**
     * 下载完成通知回调
     *
     * @param key
     * @param filePath
     * @param errorMsg
     */
    public static void notifyCallbacks(String key, String filePath, String errorMsg) {
        callbackDownloadResult(key, filePath, errorMsg);
    }

    /**
     * 开始下载文件
     *
     * @param params
     * @param type
     * @return
     * @throws Exception
     */
    public static String downloadFile(CTSystemShareParams params, CTShareMimeType type) throws Exception {
        return downloadRemoteFile(params, type);
    }

    /**
     * Convert byte[] to hex string.
     *
     * @param src
     * @return
     */
    private static String bytesToHexString(byte[] src) {
        // Two lowercase hex digits per byte, e.g. bytes {-1, 10} give "ff0a"; a 16-byte MD5 digest
        // becomes 32 characters.
        StringBuffer stringBuilder = new StringBuffer();
        for (byte b : src) {
            stringBuilder.append(String.format("%02x", b));
        }
        return stringBuilder.toString();
    }

    /**
     * 获取本地已有文件的路径
     *
     * @param params
     * @param type
     * @return
     */
    public static String resolveLocalFilePath(CTSystemShareParams params, CTShareMimeType type) {
        return getLocalFilePath(params, type);
    }

    /**
     * 下载结果回调通知
     *
     * @param key
     * @param filePath
     * @param errorMsg
     */
    private static void callbackDownloadResult(String key, String filePath, String errorMsg) {
        // Callbacks are copied and the list cleared under the lock, then invoked outside it, so a
        // callback that requests the same URL again lands in the emptied list and starts a fresh
        // run instead of being dropped.
        List<FileDownloaderCallback> callbacks = new ArrayList<>();
        synchronized (mLock) {
            List<FileDownloaderCallback> list = mCallbacks.get(key);
            if (list != null) {
                callbacks.addAll(list);
                list.clear();
            }
        }
        for (FileDownloaderCallback callback: callbacks) {
            callback.onDownloadResult(filePath, errorMsg);
        }
    }

    /**
     * 下载远程文件，返回下载文件的存储地址
     *
     * @param params
     * @param type
     * @return
     * @throws Exception
     */
    private static String downloadRemoteFile(CTSystemShareParams params, CTShareMimeType type) throws Exception {
        // Any exception thrown here reaches startDownloadFile, which passes its text to the
        // callbacks as the error.
        String dowmloadUrl = params.getFileUrl();
        OkHttpClient client = CtripHTTPClientV2.getInstance().getOkHttpClient();
        final Request.Builder builder = new Request.Builder().url(params.getFileUrl());
        // Cookie lookup failures are only printed, so the request still goes out without a cookie
        // header.
        try {
            // 从CookieManager补齐cookie
            if (CTCookieManager.getCookie(dowmloadUrl) != null) {
                // The header value is cut at the first control or non-ASCII character, which an
                // HTTP header cannot carry.
                builder.header("cookie", filterInvalidChar(CTCookieManager.getCookie(dowmloadUrl)));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Request request = builder
                                .build();
        Response response = client.newCall(request).execute();
        int responseCode = response.code();
        if (responseCode != 200) {
            throw new Exception("responseCode error " + responseCode);
        }
        String contentType = response.header("content-type");
        // A 200 reply with a JSON body is taken as a server error message rather than the file, so
        // it is rejected before anything is written to disk.
        if (contentType != null && contentType.startsWith("application/json")) {// 异常请求，返回的信息是json，但是http responseCode正常
            throw new Exception("contentType error " + contentType);
        }
        InputStream inputStream = response.body().byteStream();
        if (inputStream == null) {
            throw new RuntimeException("stream is null");
        }
        // Writing goes to the ".temp" path so the final path is never seen half-written by
        // getLocalFilePath.
        String tempFile = getTempFilePath(params,type);
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        byte[] buffer = new byte[1024 * 4];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, len);
        }
        try {
            inputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero-byte result is not promoted; null is returned, which startDownloadFile reports as
        // no path with no error.
        if (isFileNotEmpty(tempFile)) {
            String completeFile = getCompleteFilePath(params, type);
            if (new File(tempFile).renameTo(new File(completeFile))) {
                return completeFile;
            }
        }
        return null;
    }

    /**
     * 获取合法的下载字段
     * @param urlString
     * @return
     */
    private static String filterInvalidChar(String urlString) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }

        try {
            int len = urlString.length();
            for (int i = 0; i < len; i++) {
                char c = urlString.charAt(i);

                // Tab is the only control character kept; e.g. "a=1\r\nb=2" becomes "a=1" at the
                // carriage return.
                if (c <= 31 && c != '\t') {        /* 检查是否包含非法字符*/
                    // 非法字符直接进行截取
                    return urlString.substring(0, i);
                }

                // DEL and anything beyond ASCII also truncate, e.g. "k=café" becomes "k=caf".
                if (c >= 127) {        /* 检查是否包含非法字符*/
                    // 非法字符直接进行截取
                    return urlString.substring(0, i);
                }
            }
        } catch (Exception e) {
            LogUtil.e("CtripHTTPClientV2", "filterInvalidChar exception.", e);
        }
        return urlString;
    }

    /**
     * 文件下载完成时候的保存的位置
     *
     * @param params
     * @param type
     * @return
     */
    private static String getCompleteFilePath(CTSystemShareParams params,CTShareMimeType type){
        // The name comes from params first, then from the URL's last path segment when that flag
        // allows, and finally falls back to the URL's MD5 plus the type's suffix.
        String fileName = params.getFileName();
        if(TextUtils.isEmpty(fileName)){
            if (CTSystemShare.userSystemShareSendFile()) {
                fileName = getFileNameFromUrl(params.getFileUrl());
            }
        }
        // Directory parts are stripped so a supplied name cannot place the file outside the
        // per-URL folder.
        fileName = toPlainFileName(fileName);
        if (TextUtils.isEmpty(fileName)){
            fileName = getMD5(params.getFileUrl()) + "." + type.getSuffix();
        }
        // The folder is the MD5 of the URL, so equal file names from different URLs do not collide
        // and the same URL always maps to the same path.
        String path = FoundationContextHolder.getContext().getExternalFilesDir(null) + "/share/images/filedownload/" + getMD5(params.getFileUrl()) + "/" + fileName;
        File file = new File(path);
        // Parent folders are created here, which also serves getTempFilePath because the temp file
        // sits next to this path.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        return path;
    }

    /**
     * 只保留文件名部分，去掉其中的目录
     *
     * @param name
     * @return
     */
    private static String toPlainFileName(String name) {
        if (name == null) {
            return null;
        }
        // Cuts after the last slash or backslash, e.g. "a/b\\c.pdf" gives "c.pdf"; with neither,
        // the index is -1 and the whole name is kept; "dir/" gives "", which triggers the MD5
        // fallback.
        String plain = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." or ".." would name a directory, not a file, so they become empty and also fall back
        // to the MD5 name.
        if (".".equals(plain) || "..".equals(plain)) {
            return "";
        }
        return plain;
    }

    /**
     * 从url中获取文件的名称
     *
     * @param url
     * @return
     */
    private static String getFileNameFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String filename = "";
            String path = uri.getPath();
            int pos = path.lastIndexOf("/");
            if (pos >= 0) {
                filename = path.substring(pos + 1);
            }
            return filename;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取文件的存储路径
     *
     * @param params
     * @return
     */
    private static String getLocalFilePath(CTSystemShareParams params, CTShareMimeType type) {
        try {
            // A URL that is an existing file path is copied through the temp path just like a
            // download, so callers always get a file inside the share folder.
            if (isLocalFile(params.getFileUrl())) {// 如果已经是本地文件
                String tempFile = getTempFilePath(params, type);
                if (!FileUtil.copyFile(new File(params.getFileUrl()).getAbsolutePath(), tempFile)) {
                    return null;
                }
                String completeFile = getCompleteFilePath(params,type);
                if (new File(tempFile).renameTo(new File(completeFile))) {
                    return completeFile;
                }
                return null;
            } else {// 如果已经有了此文件
                // For a remote URL, a non-empty file left by an earlier run is reused and no
                // request is made.
                String completeFile = getCompleteFilePath(params, type);
                if (isFileNotEmpty(completeFile)) {
                    return completeFile;
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对数据添加暗号计算，生成一段唯一标示符
     *
     * @param str
     * @return
     */
    private static String getMD5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // String.getBytes uses the platform default charset, so the same URL hashes to the
            // same folder on a given device.
            byte[] digest = messageDigest.digest(str.getBytes());
            return bytesToHexString(digest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取正在下载的文件的临时存储路径
     *
     * @param params
     * @param type
     * @return
     */
    private static String getTempFilePath(CTSystemShareParams params, CTShareMimeType type) {
        String completeFile = getCompleteFilePath(params,type);
        String tempFile = completeFile + DOWNLOADING_SUFFIX;
        return tempFile;
    }

    /**
     * 检查文件是否存在，并且有数据
     *
     * @param mFile
     * @return
     */
    private static boolean isFileNotEmpty(String mFile) {
        try {
            if (!TextUtils.isEmpty(mFile)) {
                File file = new File(mFile);
                // Zero-length files count as missing, so an empty leftover is not returned as a
                // result.
                if (file.exists() && file.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是本地文件
     *
     * @param url
     * @return
     */
    public static boolean isLocalFile(String url) {
        try {
            // The URL string is treated directly as a file-system path; an http URL normally names
            // no existing file and yields false.
            File file = new File(url);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 开始下载
     *
     * @param params 系统分享参数
     * @param mimeType 文件类型
     * @param callback 回调
     */
    public static synchronized void startDownloadFile(final CTSystemShareParams params,
                                                      final CTShareMimeType mimeType, final FileDownloaderCallback callback) {
        final String downloadUrl = params.getFileUrl();
        // A null callback or empty URL returns at once, and no callback is ever invoked for that
        // call.
        if (callback == null || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        synchronized (mLock) {
            List<FileDownloaderCallback> list = mCallbacks.get(downloadUrl);
            if (list == null) {
                list = new ArrayList<>();
                list.add(callback);
                mCallbacks.put(downloadUrl, list);
            } else {
                // Adding to an existing empty list, left after an earlier run was notified, gives
                // size 1, so execution falls through and starts a new task.
                list.add(callback);
                // A download of this url is already running; its result reaches this callback too.
                if (list.size() > 1) {
                    return;
                }
            }
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Local copy or cached file first; only when that yields nothing is the network
                // used.
                String localPath = resolveLocalFilePath(params, mimeType);
                if (!TextUtils.isEmpty(localPath)) {
                    notifyCallbacks(downloadUrl, localPath, null);
                } else {
                    String err = null;
                    String filePath = null;
                    try {
                        filePath = downloadFile(params, mimeType);
                    } catch (Exception e) {
                        err = e.toString();
                    }
                    // Runs on the background thread, so callbacks receive either a path and null,
                    // or null and the exception text, off the caller's thread.
                    notifyCallbacks(downloadUrl, filePath, err);
                }
            }
        });
    }

    /**
     * 文件下载监听
     */
    public interface FileDownloaderCallback {

        /**
         * 监听文件下载结果
         * @param filePath  文件下载路径，为null，失败
         * @param error
         */
        void onDownloadResult(String filePath, String error);
    }
}
