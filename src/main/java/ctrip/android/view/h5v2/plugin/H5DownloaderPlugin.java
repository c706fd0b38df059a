/*
 * Lets an H5 page download a file into, and list files of, a per-page sandbox directory under the
 * web cache root. Both bridge calls report the deprecated API and log the raw arguments. They then
 * do their work in a Runnable posted to mHandler, so parsing and callbacks run on that handler's
 * thread rather than the JavaScript bridge thread. getDownloadDirPath builds the directory from
 * the page URL and an optional suffix, and it rejects suffixes that resolve outside the sandbox.
 * downloadData hands that path to an H5FileTypePolicy and FileDownloader, while
 * getDownloadedFileList turns the directory's entries into JSON via makeFileInfo.
 */
package ctrip.android.view.h5v2.plugin;

import android.os.Build;
import android.webkit.JavascriptInterface;

import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeprecatedApiReporter;

public class H5DownloaderPlugin extends H5Plugin {

    public String TAG = "Downloader_a";

    /**
     * Static entry points forward to the private helpers of the given plugin instance;
     * downloadData reports every result through sendDownloadCallback.
     */
    public static void sendDownloadCallback(H5DownloaderPlugin plugin, String callbackTag, String errorMsg, String absolutePath, String urlString) {
        plugin.downloadCallbackToH5(callbackTag, errorMsg, absolutePath, urlString);
    }

    public static String resolveDownloadDirPath(H5DownloaderPlugin plugin, String pageURL, String dirSavePath) {
        return plugin.getDownloadDirPath(pageURL, dirSavePath);
    }

    public static JSONArray listDownloadedFiles(H5DownloaderPlugin plugin, String dirPath) {
        return plugin.listFiles(dirPath);
    }

    /**
     * An empty or null errorMsg means success: the payload carries absolutePath, downloadUrl and
     * relativePath. Otherwise only errorMsg is sent, with no data object.
     */
    private void downloadCallbackToH5(String callbackTag, String errorMsg, String absolutePath, String urlString) {
        if (StringUtil.emptyOrNull(errorMsg)) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("absolutePath", absolutePath);
                jsonObject.put("downloadUrl", urlString);
                String relativePath = "";
                if (!StringUtil.isEmpty(absolutePath)) {
                    // relativePath is the tail from the first app_wb_cache occurrence, e.g.
                    // /data/x/app_wb_cache/pkg/a.pdf gives app_wb_cache/pkg/a.pdf; with no match
                    // or an empty path it stays empty.
                    int startIndex = absolutePath.indexOf("app_wb_cache");
                    if (startIndex >= 0) {
                        relativePath = absolutePath.substring(startIndex);
                    }
                }
                jsonObject.put("relativePath", relativePath);  //相对路径
            } catch (JSONException e) {
                // If a put fails, the partly filled object is still sent below.
                e.printStackTrace();
            }
            callBackToH5(callbackTag, jsonObject);
        } else {
            callBackToH5(callbackTag, errorMsg, null);
        }
    }

    /**
     * Recursively sums the byte lengths of all regular files below directory. Any exception, such
     * as listFiles returning null for an unreadable directory, is printed, and the total gathered
     * so far at that level is returned.
     */
    private long folderSize(File directory) {
        long length = 0;
        try {
            for (File file : directory.listFiles()) {
                if (file.isFile())
                    length += file.length();
                else
                    length += folderSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    private String getDownloadDirPath(String pageURL, String dirSavePath) {
        // The base is the web cache root plus the sandbox name for the page URL; with an empty
        // dirSavePath that base is returned as is.
        String dirPath = PackageFilePath.getSandboxNameByPageURL(pageURL);
        dirPath = PackageUtil.get_wb_cache_AbsolutePath() + dirPath;
        if (!StringUtil.emptyOrNull(dirSavePath)) { //后缀路径，允许用户自定义的时候使用
            // A leading separator is added so the suffix joins as a child path, e.g. docs becomes
            // /docs.
            if (!dirSavePath.startsWith(File.separator)) {
                dirSavePath = File.separator + dirSavePath;
            }
            // Null means the suffix resolves outside the base, e.g. /../other; callers turn null
            // into an error callback.
            if (!isInsideDir(dirPath, dirPath + dirSavePath)) {
                return null;
            }
            dirPath += dirSavePath;
        }
        return dirPath;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The base
     * itself, or anything under base plus a separator, counts as inside. Adding the separator
     * stops a sibling such as /cache/pkg2 from matching /cache/pkg. A failure to canonicalise
     * counts as outside.
     */
    private boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获取文件后缀名
     * @param name
     * @return 不含点的文件后缀名；若格式不规范，则返回空字符串
     */
    private String getFileExtension(String name) {
        if (!StringUtil.emptyOrNull(name)) {
            int i = name.lastIndexOf(".");
            // Requiring i > 0 means a name like .hidden has no extension, while a trailing dot as
            // in a. yields an empty one.
            if (i > 0) {
                return name.substring(i + 1);
            }
        }
        return "";
    }

    /**
     * Returns null only when the path is missing or not a directory, which the caller reports as
     * an error. An empty path or an empty or unreadable directory gives an empty array. An
     * exception mid-loop returns the entries collected so far.
     */
    private JSONArray listFiles(String dirPath) {
        JSONArray array = new JSONArray();
        try {
            if (!StringUtil.emptyOrNull(dirPath)) {
                File file = new File(dirPath);
                if (!file.exists() || !file.isDirectory()) {
                    return null;
                }
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        JSONObject fileObj = makeFileInfo(files[i]);
                        if (fileObj != null) {
                            array.put(fileObj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    private JSONObject makeFileInfo(File file) {
        JSONObject fileObj = null;
        if (null != file) {
            try {
                fileObj = new JSONObject();
                fileObj.put("name", file.getName());
                fileObj.put("absolutePath", file.getAbsolutePath());
                // Directories report a recursive size from folderSize; files report their own
                // length plus an extension.
                if (file.isDirectory()) {
                    fileObj.put("isDirectory", true);
                    fileObj.put("size", folderSize(file));
                } else {
                    fileObj.put("isDirectory", false);
                    fileObj.put("extension", getFileExtension(file.getName()));
                    fileObj.put("size", file.length());
                }
                // From API 26 the creation and modification times come from BasicFileAttributes;
                // java.nio.file is not available before that, so both dates fall back to
                // lastModified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                    fileObj.put("createDate", attr.creationTime().toMillis());
                    fileObj.put("modifyDate", attr.lastModifiedTime().toMillis());
                } else {
                    //抓取不到时默认使用最后修改日期
                    fileObj.put("createDate", file.lastModified());
                    fileObj.put("modifyDate", file.lastModified());
                }
            } catch (Exception e) {
                // An exception here still returns the partly filled object, so an entry may lack
                // its size or dates.
                e.printStackTrace();
            }
        }
        return fileObj;
    }

    @JavascriptInterface
    public void downloadData(final String arguments) {
        DeprecatedApiReporter.reportDeprecatedApi("H5DownloaderPlugin", "downloadData");
        writeLog(arguments);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5URLCommand command = new H5URLCommand(arguments);
                JSONObject argumentsDict = command.getArgumentsDict();
                if (argumentsDict != null) {
                    final String urlString = argumentsDict.optString("url", "");
                    final String pageUrl = argumentsDict.optString("pageUrl", "");
                    final String dirSavePath = argumentsDict.optString("dirSavePath", "");

                    // Requests that StringUtil.emptyOrNull flags for url and dirSavePath get an
                    // error callback and nothing is downloaded; pageUrl may be empty.
                    if (StringUtil.emptyOrNull(urlString, dirSavePath)) {
                        H5DownloaderPlugin.sendDownloadCallback(H5DownloaderPlugin.this, command.getCallbackTagName(), "url/dirSavePath is null", null, null);
                    } else {
                        String downloadDirPath = getDownloadDirPath(pageUrl, dirSavePath);
                        if (downloadDirPath == null) {
                            H5DownloaderPlugin.sendDownloadCallback(H5DownloaderPlugin.this, command.getCallbackTagName(), "dirSavePath is invalid", null, null);
                            return;
                        }
                        // The same policy computes donePath here and is handed to the downloader
                        // below.
                        H5FileTypePolicy policy = new H5FileTypePolicy(downloadDirPath);
                        String donePath = policy.generateFilePath(urlString);
                        // A finished download is reused only if FileDownloader marks the URL done
                        // and the file at donePath still exists; otherwise, for example after the
                        // file was deleted, a fresh download is enqueued.
                        if (FileDownloader.getInstance().isDone(urlString) && donePath != null && new File(donePath).exists()) {
                            H5DownloaderPlugin.sendDownloadCallback(H5DownloaderPlugin.this, command.getCallbackTagName(), null, donePath, urlString);
                        } else {
                            // Resume is off and the URL itself is the task key; progress is
                            // ignored, so the page hears only success with the saved path or an
                            // error string.
                            DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder()
                                    .setResumeEnable(false).setUrl(urlString).setKey(urlString).setFileTypePolicy(policy)
                                    .setCallback(new DownloadCallback() {

                                        @Override
                                        public void onProgress(long total, long progress) {
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            H5DownloaderPlugin.sendDownloadCallback(H5DownloaderPlugin.this, command.getCallbackTagName(), null, s, urlString);
                                        }

                                        @Override
                                        public void onError(DownloadException e) {
                                            // A null exception still yields the bare prefix as the
                                            // message.
                                            String errorMsg = "download error. ";
                                            if (e != null) {
                                                errorMsg += e.getMessage();
                                            }
                                            H5DownloaderPlugin.sendDownloadCallback(H5DownloaderPlugin.this, command.getCallbackTagName(), errorMsg, null, null);
                                        }

                                    });
                            FileDownloader.getInstance().enqueue(builder.build());
                        }
                    }
                }

            }
        });
    }

    @JavascriptInterface
    public void getDownloadedFileList(final String arguments) {
        DeprecatedApiReporter.reportDeprecatedApi("H5DownloaderPlugin", "getDownloadedFileList");
        writeLog(arguments);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5URLCommand command = new H5URLCommand(arguments);
                JSONObject argumentsDict = command.getArgumentsDict();
                if (argumentsDict != null) {
                    final String pageUrl = argumentsDict.optString("pageUrl", "");
                    final String dirPath = argumentsDict.optString("dirPath", "");
                    // Unlike downloadData, an empty dirPath is allowed here and lists the page's
                    // sandbox root itself.
                    String fullDirPath = getDownloadDirPath(pageUrl, dirPath);
                    // A rejected path and a missing directory both end in null and the same error
                    // message.
                    JSONArray array = fullDirPath != null ? listFiles(fullDirPath) : null;
                    if (array != null) {
                        H5DownloaderPlugin.this.callBackToH5(command.getCallbackTagName(), array);
                    } else {
                        H5DownloaderPlugin.this.callBackToH5(command.getCallbackTagName(), "get dirpath not exist", null);
                    }
                }
            }
        });
    }

}
