/*
 * Saves a video from a URL into the device's video collection, with a progress dialog, cancel
 * support and a result toast. doVideoFileDownload checks write permission below Android Q, then
 * downloadVideo reuses a cached or already-downloaded file or enqueues a FileDownloader job keyed
 * by the URL. On success, saveVideoToAlbum runs on a background thread, inserts a MediaStore row
 * built from the file's metadata, and copies the bytes into it. The cancel button sets the shared
 * cancelled flag, which stops a pending save and suppresses the final toast.
 */
package ctrip.base.ui.videoplayer.player.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerStorageApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerPermissionUtil;
import ctrip.base.ui.videoplayer.widget.circleprogress.VideoTaskCircleProgressDialog;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class CTVideoPlayerVideoDownloadHelper {

    public Activity activity;
    public VideoTaskCircleProgressDialog progressDialog;
    /**
     * Download progress stops at 99; the dialog reaches 100 only after the MediaStore copy
     * succeeds.
     */
    public final int maxDownloadProgress = 99;
    /**
     * Reset at the start of each downloadVideo call and checked both before saving and before the
     * final toast.
     */
    public boolean cancelled;
    public static String VIDEO_ALBUM_NAME = "trip";

    public CTVideoPlayerVideoDownloadHelper(Activity activity) {
        this.activity = activity;
    }

    public final void showProgressDialog(final String videoUrl) {
        // The dialog is created lazily once and reused for later downloads from the same helper.
        if (activity != null && progressDialog == null) {
            progressDialog = VideoTaskCircleProgressDialog.createDialog(activity);
        }
        if (progressDialog != null) {
            progressDialog.setTitle("视频下载中");
            progressDialog.setShowCancelBtn(true);
            progressDialog.show();
            // The click listener is replaced on each show, so cancel always targets the URL of the
            // current download.
            progressDialog.setOnCancelBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    cancelDownloadCall(videoUrl);
                    // Setting the flag makes a save still queued on the background thread return
                    // early and hides the result toast.
                    cancelled = true;
                }
            });
        }
    }

    public final void showSaveResultToast(final boolean success) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    String msText = CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getSaveVideoSuccessTextData());
                    VideoPlayerExternalApiProvider.showToast(msText);
                } else {
                    String msText = CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getSaveVideoFailTextData());
                    VideoPlayerExternalApiProvider.showToast(msText);
                }
            }
        });
    }

    public final void updateProgressDialog(final int progressValue) {
        // Dialog updates must run on the UI thread, so calls from download callbacks are posted
        // there.
        if (ThreadUtils.isMainThread()) {
            if (progressDialog != null) {
                progressDialog.setProgress(progressValue);
            }
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setProgress(progressValue);
                    }
                }
            });
        }
    }


    public void doVideoFileDownload(final String videoUrl) {
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Below Android Q writing to shared storage needs the write permission; if it is denied
        // nothing happens and no dialog is shown.
        if (isAndroidQOrLater()) {
            downloadVideo(videoUrl);
        } else {
            VideoPlayerExternalApiProvider.checkHasWriteFilePermission(activity, new CTVideoPlayerPermissionUtil.OnCheckHasWriteFilePermission() {
                @Override
                public void onPermissionCheck(boolean success) {
                    if (success) {
                        downloadVideo(videoUrl);
                    }
                }
            });
        }
    }

    public final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void cancelDownloadCall(String videoUrl) {
        FileDownloader.getInstance().cancelCall(videoUrl);
    }

    public final void downloadVideo(final String videoUrl) {
        cancelled = false;
        showProgressDialog(videoUrl);
        // Looks first in the video cache, then in FileDownloader's finished downloads.
        final String localFilePath = resolveLocalFilePath(videoUrl);
        // A usable local file skips the network: progress jumps to 99 and the save runs on a
        // background thread, because it reads metadata and copies the file.
        if (hasValidLocalFile(localFilePath)) {
            updateProgressDialog(maxDownloadProgress);
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    saveVideoToAlbum(localFilePath);
                }
            });
            return;
        }
        DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder()
                .setUrl(videoUrl)
                .setKey(videoUrl)
                .setWifiOnly(false)
                .setFileTypePolicy(new FileTypePolicy() {
                    @Override
                    public String generateFilePath(String url) {
                        // Hashing the URL maps the same URL to the same temp file on every
                        // download.
                        return buildDownloadFilePath(url);
                    }
                })
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onError(DownloadException exception) {
                        dismissDialog();
                        showSaveResultToast(false);
                        logSaveFailure(exception, "onError");
                    }

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        if (downloadSize > 0) {
                            LogUtil.d("onProgressdownload" + "  download = " + downloadSize + " total = " + totalSize);
                            // The multiplication is done in long before the float division; e.g.
                            // 5,000,000 of 10,000,000 bytes gives 99 * 0.5 = 49.5, cast down to
                            // 49.
                            int progress = (int) (maxDownloadProgress * downloadSize / (float) totalSize);
                            updateProgressDialog(progress);
                        }
                    }

                    @Override
                    public void onSuccess(final String filePath) {
                        updateProgressDialog(maxDownloadProgress);
                        ThreadUtils.runOnBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                saveVideoToAlbum(filePath);
                            }
                        });
                    }
                });
        FileDownloader.getInstance().enqueue(builder.build());
    }


    public final void saveVideoToAlbum(String localFilePath) {
        // A cancel that happened during the download stops the save before the file is touched.
        if (cancelled) {
            return;
        }
        File localFile = null;
        if (!TextUtils.isEmpty(localFilePath)) {
            localFile = new File(localFilePath);
        }
        boolean success = false;
        // An empty path or a missing file leaves success false, so the failure toast is shown.
        if (localFile != null && localFile.exists()) {
            try {
                saveVideoToMediaStore(localFile);
                success = true;
            } catch (Throwable throwable) {
                success = false;
                logSaveFailure(throwable, "saveVideoToSystemAlbum error");
            }
        }
        if (success) {
            updateProgressDialog(100);
        }
        final boolean saveVideoSuccess = success;
        // The recheck of cancelled suppresses the toast and dismissal if the user cancelled while
        // the copy ran.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    showSaveResultToast(saveVideoSuccess);
                    dismissDialog();
                }
            }
        }, 30);

    }

    public static void logSaveFailure(Throwable throwable, String errorMsg) {
        Map<String, String> tags = new HashMap<>();
        if (throwable != null) {
            tags.put("e_toString", throwable.toString());
        }
        tags.put("errorMsg", errorMsg);
        VideoPlayerLogApiProvider.logDevTrace("o_bbz_video_download_save_fail", tags);
    }

    /**
     * On Android Q and later this is a path relative to the Movies folder, used as RELATIVE_PATH;
     * earlier it is the absolute public Movies path. Errors while creating the directory are
     * ignored.
     */
    public static String getVideoAlbumPath() {
        String fileVideoPath;
        if (isAndroidQOrLater()) {
            fileVideoPath = Environment.DIRECTORY_MOVIES + File.separator + VIDEO_ALBUM_NAME + File.separator;
        } else {
            fileVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()
                    + File.separator + VIDEO_ALBUM_NAME + File.separator;
        }
        try {
            File file = new File(fileVideoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }
        return fileVideoPath;
    }

    public static ContentValues buildVideoContentValues(File cacheFile) {
        // Each call makes a new time-based name, e.g. video_<current millis>.mp4, used for both
        // title and display name.
        String fileVideoName = generateVideoFileName();
        String fileVideoPath = cacheFile.getAbsolutePath();

        Long timeStamp = System.currentTimeMillis();
        long fileVideoLength = 0;
        String format = "video/mp4";
        int width = 0;
        int height = 0;
        int degree = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(fileVideoPath);
        // Parsed outside any try, so a missing duration throws out of this method;
        // saveVideoToAlbum catches it and logs the save as failed.
        fileVideoLength = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // If any parse fails, the values after it stay 0; width, height and orientation are
        // written only when width and height are both positive.
        try {
            width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            degree = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the container's own MIME type when present, otherwise falls back to video/mp4.
        format = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        if (TextUtils.isEmpty(format)) {
            format = "video/mp4";
        }
        ContentValues values = new ContentValues();

        // 添加视频的属性信息，包括存放路径，时间等;
        values.put(MediaStore.Video.Media.MIME_TYPE, format);
        values.put(MediaStore.Video.Media.DURATION, fileVideoLength);

        if (width > 0 && height > 0) {
            values.put(MediaStore.Video.Media.WIDTH, width);
            values.put(MediaStore.Video.Media.HEIGHT, height);
            values.put(MediaStore.Video.Media.ORIENTATION, degree);
        }
        try {
            mmr.release();
        } catch (Exception e) {
        }

        values.put(MediaStore.Video.Media.DATE_TAKEN, timeStamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeStamp);
        // RELATIVE_PATH is only set on Q and later; older releases get no album folder from this
        // method.
        if (isAndroidQOrLater()) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, getVideoAlbumPath());
        }
        values.put(MediaStore.Video.Media.TITLE, fileVideoName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileVideoName);
        return values;
    }

    public final String resolveLocalFilePath(String videoUrl) {
        String localFilePath = CTVideoCacheManager.getInstance().getCompleteFilePath(videoUrl);
        // The FileDownloader path is used only when its download for this key has finished, so a
        // partial file is never returned.
        if (TextUtils.isEmpty(localFilePath) && FileDownloader.getInstance().isDone(videoUrl)) {
            localFilePath = FileDownloader.getInstance().getFilePath(videoUrl);
        }
        return localFilePath;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes and closes the output; the
     * input stream is left open.
     */
    public static void copyStream(OutputStream out, InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int count;
        do {
            count = in.read(buffer);
            if (count != -1) {
                out.write(buffer, 0, count);
                out.flush();
            }
        } while (count != -1);
        try {
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    public static String generateVideoFileName() {
        return "video_" + System.currentTimeMillis() + ".mp4";
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A zero-length file counts as absent, so downloadVideo downloads the video again instead of
     * saving an empty file.
     */
    public static boolean hasValidLocalFile(String localFilePath) {
        try {
            if (!TextUtils.isEmpty(localFilePath)) {
                File file = new File(localFilePath);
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
     * The row is inserted first to get a content Uri to write into; a null Uri becomes an
     * exception that saveVideoToAlbum logs as a failure. After the copy, a media-scanner broadcast
     * is sent for the new Uri.
     */
    public static void saveVideoToMediaStore(File cacheFile) throws Exception {
        ContentResolver localContentResolver = FoundationContextHolder.context.getContentResolver();
        ContentValues localContentValues = buildVideoContentValues(cacheFile);
        Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        if (localUri == null) {
            throw new Exception("localUri == null");
        }
        OutputStream localOutputStream = FoundationContextHolder.context.getContentResolver().openOutputStream(localUri);
        InputStream localInputStream = new FileInputStream(cacheFile);
        copyStream(localOutputStream, localInputStream);
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
        FoundationContextHolder.context.sendBroadcast(localIntent);
    }

    /**
     * Each byte becomes two lowercase hex digits, negatives included; e.g. byte -1 gives "ff", so
     * a 16-byte digest gives 32 characters.
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset; any exception returns null.
     */
    public static String md5Hex(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(content.getBytes());
            return toHexString(result);
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildDownloadFilePath(String url) {
        // Joins the temp media path, a video_download folder and the URL hash; if hashing failed
        // the name ends in the text null.
        return VideoPlayerStorageApiProvider.getTempMediaPath() + "video_download" + File.separator + md5Hex(url);
    }

}
