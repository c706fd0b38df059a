/*
 * File-type policy for APK downloads: the target path is the download directory plus the MD5 of
 * the URL, so the same URL always maps to the same file.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.utils.Utils;

import java.util.List;

public class ApkTypePolicy extends FileTypePolicy {
    private static final String APK = "apk";

    @Override
    public String getType() {
        return APK;
    }

    @Override
    public String generateFilePath(String url) {
        return DOWNLOAD_DIR + Utils.md5(url) + ".apk";
    }

    @Override
    public void dealPreDownload(List<CallSnapshot> callSnapshots, FileDownloader fileDownloader) {
        // Before a download starts, the call for every snapshot passed in is cleared by its key.
        for (CallSnapshot callSnapshot : callSnapshots) {
            fileDownloader.clearCall(callSnapshot.getKey());
        }
    }
}
