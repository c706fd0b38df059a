/*
 * Download policy for emoticon packages: the zip is saved in the package download directory under
 * a name from Utils.md5 of its URL, so each URL maps to one path.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.business.filedownloader.utils.Utils;

import java.io.File;

public class EmoticonPackageConfigPolicy extends FileTypePolicy {

    @Override
    public String getType() {
        return "EmoticonPackageConfigPolicy";
    }

    @Override
    public String generateFilePath(String url) {
        File file = new File(EmoticonDataManager.getDownloadDirPath(), Utils.md5(url));
        return file.getAbsolutePath();
    }
}
