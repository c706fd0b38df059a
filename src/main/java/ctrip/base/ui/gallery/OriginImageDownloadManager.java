/*
 * Downloads original images through FileDownloaderManager and reports progress, completion and
 * failure for each ImageItem to one DownloadCallback2. Each started URL is recorded in pendingUrls
 * so release can cancel all of them at once. getLocalPath finds a finished file by the MD5 of its
 * URL in the downloader's save folder.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.text.TextUtils;

import ctrip.foundation.filedownloader.DownloadProgressListener;
import ctrip.foundation.filedownloader.FileDownloader;
import ctrip.foundation.filedownloader.FileDownloaderManager;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OriginImageDownloadManager {

    public Context context;
    public DownloadCallback2 callback;
    public Set<String> pendingUrls;

    public OriginImageDownloadManager(Context context, DownloadCallback2 callback) {
        this.context = context;
        this.callback = callback;
        this.pendingUrls = new HashSet<>();
    }

    public static DownloadCallback2 getCallback(OriginImageDownloadManager manager) {
        return manager.callback;
    }

    public void setDownloadCallback(DownloadCallback2 callback) {
        this.callback = callback;
    }


    /**
     * An empty originUrl fails at once through the callback without starting anything. The
     * listener reads the callback field when each event fires, so setDownloadCallback also
     * redirects downloads that are already running.
     */
    public void download(final ImageItem item) {
        String url = item.originUrl;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onDownLoadFail(item);
            }
            return;
        }
        synchronized (pendingUrls) {
            this.pendingUrls.add(url);
        }
        FileDownloaderManager.getInstance().download(context, url, "0.0", new ItemDownloadListener(item) {
            @Override
            public void onDownloadSize(int currentSize, int totalSize) {
                if (callback != null) {
                    callback.onDownloadSize(getItem(), currentSize, totalSize);
                }
            }

            @Override
            public void onDownloadFinish(String localPath) {
                if (callback != null) {
                    callback.onDownloadFinish(getItem(), localPath);
                }
            }

            @Override
            public void onDownLoadFail() {
                if (callback != null) {
                    callback.onDownLoadFail(getItem());
                }
            }
        });
    }

    /**
     * Drops the URL from pendingUrls and then stops its downloader, if there is one; empty URLs
     * are ignored.
     */
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.pendingUrls.remove(url);
        this.cancelInner(url);
    }

    public void cancelInner(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FileDownloader fileDownloader = FileDownloaderManager.getInstance().getFileDownloader(url);
        if (fileDownloader != null) {
            fileDownloader.cancleDownload();
            fileDownloader.cleanListener();
        }
    }

    /**
     * Returns null while a downloader for the URL is registered. Otherwise it returns the cached
     * file's absolute path if the file exists, or null. url must be non-null, because its bytes
     * are hashed to form the file name.
     */
    public String getLocalPath(String url) {
        if (FileDownloaderManager.getInstance().getFileDownloader(url) != null) {
            return null;
        }
        final String savePath = FileDownloaderManager.getInstance().getSavePath();
        String contentFileName = StringUtil.getMD5(url.getBytes());
        try {
            File file = new File(savePath, contentFileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancels every URL started and not cancelled since, then empties the set.
     */
    public void release() {
        synchronized (pendingUrls) {
            for (String url : this.pendingUrls) {
                this.cancelInner(url);
            }
            this.pendingUrls.clear();
        }
    }

    /**
     * Carries the item that started a download so each event can report it; onSetUbtData does
     * nothing.
     */
    public static abstract class ItemDownloadListener implements DownloadProgressListener {
        public ImageItem item;

        public ItemDownloadListener(ImageItem item) {
            this.item = item;
        }

        public ImageItem getItem() {
            return item;
        }

        @Override
        public void onSetUbtData(String s, Map<String, String> map) {

        }
    }

    public interface DownloadCallback2 {
        void onDownloadSize(ImageItem item, int currentSize, int totalSize);

        void onDownloadFinish(ImageItem item, String localPath);

        void onDownLoadFail(ImageItem item);
    }
}
