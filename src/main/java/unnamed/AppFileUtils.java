/*
 * Provides static helpers for reading, writing, sizing and deleting files, and for downloading
 * remote files into a cache folder under the application cache directory. downloadFile is the main
 * path. It checks the URL, makes sure the cache folder exists, removes files older than seven
 * days, and builds a cache name from an MD5 hex of the URL plus the extension. It then either
 * reports the cached copy or fetches the URL with OkHttp and writes the body through
 * saveStreamToFile. Progress is shared through one AtomicInteger: updateProgress writes it from
 * the interceptor's body wrapper, and the failure report reads it. Other helpers unzip with a path
 * check, build share intents and write text to external storage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norvavio.business.request.InputStreamRequest;
import com.norvavio.business.util.ActivityStackManager;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 文件处理工具类，提供读写文件等操作
 */
public class AppFileUtils {

    /**
     * 下载缓存文件夹名称
     */
    public static final String FILE_DOWNLOAD_CACHE_DIR = "file_download_cache";

    /**
     * 下载文件的缓存时间
     */
    public static final long FILE_DOWNLOAD_CACHE_TIME = 24 * 3600 * 1000 * 7;

    /**
     * 下载文件的监听
     */
    public interface OnDownloadSuccessListener {
        /**
         * 文件下载成功
         *
         * @param filePath  文件路径
         * @param extension 文件扩展名
         */
        void onDownloaded(String filePath, String extension);
    }

    /**
     * 文件下载失败监听
     */
    public interface OnDownloadFailListener {
        /**
         * 失败回调
         *
         * @param code        错误码
         * @param description 错误描述
         */
        void onFailed(int code, String description);
    }

    /**
     * 下载进度回调
     */
    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param percent 进度
         */
        void onProgress(int percent);
    }

    /**
     * 将文本内容保存到文件中
     *
     * @param text  文本内容
     * @param path  文件路径
     * @param isAdd 是否为追加
     */
    public static void writeTextToFile(String text, String path, boolean isAdd) {
        // If the parent folder is missing, createNewFile fails and is only logged; the
        // FileOutputStream below then throws and that is logged too, so nothing is written and
        // nothing is reported to the caller.
        File file = new File(path);
        // The result of createNewFile is ignored. An existing file is left as it is here; whether
        // its content is kept or replaced is decided by isAdd when the stream opens.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLogger.error("Exception", e);
            }
        }

        // Declared outside the try so the finally block can close it. Closing the BufferedWriter
        // flushes the buffered text and closes the wrapped writer and file stream with it.
        BufferedWriter writer = null;
        try {
            // isAdd true appends to the end of the file, false truncates it first; every call adds
            // a trailing newline, so "a" written twice in append mode gives "a\na\n".
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, isAdd)));
            writer.write(text + "\n");
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        } finally {
            // writer stays null when the FileOutputStream constructor throws, so there is nothing
            // to close in that case.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    AppLogger.error("Exception", e);
                }
            }
        }
    }

    /**
     * 将输入流写入文件
     *
     * @param stream   输入流
     * @param filePath 文件路径
     * @return 是否写入成功
     */
    public static boolean saveStreamToFile(InputStream stream, String filePath) {
        // A null stream or an empty path returns false without touching the file system.
        if (stream == null || DeeplinkUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A failure here is only logged; the FileOutputStream below still makes its own attempt to
        // open or create the file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLogger.error("Exception", e);
            }
        }

        FileOutputStream fileOutputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // Opens in overwrite mode, so any earlier content at filePath is replaced.
            fileOutputStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileOutputStream);
            // A fixed 4 KB chunk keeps memory use the same whatever the size of the stream; read
            // returns -1 only at end of stream.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // flush pushes the buffered tail to disk. Closing the BufferedOutputStream also closes
            // the fileOutputStream it wraps.
            outputStream.flush();
            // On success the input stream is left open and the caller closes it; only the failure
            // path below closes the caller's stream.
            outputStream.close();
            return true;
        } catch (IOException e) {
            AppLogger.error("Exception", e);
            // Cleanup after a failed copy. Any bytes already written stay at filePath, so callers
            // that need a clean state delete the file themselves, as downloadFile does with
            // deleteFileIfExists.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                stream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e1) {
                AppLogger.error("Exception", e1);
            }
        }
        // Reached only after an IOException during open, copy or close.
        return false;
    }

    /**
     * 删除过期文件
     */
    public static void deleteExpiredFiles(String directory) {
        // A missing path, a plain file or a directory that cannot be listed returns quietly.
        File file = new File(directory);
        if (!file.isDirectory()) {
            return;
        }
        // Taken once before the loop, so every file is measured against the same instant.
        long nowTime = System.currentTimeMillis();

        // listFiles returns null when the folder cannot be read, even though isDirectory passed
        // above.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        // Only files directly in the directory are checked; subdirectories are neither entered nor
        // deleted.
        for (File itemFile : files) {
            if (itemFile.isFile()) {
                long itemLastModifies = itemFile.lastModified();
                long duration = nowTime - itemLastModifies;

                // FILE_DOWNLOAD_CACHE_TIME is 24*3600*1000*7 = 604,800,000 ms, seven days; the int
                // product stays under Integer.MAX_VALUE before it widens to long. A file with a
                // future timestamp gives a negative duration and is kept.
                if (duration > FILE_DOWNLOAD_CACHE_TIME) {
                    try {
                        // The boolean result of delete is ignored. A file that cannot be removed
                        // stays, and the next call tries again.
                        itemFile.delete();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * 清空缓存文件
     */
    public static void clearDownloadCache() {
        // Unlike deleteExpiredFiles, age plays no part here: every entry in the folder is deleted.
        String cacheDir = getDownloadCacheDir();
        File file = new File(cacheDir);
        if (!file.isDirectory()) {
            return;
        }
        // File.delete removes a directory only when it is empty, so the files inside are deleted
        // first; results are not checked.
        File[] files = file.listFiles();
        if (files != null) {
            for (File itemFile : files) {
                // Only one level is handled. A subdirectory that still has content is not removed,
                // and in that case the folder delete below returns false as well.
                itemFile.delete();
            }
        }
        file.delete();
    }

    /**
     * 将输入流中的内容拷贝到文件输出流
     *
     * @param in  输入流
     * @param out 输出流
     * @return 是否成功
     */
    public static boolean copyStream(InputStream in, FileOutputStream out) {
        // Both streams are closed only when copying succeeds; after an IOException they are left
        // open.
        try {
            // Copies in 10 KB chunks until read returns -1.
            byte[] buffer = new byte[10 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Both streams are closed here only after the last chunk has been written, so a
            // partial copy never reaches this point.
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            AppLogger.error("Exception", e);
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param filePaht 文件路径
     * @return boolean 是否删除成功
     */
    public static boolean deleteFile(String filePaht) {
        File file = new File(filePaht);
        // Only regular files are deleted; a directory path returns false.
        if (file.isFile() && file.exists()) {
            // Returns the result of File.delete, which is false when the file could not be
            // removed.
            return file.delete();
        }
        return false;
    }

    /**
     * Unlike deleteFile, this also accepts directories, which File.delete removes only when they
     * are empty.
     */
    public static boolean deleteFileIfExists(String filePaht) {
        File file = new File(filePaht);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 下载文件
     *
     * @param fileUrl         文件路径
     * @param fileExtension   文件的扩展名
     * @param logId           日志id
     * @param successListener 下载成功的回调
     * @param failListener    下载失败的回调
     * @param progressListener  下载进度回调
     */
    public static void downloadFile(String fileUrl, String fileExtension, String logId,
                                    final OnDownloadSuccessListener successListener,
                                    final OnDownloadFailListener failListener,
                                    final ProgressListener progressListener) {

        // Left unassigned, so the compiler rejects any break that reaches the failure report
        // without setting a code first.
        int errorCode;
        String errorDesc = "";
        // An AtomicInteger, because the interceptor lambda must capture an effectively final
        // holder. The value written during the body read is then read back in the failure report.
        final AtomicInteger percent = new AtomicInteger();

        // The do/while(false) lets each failure break to the shared failure report after the loop.
        // Success paths return early and skip it, so every break must set errorCode and errorDesc
        // first.
        do {
            // 检测URL的合法性
            if (DeeplinkUtils.isEmpty(fileUrl) || (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://"))) {
                // Error codes used here: -1 bad URL, -2 cache folder not created, the HTTP status
                // on a non-2xx reply or missing body, -100 write failure, -200 any exception.
                errorCode = -1;
                errorDesc = "fileUrl不合法";
                break;
            }

            // 创建缓存文件夹
            String cacheDir = getDownloadCacheDir();
            // mkdirs returns false when any level cannot be created; an existing folder skips the
            // call.
            File file = new File(cacheDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    errorCode = -2;
                    errorDesc = "缓存文件夹创建失败：" + cacheDir;
                    break;
                }
            }

            // 删除过期文件
            deleteExpiredFiles(cacheDir);

            // 缓存文件路径
            String cachePath = getCacheFilePath(fileUrl, fileExtension);

            // 如果存在相应的文件，并在过期时间内，直接返回文件路径
            File cacheFile = new File(cachePath);
            // The cache key is the URL plus extension, so the same URL asked for with "pdf" and
            // "png" gives two separate files.
            if (cacheFile.isFile() && cacheFile.exists()) {
                // lastModified reflects the last write by saveStreamToFile. A fresh download
                // overwrites the file and so restarts the seven-day window.
                long lastModifyTime = cacheFile.lastModified();

                // A file exactly seven days old still counts as fresh here, while
                // deleteExpiredFiles removes only files older than that.
                if (System.currentTimeMillis() - lastModifyTime <= FILE_DOWNLOAD_CACHE_TIME) {
                    try {
                        // Any JSON or logging exception is swallowed, so event reporting never
                        // blocks the success callback.
                        JSONObject fileCacheData = new JSONObject();
                        fileCacheData.put("fileUrl", DeeplinkUtils.isEmpty(fileUrl) ? "" : fileUrl);
                        fileCacheData.put("fileExtension", DeeplinkUtils.isEmpty(fileExtension) ? "" : fileExtension);
                        UBTUtil.pushUBTEventDataV2("log_android_file_has_cache", logId, fileCacheData);
                    } catch (Exception ignored) {

                    }

                    if (successListener != null) {
                        // The callback runs on the calling thread and gets fileExtension exactly
                        // as passed, with or without a leading dot.
                        successListener.onDownloaded(cachePath, fileExtension);
                    }
                    return;
                }
            }

            // OkHttp's Request.Builder defaults to GET when no method is set.
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();

            // 下载进度拦截器
            List<Interceptor> progressInterceptors = createProgressInterceptors(progressListener, percent);
            // A new client is built per download so the progress interceptor belongs to this
            // request alone.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            for (Interceptor interceptor : progressInterceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            OkHttpClient client = clientBuilder.build();

            try {
                // execute is synchronous: downloadFile blocks until the response headers arrive,
                // and then blocks again while saveStreamToFile reads the body.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                // try-with-resources closes the response and its body on every exit, including the
                // breaks below.
                try (Response resp = response) {
                    // isSuccessful is true only for status codes 200 to 299; for example, a 404
                    // ends with errorCode 404 and the server's reason phrase.
                    if (!resp.isSuccessful()) {
                        errorCode = resp.code();;
                        errorDesc = resp.message();
                        break;
                    }

                    InputStream is = null;
                    // Both the null check and byteStream call body() on the same response.
                    if (resp.body() != null) {
                        is = resp.body().byteStream();
                    }

                    if (is == null) {
                        errorCode = resp.code();
                        errorDesc = "response is null";
                        break;
                    }

                    // The body is read to disk while the response is still open inside the try
                    // block.
                    if (saveStreamToFile(is, cachePath)) {
                        try {
                            JSONObject fileCacheData = new JSONObject();
                            fileCacheData.put("fileUrl", DeeplinkUtils.isEmpty(fileUrl) ? "" : fileUrl);
                            fileCacheData.put("fileExtension", DeeplinkUtils.isEmpty(fileExtension) ? "" : fileExtension);
                            UBTUtil.pushUBTEventDataV2("log_android_download_file_success", logId, fileCacheData);
                        } catch (Exception ignored) {

                        }

                        if (successListener != null) {
                            successListener.onDownloaded(cachePath, fileExtension);
                        }
                        return;
                    } else {
                        errorCode = -100;
                        errorDesc = "is写入失败";
                        // Removes whatever was partly written, so a later call cannot take it for
                        // a fresh cache hit.
                        deleteFileIfExists(cachePath);
                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions from the call, the body read or the success callback above all end up
                // here.
                errorCode = -200;
                // getMessage may be null, which gives the text "Exception null".
                errorDesc = "Exception " + e.getMessage();
            }

            // Only the exception path reaches this line; the breaks above jump straight to the
            // failure report.
            deleteFileIfExists(cachePath);
        } while (false);

        // Failure report, reached by every break and by the exception path; success paths have
        // already returned.
        try {
            JSONObject fileCacheData = new JSONObject();
            fileCacheData.put("errorDesc", DeeplinkUtils.isEmpty(errorDesc) ? "" : errorDesc);
            // Either one of the negative local codes or an HTTP status such as 404 or 500.
            fileCacheData.put("errorCode", errorCode);
            // Last percentage seen by the progress interceptor, 0 if no progress was reported.
            fileCacheData.put("percent", percent.get());
            fileCacheData.put("fileUrl", DeeplinkUtils.isEmpty(fileUrl) ? "" : fileUrl);
            fileCacheData.put("fileExtension", DeeplinkUtils.isEmpty(fileExtension) ? "" : fileExtension);
            UBTUtil.pushUBTEventDataV2("log_android_download_file_fail", logId, fileCacheData);
        } catch (Exception ignored) {

        }

        if (failListener != null) {
            // The listener gets the same code and description that were logged above.
            failListener.onFailed(errorCode, errorDesc);
        }
    }

    /**
     * 文件是否存在
     *
     * @return 是否存在
     */
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 读取文件内容
     *
     * @param file 文件
     * @return 文件内容
     */
    public static String readFileToString(File file) {
        // A missing file returns null; the opened stream is closed by readStreamToString.
        try {
            return readStreamToString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            AppLogger.error("Exception", e);
        }
        return null;
    }

    /**
     * 读取流的内容并返回
     *
     * @param inputStream 输入流
     * @return 流的内容
     */
    public static String readStreamToString(InputStream inputStream) {
        //写内存输出流
        StringWriter output = new StringWriter();
        // Declared outside the try so the finally block can close it; closing the reader also
        // closes the caller's stream.
        InputStreamReader input = null;
        try {
            // Decodes with the platform default charset. The given stream is closed when reading
            // ends.
            input = new InputStreamReader(inputStream);
            // Reads 1024 chars at a time into the StringWriter, so the whole content is held in
            // memory before it is returned.
            char[] buffer = new char[1024];
            int n;
            while (-1 != (n = input.read(buffer))) {
                //写字符输出流
                output.write(buffer, 0, n);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", e);
            // A read error returns null, while an empty stream returns "".
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AppLogger.error("Exception", e);
                }
            }
        }

        // A StringWriter holds only memory, so it needs no close.
        return output.toString();
    }

    /**
     * 获取文件或文件夹的大小
     *
     * @param file 文件或文件夹
     */
    public static long getFileSize(File file) {
        // A null or missing file gives 0; directories are summed recursively over their contents.
        long size = 0;
        // Example: a folder holding a.txt of 100 bytes and sub/b.bin of 50 bytes gives 150. The
        // recursion goes as deep as the folder tree.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.length();
            }

            // listFiles returns null for a folder that cannot be read; such a folder adds 0.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    size += getFileSize(f);
                }
            }

        }
        return size;
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File createFileWithParents(String filePath) {
        try {
            // If mkdirs fails, createNewFile throws and null is returned. An existing file is
            // returned unchanged, without being truncated.
            File file = new File(filePath);
            // A path with no parent makes getParentFile null; the exception is caught and null is
            // returned.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
        return null;
    }

    /**
     * 获取下载缓存路径
     *
     * @return String 下载缓存路径
     */
    public static String getDownloadCacheDir() {
        // getCacheDir is the app's internal cache, which Android may clear when storage runs low.
        // This means the seven-day cache can disappear sooner.
        return WingonApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + FILE_DOWNLOAD_CACHE_DIR;
    }

    /**
     * 获取下载文件的大小
     *
     * @return long 下载文件的大小
     */
    public static long getDownloadCacheSize() {
        String cacheDir = getDownloadCacheDir();
        // The size is summed recursively and is 0 when the folder does not exist yet.
        return getFileSize(new File(cacheDir));
    }

    /**
     * 获取文件缓存的绝对路径
     *
     * @param fileUrl       文件在线路径
     * @param fileExtension 文件扩展名
     * @return filePath 文件缓存绝对路径
     */
    @Nullable
    public static String getCacheFilePath(String fileUrl, String fileExtension) {

        // Creates the folder as a side effect, even for callers that only want the path.
        String cacheDir = getDownloadCacheDir();
        File file = new File(cacheDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        String suffix;
        if (DeeplinkUtils.isEmpty(fileExtension)) {
            suffix = "";
        } else {
            // "pdf" gains a leading dot and ".pdf" is kept as is, so both forms map to the same
            // cache file.
            suffix = !fileExtension.startsWith(".") ? "." + fileExtension : fileExtension;
        }
        // Example: extension "pdf" or ".pdf" both give cacheDir + "/" + md5 hex of the URL +
        // ".pdf"; an empty extension adds no suffix. Returns null only when the cache folder
        // cannot be created.
        return cacheDir + File.separator + DeeplinkUtils.md5Hex(fileUrl.getBytes()) + suffix;
    }

    /**
     * Returns a list holding one interceptor, which downloadFile adds to a new client. Because
     * percent and progressListener are captured here, each call ties progress reporting to a
     * single download.
     */
    @NonNull
    public static List<Interceptor> createProgressInterceptors(final ProgressListener progressListener, final AtomicInteger percent) {
        // Adapts the body listener to updateProgress, which stores each value in percent before
        // passing it on.
        InputStreamRequest.ProgressListener progressListener1 = (currentBytes, contentLength, done) ->
                updateProgress(percent, progressListener, currentBytes, contentLength, done);

        List<Interceptor> interceptors = new ArrayList<>();
        // An application interceptor: chain.proceed returns once the headers are in, and the body
        // is read later by the caller.
        interceptors.add(chain -> proceedWithProgress(progressListener1, chain));
        return interceptors;
    }

    @NonNull
    public static Intent createShareIntent(@NonNull String path) {
        String fileType = path.startsWith(".") ? path.substring(1) : path;
        Intent intent = new Intent(Intent.ACTION_SEND);
        String filteType;
        //设置不同类型文件的分享类型
        if (fileType.equalsIgnoreCase("pdf")) {
            filteType = "application/pdf";
        } else if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")) {
            filteType = "image/jpeg";
        } else if (fileType.equalsIgnoreCase("png")) {
            filteType = "image/png";
        } else if (fileType.equalsIgnoreCase("txt")) {
            filteType = "text/plain";
        } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
            filteType = "application/msword";
        } else {
            // The wildcard type lets any share target that accepts streams be offered.
            filteType = "*/*";
        }
        intent.setType(filteType);
        return intent;
    }

    public static boolean pathExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 读取文本文件内容
     *
     * @param filePath 文件所在路径
     * @return String 文件内容
     */
    public static String readTextFile(String filePath) {
        // A missing file gives "" rather than null.
        StringBuilder builder = new StringBuilder("");
        File file = new File(filePath);

        if (!file.exists()) {
            return builder.toString();
        }
        BufferedReader br = null;
        try {
            // FileReader decodes with the platform default charset.
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line endings and none are added back, so "a\nb" comes out as
                // "ab".
                builder.append(line);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    AppLogger.error("Exception", e);
                }
            }
        }

        return builder.toString();
    }

    public static void shareFile(@NonNull Context context, @NonNull String filePath, @NonNull String pdfName) {
        // pdfName only chooses the MIME type; the shared content itself comes from the content URI
        // below.
        Intent intent = createShareIntent(pdfName);
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(context, "com.norvavio.m.pdfProvider",
                new File(filePath));
        // EXTRA_STREAM carries the content URI, which the receiving app opens through the
        // FileProvider.
        intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        // Lets the receiving app read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is started only when ActivityStackManager.isIntentAvailable returns true;
        // otherwise a tip is shown through TipsThrottle.
        if (ActivityStackManager.isIntentAvailable(context, intent)) {
            // createChooser shows a picker on every share, with "Share ..." as its title.
            context.startActivity(Intent.createChooser(intent, "Share ..."));
        } else {
            TipsThrottle.showTips(context, "尚未安裝其他支持分享的應用");
        }
    }

    /**
     * 将字符串内容写入文件
     *
     * @param text     要写入的内容
     * @param filePath 文件路径
     * @return  写入出错时返回false，否则返回true
     */
    public static boolean writeStringToFile(String text, String filePath) {
        // Declared outside the try so the finally block can close it.
        BufferedReader reader = null;
        try {
            File newFile = new File(filePath);
            // A bare file name has no parent, so nothing is written and the method still returns
            // true.
            if (newFile.getParentFile() != null) {
                if (!newFile.getParentFile().exists()) {
                    // The mkdirs result is ignored. If the folder is still missing, FileWriter
                    // throws an IOException and the method returns false.
                    newFile.getParentFile().mkdirs();
                }
                // Copies the text through a StringReader in 1 KB chunks into the file writer.
                reader = new BufferedReader(new StringReader(text));
                // FileWriter truncates any existing file and uses the default charset.
                BufferedWriter writer = new BufferedWriter(new FileWriter(newFile));
                int read;
                char[] buf = new char[1024];
                while ((read = reader.read(buf)) != -1) {
                    writer.write(buf, 0, read);
                }
                writer.flush();
                // The finally block closes the reader again; closing a StringReader a second time
                // has no effect.
                reader.close();
                writer.close();
            }

        } catch (IOException e) {
            AppLogger.error("Exception", e);
            return false;
        } finally {
            // 关闭流
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLogger.error("Exception", e);
                }
            }
        }
        // Also returned when the path has no parent folder and nothing was written.
        return true;
    }

    /**
     * 解压zip文件到目标文件夹
     *
     * @param zipFile zip压缩包文件
     * @param targetDir 输出文件夹
     */
    @SuppressWarnings("unchecked")
    public static void unzipFile(File zipFile, File targetDir) throws IOException {
        // A null zipFile returns without error and extracts nothing.
        if (zipFile == null) {
            return;
        }
        // Entries are copied in 8 KB chunks.
        final int BUFF_SIZE = 1024*8;
        try {
            ZipFile zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            if (entries == null) {
                return ;
            }
            // Zip-slip guard: each entry's canonical path must be the target folder or inside it.
            // For example, "../x" resolves outside it and aborts with an IOException; entries
            // extracted before it stay on disk.
            String canonicalTargetDir = targetDir.getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                // The output path is built from the absolute target path, while the check below
                // compares canonical forms.
                String outputFile = targetDir.getAbsolutePath() + File.separator + zipEntryName;
                // getCanonicalPath resolves "." and ".." segments and symbolic links before the
                // comparison.
                String canonicalOutput = new File(outputFile).getCanonicalPath();
                // The equals branch lets an entry that resolves to the target folder itself, such
                // as "./", pass the check.
                if (!canonicalOutput.equals(canonicalTargetDir)
                        && !canonicalOutput.startsWith(canonicalTargetDir + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
                }
                // Directory entries only create folders; there are no bytes to copy.
                if (entry.isDirectory()) {
                    File folder = new File(outputFile);
                    folder.mkdirs();
                } else {
                    File targetFile = new File(outputFile);
                    // An archive may list files without separate directory entries, so each file
                    // makes sure its own parent folder exists.
                    if(!targetFile.getParentFile().exists()){
                        targetFile.getParentFile().mkdirs();
                    }
                    // An existing file at the same path is overwritten.
                    OutputStream os = new FileOutputStream(targetFile);
                    InputStream is = zip.getInputStream(entry);
                    int size = 0;
                    byte[] bytes = new byte[BUFF_SIZE];
                    // Stops at -1, the end of the entry.
                    while ((size = is.read(bytes)) > 0) {
                        os.write(bytes,0, size);
                    }
                    os.close();
                    is.close();
                }
            }
        } catch (IOException e) {
            // The same IOException is rethrown unchanged. Entries extracted before the failure
            // stay on disk.
            throw e;
        }
    }

    public static void writeToExternalFile(String filePath, String text) {
        // Nothing is written unless AppDeviceInfoUtil.isEnabled() returns true and external storage
        // is mounted.
        if (AppDeviceInfoUtil.isEnabled()) {
            // Only the MEDIA_MOUNTED state passes. Android reports a read-only card as
            // MEDIA_MOUNTED_READ_ONLY, so that case also returns without writing.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            } else {
                if (!DeeplinkUtils.isEmpty(filePath)) {
                    try {
                        // getParentFile is null for a bare name, and then no folder is created.
                        File parentFile = new File(filePath).getParentFile();
                        if (parentFile != null) {
                            if (!parentFile.exists()) {
                                try {
                                    // mkdir creates one level only; if a higher folder is also
                                    // missing, the write below fails and is only logged.
                                    parentFile.mkdir();
                                } catch (Exception e) {
                                    // pass
                                }
                            }
                        }
                    } catch (Exception e) {
                        // pass
                    }

                    // Overwrite mode: the file ends up holding only text plus a newline.
                    AppFileUtils.writeTextToFile(text, filePath, false);
                }
            }
        }
    }

    /**
     * Runs each time InputStreamRequest reports progress through the adapter built in
     * createProgressInterceptors.
     */
    public static void updateProgress(AtomicInteger percent,
                                      ProgressListener progressListener,
                                      long current,
                                      long total,
                                      boolean done) {
        int currentPercent = 0;
        // A total of 0 or less, such as -1 for an unknown length, reports 0. Example: 512 of 2048
        // bytes gives 25; the float result is truncated, not rounded. done is ignored.
        if (total > 0) {
            // The float cast avoids integer division. With longs, 512 / 2048 gives 0 before the
            // multiplication, and the result would stay 0 until the read completes.
            currentPercent = (int) (((float) current / total) * 100);
        }
        // Set before the listener is notified, so percent always holds the last value handed to
        // it.
        percent.set(currentPercent);
        if (progressListener != null) {
            progressListener.onProgress(currentPercent);
        }
    }

    public static Response proceedWithProgress(InputStreamRequest.ProgressListener progressListener, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Sends the request down the chain and returns once the status and headers are read; the
        // body has not been read yet.
        Response originalResponse = chain.proceed(request);
        // Wraps the body so progress fires while the caller reads it, not during proceed.
        return originalResponse.newBuilder()
                .body(new InputStreamRequest(originalResponse.body(), progressListener))
                .build();
    }
}
