/*
 * Keeps one FileDownloader per url for as long as its download runs, so a second request for the
 * same url only adds a listener. A new download runs on a background thread and leaves the map
 * when it ends, whether it succeeded, failed or threw.
 */
package ctrip.foundation.filedownloader;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Starts downloads into the app's download folder, one file per url (named by the url's MD5);
 * a url already downloading gets the new listener added.
 */
public class FileDownloaderManager {

    private static final FileDownloaderManager instance = new FileDownloaderManager();

    /**
     * Holds running downloads only; getFileDownloader returns null once a url's download has
     * ended.
     */
    private final ConcurrentHashMap<String, FileDownloader> downloaders = new ConcurrentHashMap<>();

    public static FileDownloaderManager getInstance() {
        return instance;
    }

    public String getSavePath() {
        Context context = FoundationContextHolder.getContext();
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "filedownloader")
                : new File(context.getCacheDir(), "filedownloader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public FileDownloader getFileDownloader(String url) {
        return url == null ? null : downloaders.get(url);
    }

    /** Downloads url; version names the caller's copy and is not part of the file name. */
    public void download(Context context, final String url, String version, DownloadProgressListener listener) {
        if (url == null) {
            if (listener != null) {
                listener.onDownLoadFail();
            }
            return;
        }
        // Check and insert happen under one lock, so two calls for a new url at the same time
        // start a single download.
        synchronized (downloaders) {
            FileDownloader running = downloaders.get(url);
            if (running != null) {
                running.addListener(listener);
                return;
            }
            // The name is the MD5 of the url's bytes in the platform charset, so the same url
            // always maps to the same file in the save folder.
            final FileDownloader downloader = new FileDownloader(url, new File(getSavePath(), StringUtil.getMD5(url.getBytes())));
            downloader.addListener(listener);
            downloaders.put(url, downloader);
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloader.download();
                    } finally {
                        // In finally, so a download that throws still frees the url for a later
                        // call.
                        downloaders.remove(url);
                    }
                }
            });
        }
    }
}
