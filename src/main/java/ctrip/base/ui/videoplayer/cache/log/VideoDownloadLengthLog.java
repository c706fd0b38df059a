/*
 * Accumulates downloaded byte counts per video URL and reports them as a trace event in kilobytes.
 * putVideoDownloadLength adds to a URL's running total, logVideoDownloadLength reports and removes
 * one URL's total, and logAllVideoDownloadLength flushes every entry. A full flush runs when the
 * app enters the background and when more than 10 URLs are pending. Every map read and write goes
 * through lock, so a total is never changed between being logged and being removed.
 */
package ctrip.base.ui.videoplayer.cache.log;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDownloadLengthLog {

    public static final Map<String, Long> downloadLengths = new ConcurrentHashMap<>();
    public static final Object lock = new Object();

    static {
        FoundationContextHolder.addOnAppEnterBackgroundListener(new FoundationContextHolder.OnAppEnterBackgroundListener() {
            @Override
            public void onAppEnterBackground() {
                logAllVideoDownloadLength();
            }
        });
    }

    public static void logVideoDownloadLength(String url, Map<String, Object> extParams) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (lock) {
            Long length = downloadLengths.get(url);
            if (length != null) {
                // Nothing is logged if no bytes were recorded for the URL; after logging, the
                // entry is removed so it is not reported twice.
                logVideoDownloadLengthEvent(url, length, extParams);
                downloadLengths.remove(url);
            }
        }
    }

    public static void putVideoDownloadLength(String url, long length) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int size = 0;
        synchronized (lock) {
            Long downLoadLength = downloadLengths.get(url);
            if (downLoadLength == null) {
                downLoadLength = 0L;
            }
            // Example: calls adding 300 and then 500 for one URL leave a total of 800.
            downLoadLength += length;
            downloadLengths.put(url, downLoadLength);
            size = downloadLengths.size();
        }
        // The flush runs after the lock is released and takes the lock again itself. For example,
        // adding an 11th distinct URL reports and clears all 11 totals.
        if (size > 10) {
            logAllVideoDownloadLength();
        }
    }

    public static void logAllVideoDownloadLength() {
        synchronized (lock) {
            if (downloadLengths.size() > 0) {
                Set<String> keys = downloadLengths.keySet();
                for (String url : keys) {
                    if (url == null) {
                        continue;
                    }
                    Long length = downloadLengths.get(url);
                    if (length != null) {
                        logVideoDownloadLengthEvent(url, length, null);
                    }
                }
                // Cleared only after every entry has been logged, all under the same lock.
                downloadLengths.clear();
            }
        }
    }

    public static void logVideoDownloadLengthEvent(String url, long length, Map<String, Object> extParams) {
        Map<String, Object> extProperty = new HashMap<>();
        if (extParams != null) {
            extProperty.putAll(extParams);
        }
        extProperty.put("url", url);
        // Bytes are reported as kilobytes, so a total of 2048 is logged as 2.0.
        extProperty.put("length", length / 1024f);
        VideoPlayerLogApiProvider.logTrace("c_bbz_video_download_length", extProperty);
    }

}
