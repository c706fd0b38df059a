/*
 * Maps a URL to a path in the download folder named by the URL's MD5 hash, so the same URL always
 * yields the same path.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.util.List;

public class FileTypePolicy {

    public static final String DOWNLOAD_DIR = FileUtil.FOLDER + File.separator + "download" + File.separator;
    private static final String FILE = "file";

    public String generateFilePath(String url) {
        return DOWNLOAD_DIR + Utils.md5(url);
    }

    public void dealPreDownload(List<CallSnapshot> callSnapshotList, FileDownloader client) {

    }

    public String getType() {
        return FILE;
    }

}
