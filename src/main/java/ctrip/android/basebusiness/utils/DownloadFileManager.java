/*
 * Downloads a resource over HTTP or HTTPS to one of two targets: a file whose path is built from a
 * directory, an optional file name and the url's hash code, or the stream opened from a
 * FileUtil.SaveResult. Both download methods follow the same sequence: validate input, record the
 * url in a shared synchronized list, call beginDownload, and stream a 200 response in 1 KB chunks
 * while reporting percent progress. They then compare the byte count with the declared content
 * length, close the streams, drop the url from the list, and finish with downloadSucceed or
 * downloadFail plus a dev trace. The list lets isDownloading answer from other threads while a
 * blocking download runs.
 */
package ctrip.android.basebusiness.utils;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class DownloadFileManager {
    private static final String TAG = "DownloadFileManager";

    /**
     * Callbacks run on the thread that called the download method, because the request is executed
     * synchronously. When input validation fails, downloadFail receives the url as its first
     * argument; otherwise it receives the save path (downloadFile) or the file name
     * (downloadFileToUri).
     */
    public interface DownloadFileCallback {
        void beginDownload(String savePath);

        void downloadSucceed(String filePath);

        void downloadFail(String filePath, String errorInfo);

        /**
         * Does nothing unless overridden, and is only called when the response declares a positive
         * content length.
         */
        default void onProgress(int percent) {
            // Report download progress: 0-100
        }
    }

    /**
     * Each pair is passed to addHeader in array order, so repeated keys produce repeated headers
     * rather than replacing one another.
     */
    public static class HeaderBean {
        public String key;
        public String value;

        public HeaderBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    // Urls currently being downloaded
    private List<String> downloadingFileList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The trace event name is chosen by isSuccess; validation failures pass an empty savePath
     * because no path was computed yet.
     */
    private void ubtLog(String url, String saveDir, String fileName, String savePath, boolean isSuccess, String errInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("saveDir", saveDir);
        map.put("fileName", fileName);
        map.put("savePath", savePath);
        map.put("errorInfo", errInfo);
        UBTLogUtil.logDevTrace(isSuccess ? "o_download_file_mng_success" : "o_download_file_mng_fail", map);
    }

    /**
     * Download file
     * @param url              Download path
     * @param saveDir          Folder path to save
     * @param fileName         File name, can be empty; the url hash is added to it
     * @param downloadCallback Download callback
     * @param headers          Request headers
     * @return whether the download succeeded
     */
    public boolean downloadFile(String url, String saveDir, String fileName, DownloadFileCallback downloadCallback, HeaderBean... headers) {
        // Overwritten by the message of the last exception caught, including close failures. A
        // non-200 response or a non-http url leaves it empty, so downloadFail then gets an empty
        // string.
        String errInfo = "";
        boolean isSuccess = false;
        // Holds saveDir until getSavePath replaces it, so the final trace and callback always
        // carry some path.
        String savePath = saveDir;

        try {
            if (StringUtil.emptyOrNull(url) || StringUtil.emptyOrNull(saveDir)) {
                errInfo = "url or savePath is null. url:" + url + ";savePath:" + saveDir;
                if (downloadCallback != null) {
                    downloadCallback.downloadFail(url, errInfo);
                }

                ubtLog(url, saveDir, fileName, "", false, errInfo);
                LogUtil.d(TAG, errInfo);
                return false;
            }

            savePath = getSavePath(url, saveDir, fileName);
            String urlLower = url.toLowerCase();
            File file = new File(savePath);

            // An old file at the target path is removed first so the new body never mixes with
            // stale bytes. Otherwise missing parent directories are created; if that fails,
            // FileOutputStream later throws FileNotFoundException, which is caught as an
            // IOException.
            if (file.isFile() && file.exists()) {
                file.delete();
            } else if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Added before beginDownload and removed after the outer try, so the url stays marked
            // for the whole attempt whatever the outcome. The list allows duplicates: two
            // concurrent downloads of one url add it twice, and isDownloading stays true until
            // both have finished.
            downloadingFileList.add(url);
            if (downloadCallback != null) {
                downloadCallback.beginDownload(savePath);
            }

            // Only http and https urls are downloaded
            if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                FileOutputStream fileOutputStream = null;
                BufferedInputStream inputStream = null;
                try {

                    Request.Builder requestBuilder = new Request.Builder().url(url);

                    if (headers != null && headers.length > 0) {
                        for (HeaderBean header : headers) {
                            requestBuilder.addHeader(header.key, header.value);
                        }
                    }

                    // Blocks until the response headers arrive. Any status other than 200,
                    // including other 2xx codes, leaves isSuccess false.
                    Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(requestBuilder.build()).execute();
                    if (response.code() == 200) {
                        // OkHttp returns -1 when the length is unknown. In that case progress is
                        // never reported and the length check below is skipped, so any normal end
                        // of stream counts as success.
                        long fileLength = response.body().contentLength();
                        inputStream = new BufferedInputStream(response.body().byteStream());
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        long total = 0L;
                        int count;
                        int percent = -1;
                        while ((count = inputStream.read(buffer)) != -1) {
                            total += count;
                            fileOutputStream.write(buffer, 0, count);

                            // Report progress
                            if (downloadCallback != null && fileLength > 0) {
                                // Multiplying before dividing in long keeps small fractions from
                                // truncating to zero: 5120 of 10240 bytes gives 512000 / 10240 =
                                // 50. Comparing with the last sent value reports each percent
                                // once; a 307200-byte body needs 300 reads but produces at most
                                // 101 calls, the first being 0.
                                int currentPercent = (int) (total * 100 / fileLength);
                                if (currentPercent != percent) {
                                    downloadCallback.onProgress(currentPercent);
                                    percent = currentPercent;
                                }
                            }
                        }

                        isSuccess = true;
                        // Catches a truncated body: a declared length of 10240 with the stream
                        // ending at 8192 counts as a failure, and the partial file is deleted
                        // below.
                        if (fileLength > 0 && total != fileLength) {
                            isSuccess = false;
                        }

                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errInfo = e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    errInfo = e.getMessage();
                } finally {
                    // Each close has its own catch so a failure closing the output still lets the
                    // input close. A close error only replaces errInfo and does not change
                    // isSuccess.
                    try {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                                errInfo = e.getMessage();
                            }
                        }

                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                errInfo = e.getMessage();
                            }
                        }
                        // Removing the incomplete file keeps downloadFileIsExist from reporting a
                        // failed download as present.
                        if (!isSuccess && file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errInfo = e.getMessage();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            errInfo = e.getMessage();
        }

        // Runs after both try blocks, so the url is cleared even when an exception escaped the
        // inner handling.
        if (downloadingFileList.contains(url)) {
            downloadingFileList.remove(url);
        }
        if (isSuccess) {
            ubtLog(url, saveDir, fileName, savePath, true, "");
            if (downloadCallback != null) {
                downloadCallback.downloadSucceed(savePath);
            }
        } else {
            ubtLog(url, saveDir, fileName, savePath, false, errInfo);
            if (downloadCallback != null) {
                downloadCallback.downloadFail(savePath, errInfo);
            }
            LogUtil.e(TAG, "downloadFile fail. url:" + url + ";savePath:" + saveDir + ";fileName:" + fileName);
        }
        return isSuccess;
    }

    /**
     * Whether the download file exists
     */
    public boolean downloadFileIsExist(String url, String saveDir, String fileName) {
        // Recomputes the same path through getSavePath, so the arguments must match those given to
        // downloadFile. A file that is still being written also counts as present.
        if (StringUtil.emptyOrNull(url)
                || StringUtil.emptyOrNull(saveDir)) {
            return false;
        }
        String savePath = getSavePath(url, saveDir, fileName);
        File file = new File(savePath);
        return file.isFile() && file.exists();
    }

    /**
     * Download file
     *
     * @param url              Download path
     * @param fileName         File name
     * @param saveUri          Target the file is written to
     * @param downloadCallback Download callback
     * @param headers          Request headers
     * @return whether the download succeeded
     */
    public boolean downloadFileToUri(String url, String fileName, FileUtil.SaveResult saveUri, DownloadFileCallback downloadCallback, HeaderBean... headers) {
        // Differs from downloadFile in three ways: the bytes go into the stream from
        // saveUri.openFile(), cast to FileOutputStream, and nothing is deleted on failure.
        // Progress is sent after every read. The callbacks receive fileName instead of a path.
        String errInfo = "";
        boolean isSuccess = false;
        String saveUriString = "";

        try {
            // Computed before validation so the error text can show the target; it stays empty
            // when saveUri or its uri is null.
            if (saveUri != null && saveUri.getFileUri() != null) {
                saveUriString = saveUri.getFileUri().toString();
            }
            FileOutputStream fileOutputStream;
            if (StringUtil.emptyOrNull(url) || null == saveUri || null == saveUri.openFile()) {
                errInfo = "downloadFileToUri, url or savePath is null. url:" + url + ";saveUri:" + saveUriString + ";savePath is null:" + (saveUri == null ? "true" : "false");

                if (downloadCallback != null) {
                    downloadCallback.downloadFail(url, errInfo);
                }

                ubtLog(url, fileName, fileName, saveUriString, false, errInfo);
                LogUtil.d(TAG, errInfo);
                return false;
            }


            String urlLower = url.toLowerCase();
            // A stream of another type makes the cast throw ClassCastException, which the outer
            // catch turns into a failure carrying that message.
            fileOutputStream = (FileOutputStream) saveUri.openFile();

            if (downloadCallback != null) {
                downloadCallback.beginDownload(fileName);
            }

            downloadingFileList.add(url);
            // only http/https support
            if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                BufferedInputStream inputStream = null;
                try {
                    Request.Builder requestBuilder = new Request.Builder().url(url);

                    if (headers != null && headers.length > 0) {
                        for (HeaderBean header : headers) {
                            requestBuilder.addHeader(header.key, header.value);
                        }
                    }

                    Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(requestBuilder.build()).execute();
                    if (response.code() == 200) {
                        long fileLength = response.body().contentLength();
                        inputStream = new BufferedInputStream(response.body().byteStream());

                        byte[] buffer = new byte[1024];
                        long total = 0L;
                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            total += count;
                            fileOutputStream.write(buffer, 0, count);

                            // Report progress
                            if (downloadCallback != null && fileLength > 0) {
                                // Sent after every read, with no check for a repeated value: a
                                // 10240-byte body read in ten 1 KB chunks gives ten calls, 10, 20
                                // and so on up to 100.
                                int percent = (int) (total * 100 / fileLength);
                                downloadCallback.onProgress(percent);
                            }
                        }

                        isSuccess = true;
                        // Same truncation check as downloadFile, but the bytes already written
                        // into the SaveResult target are left in place.
                        if (fileLength > 0 && total != fileLength) {
                            isSuccess = false;
                        }

                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    errInfo = e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    errInfo = e.getMessage();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                                errInfo = e.getMessage();
                            }
                        }

                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                errInfo = e.getMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errInfo = e.getMessage();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            errInfo = e.getMessage();
        }

        if (downloadingFileList.contains(url)) {
            downloadingFileList.remove(url);
        }
        if (isSuccess) {
            ubtLog(url, saveUriString, fileName, saveUriString, true, "");
            if (downloadCallback != null) {
                downloadCallback.downloadSucceed(fileName);
            }
        } else {
            ubtLog(url, saveUriString, fileName, saveUriString, false, errInfo);
            if (downloadCallback != null) {
                downloadCallback.downloadFail(fileName, errInfo);
            }
            LogUtil.e(TAG, "downloadFile fail. url:" + url + ";savePath:" + saveUri + ";fileName:" + fileName);
        }
        return isSuccess;
    }

    /**
     * Requires non-null url and saveDir. The url's hashCode, which may be negative, keeps
     * different urls from colliding under one file name. With hash h: "report.pdf" becomes
     * "report_h.pdf"; "a.tar.gz" becomes "a.tar_h.gz", since the last dot is used; ".hidden" has
     * its dot at index 0 and becomes ".hidden_h"; an empty name gives just "h".
     */
    public String getSavePath(String url, String saveDir, String fileName) {

        String suffix = String.valueOf(url.hashCode());
        String saveName = suffix;
        if (!StringUtil.emptyOrNull(fileName)) {
            if (fileName.indexOf(".") > 0) {
                // Insert the url hash before the extension
                String name = fileName.substring(0, fileName.lastIndexOf("."));
                // The substring from name.length() starts at the last dot, so the extension keeps
                // its dot.
                saveName = name + "_" + suffix + fileName.substring(name.length());
            } else {
                saveName = fileName + "_" + suffix;
            }
        }

        // Appends a separator only when missing, so "dir" and "dir/" give the same path.
        if (!saveDir.endsWith(File.separator)) {
            saveDir += File.separator;
        }

        return saveDir + saveName;
    }

    /**
     * Compares with equals against the marked urls, so callers must pass exactly the string they
     * gave to the download method.
     */
    public boolean isDownloading(String url) {
        return downloadingFileList.contains(url);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call; class initialization guarantees it is created once. DownloadFileManager
     * still has the implicit public constructor, and each instance built that way keeps its own
     * downloading list.
     */
    public static class DownloadFileManagerHolder {
        private static final DownloadFileManager INSTANCE = new DownloadFileManager();

        private DownloadFileManagerHolder() {
        }

        public static DownloadFileManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadFileManager getInstance() {
        return DownloadFileManagerHolder.getInstance();
    }
}
