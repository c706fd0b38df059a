/*
 * Declares how error, success and progress reports reach callbacks added via addCallback.
 */
package ctrip.business.filedownloader;

interface Deliver {

    void deliverError(DownloadException e);

    void deliverSuccess(String filePath);

    void deliverProgress(long curSize, long totalSize);

    void addCallback(DownloadCallback callback);
}
