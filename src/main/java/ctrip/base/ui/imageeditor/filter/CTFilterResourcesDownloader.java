/*
 * Queues a download of a filter resource archive, but only when the host configuration says filter
 * resources are needed. The request carries a fixed URL, an expected MD5 checksum and the key
 * "st_filter". The file type policy picks where the zip is saved and clears earlier calls first;
 * the callback only logs success, progress and errors, and nothing here unpacks the archive or
 * reports the result to a caller.
 */
package ctrip.base.ui.imageeditor.filter;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.business.filedownloader.CallSnapshot;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;

import java.util.List;

public class CTFilterResourcesDownloader {
    public static void startDownload() {
        // Returns without queuing anything when no configuration is set, since the provider then
        // reports false.
        if(!ImageEditorExternalApiProvider.needDownloadFilterResources()){
            return;
        }
        DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder()
                .setUrl("http://downloads.example/html5/filter.zip")
                .setFileMD5("11e241a694df749823c067c19acda605")
                .setKey("st_filter")
                .setFileTypePolicy(new FileTypePolicy() {
                    @Override
                    public String generateFilePath(String url) {
                        // Named by the MD5 of the URL plus ".zip" inside DOWNLOAD_DIR, so the same
                        // URL always maps to the same file path.
                        return DOWNLOAD_DIR + Utils.md5(url) + ".zip";
                    }

                    @Override
                    public void dealPreDownload(List<CallSnapshot> existCallSnapShots, FileDownloader downloader) {
                        // Clears each existing call by its key before the new download, so earlier
                        // calls in the snapshot list are not left pending.
                        for(CallSnapshot snapshot : existCallSnapShots){
                            downloader.clearCall(snapshot.getKey());
                        }
                    }

                    @Override
                    public String getType() {
                        // Matches the key given to the builder above.
                        return "st_filter";
                    }
                })
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        LogUtil.d("CTFilterResourcesDownloader", "filePath: " + filePath);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        LogUtil.d("CTFilterResourcesDownloader", "download: " + progress + " total: " + total);
                    }

                    @Override
                    public void onError(DownloadException error) {
                        LogUtil.d("CTFilterResourcesDownloader", "download error");
                    }
                });

        // Returns once queued; outcomes arrive only through the logging callback.
        FileDownloader.getInstance().enqueue(builder.build());
    }
}
