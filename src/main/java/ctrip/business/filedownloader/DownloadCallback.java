package ctrip.business.filedownloader;

/**
 * Listener for a download's progress, its resulting file path, or the cause of its failure.
 */
public interface DownloadCallback {
    /**
     * 下载进度回调
     * @param fileCurrentSize 已下载size
     * @param fileTotalSize 总共size
     */
    void onProgress(long fileCurrentSize, long fileTotalSize);

    /**
     * 下载成功回调
     * @param filePath 下载的文件路径
     */
    void onSuccess(String filePath);

    /**
     * 下载失败回调
     * @param e 下载失败的原因
     */
    void onError(DownloadException e);
}
