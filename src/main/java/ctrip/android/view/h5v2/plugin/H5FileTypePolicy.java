/*
 * A download file-type policy that puts every H5 download at one fixed path, which is passed in
 * through the constructor, and reports its type as "h5file".
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.business.filedownloader.CallSnapshot;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;

import java.util.List;

/**
 * H5 文件下载策略: 直接使用指定的业务目录作为文件路径
 */

public class H5FileTypePolicy extends FileTypePolicy {
    private static final String H5FILE = "h5file";
    private String buDirName;

    public H5FileTypePolicy(String dir) {
        buDirName = dir;
    }

    /**
     * Nothing is prepared before a download starts.
     */
    @Override
    public void dealPreDownload(List<CallSnapshot> cs, FileDownloader fd) {

    }

    @Override
    public String getType() {
        return H5FILE;
    }

    @Override
    public String generateFilePath(String url) {
        // The url is ignored: every download under this policy resolves to the same buDirName
        // value.
        return buDirName;
    }

}
