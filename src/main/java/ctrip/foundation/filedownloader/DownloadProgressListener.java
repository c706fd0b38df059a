package ctrip.foundation.filedownloader;

import java.util.Map;

/**
 * Follows one download: its progress, its end, and the events its threads log.
 */
public interface DownloadProgressListener {

    /**
     * Sizes are in bytes. total is -1 when the server gives no usable size.
     */
    void onDownloadSize(int downloaded, int total);

    void onDownloadFinish(String localPath);

    void onDownLoadFail();

    /**
     * Carries events that the download's threads log.
     */
    void onSetUbtData(String ubtKey, Map<String, String> ubtData);
}
